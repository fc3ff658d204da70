/*
 * Gives typed access to the label, value, change, symbol and time texts of the stock ticker card
 * and to its ConstraintLayout, and inflates item_custom_page_stock_ticker_view. The three-argument
 * inflate passes the default component to the four-argument one. That overload casts the result of
 * inflateInternal instead of passing a type argument.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

/**
 * This holds the five views of item_custom_page_stock_ticker_view. There are no bindable
 * variables, so callers set the text directly.
 */
abstract public class StockCardBinding extends ViewDataBinding {
@NonNull
public final DsTextView tickerLabel;
@NonNull
public final DsTextView tickerValue;
@NonNull
public final DsTextView tickerChange;
@NonNull
public final DsTextView tickerSymbol;
@NonNull
public final ConstraintLayout tickerRoot;
@NonNull
public final DsTextView timeView;
    /**
     * Fields are assigned in parameter order. Swapping any of the five DsTextView arguments would
     * still compile, because they all share one type, and would quietly bind the wrong texts.
     */
    protected StockCardBinding(Object _bindingComponent, View _root, int _localFieldCount, DsTextView tickerLabel, DsTextView tickerValue, DsTextView tickerChange, DsTextView tickerSymbol, ConstraintLayout tickerRoot, DsTextView timeView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tickerLabel = tickerLabel;
        this.tickerValue = tickerValue;
        this.tickerChange = tickerChange;
        this.tickerSymbol = tickerSymbol;
        this.tickerRoot = tickerRoot;
        this.timeView = timeView;
    }
    @NonNull
    public static StockCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }
    /**
     * Deprecated, yet it is the only overload that performs the inflation.
     */
    @Deprecated
    @NonNull
    public static StockCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
         // With attachToRoot false, root only supplies layout params; with true, the inflated view
         // is added to root.
         return (StockCardBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_custom_page_stock_ticker_view, root, attachToRoot, bindingComponent);
     }
    }
