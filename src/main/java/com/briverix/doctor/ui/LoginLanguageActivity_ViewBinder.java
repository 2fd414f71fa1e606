/*
 * Gets Resources from the finder's context for the source and passes them to the
 * LoginLanguageActivity binding so it can load the language array. The binding is returned as the
 * Unbinder.
 */
package com.briverix.doctor.ui;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoginLanguageActivity_ViewBinder implements ViewBinder<LoginLanguageActivity> {
  @Override
  public Unbinder bind(Finder finder, LoginLanguageActivity target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    return new LoginLanguageActivity_ViewBinding<>(target, finder, source, res);
  }
}
