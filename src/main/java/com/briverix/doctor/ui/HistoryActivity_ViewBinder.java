/*
 * Lets ButterKnife bind a HistoryActivity by returning a new HistoryActivity_ViewBinding for the
 * given target, finder and source.
 */
package com.briverix.doctor.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HistoryActivity_ViewBinder implements ViewBinder<HistoryActivity> {
  @Override public Unbinder bind(Finder finder, HistoryActivity target, Object source) {
    return new HistoryActivity_ViewBinding<>(target, finder, source);
  }
}
