/*
 * Creates the InviteQrActivity view binding for the finder and source, returned as the Unbinder
 * that releases it.
 */
package com.briverix.doctor.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class InviteQrActivity_ViewBinder implements ViewBinder<InviteQrActivity> {
  @Override
  public Unbinder bind(Finder finder, InviteQrActivity target, Object source) {
    return new InviteQrActivity_ViewBinding<>(target, finder, source);
  }
}
