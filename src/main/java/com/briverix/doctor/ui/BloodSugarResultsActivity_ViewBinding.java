/*
 * Binds the sugar, time, degree and hint fields of BloodSugarResultsActivity from source. It
 * routes clicks on save and re to target.onClick through DebouncingOnClickListener. unbind clears
 * the fields and removes both listeners.
 */
package com.briverix.doctor.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.briverix.doctor.R;
import com.briverix.doctor.base.ExtraActivity_ViewBinding;
import com.briverix.doctor.weidget.ResultsDegreeView;

public class BloodSugarResultsActivity_ViewBinding<T extends BloodSugarResultsActivity> extends ExtraActivity_ViewBinding<T> {
  /**
   * These two fields keep the save and re views so that unbind can detach their listeners; neither
   * view is stored on the target.
   */
  private View view2131624062;

  private View view2131624080;

  public BloodSugarResultsActivity_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    target.sugar = finder.findRequiredViewAsType(source, R.id.sugar, "field 'sugar'", TextView.class);
    target.time = finder.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    // degree uses the app's ResultsDegreeView type, so the layout must hold that view class under
    // R.id.degree.
    target.degree = finder.findRequiredViewAsType(source, R.id.degree, "field 'degree'", ResultsDegreeView.class);
    target.hint = finder.findRequiredViewAsType(source, R.id.hint, "field 'hint'", TextView.class);
    View view;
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
    // A local copy of target lets the field clearing below follow super.unbind().
    T target = this.target;

    super.unbind();

    target.sugar = null;
    target.time = null;
    target.degree = null;
    target.hint = null;

    view2131624062.setOnClickListener(null);
    view2131624062 = null;
    view2131624080.setOnClickListener(null);
    view2131624080 = null;
  }
}
