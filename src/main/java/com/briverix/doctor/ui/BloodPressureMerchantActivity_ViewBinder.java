/*
 * Binder entry point: for a BloodPressureMerchantActivity target it returns a new
 * BloodPressureMerchantActivity_ViewBinding, which does all view lookups and listener setup in its
 * constructor.
 */
package com.briverix.doctor.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class BloodPressureMerchantActivity_ViewBinder implements ViewBinder<BloodPressureMerchantActivity> {
  @Override
  public Unbinder bind(Finder finder, BloodPressureMerchantActivity target, Object source) {
    return new BloodPressureMerchantActivity_ViewBinding<>(target, finder, source);
  }
}
