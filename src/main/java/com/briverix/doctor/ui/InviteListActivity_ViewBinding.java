/*
 * Binds the list field of InviteListActivity and routes long presses on its items to longClick();
 * unbind undoes both.
 */
package com.briverix.doctor.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.internal.Finder;

import com.briverix.doctor.R;
import com.briverix.doctor.base.ExtraActivity_ViewBinding;

public class InviteListActivity_ViewBinding<T extends InviteListActivity> extends ExtraActivity_ViewBinding<T> {
  /**
   * Keeps the raw list view so unbind() can clear its listener after the target field is nulled.
   */
  private View listView;

  public InviteListActivity_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'list' and method 'longClick'");
    target.list = finder.castView(view, R.id.list, "field 'list'", ListView.class);
    listView = view;
    ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the item position is passed, and longClick's return value decides whether the long
        // click is consumed.
        return target.longClick(p2);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.list = null;

    ((AdapterView<?>) listView).setOnItemLongClickListener(null);
    listView = null;
  }
}
