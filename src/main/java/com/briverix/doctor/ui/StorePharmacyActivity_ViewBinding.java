/*
 * Binds StorePharmacyActivity's views: the constructor finds each required view, assigns it to the
 * activity's fields and sends clicks on the hint view to onClick. unbind nulls the fields and
 * removes that listener. The radio group gets no listener here, because the activity registers
 * itself in onCreate.
 */
package com.briverix.doctor.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.briverix.doctor.R;
import com.briverix.doctor.base.ExtraActivity_ViewBinding;

public class StorePharmacyActivity_ViewBinding<T extends StorePharmacyActivity> extends ExtraActivity_ViewBinding<T> {
  /**
   * Held only so unbind can detach the click listener.
   */
  private View selectHintView;

  public StorePharmacyActivity_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    target.keyboard = finder.findRequiredView(source, R.id.keyboard, "field 'keyboard'");
    target.selectEdit = finder.findRequiredViewAsType(source, R.id.select_edit, "field 'selectEdit'", EditText.class);
    View view = finder.findRequiredView(source, R.id.select_hint, "field 'selectHint' and method 'onClick'");
    target.selectHint = view;
    selectHintView = view;
    // The debouncing listener passes the click on to the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.radio = finder.findRequiredViewAsType(source, R.id.radio, "field 'radio'", RadioGroup.class);
    target.listView = finder.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
  T target = this.target;

    super.unbind();

    target.keyboard = null;
    target.selectEdit = null;
    target.selectHint = null;
    target.radio = null;
    target.listView = null;

    // The listener captures target, so removing it stops the view from holding on to the activity.
    selectHintView.setOnClickListener(null);
    selectHintView = null;
  }
}
