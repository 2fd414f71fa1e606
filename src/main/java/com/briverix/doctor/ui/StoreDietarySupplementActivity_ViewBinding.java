/*
 * Fills StoreDietarySupplementActivity's view fields from its layout and forwards hint clicks to
 * onClick and category row clicks to onItemClick. unbind nulls the fields and removes both
 * listeners, using the views saved at bind time.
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

public class StoreDietarySupplementActivity_ViewBinding<T extends StoreDietarySupplementActivity> extends ExtraActivity_ViewBinding<T> {
  private View selectHintView;
  private View leftView;

  public StoreDietarySupplementActivity_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    target.keyboard = finder.findRequiredView(source, R.id.keyboard, "field 'keyboard'");
    target.selectEdit = finder.findRequiredViewAsType(source, R.id.select_edit, "field 'selectEdit'", EditText.class);
    View view;
    // If the id is absent, the lookup fails with the quoted description. The found view serves as
    // both the selectHint field and the saved selectHintView.
    view = finder.findRequiredView(source, R.id.select_hint, "field 'selectHint' and method 'onClick'");
    target.selectHint = view;
    selectHintView = view;
    // Debouncing means two quick taps on the hint give a single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.left, "field 'left' and method 'onItemClick'");
    target.left = finder.castView(view, R.id.left, "field 'left'", ListView.class);
    // Saved separately from the field so unbind can still remove the item listener after the field
    // is nulled.
    leftView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // p2 is the tapped row position; the other arguments are not used.
        target.onItemClick(p2);
      }
    });
    target.right = finder.findRequiredViewAsType(source, R.id.right, "field 'right'", ListView.class);
  }

  @Override
  public void unbind() {
    // The local target is captured before the superclass unbind, then used to clear each bound
    // field.
    T target = this.target;
    super.unbind();

    target.keyboard = null;
    target.selectEdit = null;
    target.selectHint = null;
    target.left = null;
    target.right = null;

    // Listeners are detached so later clicks no longer reach the unbound activity.
    selectHintView.setOnClickListener(null);
    selectHintView = null;
    ((AdapterView<?>) leftView).setOnItemClickListener(null);
    leftView = null;
  }
}
