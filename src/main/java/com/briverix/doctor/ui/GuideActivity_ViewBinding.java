/*
 * Butter Knife binding that stores the guide screen's ViewPager, found in source, in the
 * activity's viewPager field and clears it again on unbind. Calling unbind a second time throws
 * IllegalStateException.
 */
package com.briverix.doctor.ui;

import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.briverix.doctor.R;

// Generated code from Butter Knife. Do not modify!
public class GuideActivity_ViewBinding<T extends GuideActivity> implements Unbinder {
  protected T target;

  public GuideActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Throws if the layout has no view with the viewpager id.
    target.viewPager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;

    this.target = null;
  }
}
