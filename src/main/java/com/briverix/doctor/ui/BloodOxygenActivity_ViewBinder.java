package com.briverix.doctor.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class BloodOxygenActivity_ViewBinder implements ViewBinder<BloodOxygenActivity> {
  /**
   * Hands binding to the matching binding class; the returned Unbinder releases the views again.
   */
  @Override public Unbinder bind(Finder finder, BloodOxygenActivity target, Object source) {
    return new BloodOxygenActivity_ViewBinding<>(target, finder, source);
  }
}
