/*
 * Binds the views of BloodSugarActivity and their clicks. The constructor looks up the view for
 * each field in source and assigns it on the target, then wires the button, input, history and
 * refresh_layout views to target.onClick. Each click goes through DebouncingOnClickListener, which
 * suppresses rapid repeat clicks. unbind reverses this by clearing the fields and detaching every
 * listener, so it relies on the constructor having stored all four views.
 */
package com.briverix.doctor.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.briverix.doctor.R;
import com.briverix.doctor.base.ExtraActivity_ViewBinding;

public class BloodSugarActivity_ViewBinding<T extends BloodSugarActivity> extends ExtraActivity_ViewBinding<T> {
  /**
   * Each of these four fields keeps one click-wired view so that unbind can remove its listener.
   */
  private View view2131624069;

  private View view2131624064;

  private View view2131624065;

  private View view2131624066;

  public BloodSugarActivity_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    target.sound = finder.findRequiredViewAsType(source, R.id.sound, "field 'sound'", ImageView.class);
    target.refreshHint = finder.findRequiredViewAsType(source, R.id.refresh_hint, "field 'refreshHint'", TextView.class);
    View view;
    // button is both a field and a click source, so it is looked up once as a plain View, cast to
    // ImageView for the field, and kept for unbind.
    view = finder.findRequiredView(source, R.id.button, "field 'button' and method 'onClick'");
    target.button = finder.castView(view, R.id.button, "field 'button'", ImageView.class);
    view2131624069 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.state = finder.findRequiredViewAsType(source, R.id.state, "field 'state'", TextView.class);
    target.supplement = finder.findRequiredViewAsType(source, R.id.supplement, "field 'supplement'", TextView.class);
    target.sugar = finder.findRequiredViewAsType(source, R.id.sugar, "field 'sugar'", TextView.class);
    target.time = finder.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.hint = finder.findRequiredViewAsType(source, R.id.hint, "field 'hint'", TextView.class);
    // input, history and refresh_layout have no fields; they are looked up only to attach the
    // click listener.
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
    // The target is copied into a local before super.unbind(), so the fields can still be cleared
    // after that call.
    T target = this.target;

    super.unbind();

    target.sound = null;
    target.refreshHint = null;
    target.button = null;
    target.state = null;
    target.supplement = null;
    target.sugar = null;
    target.time = null;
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
