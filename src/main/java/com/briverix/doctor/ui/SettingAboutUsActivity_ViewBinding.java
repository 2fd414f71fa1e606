/*
 * Binds SettingAboutUsActivity's content field to the R.id.content TextView after the
 * ExtraActivity base binding, and clears the field again on unbind.
 */
package com.briverix.doctor.ui;

import android.widget.TextView;

import butterknife.internal.Finder;

import com.briverix.doctor.R;
import com.briverix.doctor.base.ExtraActivity_ViewBinding;

public class SettingAboutUsActivity_ViewBinding<T extends SettingAboutUsActivity> extends ExtraActivity_ViewBinding<T> {
  public SettingAboutUsActivity_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    // findRequiredViewAsType fails, naming field 'content', if the layout has no TextView with
    // this id.
    target.content = finder.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;

    super.unbind();

    target.content = null;
  }
}
