/*
 * Gives typed access to a chart image and its label, and offers three ways to get a binding:
 * inflate under a parent, inflate without one, or bind a view that already exists. Each comes as a
 * pair. The plain form supplies DataBindingUtil's default component to the deprecated form that
 * takes one, and the deprecated form does the work.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.garlevio.dscore.ui.components.DsTextView;
import android.widget.ImageView;

import com.toyota.one.R;

/**
 * Base binding for broadcast_report_chart_view, a chart image above its label.
 */
public abstract class ReportBindingBase extends ViewDataBinding {
  @NonNull
  public final ImageView broadcastReportChartImage;

  @NonNull
  public final DsTextView broadcastReportChartLabel;

  /**
   * Both views are stored in final fields, so a binding keeps the same image and label for its
   * whole life.
   */
  protected ReportBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView broadcastReportChartImage,
      DsTextView broadcastReportChartLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.broadcastReportChartImage = broadcastReportChartImage;
    this.broadcastReportChartLabel = broadcastReportChartLabel;
  }

  @NonNull
  public static ReportBindingBase inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ReportBindingBase inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies the layout params even when attachToRoot is false. Only when attachToRoot is
    // true is the view actually added to root.
    return ViewDataBinding.<ReportBindingBase>inflateInternal(inflater, R.layout.broadcast_report_chart_view, root, attachToRoot, component);
  }

  @NonNull
  public static ReportBindingBase inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ReportBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent and attachToRoot false, the root comes back detached. Its layout params
    // come only from whatever view group adds it later.
    return ViewDataBinding.<ReportBindingBase>inflateInternal(inflater, R.layout.broadcast_report_chart_view, null, false, component);
  }

  public static ReportBindingBase bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ReportBindingBase bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from broadcast_report_chart_view. The layout id tells data binding
    // which binding to create for the view, and the result is cast to this type.
    return (ReportBindingBase)bind(component, view, R.layout.broadcast_report_chart_view);
  }
}
