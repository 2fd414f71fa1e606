/*
 * Connects BloodPressureMerchantActivity's annotated fields to views in its layout and routes
 * clicks on button, input, history and refresh_layout into the activity's single onClick, which
 * switches on the view id. The constructor does every lookup after the superclass binding.
 * unbind() reverses this by nulling the fields and removing the four listeners, so the activity's
 * views must not be used after unbinding.
 */
package com.briverix.doctor.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.briverix.doctor.R;
import com.briverix.doctor.base.ExtraActivity_ViewBinding;

// Generated code from Butter Knife. Do not modify!
public class BloodPressureMerchantActivity_ViewBinding<T extends BloodPressureMerchantActivity> extends ExtraActivity_ViewBinding<T> {
  /**
   * The views of the four click targets, kept only so unbind() can detach their listeners.
   */
  private View view2131624069;

  private View view2131624064;

  private View view2131624065;

  private View view2131624066;

  public BloodPressureMerchantActivity_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    // Required lookups fail with an exception if the layout lacks the id; the description string
    // names the field in that message.
    target.sound = finder.findRequiredViewAsType(source, R.id.sound, "field 'sound'", ImageView.class);
    target.refreshHint = finder.findRequiredViewAsType(source, R.id.refresh_hint, "field 'refreshHint'", TextView.class);
    // The button is both a field and a click target, so its view is found once, cast to ImageView
    // for the field and kept for unbinding.
    view = finder.findRequiredView(source, R.id.button, "field 'button' and method 'onClick'");
    target.button = finder.castView(view, R.id.button, "field 'button'", ImageView.class);
    view2131624069 = view;
    // Clicks go through Butter Knife's debouncing listener to onClick; the other three targets
    // follow the same pattern.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.state = finder.findRequiredViewAsType(source, R.id.state, "field 'state'", TextView.class);
    target.supplement = finder.findRequiredViewAsType(source, R.id.supplement, "field 'supplement'", TextView.class);
    target.sbp = finder.findRequiredViewAsType(source, R.id.sbp, "field 'sbp'", TextView.class);
    target.dbp = finder.findRequiredViewAsType(source, R.id.dbp, "field 'dbp'", TextView.class);
    target.heartRate = finder.findRequiredViewAsType(source, R.id.heart_rate, "field 'heartRate'", TextView.class);
    target.hint = finder.findRequiredViewAsType(source, R.id.hint, "field 'hint'", TextView.class);
    // input, history and refresh_layout have no fields; they are looked up only to attach click
    // listeners.
    view = finder.findRequiredView(source, R.id.input, "method 'onClick'");
    view2131624064 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.history, "method 'onClick'");
    view2131624065 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.refresh_layout, "method 'onClick'");
    view2131624066 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is captured before super.unbind() runs; then its nine view fields are nulled and
    // each kept click view loses its listener.
    T target = this.target;

    super.unbind();

    target.sound = null;
    target.refreshHint = null;
    target.button = null;
    target.state = null;
    target.supplement = null;
    target.sbp = null;
    target.dbp = null;
    target.heartRate = null;
    target.hint = null;

    view2131624069.setOnClickListener(null);
    view2131624069 = null;
    view2131624064.setOnClickListener(null);
    view2131624064 = null;
    view2131624065.setOnClickListener(null);
    view2131624065 = null;
    view2131624066.setOnClickListener(null);
    view2131624066 = null;
  }
}
