/*
 * Opens the store screens. After binding its views it makes the status bar translucent on KitKat
 * and later. Its click handler routes the back view to onBackPressed and five entry views to the
 * store activities.
 */
package com.briverix.doctor.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briverix.doctor.R;
import com.norralix.library.ui.activity.BaseActivity;
import com.norralix.library.util.Handler_Activity;

public class StoreActivity extends BaseActivity {
    @BindView(R.id.select)
    EditText select;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        ButterKnife.bind(this);

        // FLAG_TRANSLUCENT_STATUS exists only from KitKat on, so older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Clicks are routed by view id; an id with no matching case does nothing.
     */
    @OnClick({2131624099, 2131623977, 2131624149, 2131624150, 2131624151, 2131624152, 2131624153})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.one:
                Handler_Activity.showActivity(this, StoreDeviceActivity.class);
                break;
            case R.id.two:
                Handler_Activity.showActivity(this, StoreDrugActivity.class);
                break;
            case R.id.three:
                Handler_Activity.showActivity(this, StoreDietarySupplementActivity.class);
                break;
            // Both buttons open StorePharmacyActivity and differ only in the "index" extra, 0 or
            // 1; the braces give each case its own bundle variable.
            case R.id.btn1: {
                Bundle bundle = new Bundle();
                bundle.putInt("index", 0);
                Handler_Activity.showActivity(this, StorePharmacyActivity.class, bundle);
            }
            break;
            case R.id.btn2: {
                Bundle bundle = new Bundle();
                bundle.putInt("index", 1);
                Handler_Activity.showActivity(this, StorePharmacyActivity.class, bundle);
            }
            break;
        }

    }

}
