/*
 * Collects a single blood-sugar value in a dialog and forwards it through the base class's output
 * once it is non-blank. onCreate wires up the sugar field and makes the dialog the listener for
 * the confirm and cancel buttons.
 */
package com.briverix.doctor.ui.dialog;

import android.os.Bundle;
import android.widget.EditText;

import com.briverix.doctor.R;
import com.briverix.doctor.base.TestResultsDialog;
import com.norralix.library.ui.activity.BaseActivity;
import com.norralix.library.util.Handler_Text;

public class BloodSugarEditDialog extends TestResultsDialog {

    private EditText sugar;

    public BloodSugarEditDialog(BaseActivity activity, OnBloodSugarEditListener listener) {
        super(activity, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_blood_sugar_edit);

        sugar = (EditText) findViewById(R.id.sugar);

        findViewById(R.id.confirm).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    protected void confirm() {
        // A blank entry shows a toast and refocuses the field instead of calling output, and this
        // method does not close the dialog itself.
        if (Handler_Text.isBlank(sugar)) {
            showToast(R.string.blood_sugar_dialog_sugar_empty);
            sugar.requestFocus();
        } else {
            output(sugar.getText().toString());
        }
    }

    public static void show(BaseActivity context, OnBloodSugarEditListener listener) {
        BloodSugarEditDialog dialog = new BloodSugarEditDialog(context, listener);
        dialog.show();
    }
}
