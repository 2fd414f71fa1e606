/*
 * Gives ButterKnife the binder for MyFamilyEditActivity by building a
 * MyFamilyEditActivity_ViewBinding on each bind call.
 */
package com.briverix.doctor.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyFamilyEditActivity_ViewBinder implements ViewBinder<MyFamilyEditActivity> {
  @Override public Unbinder bind(Finder finder, MyFamilyEditActivity target, Object source) {
    return new MyFamilyEditActivity_ViewBinding<>(target, finder, source);
  }
}
