/*
 * Shows one fragment at a time in a container, chosen by which radio button is checked in a
 * NestRadioGroup whose buttons may sit inside nested child layouts. The constructor registers this
 * adapter as the group's listener and then checks the first button, so that first check reaches
 * onCheckedChanged. onCheckedChanged maps the checked child to its index and calls showTab.
 * showTab lets an optional extra listener veto the switch, then shows or adds the fragment at that
 * index and hides the others in one transaction. Child index i of the group is paired with the
 * i-th fragment in SparseArray key order and with tags[i].
 */
package com.norralix.library.ui.adapter;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.support.annotation.IdRes;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.norralix.library.weidget.NestRadioGroup;

/**
 * Fragment 嵌套Tab controller.<br><b>适配类.</b><br>
 */
public class FragmentNestTabAdapter implements NestRadioGroup.OnCheckedChangeListener {

    /**
     * A position is an index, not a key: position i means the value at keyAt(i), which follows
     * ascending key order.
     */
    private SparseArray<Fragment> fragments;
    private NestRadioGroup rgs;
    /**
     * Matched to fragments by index; it may be null or shorter, and then the fragment is added
     * with no tag.
     */
    private final String[] tags;
    private Activity fragmentActivity;
    private int fragmentContentId;
    /**
     * Stays 0 until a showTab call commits a switch.
     */
    private int currentTab;
    private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;

    public FragmentNestTabAdapter(Activity fragmentActivity, SparseArray<Fragment> fragments, String[] tags, int fragmentContentId, NestRadioGroup rgs) {
        this.fragments = fragments;
        this.rgs = rgs;
        this.fragmentActivity = fragmentActivity;
        this.fragmentContentId = fragmentContentId;
        this.tags = tags;
        // Registered before the first button is checked so that the initial check is reported to
        // this adapter.
        rgs.setOnCheckedChangeListener(this);
        // The first child is cast to ViewGroup, so it must be a layout that holds a radio button
        // somewhere inside it.
        ViewGroup group = (ViewGroup) rgs.getChildAt(0);
        findRadioButton(group).setChecked(true);
    }

    public Fragment getCurrentFragment() {
        // currentTab is an index, so the fragment is taken in SparseArray order, as showTab does;
        // the result is null when there is no fragment at that index.
        return currentTab < fragments.size() ? fragments.valueAt(currentTab) : null;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public OnRgsExtraCheckedChangedListener getOnRgsExtraCheckedChangedListener() {
        return onRgsExtraCheckedChangedListener;
    }

    @Override
    public void onCheckedChanged(NestRadioGroup radioGroup, int checkedId) {
        // Each direct child is tested: a RadioButton child directly, and a ViewGroup child through
        // its first radio button found depth-first. There is no break, so showTab runs once for
        // every child that tests as checked.
        for (int i = 0; i < rgs.getChildCount(); i++) {
            View obj = rgs.getChildAt(i);

            if (obj instanceof RadioButton) {
                RadioButton button = (RadioButton) obj;
                if (button.isChecked()) {
                    showTab(i, checkedId);
                }
            } else if (obj instanceof ViewGroup) {
                RadioButton button = findRadioButton((ViewGroup) obj);
                if (button.isChecked()) {
                    showTab(i, checkedId);
                }
            }
        }
    }

    public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener) {
        this.onRgsExtraCheckedChangedListener = onRgsExtraCheckedChangedListener;
    }

    /**
     * 切换tab
     *
     * @param position 要切换的tab位置
     */
    public void showTab(int position, int checkedId) {
        // Starts as true, so without an extra listener every request switches.
        boolean result = true;

        if (onRgsExtraCheckedChangedListener != null) {
            result = onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(rgs, checkedId, position);
        }

        if (result) {
            FragmentTransaction ft = fragmentActivity.getFragmentManager().beginTransaction();

            // Walks every fragment: the one whose index equals position is shown or added, and
            // each other one is hidden.
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(fragments.keyAt(i));
                if (position == i) {
                    // A fragment already added or detached is only shown, while one never added is
                    // added now with its tag, so fragments join the container on their first
                    // selection.
                    if (fragment.isDetached() || fragment.isAdded()) {
                        ft.show(fragment);
                    } else {
                        ft.add(fragmentContentId, fragment, tags != null && i < tags.length ? tags[i] : null);
                    }
                } else {
                    // Only added fragments are hidden; fragments never selected are left out of
                    // the transaction.
                    if (fragment.isAdded()) {
                        ft.hide(fragment);
                    }
                }
            }
            // Committing with state loss allowed lets a switch go through even after the activity
            // saved its state, but the switch may be missing after a restore.
            ft.commitAllowingStateLoss();
            currentTab = position; // 更新目标tab为当前tab
        } else {
            // On a veto the button of the tab still shown is checked again, so the selection
            // matches the visible fragment.
            findRadioButton((ViewGroup) rgs.getChildAt(currentTab)).setChecked(true);
        }
    }

    /**
     * Depth-first search that returns the first RadioButton under group, or null if there is none.
     * Example: LinearLayout{ImageView, FrameLayout{RadioButton}} returns the RadioButton inside
     * the FrameLayout.
     */
    public RadioButton findRadioButton(ViewGroup group) {
        RadioButton resBtn = null;
        int len = group.getChildCount();

        for (int i = 0; i < len; i++) {
            if (group.getChildAt(i) instanceof RadioButton) {
                resBtn = (RadioButton) group.getChildAt(i);
                break;
            }
            if (group.getChildAt(i) instanceof ViewGroup) {
                resBtn = findRadioButton((ViewGroup) group.getChildAt(i));
                if (resBtn != null) {
                    break;
                }
            }
        }
        return resBtn;
    }

    /**
     * Return false to keep the current tab; showTab then restores the previous check.
     */
    public interface OnRgsExtraCheckedChangedListener {
        /**
         * @param radioGroup The RadioGroup whose state has changed.
         * @param checkedId  The unique identifier of the new checked radio button.
         * @param position   目标tab位置
         * @return 是否改变tab
         */
        boolean OnRgsExtraCheckedChanged(NestRadioGroup radioGroup, @IdRes int checkedId, int position);
    }
}
