/*
 * Connects HistoryActivity's view fields and its click handler to the inflated layout, once the
 * ExtraActivity binding has done its part. Each field is looked up by its id as a required view of
 * the expected type. The action icon is the only view that also gets a click listener, which calls
 * onRightAction(), and it is kept in view2131624101 so unbind() can remove that listener. unbind()
 * runs the parent unbind first, then clears every field this class set, and drops the stored view
 * last.
 */
package com.briverix.doctor.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.briverix.doctor.R;
import com.briverix.doctor.base.ExtraActivity_ViewBinding;
import com.briverix.doctor.weidget.HistoryDateView;

import lecho.lib.hellocharts.view.LineChartView;

public class HistoryActivity_ViewBinding<T extends HistoryActivity> extends ExtraActivity_ViewBinding<T> {
  private View view2131624101;

  public HistoryActivity_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    view = finder.findRequiredView(source, R.id.action, "field 'action' and method 'onRightAction'");
    target.action = finder.castView(view, R.id.action, "field 'action'", ImageView.class);
    view2131624101 = view;
    // DebouncingOnClickListener ignores further clicks until the one in progress has been handled,
    // so a quick double tap toggles the chart only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightAction();
      }
    });
    target.history = finder.findRequiredViewAsType(source, R.id.history, "field 'history'", HistoryDateView.class);
    target.listView = finder.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.typeTitle = finder.findRequiredViewAsType(source, R.id.type_title, "field 'typeTitle'", TextView.class);
    target.lineChart = finder.findRequiredViewAsType(source, R.id.lineChart, "field 'lineChart'", LineChartView.class);
    target.firstHint = finder.findRequiredViewAsType(source, R.id.first_hint, "field 'firstHint'", TextView.class);
    target.secondHint = finder.findRequiredViewAsType(source, R.id.second_hint, "field 'secondHint'", TextView.class);
    target.second = finder.findRequiredViewAsType(source, R.id.second, "field 'second'", LinearLayout.class);
    target.charLayout = finder.findRequiredViewAsType(source, R.id.char_layout, "field 'charLayout'", LinearLayout.class);
    target.empty = finder.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.action = null;
    target.history = null;
    target.listView = null;
    target.typeTitle = null;
    target.lineChart = null;
    target.firstHint = null;
    target.secondHint = null;
    target.second = null;
    target.charLayout = null;
    target.empty = null;

    view2131624101.setOnClickListener(null);
    view2131624101 = null;
  }
}
