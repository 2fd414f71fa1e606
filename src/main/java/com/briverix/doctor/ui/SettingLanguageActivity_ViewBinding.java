/*
 * Wires SettingLanguageActivity's views: it looks up the required list and action views, stores
 * the list in the activity's listView field, and forwards list taps to onItemClick and action
 * clicks to click. unbind reverses each step so the activity's view and listeners are released.
 */
package com.briverix.doctor.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.briverix.doctor.R;
import com.briverix.doctor.base.ExtraActivity_ViewBinding;

// Generated code from Butter Knife. Do not modify!
public class SettingLanguageActivity_ViewBinding<T extends SettingLanguageActivity> extends ExtraActivity_ViewBinding<T> {
  private View listViewWidget;

  private View actionView;

  public SettingLanguageActivity_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView' and method 'onItemClick'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'", ListView.class);
    listViewWidget = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the row position p2 is passed on; the clicked view and row id are dropped.
        target.onItemClick(p2);
      }
    });
    view = finder.findRequiredView(source, R.id.action, "method 'click'");
    actionView = view;
    // Butter Knife's debouncing listener ignores rapid repeat clicks, so quick taps do not start
    // several language updates.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.listView = null;

    ((AdapterView<?>) listViewWidget).setOnItemClickListener(null);
    listViewWidget = null;

    actionView.setOnClickListener(null);
    actionView = null;
  }
}
