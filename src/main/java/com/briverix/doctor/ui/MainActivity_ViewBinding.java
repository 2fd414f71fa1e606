/*
 * Wires MainActivity's bound fields and its click handler to views found in source, and undoes
 * that wiring in unbind. The constructor looks up each required view by id and sends clicks on the
 * anime and cancel views to target.onClick through debouncing listeners. unbind nulls the target's
 * fields and detaches both listeners. unbind works only once, because a second call finds target
 * already null and throws.
 */
package com.briverix.doctor.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.briverix.doctor.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  private View animeView;

  private View cancelView;

  public MainActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.radio = finder.findRequiredViewAsType(source, R.id.radio, "field 'radio'", RadioGroup.class);
    target.settings = finder.findRequiredViewAsType(source, R.id.settings, "field 'settings'", RadioButton.class);
    // The anime view is both a field and a click source, so it is also kept in animeView for
    // unbind to detach.
    view = finder.findRequiredView(source, R.id.anime, "field 'anime' and method 'onClick'");
    target.anime = view;
    animeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.finger = finder.findRequiredViewAsType(source, R.id.finger, "field 'finger'", ImageView.class);
    view = finder.findRequiredView(source, R.id.cancel, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.radio = null;
    target.settings = null;
    target.anime = null;
    target.finger = null;

    animeView.setOnClickListener(null);
    animeView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;

    this.target = null;
  }
}
