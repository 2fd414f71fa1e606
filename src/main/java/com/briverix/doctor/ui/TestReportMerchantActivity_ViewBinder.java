/*
 * ButterKnife's entry point for TestReportMerchantActivity: bind only creates the view binding,
 * which also serves as the returned Unbinder.
 */
package com.briverix.doctor.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TestReportMerchantActivity_ViewBinder implements ViewBinder<TestReportMerchantActivity> {
  @Override
  public Unbinder bind(Finder finder, TestReportMerchantActivity target, Object source) {
    return new TestReportMerchantActivity_ViewBinding<>(target, finder,  source);
  }
}
