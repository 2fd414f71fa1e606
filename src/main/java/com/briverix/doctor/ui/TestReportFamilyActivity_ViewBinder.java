/*
 * ButterKnife ViewBinder that returns a TestReportFamilyActivity_ViewBinding for the given
 * activity, finder and source.
 */
package com.briverix.doctor.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TestReportFamilyActivity_ViewBinder implements ViewBinder<TestReportFamilyActivity> {
  @Override public Unbinder bind(Finder finder, TestReportFamilyActivity target, Object source) {
    return new TestReportFamilyActivity_ViewBinding<>(target, finder, source);
  }
}
