/*
 * Creates BloodSugarResultsActivity_ViewBinding for a target; its constructor binds four fields
 * and two clicks, and the returned Unbinder releases them.
 */
package com.briverix.doctor.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BloodSugarResultsActivity_ViewBinder implements ViewBinder<BloodSugarResultsActivity> {
  @Override public Unbinder bind(Finder finder, BloodSugarResultsActivity target, Object source) {
    return new BloodSugarResultsActivity_ViewBinding<>(target, finder, source);
  }
}
