/*
 * Creates the SettingGuideActivity_ViewBinding for the target and returns it as its Unbinder.
 */
package com.briverix.doctor.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SettingGuideActivity_ViewBinder implements ViewBinder<SettingGuideActivity> {
  @Override public Unbinder bind(Finder finder, SettingGuideActivity target, Object source) {
    return new SettingGuideActivity_ViewBinding<>(target, finder, source);
  }
}
