/*
 * Binds the home fragment's views with Butter Knife. The constructor stores the ImageCycleView in
 * the target's field. It gives seven views (first, second, third, type1 to type3 and share)
 * debouncing click listeners that all call target.onClick. Those seven views are kept in private
 * fields so that unbind can detach their listeners. unbind then nulls target, which makes a repeat
 * unbind throw.
 */
package com.briverix.doctor.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.briverix.doctor.R;
import com.norralix.library.weidget.ImageCycleView;

// Generated code from Butter Knife. Do not modify!
public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind. Its null value is what marks the bindings as cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can remove this view's listener. The other six clickable views each have a
   * field like it.
   */
  private View firstView;

  private View secondView;

  private View thirdView;

  private View type1View;

  private View type2View;

  private View type3View;

  private View shareView;

  public HomeFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The carousel is bound as a field only: it gets no click listener and no private field.
    target.imageCycleView = finder.findRequiredViewAsType(source, R.id.imageCycleView, "field 'imageCycleView'", ImageCycleView.class);
    view = finder.findRequiredView(source, R.id.first, "method 'onClick'");
    firstView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener calls the same target.onClick, so the fragment must tell the seven views
        // apart by id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.second, "method 'onClick'");
    secondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.third, "method 'onClick'");
    thirdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.type1, "method 'onClick'");
    type1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.type2, "method 'onClick'");
    type2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.type3, "method 'onClick'");
    type3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share, "method 'onClick'");
    shareView = view;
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
    // A repeat unbind throws here, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Drops the fragment's reference to the carousel view.
    target.imageCycleView = null;

    // Removing each listener breaks the view's reference to the fragment through the captured
    // target.
    firstView.setOnClickListener(null);
    firstView = null;
    secondView.setOnClickListener(null);
    secondView = null;
    thirdView.setOnClickListener(null);
    thirdView = null;
    type1View.setOnClickListener(null);
    type1View = null;
    type2View.setOnClickListener(null);
    type2View = null;
    type3View.setOnClickListener(null);
    type3View = null;
    shareView.setOnClickListener(null);
    shareView = null;

    // Set last, so the guard trips only after all listeners and fields are released.
    this.target = null;
  }
}
