package com.briverix.doctor.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class StoreActivity_ViewBinder implements ViewBinder<StoreActivity> {
  /**
   * Creates the view binding for the store screen.
   */
  @Override
  public Unbinder bind(Finder finder, StoreActivity target, Object source) {
    return new StoreActivity_ViewBinding<>(target, finder, source);
  }
}
