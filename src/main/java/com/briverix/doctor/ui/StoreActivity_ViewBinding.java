/*
 * Binds the store screen to StoreActivity with Butter Knife. It sets the select EditText field and
 * gives seven views, each found by a literal numeric id, a debouncing click listener that calls
 * target.onClick. Each of those views is kept in a private field named after its id so that unbind
 * can detach its listener. target is non-null from construction until unbind, and unbind sets it
 * to null, so a second unbind throws.
 */
package com.briverix.doctor.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.briverix.doctor.R;

// Generated code from Butter Knife. Do not modify!
public class StoreActivity_ViewBinding<T extends StoreActivity> implements Unbinder {
  /**
   * Acts as the bound flag: it is null only after unbind, and the check in unbind depends on that.
   */
  protected T target;

  /**
   * Each of these private fields holds the view found under the number in its name. The field is
   * kept only so unbind can remove that view's listener.
   */
  private View view2131624099;

  private View view2131623977;

  private View view2131624149;

  private View view2131624150;

  private View view2131624151;

  private View view2131624152;

  private View view2131624153;

  public StoreActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // select is the one view looked up through an R.id constant. It is bound as a field only, with
    // no click handling.
    target.select = finder.findRequiredViewAsType(source, R.id.select, "field 'select'", EditText.class);
    // This lookup and the six below pass a literal int instead of an R.id constant. Each number
    // must match an id in the inflated layout, or findRequiredView throws.
    view = finder.findRequiredView(source, 2131624099, "method 'onClick'");
    view2131624099 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener forwards to the same target.onClick, which receives the clicked view and
        // can branch on its id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, 2131623977, "method 'onClick'");
    view2131623977 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, 2131624149, "method 'onClick'");
    view2131624149 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, 2131624150, "method 'onClick'");
    view2131624150 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, 2131624151, "method 'onClick'");
    view2131624151 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, 2131624152, "method 'onClick'");
    view2131624152 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, 2131624153, "method 'onClick'");
    view2131624153 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is null only after a previous unbind, so a second call fails here before any
    // field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.select = null;

    // Clearing each listener drops the listener's captured reference to the activity.
    view2131624099.setOnClickListener(null);
    view2131624099 = null;
    view2131623977.setOnClickListener(null);
    view2131623977 = null;
    view2131624149.setOnClickListener(null);
    view2131624149 = null;
    view2131624150.setOnClickListener(null);
    view2131624150 = null;
    view2131624151.setOnClickListener(null);
    view2131624151 = null;
    view2131624152.setOnClickListener(null);
    view2131624152 = null;
    view2131624153.setOnClickListener(null);
    view2131624153 = null;

    // Set last, after all references are released, so the guard above trips on any later unbind.
    this.target = null;
  }
}
