/*
 * Supplies one shared, stateless long-click listener that copies a WebView's current URL to the
 * clipboard and shows it in a toast.
 */
package com.garlevio.android.voicestorm.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

/**
 * The long click of web views while the debug endpoints are on: it takes the long click, so no text
 * gets selected, and copies the page's URL to the clipboard.
 */
public final class LongClickProvider {
    private static final View.OnLongClickListener LISTENER = view -> {
        if (view instanceof WebView) {
            String url = ((WebView) view).getUrl();
            if (url != null) {
                Context context = view.getContext();
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    clipboard.setPrimaryClip(ClipData.newPlainText("URL", url));
                    Toast.makeText(context, url, Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Returns true for every view, including views that aren't WebViews and pages without a
        // URL, so the long click is always consumed and the default text selection never starts.
        return true;
    };

    private LongClickProvider() {
    }

    public static View.OnLongClickListener getLongClickListener() {
        return LISTENER;
    }
}
