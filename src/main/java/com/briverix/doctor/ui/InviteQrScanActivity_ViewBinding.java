/*
 * Butter Knife binding for the invite QR scan screen. It stores the camera preview SurfaceView,
 * the ViewfinderView and the title TextView in the activity's fields and clears them on unbind. No
 * click listeners are bound, and a second unbind throws IllegalStateException.
 */
package com.briverix.doctor.ui;

import android.view.SurfaceView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.briverix.doctor.R;
import library.zxing.view.ViewfinderView;

// Generated code from Butter Knife. Do not modify!
public class InviteQrScanActivity_ViewBinding<T extends InviteQrScanActivity> implements Unbinder {
  protected T target;

  public InviteQrScanActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.previewView = finder.findRequiredViewAsType(source, R.id.preview_view, "field 'previewView'", SurfaceView.class);
    target.viewfinderView = finder.findRequiredViewAsType(source, R.id.viewfinder_view, "field 'viewfinderView'", ViewfinderView.class);
    target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.previewView = null;
    target.viewfinderView = null;
    target.title = null;

    this.target = null;
  }
}
