/*
 * Inflates item_custom_page_document_view into a binding that holds its DocumentsView. Callers use
 * the three-argument inflate, which reaches the four-argument overload. That overload calls
 * ViewDataBinding.inflateInternal, which builds the concrete binding for the layout, and that
 * binding's constructor passes the view to the protected constructor here.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.toyota.one.R;

/**
 * Base binding for item_custom_page_document_view. It exposes its single DocumentsView and has no
 * bindable variables.
 */
public abstract class DocumentModuleBinding extends ViewDataBinding {
  /**
   * Final and set once in the constructor, so it points at the view found during inflation for the
   * binding's whole life.
   */
  @NonNull
  public final DocumentsView documentsView;

  protected DocumentModuleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, DocumentsView documentsView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.documentsView = documentsView;
  }

  @NonNull
  public static DocumentModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the overload below, passing the default DataBindingComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Kept for callers that pass their own component; a null component is accepted and handed on to
   * inflateInternal as it is.
   */
  @Deprecated
  @NonNull
  public static DocumentModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast requires this layout's binding class to extend this type. If it does not, inflation
    // throws ClassCastException.
    return (DocumentModuleBinding) ViewDataBinding.inflateInternal(inflater,
      R.layout.item_custom_page_document_view, root, attachToRoot, component);
  }
}
