/*
 * Binds BloodPressureResultsActivity's five view fields and routes clicks on save and re to its
 * onClick, which switches on the view id. unbind() nulls those fields and detaches both listeners,
 * so the activity's views must not be used afterward.
 */
package com.briverix.doctor.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.briverix.doctor.R;
import com.briverix.doctor.base.ExtraActivity_ViewBinding;
import com.briverix.doctor.weidget.ResultsDegreeView;

// Generated code from Butter Knife. Do not modify!
public class BloodPressureResultsActivity_ViewBinding<T extends BloodPressureResultsActivity> extends ExtraActivity_ViewBinding<T> {
  /**
   * The save and re views, kept so unbind() can remove their listeners.
   */
  private View view2131624062;

  private View view2131624080;

  public BloodPressureResultsActivity_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    target.sbp = finder.findRequiredViewAsType(source, R.id.sbp, "field 'sbp'", TextView.class);
    target.dbp = finder.findRequiredViewAsType(source, R.id.dbp, "field 'dbp'", TextView.class);
    target.heartRate = finder.findRequiredViewAsType(source, R.id.heartRate, "field 'heartRate'", TextView.class);
    // degree is looked up as the custom ResultsDegreeView; a view of another type under that id
    // fails the lookup with an exception.
    target.degree = finder.findRequiredViewAsType(source, R.id.degree, "field 'degree'", ResultsDegreeView.class);
    target.hint = finder.findRequiredViewAsType(source, R.id.hint, "field 'hint'", TextView.class);
    // save and re have no fields; they are found only to attach debouncing click listeners that
    // call onClick.
    view = finder.findRequiredView(source, R.id.save, "method 'onClick'");
    view2131624062 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.re, "method 'onClick'");
    view2131624080 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.sbp = null;
    target.dbp = null;
    target.heartRate = null;
    target.degree = null;
    target.hint = null;

    view2131624062.setOnClickListener(null);
    view2131624062 = null;
    view2131624080.setOnClickListener(null);
    view2131624080 = null;
  }
}
