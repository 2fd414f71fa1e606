/*
 * Creates the SettingAboutUsActivity_ViewBinding for a target activity and returns it as the
 * Unbinder that releases its views.
 */
package com.briverix.doctor.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SettingAboutUsActivity_ViewBinder implements ViewBinder<SettingAboutUsActivity> {
  @Override public Unbinder bind(Finder finder, SettingAboutUsActivity target, Object source) {
    return new SettingAboutUsActivity_ViewBinding<>(target, finder, source);
  }
}
