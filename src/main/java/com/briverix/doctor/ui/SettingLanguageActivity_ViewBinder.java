/*
 * Gives Butter Knife a SettingLanguageActivity_ViewBinding for the activity, which does the view
 * lookup and listener wiring and is returned as the Unbinder.
 */
package com.briverix.doctor.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class SettingLanguageActivity_ViewBinder implements ViewBinder<SettingLanguageActivity> {
  @Override
  public Unbinder bind(Finder finder, SettingLanguageActivity target, Object source) {
    return new SettingLanguageActivity_ViewBinding<>(target, finder, source);
  }
}
