/*
 * Binds the settings fragment's views with Butter Knife. It sets title, name, account and count as
 * TextViews, image as a RoundImageView, invite as a plain View and member as a TextView. Eight
 * views (invite, member, personal_info, upgrade, about_us, language, guide and exit) get
 * debouncing listeners that all call target.onClick. Because invite and member are both fields and
 * click targets, each is stored on the target and in a private field. unbind nulls the seven
 * target fields, detaches the eight listeners and then clears target.
 */
package com.briverix.doctor.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.briverix.doctor.R;
import com.norralix.library.weidget.RoundImageView;

// Generated code from Butter Knife. Do not modify!
public class SettingFragment_ViewBinding<T extends SettingFragment> implements Unbinder {
  /**
   * Non-null while bound. unbind nulls it last, and the guard at the top of unbind depends on
   * that.
   */
  protected T target;

  /**
   * Kept only so unbind can remove this view's listener. Each of the other seven clickable views
   * has a field like it.
   */
  private View inviteView;

  private View personalInfoView;

  private View memberView;

  private View upgradeView;

  private View aboutUsView;

  private View languageView;

  private View guideView;

  private View exitView;

  public SettingFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each of these four lookups fails unless the view exists and has the stated type.
    target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.image = finder.findRequiredViewAsType(source, R.id.image, "field 'image'", RoundImageView.class);
    target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.account = finder.findRequiredViewAsType(source, R.id.account, "field 'account'", TextView.class);
    // The description names both a field and a method because the same view feeds the invite field
    // and the click listener.
    view = finder.findRequiredView(source, R.id.invite, "field 'invite' and method 'onClick'");
    // invite is stored as a plain View with no cast, so any view type under that id is accepted.
    target.invite = view;
    inviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.member, "field 'member' and method 'onClick'");
    // Unlike invite, member is cast and fails unless the view is a TextView.
    target.member = finder.castView(view, R.id.member, "field 'member'", TextView.class);
    memberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // count is looked up between the click bindings but is a field only, with no listener.
    target.count = finder.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
    view = finder.findRequiredView(source, R.id.personal_info, "method 'onClick'");
    personalInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.upgrade, "method 'onClick'");
    upgradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.about_us, "method 'onClick'");
    aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.language, "method 'onClick'");
    languageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.guide, "method 'onClick'");
    guideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.exit, "method 'onClick'");
    exitView = view;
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
    // A repeat unbind throws here, because the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.image = null;
    target.name = null;
    target.account = null;
    target.invite = null;
    target.member = null;
    target.count = null;

    // Listeners are removed in a different order than they were added. The removals are
    // independent, so the order does not matter.
    inviteView.setOnClickListener(null);
    inviteView = null;
    personalInfoView.setOnClickListener(null);
    personalInfoView = null;
    memberView.setOnClickListener(null);
    memberView = null;
    upgradeView.setOnClickListener(null);
    upgradeView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;
    languageView.setOnClickListener(null);
    languageView = null;
    guideView.setOnClickListener(null);
    guideView = null;
    exitView.setOnClickListener(null);
    exitView = null;

    // Cleared after everything else, so an exception above leaves the bindings marked as live.
    this.target = null;
  }
}
