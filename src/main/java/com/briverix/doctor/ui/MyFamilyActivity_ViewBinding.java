/*
 * Looks up each annotated view of MyFamilyActivity and assigns it to the activity's field. It also
 * attaches the listeners that forward clicks to onClick and list taps to onItemClick.
 * findRequiredView fails when an id is missing from the layout, and its description string names
 * the field in that error. Views that carry listeners are also kept in fields of their own, so
 * unbind can detach those listeners after clearing the activity's fields. Clicks go through
 * DebouncingOnClickListener, which drops rapid repeat clicks.
 */
package com.briverix.doctor.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.briverix.doctor.R;
import com.briverix.doctor.base.ExtraActivity_ViewBinding;
import com.norralix.library.weidget.KeyboardLayout;
import com.norralix.library.weidget.pinnedheaderlistview.PinnedHeaderListView;

public class MyFamilyActivity_ViewBinding<T extends MyFamilyActivity> extends ExtraActivity_ViewBinding<T> {
  private View actionView;

  private View selectHintView;

  private View listViewView;

  private View addView;

  public MyFamilyActivity_ViewBinding(final T target, Finder finder, Object source) {
    // The base binding binds the parent activity's views first.
    super(target, finder, source);

    View view;
    view = finder.findRequiredView(source, R.id.action, "field 'action' and method 'onClick'");
    target.action = finder.castView(view, R.id.action, "field 'action'", TextView.class);
    actionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // selectEdit and keyboard get no handlers, so only the activity's field is set and no view
    // reference is kept here.
    target.selectEdit = finder.findRequiredViewAsType(source, R.id.select_edit, "field 'selectEdit'", EditText.class);
    view = finder.findRequiredView(source, R.id.select_hint, "field 'selectHint' and method 'onClick'");
    target.selectHint = finder.castView(view, R.id.select_hint, "field 'selectHint'", FrameLayout.class);
    selectHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.listView, "field 'listView' and method 'onItemClick'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'", PinnedHeaderListView.class);
    listViewView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the tapped position is forwarded. The parent, row view and id are dropped.
        target.onItemClick(p2);
      }
    });
    view = finder.findRequiredView(source, R.id.add, "field 'btn' and method 'onClick'");
    target.btn = finder.castView(view, R.id.add, "field 'btn'", TextView.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.keyboard = finder.findRequiredViewAsType(source, R.id.keyboard, "field 'keyboard'", KeyboardLayout.class);
  }

  @Override
  public void unbind() {
    // The target is copied into a local before super.unbind runs, so the fields below are cleared
    // on it whatever the base unbind does to its own reference.
    T target = this.target;

    super.unbind();

    target.action = null;
    target.selectEdit = null;
    target.selectHint = null;
    target.listView = null;
    target.btn = null;
    target.keyboard = null;

    // Detaching the listeners stops these views from calling into the activity after unbind.
    actionView.setOnClickListener(null);
    actionView = null;
    selectHintView.setOnClickListener(null);
    selectHintView = null;
    ((AdapterView<?>) listViewView).setOnItemClickListener(null);
    listViewView = null;
    addView.setOnClickListener(null);
    addView = null;
  }
}
