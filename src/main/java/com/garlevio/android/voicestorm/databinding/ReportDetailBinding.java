/*
 * Abstract binding for the broadcast report stats layout, exposing the report list, progress bar
 * and two stat labels as public fields. inflate without a component uses DataBindingUtil's default
 * and delegates to the four-argument form, which inflates fragment_manager_broadcast_report_stats
 * through inflateInternal.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public abstract class ReportDetailBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView reportList;
  @NonNull
  public final ProgressBar progressBar;
  @NonNull
  public final DsTextView firstStat;
  @NonNull
  public final DsTextView secondStat;

  protected ReportDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView reportList,
      ProgressBar progressBar, DsTextView firstStat, DsTextView secondStat) {
    // The superclass is set up first, and then each view is stored in its final public field.
    super(_bindingComponent, _root, _localFieldCount);
    this.reportList = reportList;
    this.progressBar = progressBar;
    this.firstStat = firstStat;
    this.secondStat = secondStat;
  }

  @NonNull
  public static ReportDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The default component stands in when the caller supplies none. With attachToRoot true, the
    // inflated view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ReportDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The deprecated overload exists for passing a specific component. The returned object is the
    // binding created for this layout, typed as this base class.
    return ViewDataBinding.<ReportDetailBinding>inflateInternal(inflater, R.layout.fragment_manager_broadcast_report_stats, root, attachToRoot, component);
  }
}
