/*
 * Base dialog, styled with R.style.DialogStyle, for entering test results by hand. A click on the
 * confirm view runs the subclass's confirm(), and a click on the cancel view closes the dialog. A
 * subclass reports its entered values through output(), which closes the dialog and then passes
 * the values to the listener.
 */
package com.briverix.doctor.base;

import android.app.Dialog;
import android.view.View;

import com.briverix.doctor.R;
import com.norralix.library.ui.activity.BaseActivity;

/**
 * 自定义的dialog,用于手动录入体检结果的父类
 * 子类需要继承此类,并实现内部View控件和操作
 */
public abstract class TestResultsDialog extends Dialog implements View.OnClickListener
{
    // 父Activity引用
    private BaseActivity             activity;
    // 输入监听器
    private OnBloodSugarEditListener listener;

    /**
     * 体检结果回调监听器
     */
    public interface OnBloodSugarEditListener
    {
        void input( String... values );
    }

    public TestResultsDialog( BaseActivity activity, OnBloodSugarEditListener listener )
    {
        super( activity, R.style.DialogStyle );
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * 子类调用此方法,完成数据回调,并且完成结果录入的操作
     *
     * @param values 体检结果
     */
    protected void output( String... values )
    {
        // The dialog is cancelled before the callback runs, and with a null listener the values
        // are dropped once it closes.
        cancel();
        if ( listener != null )
            listener.input( values );
    }

    /**
     * 显示Toast
     *
     * @param id 内容的id
     */
    protected void showToast( int id )
    {
        activity.showToast( id );
    }

    @Override
    public void onClick( View v )
    {
        // Views with any other id fall through and nothing happens.
        switch ( v.getId() )
        {
            case R.id.confirm:    // 确定按钮
                confirm();        // 执行子类的
                break;
            case R.id.cancel:    // 取消按钮
                cancel();
                break;
        }
    }

    // 子类实现的确认操作
    protected abstract void confirm();
}
