/*
 * Connects StoreDeviceActivity's annotated fields to views in its layout and routes the hint click
 * and the category item clicks to onClick and onItemClick. unbind clears those fields and detaches
 * both listeners.
 */
package com.briverix.doctor.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.briverix.doctor.R;
import com.briverix.doctor.base.ExtraActivity_ViewBinding;

public class StoreDeviceActivity_ViewBinding<T extends StoreDeviceActivity> extends ExtraActivity_ViewBinding<T> {
  private View selectHintView;
  private View leftView;

  public StoreDeviceActivity_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    target.keyboard = finder.findRequiredView(source, R.id.keyboard, "field 'keyboard'");
    target.selectEdit = finder.findRequiredViewAsType(source, R.id.select_edit, "field 'selectEdit'", EditText.class);
    View view;
    // The required-view lookups fail with the quoted description if the id is missing from the
    // layout. This view is kept both as the field and as selectHintView, so unbind can remove its
    // listener.
    view = finder.findRequiredView(source, R.id.select_hint, "field 'selectHint' and method 'onClick'");
    target.selectHint = view;
    selectHintView = view;
    // ButterKnife's debouncing listener collapses rapid repeated taps into one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.left, "field 'left' and method 'onItemClick'");
    target.left = finder.castView(view, R.id.left, "field 'left'", ListView.class);
    leftView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position p2 is forwarded; the row view and id are dropped.
        target.onItemClick(p2);
      }
    });
    target.right = finder.findRequiredViewAsType(source, R.id.right, "field 'right'", ListView.class);
  }

  @Override
  public void unbind() {
    // The target reference is taken before the superclass unbind runs, and the fields below are
    // cleared through it.
    T target = this.target;
    super.unbind();

    target.keyboard = null;
    target.selectEdit = null;
    target.selectHint = null;
    target.left = null;
    target.right = null;

    // Removing the listeners stops the views from calling back into the activity after unbind.
    selectHintView.setOnClickListener(null);
    selectHintView = null;
    ((AdapterView<?>) leftView).setOnItemClickListener(null);
    leftView = null;
  }
}
