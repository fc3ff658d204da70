/*
 * Passes a web page's request to show a custom view, such as full-screen video, to a
 * FullScreenListener, which may refuse it, and reports when that view is hidden again. customView
 * holds the shown view between onShowCustomView and onHideCustomView, and only FrameLayout views
 * are tracked.
 */
package com.garlevio.android.voicestorm;

import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

public class FullScreenChromeClient extends WebChromeClient {

  private View customView;
  private FullScreenListener listener;

  public void setListener(FullScreenListener listener) {
    this.listener = listener;
  }

  @Override
  public void onHideCustomView() {
    super.onHideCustomView();
    if (customView != null) {
      if (listener != null) {
        listener.onExitFullScreen(customView);
      }
      customView = null;
    }
  }

  @Override
  public void onShowCustomView(View view, CustomViewCallback callback) {
    super.onShowCustomView(view, callback);
    // Views that are not FrameLayouts are neither stored nor offered to the listener, so hiding
    // them later sends no exit event.
    if (view instanceof FrameLayout) {
      customView = view;
      if (listener != null) {
        if (!listener.shouldAllowFullScreen(customView)) {
          callback.onCustomViewHidden();
        }
      }
    }
  }

  public interface FullScreenListener {
    boolean shouldAllowFullScreen(View customView);

    void onExitFullScreen(View customView);
  }
}
