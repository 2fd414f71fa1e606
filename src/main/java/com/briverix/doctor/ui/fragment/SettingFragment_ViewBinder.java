/*
 * ButterKnife binder that wraps the target fragment, finder and source in a new
 * SettingFragment_ViewBinding, returned as the Unbinder.
 */
package com.briverix.doctor.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SettingFragment_ViewBinder implements ViewBinder<SettingFragment> {
  @Override public Unbinder bind(Finder finder, SettingFragment target, Object source) {
    return new SettingFragment_ViewBinding<>(target, finder, source);
  }
}
