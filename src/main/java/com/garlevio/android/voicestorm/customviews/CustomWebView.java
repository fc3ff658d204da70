/*
 * WebView that puts a style block of @font-face rules, built from the files in the app's fonts
 * asset folder, in front of loaded HTML so page text uses the bundled fonts. The block is built
 * once per process on the first loadDataWithCustomFonts call and kept in a static cache. The
 * public loadDataWithBaseURL override only logs a warning before loading without fonts, and every
 * constructor applies the debug long-click policy.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.util.LongClickProvider;
import com.garlevio.dsapi.rest.ApiLog;
import com.garlevio.dsapi.v1.auth.Endpoints;

import java.io.IOException;

public class CustomWebView extends WebView {

    /**
     * Static, so it is built once and shared by all instances; it stays an empty string when the
     * folder has no fonts or listing it fails.
     */
    private static String cachedFontStyle;

    public CustomWebView(Context context) {
        super(context);
        applyLongClickPolicy();
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyLongClickPolicy();
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyLongClickPolicy();
    }

    /**
     * The body font family comes from the first file whose name contains "regular", cut at the
     * first dot, so "brand-regular.ttf" gives "brand-regular"; the result is empty when no file
     * matches.
     */
    private String findRegularFontFamily(String[] fontDataFiles) {
        for (String fontFile : fontDataFiles) {
            if (fontFile.contains("regular")) {
                return fontFile.substring(0, fontFile.indexOf('.'));
            }
        }
        return "";
    }

    /**
     * Italic is checked before oblique, so a name containing both words is treated as italic.
     */
    private String fontStyleOf(String font) {
        if (font.contains("italic")) {
            return "italic";
        } else if (font.contains("oblique")) {
            return "oblique";
        } else {
            return "normal";
        }
    }

    private String fontWeightOf(String font) {
        if (font.contains("bold")) {
            return "bold";
        } else {
            return "normal";
        }
    }

    private String buildFontFaces(String[] fontDataFiles) {
        String fontFaceConfig = "";
        for (String fontDataFile : fontDataFiles) {
            String fontFaceFormat = "\n@font-face {\n" +
                "    font-family: %s;\n" +
                "    src: url(\"file:///android_asset/fonts/%s\");\n" +
                "    font-style: %s;\n" +
                "    font-weight: %s;\n" +
                "}\n";
            fontFaceConfig += String.format(fontFaceFormat,
                fontDataFile.substring(0, fontDataFile.indexOf('.')),
                fontDataFile,
                fontStyleOf(fontDataFile),
                fontWeightOf(fontDataFile));
        }
        return fontFaceConfig;
    }

    /**
     * Constructs style fonts config for the web view
     *
     * @return like <style>...</style>
     */
    @NonNull
    private String getFontStyleTag() {
        // The cache is set to an empty string before the asset lookup, so a failed or empty lookup
        // is also cached and is never retried.
        if (cachedFontStyle != null) {
            return cachedFontStyle;
        }
        cachedFontStyle = "";
        try {
            String[] dataFileNames = getResources().getAssets().list("fonts");
            if (dataFileNames.length > 0) {
                String fontFamilies = "\n" +
                    "body { font-family: %s;}\n";
                cachedFontStyle = "<style>" + buildFontFaces(dataFileNames) +
                    String.format(fontFamilies, findRegularFontFamily(dataFileNames)) + "</style>";
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return cachedFontStyle;
    }

    /**
     * Only when the view is clickable and debug mode is enabled. setLongClickable(false) has to
     * come after setOnLongClickListener, because setting a listener makes the view long-clickable
     * again.
     */
    public void applyLongClickPolicy() {
        if (isClickable() && Endpoints.isDebugEnabled()) {
            setOnLongClickListener(LongClickProvider.getLongClickListener());
            setLongClickable(false); // prevent long tap; this also prevents selection through long tap
        }
    }

    /**
     * Uses the asset root as base URL so relative paths in the HTML resolve inside the assets, and
     * calls super directly to skip the warning in this class's override.
     */
    public void loadDataWithCustomFonts(String data) {
        super.loadDataWithBaseURL("file:///android_asset/",
            getFontStyleTag() + data, "text/html", "utf-8", null);
    }

    /**
     * Logs a warning on each call, because loading through this method adds no font style block.
     */
    @Override
    public void loadDataWithBaseURL(@Nullable String baseUrl, @NonNull String data, @Nullable String mimeType, @Nullable String encoding, @Nullable String historyUrl) {
        ApiLog.logWarnShort(CustomWebView.class.getSimpleName(), "Use loadData() method so that custom fonts are used for texts inside this WebView.");
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }
}
