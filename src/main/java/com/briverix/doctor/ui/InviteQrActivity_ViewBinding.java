/*
 * Looks up the four required views of InviteQrActivity and assigns them to its fields; unbind
 * nulls those fields again.
 */
package com.briverix.doctor.ui;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Finder;

import com.briverix.doctor.R;
import com.briverix.doctor.base.ExtraActivity_ViewBinding;
import com.norralix.library.weidget.RoundImageView;

public class InviteQrActivity_ViewBinding<T extends InviteQrActivity> extends ExtraActivity_ViewBinding<T> {
  public InviteQrActivity_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    // Each lookup is required and typed, so a missing view fails here rather than at first use.
    target.image = finder.findRequiredViewAsType(source, R.id.image, "field 'image'", RoundImageView.class);
    target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.id = finder.findRequiredViewAsType(source, R.id.id, "field 'id'", TextView.class);
    target.qr = finder.findRequiredViewAsType(source, R.id.qr, "field 'qr'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The target is held in a local before super.unbind(), and the fields below are cleared
    // through that reference.
    T target = this.target;

    super.unbind();

    target.image = null;
    target.name = null;
    target.id = null;
    target.qr = null;
  }
}
