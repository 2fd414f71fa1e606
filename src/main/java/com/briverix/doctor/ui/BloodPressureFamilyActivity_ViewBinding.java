/*
 * Binds BloodPressureFamilyActivity's views and click handlers and removes them again. The
 * constructor fills nine view fields on the target by id and routes clicks on four views to its
 * single onClick, which tells them apart by id. unbind calls the parent teardown, then nulls every
 * field and detaches the four listeners, so it must only run after the constructor has completed.
 * Every lookup uses the required form, so the layout must contain each id.
 */
package com.briverix.doctor.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.briverix.doctor.R;
import com.briverix.doctor.base.ExtraActivity_ViewBinding;

public class BloodPressureFamilyActivity_ViewBinding<T extends BloodPressureFamilyActivity> extends ExtraActivity_ViewBinding<T> {
    /**
     * These fields keep the four clickable views (button, input, history, refresh_layout) only so
     * unbind can detach their listeners.
     */
    private View view2131689716;
    private View view2131689717;
    private View view2131689718;
    private View view2131689721;

    public BloodPressureFamilyActivity_ViewBinding(final T target, Finder finder, Object source) {
        super(target, finder, source);

        target.sound = finder.findRequiredViewAsType(source, R.id.sound, "field 'sound'", ImageView.class);
        target.refreshHint = finder.findRequiredViewAsType(source, R.id.refresh_hint, "field 'refreshHint'", TextView.class);
        View view;
        // The button is both a field and a click target, so it is found once, cast for the field,
        // and then given its listener.
        view = finder.findRequiredView(source, R.id.button, "field 'button' and method 'onClick'");
        target.button = finder.castView(view, R.id.button, "field 'button'", ImageView.class);
        view2131689716 = view;
        // Clicks pass through a debouncing listener before reaching onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.state = finder.findRequiredViewAsType(source, R.id.state, "field 'state'", TextView.class);
        target.supplement = finder.findRequiredViewAsType(source, R.id.supplement, "field 'supplement'", TextView.class);
        target.sbp = finder.findRequiredViewAsType(source, R.id.sbp, "field 'sbp'", TextView.class);
        target.dbp = finder.findRequiredViewAsType(source, R.id.dbp, "field 'dbp'", TextView.class);
        target.heartRate = finder.findRequiredViewAsType(source, R.id.heart_rate, "field 'heartRate'", TextView.class);
        target.hint = finder.findRequiredViewAsType(source, R.id.hint, "field 'hint'", TextView.class);
        view = finder.findRequiredView(source, R.id.input, "method 'onClick'");
        view2131689717 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.history, "method 'onClick'");
        view2131689718 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.refresh_layout, "method 'onClick'");
        view2131689721 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is captured in a local before super.unbind so the field resets below still
        // have it.
        T target = this.target;

        super.unbind();

        target.sound = null;
        target.refreshHint = null;
        target.button = null;
        target.state = null;
        target.supplement = null;
        target.sbp = null;
        target.dbp = null;
        target.heartRate = null;
        target.hint = null;

        view2131689716.setOnClickListener(null);
        view2131689716 = null;
        view2131689717.setOnClickListener(null);
        view2131689717 = null;
        view2131689718.setOnClickListener(null);
        view2131689718 = null;
        view2131689721.setOnClickListener(null);
        view2131689721 = null;

    }
}
