/*
 * Keeps at most one RadioButton checked among buttons placed anywhere inside a LinearLayout,
 * however deeply nested. Each view added goes through addView, which walks it for RadioButtons,
 * gives any button without an id a generated one, and hooks each to one shared check listener.
 * When a button becomes checked, that listener unchecks the button stored in checkedId, then
 * stores the new id and tells the group listener. Hooking a button replaces any check listener it
 * had before.
 */
package com.norralix.library.weidget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 可嵌套的 RadioGroup：RadioButton 可以放在子布局里，组内始终只有一个被选中
 */
public class NestRadioGroup extends LinearLayout {

    /**
     * Id of the button last reported checked, or View.NO_ID before any; it is looked up again by
     * findViewById to uncheck that button.
     */
    private int checkedId = View.NO_ID;
    /**
     * Set while the previous button is being unchecked, so the listener call that the unchecking
     * triggers returns at once.
     */
    private boolean protectFromCheckedChange = false;
    private OnCheckedChangeListener onCheckedChangeListener;
    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecking the previous button below comes back here; ignore it.
            if (protectFromCheckedChange || !isChecked) {
                return;
            }
            protectFromCheckedChange = true;
            // Skips when nothing was checked yet or when the same button is checked again;
            // findViewById searches the whole subtree, so nested buttons are found.
            if (checkedId != View.NO_ID && checkedId != buttonView.getId()) {
                setCheckedStateForView(checkedId, false);
            }
            protectFromCheckedChange = false;
            // Runs after the flag is cleared, so the group listener fires once for each newly
            // checked button.
            setCheckedId(buttonView.getId());
        }
    };

    public interface OnCheckedChangeListener {
        void onCheckedChanged(NestRadioGroup group, int checkedId);
    }

    public NestRadioGroup(Context context) {
        super(context);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Layouts are inflated bottom-up, so a child's own RadioButtons are already in place here.
        attachRadioButtons(child);
    }

    private void attachRadioButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            // Without an id the button could not be found by findViewById to be unchecked later,
            // so a generated id is given.
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            button.setOnCheckedChangeListener(childListener);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                attachRadioButtons(group.getChildAt(i));
            }
        }
    }

    private void setCheckedId(int id) {
        checkedId = id;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checkedId);
        }
    }

    /**
     * Finds the button anywhere under this group by id; if the id names no RadioButton, nothing
     * changes.
     */
    private void setCheckedStateForView(int viewId, boolean checked) {
        View checkedView = findViewById(viewId);
        if (checkedView instanceof RadioButton) {
            ((RadioButton) checkedView).setChecked(checked);
        }
    }
}
