/*
 * Builds the RegisterUserInfoActivity_ViewBinding that attaches the activity's views and click
 * handlers, and returns it as the Unbinder used to release them.
 */
package com.briverix.doctor.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RegisterUserInfoActivity_ViewBinder implements ViewBinder<RegisterUserInfoActivity> {
  @Override public Unbinder bind(Finder finder, RegisterUserInfoActivity target, Object source) {
    return new RegisterUserInfoActivity_ViewBinding<>(target, finder, source);
  }
}
