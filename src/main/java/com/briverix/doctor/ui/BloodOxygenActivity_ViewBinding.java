/*
 * Wires BloodOxygenActivity to its layout. The constructor fills the nine view fields and sends
 * taps on the button, input, history and refresh_layout views to the one onClick method, which
 * tells them apart by view id. unbind clears the fields and removes the four listeners.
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
public class BloodOxygenActivity_ViewBinding<T extends BloodOxygenActivity> extends ExtraActivity_ViewBinding<T> {
  /**
   * Each stored view is kept only so unbind can remove its click listener; this one is the
   * measuring button.
   */
  private View view2131624069;

  private View view2131624064;

  private View view2131624065;

  private View view2131624066;

  public BloodOxygenActivity_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    target.sound = finder.findRequiredViewAsType(source, R.id.sound, "field 'sound'", ImageView.class);
    target.refreshHint = finder.findRequiredViewAsType(source, R.id.refresh_hint, "field 'refreshHint'", TextView.class);
    // The button view is looked up once and used both for the field and for the click listener;
    // castView checks that it is an ImageView.
    View view = finder.findRequiredView(source, R.id.button, "field 'button' and method 'onClick'");
    target.button = finder.castView(view, R.id.button, "field 'button'", ImageView.class);
    view2131624069 = view;
    // DebouncingOnClickListener ignores further taps until the first one has been handled, so a
    // fast double tap does not run start() and then stop().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.state = finder.findRequiredViewAsType(source, R.id.state, "field 'state'", TextView.class);
    target.supplement = finder.findRequiredViewAsType(source, R.id.supplement, "field 'supplement'", TextView.class);
    target.oxygen = finder.findRequiredViewAsType(source, R.id.oxygen, "field 'oxygen'", TextView.class);
    target.pi = finder.findRequiredViewAsType(source, R.id.pi, "field 'pi'", TextView.class);
    target.heartRate = finder.findRequiredViewAsType(source, R.id.heart_rate, "field 'heartRate'", TextView.class);
    target.hint = finder.findRequiredViewAsType(source, R.id.hint, "field 'hint'", TextView.class);
    // The input, history and refresh_layout views are bound for clicks only and have no fields in
    // the activity.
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
    // target is taken before super.unbind() so its fields can still be cleared afterwards.
    T target = this.target;
    super.unbind();

    target.sound = null;
    target.refreshHint = null;
    target.button = null;
    target.state = null;
    target.supplement = null;
    target.oxygen = null;
    target.pi = null;
    target.heartRate = null;
    target.hint = null;

    // Removing the listeners drops the references from the views back to the activity.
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
