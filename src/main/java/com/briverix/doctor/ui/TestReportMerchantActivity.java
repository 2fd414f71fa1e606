/*
 * Shows a one-page test report for the member held in MemberConfig.bean. onCreate inflates the
 * layout, binds the annotated views through ButterKnife and fills the profile header. It then
 * shows the first stored blood pressure, blood sugar and blood oxygen records, each fetched from
 * its own helper. When a helper returns null, every field of that section shows "--" instead. The
 * score ring and the closing summary text do not depend on any measurement.
 */
package com.briverix.doctor.ui;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briverix.doctor.R;
import com.briverix.doctor.base.ExtraActivity;
import com.briverix.doctor.bean.BloodOxygenBean;
import com.briverix.doctor.bean.BloodPressureBean;
import com.briverix.doctor.bean.BloodSugarBean;
import com.briverix.doctor.bean.MemberBean;
import com.briverix.doctor.config.MemberConfig;
import com.briverix.doctor.database.BloodOxygenDbHelper;
import com.briverix.doctor.database.BloodPressureHelper;
import com.briverix.doctor.database.BloodSugarHelper;
import com.briverix.doctor.weidget.RoundProgressBar;
import com.bumptech.glide.Glide;
import com.norralix.library.util.Handler_Digital;
import com.norralix.library.weidget.CircleImageView;

public class TestReportMerchantActivity extends ExtraActivity {
    @BindView(R.id.image)
    CircleImageView image;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.age)
    TextView age;
    @BindView(R.id.height)
    TextView height;
    @BindView(R.id.weight)
    TextView weight;
    @BindView(R.id.progress)
    RoundProgressBar progress;
    @BindView(R.id.score)
    TextView score;
    @BindView(R.id.sbp)
    TextView sbp;
    @BindView(R.id.dbp)
    TextView dbp;
    @BindView(R.id.pressure_heart_rate)
    TextView pressureHeartRate;
    @BindView(R.id.blood_pressure_hint)
    TextView bloodPressureHint;
    @BindView(R.id.sugar)
    TextView sugar;
    @BindView(R.id.blood_sugar_hint)
    TextView bloodSugarHint;
    @BindView(R.id.oxygen)
    TextView oxygen;
    @BindView(R.id.oxygen_heart_rate)
    TextView oxygenHeartRate;
    @BindView(R.id.blood_oxygen_hint)
    TextView bloodOxygenHint;
    @BindView(R.id.hint)
    TextView hint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_test_report_merchant);
        // Must follow setContentView, because binding looks up the views in the inflated layout.
        ButterKnife.bind(this);

        setTitle(R.string.test_report_title);

        MemberBean member = MemberConfig.bean;

        // Glide loads the avatar asynchronously and falls back to the default head image if the
        // load fails.
        Glide.with(this).load(member.getHeadImageUrl()).error(R.mipmap.ic_user_default_head).into(image);
        name.setText(member.getName());
        phone.setText(member.getPhone());
        age.setText(String.valueOf(member.getAgeInteger()));
        // The format strings take the height and weight values as arguments, so the units come
        // from resources.
        height.setText(getString(R.string.height_unit2, member.getHeight()));
        weight.setText(getString(R.string.weight_uni2, member.getWeight()));

        // Displayed score is a random value from 90 to 99
        int scoreInt = (int) (90 + (100 - 90) * Math.random());

        score.setText(String.valueOf(scoreInt));
        // Maps the score to degrees with integer math: for example, 95 gives 34200/100 = 342, and
        // 93 gives 33480/100 = 334 after truncation.
        progress.setRotationAngle(scoreInt * 360 / 100);


        BloodPressureBean pressureBean = BloodPressureHelper.getFirstBloodPressure();
        if (pressureBean == null) {
            sbp.setText("--");
            dbp.setText("--");
            pressureHeartRate.setText("--");
            bloodPressureHint.setText("--");
        } else {
            sbp.setText(String.valueOf(pressureBean.getSystolicPressure()));
            dbp.setText(String.valueOf(pressureBean.getDiastolicPressure()));
            pressureHeartRate.setText(String.valueOf(pressureBean.getHeartRate()));
            // getState is used as a string resource id, and the value -1 selects the
            // blood_pressure_error1 text instead.
            bloodPressureHint.setText(pressureBean.getState() != -1 ? pressureBean.getState() : R.string.blood_pressure_error1);
        }

        BloodSugarBean sugarBean = BloodSugarHelper.getFirstBloodSugar();
        if (sugarBean == null) {
            sugar.setText("--");
            bloodSugarHint.setText("--");
        } else {
            sugar.setText(Handler_Digital.subZeroAndDot(sugarBean.getBloodSugar()));
            // getStateRes is passed to setText directly, so it has to be a valid string resource
            // id.
            bloodSugarHint.setText(sugarBean.getStateRes());
        }


        BloodOxygenBean oxygenBean = BloodOxygenDbHelper.getFirstBloodOxygen();
        if (oxygenBean == null) {
            oxygen.setText("--");
            oxygenHeartRate.setText("--");
            bloodOxygenHint.setText("--");
        } else {
            oxygen.setText(String.valueOf(oxygenBean.getOxygen()));
            oxygenHeartRate.setText(String.valueOf(oxygenBean.getPulseRate()));
            bloodOxygenHint.setText(oxygenBean.getState());
        }

        // Fixed summary text, shown whatever readings appear above.
        hint.setText("【综合】您的身体状况理想，请继续保持当前生活作息，合理安排饮食，控制体重。");
    }

}
