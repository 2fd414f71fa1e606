/*
 * Hands ButterKnife a new BloodPressureFamilyActivity_ViewBinding for each bind call; the returned
 * Unbinder releases those views.
 */
package com.briverix.doctor.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BloodPressureFamilyActivity_ViewBinder implements ViewBinder<BloodPressureFamilyActivity> {
  @Override
  public Unbinder bind(Finder finder, BloodPressureFamilyActivity target, Object source) {
    return new BloodPressureFamilyActivity_ViewBinding<>(target, finder, source);
  }
}
