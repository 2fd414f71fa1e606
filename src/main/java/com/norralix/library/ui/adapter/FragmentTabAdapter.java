/*
 * Shows one fragment at a time in a container, following the checked button of a plain RadioGroup
 * whose radio buttons are its direct children. The constructor registers this adapter as the
 * listener before checking the default button, so the first selection passes through
 * onCheckedChanged. That method finds the index of the child whose id equals the checked id and
 * calls showTab. An optional extra listener can veto the switch; otherwise one transaction shows
 * or adds the selected fragment and hides the rest. Child index i is paired with the i-th fragment
 * in SparseArray key order and with tags[i].
 */
package com.norralix.library.ui.adapter;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Fragment tab controller.<br><b>适配类</b><br>
 * 根据 RadioGroup 的选中项切换显示对应的 Fragment
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {

    /**
     * A position is an index into the SparseArray, so tabs follow ascending key order, not the key
     * values.
     */
    private SparseArray<Fragment> fragments;
    private RadioGroup rgs;
    /**
     * Matched to fragments by index; a null or short array leaves the extra fragments untagged.
     */
    private final String[] tags;
    private Activity activity;
    private int fragmentContentId;
    /**
     * Stays 0 until showTab commits a switch.
     */
    private int currentTab;
    private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;

    /**
     * @param fragments         管理的多个fragments.<br>要保证 fragments.size() <= tags.length
     * @param tags              标签, 要保证 tags.size() >= fragments.size()
     * @param fragmentContentId 要隐藏、显示、添加到的根容器ID
     * @param defaultSel        默认选中位置
     */
    public FragmentTabAdapter(@NonNull final Activity activity, @NonNull SparseArray<Fragment> fragments,
                              @NonNull final String[] tags, int fragmentContentId, @NonNull RadioGroup rgs, int defaultSel) {

        this.fragments = fragments;
        this.rgs = rgs;
        this.activity = activity;
        this.fragmentContentId = fragmentContentId;
        this.tags = tags;

        // Set before the default check so that the initial selection reaches onCheckedChanged.
        rgs.setOnCheckedChangeListener(this);

        // 设置默认的tab
        ((RadioButton) rgs.getChildAt(defaultSel > fragments.size() - 1 ? 0 : defaultSel)).setChecked(true);
    }

    /**
     * Factory for the constructor, taking the same arguments.
     */
    public static FragmentTabAdapter getInstance(@NonNull final Activity activity, @NonNull SparseArray<Fragment> fragments,
                                                 @NonNull final String[] tags, int fragmentContentId, @NonNull RadioGroup rgs, int defaultSel) {
        return new FragmentTabAdapter(activity, fragments, tags, fragmentContentId, rgs, defaultSel);
    }

    /**
     * 默认选择0 position
     */
    public static FragmentTabAdapter getInstance(@NonNull final Activity activity, @NonNull SparseArray<Fragment> fragments,
                                                 @NonNull final String[] tags, int fragmentContentId, @NonNull RadioGroup rgs) {
        return new FragmentTabAdapter(activity, fragments, tags, fragmentContentId, rgs, 0);
    }

    /**
     * Mirrors showTab: the value at index currentTab, or null when the index is past the last
     * fragment.
     */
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
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Buttons are found by id, so each one must be a direct child with its own id; the break
        // makes at most one showTab call.
        for (int i = 0; i < rgs.getChildCount(); i++) {
            if (rgs.getChildAt(i).getId() == checkedId) {
                showTab(i, checkedId);
                break;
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

        // If vetoed, the button of the tab still shown is checked again instead, so the group
        // matches the visible fragment.
        if (result) {
            FragmentTransaction ft = activity.getFragmentManager().beginTransaction();

            // The fragment at position is shown if already added or detached, or added with
            // tags[i] if not; every other added fragment is hidden.
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(fragments.keyAt(i));
                if (position == i) {
                    if (fragment.isDetached() || fragment.isAdded()) {
                        ft.show(fragment);
                    } else {
                        ft.add(fragmentContentId, fragment, tags != null && i < tags.length ? tags[i] : null);
                    }
                } else {
                    if (fragment.isAdded()) {
                        ft.hide(fragment);
                    }
                }
            }
            // Committing with state loss allowed lets the switch go through even after the state
            // was saved, at the cost of it being missing after a restore.
            ft.commitAllowingStateLoss();
            currentTab = position; // 更新目标tab为当前tab
        } else {
            ((RadioButton) rgs.getChildAt(currentTab)).setChecked(true);
        }
    }

    /**
     * Return false to keep the current tab.
     */
    public interface OnRgsExtraCheckedChangedListener {
        /**
         * @param radioGroup The RadioGroup whose state has changed.
         * @param checkedId  The unique identifier of the new checked radio button.
         * @param position   目标tab位置
         * @return 是否改变tab
         */
        boolean OnRgsExtraCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId, int position);
    }
}
