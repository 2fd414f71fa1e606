/*
 * Returns a new GuideActivity_ViewBinding built from the target, finder and source as
 * ButterKnife's Unbinder.
 */
package com.briverix.doctor.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GuideActivity_ViewBinder implements ViewBinder<GuideActivity> {
    @Override public Unbinder bind(Finder finder, GuideActivity target, Object source) {
        return new GuideActivity_ViewBinding<>(target, finder, source);
    }
}
