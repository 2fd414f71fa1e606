/*
 * Butter Knife binding for the registration screen. It fills the area code text, prefix, phone,
 * code, get-code, password, confirm and logo fields. It routes clicks on get_code, area_code, send
 * and back to the activity's onClick. The four clickable views are held privately so that unbind
 * can drop their listeners. unbind then clears the target, so a later call throws.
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
public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  protected T target;

  private View areaCodeView;

  private View getCodeView;

  private View sendView;

  private View backView;

  public RegisterActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.areaCodeTxt = finder.findRequiredViewAsType(source, R.id.area_code_txt, "field 'areaCodeTxt'", TextView.class);
    target.prefix = finder.findRequiredViewAsType(source, R.id.prefix, "field 'prefix'", TextView.class);
    target.phone = finder.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    target.code = finder.findRequiredViewAsType(source, R.id.code, "field 'code'", EditText.class);
    // get_code is looked up once as a View and used in two ways: as the getCode field after the
    // cast to TextView, and as a click target.
    view = finder.findRequiredView(source, R.id.get_code, "field 'getCode' and method 'onClick'");
    target.getCode = finder.castView(view, R.id.get_code, "field 'getCode'", TextView.class);
    getCodeView = view;
    // Each listener forwards to the same onClick, so the activity must tell the buttons apart
    // itself. The debouncing base class filters rapid repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.pwd = finder.findRequiredViewAsType(source, R.id.pwd, "field 'pwd'", EditText.class);
    target.confirm = finder.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", EditText.class);
    target.logo = finder.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    // area_code is a different view from area_code_txt. This clickable view has no field, while
    // area_code_txt is bound above without a listener.
    view = finder.findRequiredView(source, R.id.area_code, "method 'onClick'");
    areaCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.send, "method 'onClick'");
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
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
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.areaCodeTxt = null;
    target.prefix = null;
    target.phone = null;
    target.code = null;
    target.getCode = null;
    target.pwd = null;
    target.confirm = null;
    target.logo = null;

    areaCodeView.setOnClickListener(null);
    areaCodeView = null;
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    sendView.setOnClickListener(null);
    sendView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
