/*
 * Creates the StoreDietarySupplementActivity binding when ButterKnife binds that activity; the
 * returned object is also what unbinds it.
 */
package com.briverix.doctor.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StoreDietarySupplementActivity_ViewBinder implements ViewBinder<StoreDietarySupplementActivity> {
  @Override public Unbinder bind(Finder finder, StoreDietarySupplementActivity target, Object source) {
    return new StoreDietarySupplementActivity_ViewBinding<>(target, finder, source);
  }
}
