/*
 * Binds the user-info settings screen's views to its activity with Butter Knife. The constructor
 * first runs the base binding, then looks up each required view in source through finder. It
 * stores the avatar ImageView, the name EditText and the age, sex, height and weight TextViews in
 * the target's fields. The avatar, the save button and five row layouts each get a debouncing
 * click listener that calls target.onClick. The clickable views are also kept in private fields so
 * that unbind can detach their listeners after the base unbind has run.
 */
package com.briverix.doctor.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.briverix.doctor.R;
import com.briverix.doctor.base.ExtraActivity_ViewBinding;

// Generated code from Butter Knife. Do not modify!
public class SettingUserInfoActivity_ViewBinding<T extends SettingUserInfoActivity> extends ExtraActivity_ViewBinding<T> {
  /**
   * Held only so unbind can remove this view's click listener; the other six clickable views have
   * matching fields.
   */
  private View saveView;

  private View userHeadImgView;

  private View nameLayoutView;

  private View ageLayoutView;

  private View sexLayoutView;

  private View heightLayoutView;

  private View weightLayoutView;

  public SettingUserInfoActivity_ViewBinding(final T target, Finder finder, Object source) {
    // The base binding runs before any view of this class is looked up.
    super(target, finder, source);

    View view;
    // findRequiredView throws when the id is not in the layout, and the description string names
    // the field and method in that error.
    view = finder.findRequiredView(source, R.id.user_head_img, "field 'userHeadImg' and method 'onClick'");
    // castView fails if the found view is not an ImageView, so the avatar row must stay an image
    // view in the layout.
    target.userHeadImg = finder.castView(view, R.id.user_head_img, "field 'userHeadImg'", ImageView.class);
    userHeadImgView = view;
    // A debouncing listener drops a rapid second tap, so one double tap does not run onClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven listeners call the same target.onClick, and the activity tells them apart by
        // the id of p0.
        target.onClick(p0);
      }
    });
    // These views are bound as fields only: they get no listener and no private field, so unbind
    // only nulls them on the target.
    target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.age = finder.findRequiredViewAsType(source, R.id.age, "field 'age'", TextView.class);
    target.sex = finder.findRequiredViewAsType(source, R.id.sex, "field 'sex'", TextView.class);
    target.height = finder.findRequiredViewAsType(source, R.id.height, "field 'height'", TextView.class);
    target.weight = finder.findRequiredViewAsType(source, R.id.weight, "field 'weight'", TextView.class);
    // The save button is looked up for its click alone; the target gets no field for it.
    view = finder.findRequiredView(source, R.id.save, "method 'onClick'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.name_layout, "method 'onClick'");
    nameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.age_layout, "method 'onClick'");
    ageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sex_layout, "method 'onClick'");
    sexLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.height_layout, "method 'onClick'");
    heightLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.weight_layout, "method 'onClick'");
    weightLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local before super.unbind() runs, and the fields below are cleared
    // through that local.
    T target = this.target;
    super.unbind();

    target.userHeadImg = null;
    target.name = null;
    target.age = null;
    target.sex = null;
    target.height = null;
    target.weight = null;

    // Removing the listeners drops each view's reference to the anonymous listener, and through it
    // to the activity.
    saveView.setOnClickListener(null);
    saveView = null;
    userHeadImgView.setOnClickListener(null);
    userHeadImgView = null;
    nameLayoutView.setOnClickListener(null);
    nameLayoutView = null;
    ageLayoutView.setOnClickListener(null);
    ageLayoutView = null;
    sexLayoutView.setOnClickListener(null);
    sexLayoutView = null;
    heightLayoutView.setOnClickListener(null);
    heightLayoutView = null;
    weightLayoutView.setOnClickListener(null);
    weightLayoutView = null;
  }
}
