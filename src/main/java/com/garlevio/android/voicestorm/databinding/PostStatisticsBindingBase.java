/*
 * Defines a base binding for a post statistics layout that exposes no views. It holds one bindable
 * statistics value and leaves its setter, which accepts null, to the concrete subclass.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.garlevio.dsapi.v1.type.DsApiPostStatistics;

public abstract class PostStatisticsBindingBase extends androidx.databinding.ViewDataBinding {

    // variables

    @Bindable
    protected DsApiPostStatistics statistics;


    protected PostStatisticsBindingBase(Object _bindingComponent
            , View _root
            , int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setStatistics(@Nullable DsApiPostStatistics statistics);

}
