/*
 * Gives ButterKnife the binder for MyFamilyActivity by building a MyFamilyActivity_ViewBinding on
 * each bind call.
 */
package com.briverix.doctor.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyFamilyActivity_ViewBinder implements ViewBinder<MyFamilyActivity> {
  @Override public Unbinder bind(Finder finder, MyFamilyActivity target, Object source) {
    return new MyFamilyActivity_ViewBinding<>(target, finder, source);
  }
}
