/*
 * Binder entry point: for a BloodPressureResultsActivity target it returns a new
 * BloodPressureResultsActivity_ViewBinding, which performs the binding in its constructor.
 */
package com.briverix.doctor.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class BloodPressureResultsActivity_ViewBinder implements ViewBinder<BloodPressureResultsActivity> {
  @Override
  public Unbinder bind(Finder finder, BloodPressureResultsActivity target, Object source) {
    return new BloodPressureResultsActivity_ViewBinding<>(target, finder, source);
  }
}
