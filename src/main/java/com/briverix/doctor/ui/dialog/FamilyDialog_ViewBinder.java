/*
 * Lets ButterKnife bind a FamilyDialog by returning a FamilyDialog_ViewBinding built from the
 * target, finder and source, which serves as the Unbinder.
 */
package com.briverix.doctor.ui.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FamilyDialog_ViewBinder implements ViewBinder<FamilyDialog> {
  @Override
  public Unbinder bind(Finder finder, FamilyDialog target, Object source) {
    return new FamilyDialog_ViewBinding<>(target, finder, source);
  }
}
