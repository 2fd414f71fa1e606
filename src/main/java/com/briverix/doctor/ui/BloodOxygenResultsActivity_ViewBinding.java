/*
 * Binds the blood oxygen results screen's views and click handlers into a
 * BloodOxygenResultsActivity and removes them again. The constructor looks up five required views
 * by id, stores them on the target, and routes clicks on the save and re views to the target's
 * onClick through debouncing listeners. unbind runs the parent teardown, then nulls those fields
 * and detaches both listeners, so it must only run after the constructor has completed.
 */
package com.briverix.doctor.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.briverix.doctor.R;
import com.briverix.doctor.base.ExtraActivity_ViewBinding;
import com.briverix.doctor.weidget.ResultsDegreeView;

public class BloodOxygenResultsActivity_ViewBinding<T extends BloodOxygenResultsActivity> extends ExtraActivity_ViewBinding<T> {
    /**
     * These two fields keep the save and re views only so unbind can detach their listeners; both
     * are null after unbind.
     */
    private View view2131689722;
    private View view2131689723;

    public BloodOxygenResultsActivity_ViewBinding(final T target, Finder finder, Object source) {
        super(target, finder, source);

        target.oxygen = finder.findRequiredViewAsType(source, R.id.oxygen, "field 'oxygen'", TextView.class);
        target.heartRate = finder.findRequiredViewAsType(source, R.id.heartRate, "field 'heartRate'", TextView.class);
        target.pi = finder.findRequiredViewAsType(source, R.id.pi, "field 'pi'", TextView.class);
        target.degree = finder.findRequiredViewAsType(source, R.id.degree, "field 'degree'", ResultsDegreeView.class);
        target.hint = finder.findRequiredViewAsType(source, R.id.hint, "field 'hint'", TextView.class);
        View view;
        view = finder.findRequiredView(source, R.id.save, "method 'onClick'");
        view2131689722 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.re, "method 'onClick'");
        view2131689723 = view;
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

        target.oxygen = null;
        target.heartRate = null;
        target.pi = null;
        target.degree = null;
        target.hint = null;

        view2131689722.setOnClickListener(null);
        view2131689722 = null;
        view2131689723.setOnClickListener(null);
        view2131689723 = null;

    }
}
