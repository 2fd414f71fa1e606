/*
 * Butter Knife binding for the invite screen. It adds the hint and id fields and two click targets
 * to the bindings made by ExtraActivity_ViewBinding. Clicks on hint_layout and scan both go to the
 * activity's onClick. unbind detaches those listeners and clears the fields after the base class
 * has unbound.
 */
package com.briverix.doctor.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.briverix.doctor.R;
import com.briverix.doctor.base.ExtraActivity_ViewBinding;

// Generated code from Butter Knife. Do not modify!
public class InviteActivity_ViewBinding<T extends InviteActivity> extends ExtraActivity_ViewBinding<T> {
  private View hintLayoutView;

  private View scanView;

  public InviteActivity_ViewBinding(final T target, Finder finder, Object source) {
    // The base constructor runs first and sets target, which unbind reads back.
    super(target, finder, source);

    View view;
    target.hint = finder.findRequiredViewAsType(source, R.id.hint, "field 'hint'", TextView.class);
    target.id = finder.findRequiredViewAsType(source, R.id.id, "field 'id'", EditText.class);
    view = finder.findRequiredView(source, R.id.hint_layout, "method 'onClick'");
    hintLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.scan, "method 'onClick'");
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target is read into a local before super.unbind(), so the fields below are still cleared
    // through that local, whatever the base class does with its own reference.
    T target = this.target;
    super.unbind();

    target.hint = null;
    target.id = null;

    hintLayoutView.setOnClickListener(null);
    hintLayoutView = null;
    scanView.setOnClickListener(null);
    scanView = null;
  }
}
