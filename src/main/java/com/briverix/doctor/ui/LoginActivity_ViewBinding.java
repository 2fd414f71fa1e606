/*
 * Butter Knife binding for the login screen. It fills the logo, area code, phone and password
 * fields. It routes clicks on the area code text and on the login, forget and register views to
 * the activity's one onClick method. The four clickable views are held here so that unbind can
 * remove their listeners before releasing the target.
 */
package com.briverix.doctor.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.briverix.doctor.R;

// Generated code from Butter Knife. Do not modify!
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  private View areaCodeTxtView;

  private View loginView;

  private View forgetView;

  private View registerView;

  public LoginActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.logo = finder.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    // area_code_txt is both the areaCodeTxt field and a click target, so one lookup feeds both the
    // cast and the listener.
    view = finder.findRequiredView(source, R.id.area_code_txt, "field 'areaCodeTxt' and method 'onClick'");
    target.areaCodeTxt = finder.castView(view, R.id.area_code_txt, "field 'areaCodeTxt'", TextView.class);
    areaCodeTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The phone field is looked up by R.id.register_phone, so the field name and the id differ.
    target.phone = finder.findRequiredViewAsType(source, R.id.register_phone, "field 'phone'", EditText.class);
    target.pwd = finder.findRequiredViewAsType(source, R.id.pwd, "field 'pwd'", EditText.class);
    // login, forget and register have no fields; their only binding is the listener.
    view = finder.findRequiredView(source, R.id.login, "method 'onClick'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.forget, "method 'onClick'");
    forgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.register, "method 'onClick'");
    registerView = view;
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
    // Rejects a second unbind, when every field and view reference below is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.logo = null;
    target.areaCodeTxt = null;
    target.phone = null;
    target.pwd = null;

    areaCodeTxtView.setOnClickListener(null);
    areaCodeTxtView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    forgetView.setOnClickListener(null);
    forgetView = null;
    registerView.setOnClickListener(null);
    registerView = null;

    this.target = null;
  }
}
