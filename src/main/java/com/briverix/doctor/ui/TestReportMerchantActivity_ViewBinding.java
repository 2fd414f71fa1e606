/*
 * Binds the merchant test report activity's views. After the superclass binding runs, the
 * constructor looks up each required view by id in the source, checks its class and stores it in
 * the matching field of the target. unbind lets the superclass unbind first and then clears those
 * same fields. No click listeners are attached, so there is nothing else to release.
 */
package com.briverix.doctor.ui;

import android.widget.TextView;

import butterknife.internal.Finder;

import com.briverix.doctor.R;
import com.briverix.doctor.base.ExtraActivity_ViewBinding;
import com.briverix.doctor.weidget.RoundProgressBar;
import com.norralix.library.weidget.CircleImageView;

public class TestReportMerchantActivity_ViewBinding<T extends TestReportMerchantActivity> extends ExtraActivity_ViewBinding<T> {
  public TestReportMerchantActivity_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    // A missing id or a view of another class fails at bind time; the quoted text names the field
    // in the resulting error.
    target.image = finder.findRequiredViewAsType(source, R.id.image, "field 'image'", CircleImageView.class);
    target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.phone = finder.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    target.age = finder.findRequiredViewAsType(source, R.id.age, "field 'age'", TextView.class);
    target.height = finder.findRequiredViewAsType(source, R.id.height, "field 'height'", TextView.class);
    target.weight = finder.findRequiredViewAsType(source, R.id.weight, "field 'weight'", TextView.class);
    // progress and score are later filled by onCreate with the random score and its ring angle.
    target.progress = finder.findRequiredViewAsType(source, R.id.progress, "field 'progress'", RoundProgressBar.class);
    target.score = finder.findRequiredViewAsType(source, R.id.score, "field 'score'", TextView.class);
    target.sbp = finder.findRequiredViewAsType(source, R.id.sbp, "field 'sbp'", TextView.class);
    target.dbp = finder.findRequiredViewAsType(source, R.id.dbp, "field 'dbp'", TextView.class);
    target.pressureHeartRate = finder.findRequiredViewAsType(source, R.id.pressure_heart_rate, "field 'pressureHeartRate'", TextView.class);
    target.bloodPressureHint = finder.findRequiredViewAsType(source, R.id.blood_pressure_hint, "field 'bloodPressureHint'", TextView.class);
    target.sugar = finder.findRequiredViewAsType(source, R.id.sugar, "field 'sugar'", TextView.class);
    target.bloodSugarHint = finder.findRequiredViewAsType(source, R.id.blood_sugar_hint, "field 'bloodSugarHint'", TextView.class);
    target.oxygen = finder.findRequiredViewAsType(source, R.id.oxygen, "field 'oxygen'", TextView.class);
    target.oxygenHeartRate = finder.findRequiredViewAsType(source, R.id.oxygen_heart_rate, "field 'oxygenHeartRate'", TextView.class);
    target.bloodOxygenHint = finder.findRequiredViewAsType(source, R.id.blood_oxygen_hint, "field 'bloodOxygenHint'", TextView.class);
    target.hint = finder.findRequiredViewAsType(source, R.id.hint, "field 'hint'", TextView.class);
  }

  @Override
  public void unbind() {
    // Kept in a local before super.unbind so the clearing below still reaches the activity.
    T target = this.target;
    super.unbind();

    // Nulling the fields lets the views be released while the activity instance lives on.
    target.image = null;
    target.name = null;
    target.phone = null;
    target.age = null;
    target.height = null;
    target.weight = null;
    target.progress = null;
    target.score = null;
    target.sbp = null;
    target.dbp = null;
    target.pressureHeartRate = null;
    target.bloodPressureHint = null;
    target.sugar = null;
    target.bloodSugarHint = null;
    target.oxygen = null;
    target.oxygenHeartRate = null;
    target.bloodOxygenHint = null;
    target.hint = null;
  }
}
