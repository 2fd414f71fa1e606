/*
 * Butter Knife binding for the profile details step of registration. It fills the avatar, name,
 * age, sex, height and weight fields. It routes clicks on the avatar, the four *_layout views and
 * send to the activity's click method. The six clickable views are kept here so that unbind can
 * remove their listeners. unbind then clears the fields and the target, and a second call throws.
 */
package com.briverix.doctor.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.briverix.doctor.R;
import com.norralix.library.weidget.CircleImageView;

// Generated code from Butter Knife. Do not modify!
public class RegisterUserInfoActivity_ViewBinding<T extends RegisterUserInfoActivity> implements Unbinder {
  protected T target;

  private View userHeadImgView;

  private View ageLayoutView;

  private View sexLayoutView;

  private View heightLayoutView;

  private View weightLayoutView;

  private View sendView;

  public RegisterUserInfoActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // user_head_img is both the userHeadImg field and a click target. The one View found is cast
    // to CircleImageView for the field and reused for the listener, and the cast fails on any
    // other widget type.
    view = finder.findRequiredView(source, R.id.user_head_img, "field 'userHeadImg' and method 'click'");
    target.userHeadImg = finder.castView(view, R.id.user_head_img, "field 'userHeadImg'", CircleImageView.class);
    userHeadImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Listeners here call click(View), not onClick. All six share it, so the activity must
        // branch on the clicked view.
        target.click(p0);
      }
    });
    target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    // age, sex, height and weight are bound as TextView without listeners; the matching *_layout
    // views below carry the clicks.
    target.age = finder.findRequiredViewAsType(source, R.id.age, "field 'age'", TextView.class);
    target.sex = finder.findRequiredViewAsType(source, R.id.sex, "field 'sex'", TextView.class);
    target.height = finder.findRequiredViewAsType(source, R.id.height, "field 'height'", TextView.class);
    target.weight = finder.findRequiredViewAsType(source, R.id.weight, "field 'weight'", TextView.class);
    view = finder.findRequiredView(source, R.id.age_layout, "method 'click'");
    ageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sex_layout, "method 'click'");
    sexLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.height_layout, "method 'click'");
    heightLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.weight_layout, "method 'click'");
    weightLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // send is bound for clicks only and has no field in the activity.
    view = finder.findRequiredView(source, R.id.send, "method 'click'");
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Stops a second unbind, whose listener removals would fail on the already-nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userHeadImg = null;
    target.name = null;
    target.age = null;
    target.sex = null;
    target.height = null;
    target.weight = null;

    userHeadImgView.setOnClickListener(null);
    userHeadImgView = null;
    ageLayoutView.setOnClickListener(null);
    ageLayoutView = null;
    sexLayoutView.setOnClickListener(null);
    sexLayoutView = null;
    heightLayoutView.setOnClickListener(null);
    heightLayoutView = null;
    weightLayoutView.setOnClickListener(null);
    weightLayoutView = null;
    sendView.setOnClickListener(null);
    sendView = null;

    this.target = null;
  }
}
