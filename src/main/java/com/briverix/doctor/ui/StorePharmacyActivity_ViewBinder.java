/*
 * Creates the StorePharmacyActivity_ViewBinding for a target, finder and source, returning it as
 * the Unbinder that later releases them.
 */
package com.briverix.doctor.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StorePharmacyActivity_ViewBinder implements ViewBinder<StorePharmacyActivity> {
  @Override
  public Unbinder bind(Finder finder, StorePharmacyActivity target, Object source) {
    return new StorePharmacyActivity_ViewBinding<>(target, finder, source);
  }
}
