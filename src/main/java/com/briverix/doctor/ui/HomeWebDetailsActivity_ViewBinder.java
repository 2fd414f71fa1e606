/*
 * Lets ButterKnife bind a HomeWebDetailsActivity by returning a new
 * HomeWebDetailsActivity_ViewBinding for the given target, finder and source.
 */
package com.briverix.doctor.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HomeWebDetailsActivity_ViewBinder implements ViewBinder<HomeWebDetailsActivity> {
  @Override public Unbinder bind(Finder finder, HomeWebDetailsActivity target, Object source) {
    return new HomeWebDetailsActivity_ViewBinding<>(target, finder, source);
  }
}
