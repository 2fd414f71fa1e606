/*
 * Creates the DetectFragment_ViewBinding that finds DetectFragment's views and attaches its click
 * handlers in the given source.
 */
package com.briverix.doctor.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DetectFragment_ViewBinder implements ViewBinder<DetectFragment> {
  @Override public Unbinder bind(Finder finder, DetectFragment target, Object source) {
    return new DetectFragment_ViewBinding<>(target, finder, source);
  }
}
