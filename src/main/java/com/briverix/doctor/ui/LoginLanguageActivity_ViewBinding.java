/*
 * Binds LoginLanguageActivity's list view and forwards item clicks to onItemClick() by position.
 * It also loads the login_language string array into the language field from the passed Resources.
 * Unbind clears the view field and the click listener.
 */
package com.briverix.doctor.ui;

import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;

import butterknife.internal.Finder;

import com.briverix.doctor.R;
import com.briverix.doctor.base.ExtraActivity_ViewBinding;
import com.norralix.library.weidget.pinnedheaderlistview.PinnedHeaderListView;

public class LoginLanguageActivity_ViewBinding<T extends LoginLanguageActivity> extends ExtraActivity_ViewBinding<T> {
  /**
   * Keeps the raw list view so unbind() can remove the click listener after the target field is
   * nulled.
   */
  private View listView;

  public LoginLanguageActivity_ViewBinding(final T target, Finder finder, Object source,
      Resources res) {
    super(target, finder, source);

    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView' and method 'onItemClick'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'", PinnedHeaderListView.class);
    listView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p2);
      }
    });

    // The array is read during binding, so it is already set when onCreate builds the adapter from
    // it.
    target.language = res.getStringArray(R.array.login_language);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.listView = null;

    ((AdapterView<?>) listView).setOnItemClickListener(null);
    listView = null;
  }
}
