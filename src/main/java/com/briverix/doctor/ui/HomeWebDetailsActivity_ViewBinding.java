/*
 * Binds HomeWebDetailsActivity's webView field to the required WebView with id webView, after the
 * ExtraActivity binding has run. unbind() clears the field again once the parent unbind has
 * finished.
 */
package com.briverix.doctor.ui;

import android.webkit.WebView;

import butterknife.internal.Finder;

import com.briverix.doctor.R;
import com.briverix.doctor.base.ExtraActivity_ViewBinding;

public class HomeWebDetailsActivity_ViewBinding<T extends HomeWebDetailsActivity> extends ExtraActivity_ViewBinding<T> {
  public HomeWebDetailsActivity_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    target.webView = finder.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.webView = null;
  }
}
