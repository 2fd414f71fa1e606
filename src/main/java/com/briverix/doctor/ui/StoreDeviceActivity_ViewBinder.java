/*
 * Entry point ButterKnife uses for StoreDeviceActivity; it only creates the binding object, which
 * does all lookups and returns as the Unbinder.
 */
package com.briverix.doctor.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StoreDeviceActivity_ViewBinder implements ViewBinder<StoreDeviceActivity> {
  @Override public Unbinder bind(Finder finder, StoreDeviceActivity target, Object source) {
    return new StoreDeviceActivity_ViewBinding<>(target, finder, source);
  }
}
