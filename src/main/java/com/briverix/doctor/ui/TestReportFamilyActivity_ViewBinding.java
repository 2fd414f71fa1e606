/*
 * Connects the family test report screen to its layout. The constructor first lets the superclass
 * binding run. It then looks up each required view in the source by resource id, checks it against
 * the declared widget class and stores it in the matching field of the target activity. It also
 * registers a debounced click listener on the share view that forwards each click to the target's
 * onClick. unbind reverses this: the superclass unbinds, then every view field is cleared and the
 * share listener is detached. unbind relies on the constructor having stored shareView.
 */
package com.briverix.doctor.ui;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.briverix.doctor.R;
import com.briverix.doctor.base.ExtraActivity_ViewBinding;
import com.briverix.doctor.weidget.RoundProgressBar;
import com.norralix.library.weidget.CircleImageView;

import lecho.lib.hellocharts.view.LineChartView;

/**
 * The type parameter lets a subclass of the activity reuse this binding while the field
 * assignments stay typed.
 */
public class TestReportFamilyActivity_ViewBinding<T extends TestReportFamilyActivity> extends ExtraActivity_ViewBinding<T> {
  /**
   * Held only so unbind can remove the listener set on the share view and then drop the reference.
   */
  private View shareView;

  /**
   * target is final because the anonymous click listener below captures it.
   */
  public TestReportFamilyActivity_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    // Each lookup fails at bind time if the id is absent from the source or the view is not of the
    // given class; the quoted text names the field in that error message.
    target.scrollView = finder.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.image = finder.findRequiredViewAsType(source, R.id.image, "field 'image'", CircleImageView.class);
    target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.phone = finder.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    target.age = finder.findRequiredViewAsType(source, R.id.age, "field 'age'", TextView.class);
    target.height = finder.findRequiredViewAsType(source, R.id.height, "field 'height'", TextView.class);
    target.weight = finder.findRequiredViewAsType(source, R.id.weight, "field 'weight'", TextView.class);
    target.progress = finder.findRequiredViewAsType(source, R.id.progress, "field 'progress'", RoundProgressBar.class);
    target.score = finder.findRequiredViewAsType(source, R.id.score, "field 'score'", TextView.class);
    target.pressureDate = finder.findRequiredViewAsType(source, R.id.pressure_date, "field 'pressureDate'", TextView.class);
    // The three LineChartView fields (pressure, pulse and sugar) are hellocharts views, so they
    // must be declared with that exact class in the layout.
    target.pressureChart = finder.findRequiredViewAsType(source, R.id.pressure_chart, "field 'pressureChart'", LineChartView.class);
    target.sbpMax = finder.findRequiredViewAsType(source, R.id.sbp_max, "field 'sbpMax'", TextView.class);
    target.sbpMin = finder.findRequiredViewAsType(source, R.id.sbp_min, "field 'sbpMin'", TextView.class);
    target.sbpAvg = finder.findRequiredViewAsType(source, R.id.sbp_avg, "field 'sbpAvg'", TextView.class);
    target.dbpMax = finder.findRequiredViewAsType(source, R.id.dbp_max, "field 'dbpMax'", TextView.class);
    target.dbpMin = finder.findRequiredViewAsType(source, R.id.dbp_min, "field 'dbpMin'", TextView.class);
    target.dbpAvg = finder.findRequiredViewAsType(source, R.id.dbp_avg, "field 'dbpAvg'", TextView.class);
    target.pulseDate = finder.findRequiredViewAsType(source, R.id.pulse_date, "field 'pulseDate'", TextView.class);
    target.pulseChart = finder.findRequiredViewAsType(source, R.id.pulse_chart, "field 'pulseChart'", LineChartView.class);
    target.pressureAnalysis = finder.findRequiredViewAsType(source, R.id.pressure_analysis, "field 'pressureAnalysis'", TextView.class);
    target.sugarDate = finder.findRequiredViewAsType(source, R.id.sugar_date, "field 'sugarDate'", TextView.class);
    target.sugarChart = finder.findRequiredViewAsType(source, R.id.sugar_chart, "field 'sugarChart'", LineChartView.class);
    target.sugarNumber = finder.findRequiredViewAsType(source, R.id.sugar_number, "field 'sugarNumber'", TextView.class);
    target.sugarNormalProgress = finder.findRequiredViewAsType(source, R.id.sugar_normal_progress, "field 'sugarNormalProgress'", RoundProgressBar.class);
    target.sugarNormal = finder.findRequiredViewAsType(source, R.id.sugar_normal, "field 'sugarNormal'", TextView.class);
    target.sugarNormalNumber = finder.findRequiredViewAsType(source, R.id.sugar_normal_number, "field 'sugarNormalNumber'", TextView.class);
    target.sugarHighProgress = finder.findRequiredViewAsType(source, R.id.sugar_high_progress, "field 'sugarHighProgress'", RoundProgressBar.class);
    target.sugarHigh = finder.findRequiredViewAsType(source, R.id.sugar_high, "field 'sugarHigh'", TextView.class);
    target.sugarHighNumber = finder.findRequiredViewAsType(source, R.id.sugar_high_number, "field 'sugarHighNumber'", TextView.class);
    target.sugarLowProgress = finder.findRequiredViewAsType(source, R.id.sugar_low_progress, "field 'sugarLowProgress'", RoundProgressBar.class);
    target.sugarLow = finder.findRequiredViewAsType(source, R.id.sugar_low, "field 'sugarLow'", TextView.class);
    target.sugarLowNumber = finder.findRequiredViewAsType(source, R.id.sugar_low_number, "field 'sugarLowNumber'", TextView.class);
    target.sugarMax = finder.findRequiredViewAsType(source, R.id.sugar_max, "field 'sugarMax'", TextView.class);
    target.sugarMin = finder.findRequiredViewAsType(source, R.id.sugar_min, "field 'sugarMin'", TextView.class);
    target.sugarBefore = finder.findRequiredViewAsType(source, R.id.sugar_before, "field 'sugarBefore'", TextView.class);
    target.sugarAfter = finder.findRequiredViewAsType(source, R.id.sugar_after, "field 'sugarAfter'", TextView.class);
    target.sugarAnalysis = finder.findRequiredViewAsType(source, R.id.sugar_analysis, "field 'sugarAnalysis'", TextView.class);
    target.hint = finder.findRequiredViewAsType(source, R.id.hint, "field 'hint'", TextView.class);
    // Plain findRequiredView is enough here because the view is only used as a click source and is
    // not stored in a typed field of the target.
    View view = finder.findRequiredView(source, R.id.share, "method 'onClick'");
    shareView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap on share reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied before super.unbind so the clearing below keeps a reference to the activity, whatever
    // the superclass does to the field.
    T target = this.target;
    super.unbind();

    // Clearing the fields lets the views be collected even while the activity object itself is
    // still referenced.
    target.scrollView = null;
    target.image = null;
    target.name = null;
    target.phone = null;
    target.age = null;
    target.height = null;
    target.weight = null;
    target.progress = null;
    target.score = null;
    target.pressureDate = null;
    target.pressureChart = null;
    target.sbpMax = null;
    target.sbpMin = null;
    target.sbpAvg = null;
    target.dbpMax = null;
    target.dbpMin = null;
    target.dbpAvg = null;
    target.pulseDate = null;
    target.pulseChart = null;
    target.pressureAnalysis = null;
    target.sugarDate = null;
    target.sugarChart = null;
    target.sugarNumber = null;
    target.sugarNormalProgress = null;
    target.sugarNormal = null;
    target.sugarNormalNumber = null;
    target.sugarHighProgress = null;
    target.sugarHigh = null;
    target.sugarHighNumber = null;
    target.sugarLowProgress = null;
    target.sugarLow = null;
    target.sugarLowNumber = null;
    target.sugarMax = null;
    target.sugarMin = null;
    target.sugarBefore = null;
    target.sugarAfter = null;
    target.sugarAnalysis = null;
    target.hint = null;

    // Removing the listener breaks its captured reference to target, and nulling shareView drops
    // the view itself.
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
