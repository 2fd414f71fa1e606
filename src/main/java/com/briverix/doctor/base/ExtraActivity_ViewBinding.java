/*
 * Binds an ExtraActivity's optional title view and sends clicks on the required parent view to
 * onParentClick through a debouncing listener. The constructor does all the binding. unbind
 * reverses it and works only once, because it clears target.
 */
package com.briverix.doctor.base;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.briverix.doctor.R;

// Generated code from Butter Knife. Do not modify!
public class ExtraActivity_ViewBinding<T extends ExtraActivity> implements Unbinder {
  protected T target;

  private View parentView;

  public ExtraActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The title is @Nullable: a layout without it leaves the field null.
    target.title = finder.findOptionalViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = finder.findRequiredView(source, R.id.parent, "method 'onParentClick'");
    // Kept so that unbind can detach the click listener. The title needs no such handle, because
    // unbinding only clears its field.
    parentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onParentClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws here, before it touches views that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;

    parentView.setOnClickListener(null);
    parentView = null;

    this.target = null;
  }
}
