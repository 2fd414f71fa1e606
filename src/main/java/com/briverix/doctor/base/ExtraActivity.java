/*
 * Base activity that writes titles into an optional title TextView bound by ButterKnife, treats a
 * click on the parent view as a back press, and calls CustomDialog.restore() on destroy before the
 * superclass teardown runs.
 */
package com.briverix.doctor.base;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.briverix.doctor.R;
import com.briverix.doctor.ui.dialog.CustomDialog;
import com.norralix.library.ui.activity.BaseActivity;

/**
 * 这是一个基础界面,使用它之前,需要确定布局xml中有以下id的view<br>
 *     <TextView android:id="@+id/title" ></TextView>
 */
public abstract class ExtraActivity extends BaseActivity
{
    // 标题
    @Nullable
    @BindView(R.id.title) TextView title;

    @Override
    public void setTitle( @NonNull CharSequence title )
    {
        // The binding is nullable, so a layout without the title view leaves the field null and
        // the title call does nothing.
        if ( this.title != null )
            this.title.setText( title );
    }

    @Override
    public void setTitle( int titleId )
    {
        if ( this.title != null )
            this.title.setText( titleId );
    }

    @OnClick( R.id.parent )
    public void onParentClick()
    {
        // 直接调用回退方法
        onBackPressed();
    }

    @Override
    protected void onDestroy()
    {
        // 还原dialog
        CustomDialog.restore();
        super.onDestroy();
    }
}
