/*
 * Binds FamilyDialog's three buttons (un_registered, registered and cancel) with Butter Knife.
 * Each button gets a debouncing listener that calls target.onClick. No field of the target is set,
 * so binding only wires up clicks. unbind detaches the three listeners and nulls target, and
 * calling it a second time throws.
 */
package com.briverix.doctor.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.briverix.doctor.R;

// Generated code from Butter Knife. Do not modify!
public class FamilyDialog_ViewBinding<T extends FamilyDialog> implements Unbinder {
  /**
   * Stays non-null while bound. unbind sets it to null, and its own guard uses that to detect a
   * repeat call.
   */
  protected T target;

  /**
   * Kept only so unbind can clear this view's listener. The registered and cancel buttons are
   * handled the same way.
   */
  private View unRegisteredView;

  private View registeredView;

  private View cancelView;

  public FamilyDialog_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.un_registered, "method 'onClick'");
    unRegisteredView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three buttons share target.onClick, so the dialog must branch on the clicked view's
        // id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.registered, "method 'onClick'");
    registeredView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cancel, "method 'onClick'");
    cancelView = view;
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
    // Fails fast on a second unbind instead of touching view fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    unRegisteredView.setOnClickListener(null);
    unRegisteredView = null;
    registeredView.setOnClickListener(null);
    registeredView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;

    // Cleared after the listeners are removed, so the guard above only trips once everything is
    // released.
    this.target = null;
  }
}
