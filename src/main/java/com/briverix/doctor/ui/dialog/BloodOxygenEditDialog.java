/*
 * Collects a blood-oxygen reading and a heart rate in a dialog, and passes them on only when
 * neither field is blank. onCreate inflates the layout, looks up both fields and makes the dialog
 * the listener for the confirm and cancel buttons. confirm then hands both strings, oxygen first,
 * to the inherited output.
 */
package com.briverix.doctor.ui.dialog;

import android.os.Bundle;
import android.widget.EditText;

import com.briverix.doctor.R;
import com.briverix.doctor.base.TestResultsDialog;
import com.norralix.library.ui.activity.BaseActivity;
import com.norralix.library.util.Handler_Text;

public class BloodOxygenEditDialog extends TestResultsDialog {

    private EditText oxygen;
    private EditText heart_rate;

    public BloodOxygenEditDialog(BaseActivity activity, OnBloodSugarEditListener listener) {
        super(activity, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_blood_oxygen_edit);

        oxygen = (EditText) findViewById(R.id.oxygen);
        heart_rate = (EditText) findViewById(R.id.heart_rate);

        // The dialog itself listens to both buttons, which works only because TestResultsDialog
        // implements View.OnClickListener.
        findViewById(R.id.confirm).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    protected void confirm() {
        // Checks run in field order and stop at the first field that Handler_Text reports as
        // blank, which gets its own toast and the focus; with both blank, only the oxygen message
        // appears and nothing is output.
        if (Handler_Text.isBlank(oxygen)) {
            showToast(R.string.blood_oxygen_dialog_oxygen_empty);
            oxygen.requestFocus();
        } else if (Handler_Text.isBlank(heart_rate)) {
            showToast(R.string.blood_oxygen_dialog_heart_rate_empty);
            heart_rate.requestFocus();
        } else {
            output(oxygen.getText().toString(), heart_rate.getText().toString());
        }
    }

    public static void show(BaseActivity context, OnBloodSugarEditListener listener) {
        BloodOxygenEditDialog dialog = new BloodOxygenEditDialog(context, listener);
        dialog.show();
    }
}
