/*
 * Wires SettingGuideActivity's R.id.btn to its onClick through a debouncing listener, after the
 * ExtraActivity base binding, and keeps the view so unbind can detach the listener.
 */
package com.briverix.doctor.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.briverix.doctor.R;
import com.briverix.doctor.base.ExtraActivity_ViewBinding;

public class SettingGuideActivity_ViewBinding<T extends SettingGuideActivity> extends ExtraActivity_ViewBinding<T> {
  /**
   * Kept only so unbind can remove the listener and drop the view reference.
   */
  private View btnView;

  public SettingGuideActivity_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    view = finder.findRequiredView(source, R.id.btn, "method 'onClick'");
    btnView = view;
    // DebouncingOnClickListener ignores rapid repeated taps, so a quick double tap runs onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    super.unbind();

    btnView.setOnClickListener(null);
    btnView = null;
  }
}
