/*
 * Gathers three blood-pressure values in a dialog and passes them on only when none is blank.
 * onCreate inflates the layout, looks up the sbp, dbp and heart_rate fields and makes the dialog
 * the listener for confirm and cancel. confirm validates them and calls the inherited output with
 * the three strings in that order.
 */
package com.briverix.doctor.ui.dialog;

import android.os.Bundle;
import android.widget.EditText;

import com.briverix.doctor.R;
import com.briverix.doctor.base.TestResultsDialog;
import com.norralix.library.ui.activity.BaseActivity;
import com.norralix.library.util.Handler_Text;

public class BloodPressureEditDialog extends TestResultsDialog {

    private EditText sbp;
    private EditText dbp;
    private EditText heart_rate;

    public BloodPressureEditDialog(BaseActivity activity, OnBloodSugarEditListener listener) {
        super(activity, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_blood_pressure_edit);

        sbp = (EditText) findViewById(R.id.sbp);
        dbp = (EditText) findViewById(R.id.dbp);
        heart_rate = (EditText) findViewById(R.id.heart_rate);

        findViewById(R.id.confirm).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    protected void confirm() {
        // Fields are checked in the order sbp, dbp, heart_rate, and the first blank one gets its
        // own toast and the focus while nothing is output; with dbp and heart_rate both empty,
        // only the dbp message appears.
        if (Handler_Text.isBlank(sbp)) {
            showToast(R.string.blood_pressure_dialog_sbp_empty);
            sbp.requestFocus();
        } else if (Handler_Text.isBlank(dbp)) {
            showToast(R.string.blood_pressure_dialog_dbp_empty);
            dbp.requestFocus();
        } else if (Handler_Text.isBlank(heart_rate)) {
            showToast(R.string.blood_pressure_dialog_heart_rate_empty);
            heart_rate.requestFocus();
        } else {
            // output receives the values in the order given here, so reordering the arguments
            // changes which value is which for whoever reads them.
            output(sbp.getText().toString(), dbp.getText().toString(), heart_rate.getText().toString());
        }
    }

    public static void show(BaseActivity context, OnBloodSugarEditListener listener) {
        BloodPressureEditDialog dialog = new BloodPressureEditDialog(context, listener);
        dialog.show();
    }
}
