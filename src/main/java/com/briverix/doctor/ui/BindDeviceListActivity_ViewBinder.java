/*
 * Builds a BindDeviceListActivity_ViewBinding for the given activity and view source and returns
 * it as the Unbinder that later releases those bindings.
 */
package com.briverix.doctor.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class BindDeviceListActivity_ViewBinder implements ViewBinder<BindDeviceListActivity> {
  @Override public Unbinder bind(Finder finder, BindDeviceListActivity target, Object source) {
    return new BindDeviceListActivity_ViewBinding<>(target, finder, source);
  }
}
