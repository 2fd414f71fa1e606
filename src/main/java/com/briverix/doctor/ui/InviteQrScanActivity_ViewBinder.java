/*
 * Creates the InviteQrScanActivity view binding for the finder and source, returned as the
 * Unbinder that releases it.
 */
package com.briverix.doctor.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class InviteQrScanActivity_ViewBinder implements ViewBinder<InviteQrScanActivity> {
  @Override
  public Unbinder bind(Finder finder, InviteQrScanActivity target, Object source) {
    return new InviteQrScanActivity_ViewBinding<>(target, finder, source);
  }
}
