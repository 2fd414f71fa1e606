/*
 * Creates the InviteListActivity view binding for the finder and source, returned as the Unbinder
 * that releases it.
 */
package com.briverix.doctor.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class InviteListActivity_ViewBinder implements ViewBinder<InviteListActivity> {
  @Override
  public Unbinder bind(Finder finder, InviteListActivity target, Object source) {
    return new InviteListActivity_ViewBinding<>(target, finder, source);
  }
}
