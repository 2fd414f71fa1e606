/*
 * Gives Butter Knife a SettingUserInfoActivity_ViewBinding for the activity, which is returned as
 * the Unbinder.
 */
package com.briverix.doctor.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class SettingUserInfoActivity_ViewBinder implements ViewBinder<SettingUserInfoActivity> {
  @Override
  public Unbinder bind(Finder finder, SettingUserInfoActivity target, Object source) {
    return new SettingUserInfoActivity_ViewBinding<>(target, finder, source);
  }
}
