/*
 * Binds DetectFragment's annotated fields to views found in the source. It attaches click
 * listeners that forward to the fragment's onClick, and an item listener on the grid that forwards
 * to onItemClick. The constructor does all the wiring. unbind undoes it: it nulls each target
 * field, detaches each listener it attached, and then drops the target. unbind may be called only
 * once per instance.
 */
package com.briverix.doctor.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.briverix.doctor.R;
import com.briverix.doctor.weidget.DetectCircleView;
import com.norralix.library.weidget.KeyboardLayout;

public class DetectFragment_ViewBinding<T extends DetectFragment> implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks an instance that is already
   * unbound.
   */
  protected T target;

  /**
   * The listener-bearing views are kept apart from the target's fields so unbind can detach their
   * listeners after the fields are nulled.
   */
  private View headerView;

  private View addView;

  private View sendView;

  private View selectView;

  private View selectHintView;

  private View gridViewView;

  public DetectFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each findRequiredView call fails with the given description if the view is missing from the
    // source.
    view = finder.findRequiredView(source, R.id.header, "field 'header' and method 'onClick'");
    target.header = view;
    headerView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.nickname = finder.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", TextView.class);
    target.arrow = finder.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", ImageView.class);
    view = finder.findRequiredView(source, R.id.add, "field 'add' and method 'onClick'");
    // The view is found once and then cast for the typed field, while the plain View keeps the
    // click listener.
    target.add = finder.castView(view, R.id.add, "field 'add'", ImageView.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.detectCircle = finder.findRequiredViewAsType(source, R.id.detectCircle, "field 'detectCircle'", DetectCircleView.class);
    target.sbp = finder.findRequiredViewAsType(source, R.id.sbp, "field 'sbp'", TextView.class);
    target.dbp = finder.findRequiredViewAsType(source, R.id.dbp, "field 'dbp'", TextView.class);
    target.sugar = finder.findRequiredViewAsType(source, R.id.sugar, "field 'sugar'", TextView.class);
    target.oxygen = finder.findRequiredViewAsType(source, R.id.oxygen, "field 'oxygen'", TextView.class);
    // Bound as a plain View, since the fragment only toggles its visibility.
    target.oxygen_layout = finder.findRequiredView(source, R.id.oxygen_layout, "field 'oxygen_layout'");
    view = finder.findRequiredView(source, R.id.send, "field 'send' and method 'onClick'");
    target.send = view;
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.select, "field 'select' and method 'onClick'");
    target.select = view;
    selectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.keyboard = finder.findRequiredViewAsType(source, R.id.keyboard, "field 'keyboard'", KeyboardLayout.class);
    view = finder.findRequiredView(source, R.id.select_hint, "field 'select_hint' and method 'onClick'");
    target.select_hint = view;
    selectHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.select_edit = finder.findRequiredViewAsType(source, R.id.select_edit, "field 'select_edit'", EditText.class);
    // Found as a View, then cast to GridView for the field; the same object is later cast to
    // AdapterView for item clicks.
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView' and method 'onItemClick'");
    target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'", GridView.class);
    gridViewView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position is passed on; the fragment resolves the member through its adapter.
        target.onItemClick(p2);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls every bound field so the fragment holds no views from this source after unbinding.
    target.header = null;
    target.nickname = null;
    target.arrow = null;
    target.add = null;
    target.detectCircle = null;
    target.sbp = null;
    target.dbp = null;
    target.sugar = null;
    target.oxygen = null;
    target.oxygen_layout = null;
    target.send = null;
    target.select = null;
    target.keyboard = null;
    target.select_hint = null;
    target.select_edit = null;
    target.gridView = null;

    // Detaches each listener so the views no longer call back into the fragment.
    headerView.setOnClickListener(null);
    headerView = null;
    addView.setOnClickListener(null);
    addView = null;
    sendView.setOnClickListener(null);
    sendView = null;
    selectView.setOnClickListener(null);
    selectView = null;
    selectHintView.setOnClickListener(null);
    selectHintView = null;
    ((AdapterView<?>) gridViewView).setOnItemClickListener(null);
    gridViewView = null;

    this.target = null;
  }
}
