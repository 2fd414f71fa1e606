/*
 * Creates the StoreDrugActivity_ViewBinding for a target, finder and source, returning it as the
 * Unbinder that later releases them.
 */
package com.briverix.doctor.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StoreDrugActivity_ViewBinder implements ViewBinder<StoreDrugActivity> {
  @Override
  public Unbinder bind(Finder finder, StoreDrugActivity target, Object source) {
    return new StoreDrugActivity_ViewBinding<>(target, finder, source);
  }
}
