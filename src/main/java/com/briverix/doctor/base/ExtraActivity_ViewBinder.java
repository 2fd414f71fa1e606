/*
 * ButterKnife entry point: bind creates an ExtraActivity_ViewBinding for the target activity,
 * finder and source and returns it as the Unbinder.
 */
package com.briverix.doctor.base;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ExtraActivity 的视图绑定器
 */
public final class ExtraActivity_ViewBinder implements ViewBinder< ExtraActivity >
{
    @Override
    public Unbinder bind( Finder finder, ExtraActivity target, Object source )
    {
        return new ExtraActivity_ViewBinding<>( target, finder, source );
    }
}
