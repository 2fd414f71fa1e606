/*
 * Connects BindDeviceListActivity to its layout: the constructor fills the grid field and sends
 * taps on the save view to onRightAction, and unbind clears both again.
 */
package com.briverix.doctor.ui;

import android.view.View;
import android.widget.GridView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.briverix.doctor.R;
import com.briverix.doctor.base.ExtraActivity_ViewBinding;

// Generated code from Butter Knife. Do not modify!
public class BindDeviceListActivity_ViewBinding<T extends BindDeviceListActivity> extends ExtraActivity_ViewBinding<T> {
  /**
   * Kept only so unbind can detach the click listener from the save view.
   */
  private View view2131624062;

  public BindDeviceListActivity_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    target.grid = finder.findRequiredViewAsType(source, R.id.grid, "field 'grid'", GridView.class);
    // findRequiredView fails at bind time when the layout has no save view.
    View view = finder.findRequiredView(source, R.id.save, "method 'onRightAction'");
    view2131624062 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightAction();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read before super.unbind() runs, so the grid field can still be cleared
    // afterwards.
    T target = this.target;
    super.unbind();

    target.grid = null;

    view2131624062.setOnClickListener(null);
    view2131624062 = null;
  }
}
