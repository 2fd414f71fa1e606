/*
 * Creates BloodSugarActivity_ViewBinding for a target; its constructor does every view lookup, and
 * the returned Unbinder undoes them.
 */
package com.briverix.doctor.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BloodSugarActivity_ViewBinder implements ViewBinder<BloodSugarActivity> {
  @Override public Unbinder bind(Finder finder, BloodSugarActivity target, Object source) {
    return new BloodSugarActivity_ViewBinding<>(target, finder, source);
  }
}
