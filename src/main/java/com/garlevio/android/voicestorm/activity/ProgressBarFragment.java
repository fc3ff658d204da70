package com.garlevio.android.voicestorm.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Placeholder shown while a screen's content loads: a spinner, with an optional message below it.
 */
public class ProgressBarFragment extends Fragment {
    public static final String TAG = ProgressBarFragment.class.getName() + ".FRAGMENT_TAG";

    private static final String MESSAGE_KEY = TAG + ".MESSAGE";
    private static final String DIM_KEY = TAG + ".DIM";

    public static ProgressBarFragment newInstance() {
        return newInstanceWithMessage(null, false);
    }

    /**
     * @param dimBackground true to show the spinner over a dimmed background instead of a clear
     *                      one.
     */
    public static ProgressBarFragment newInstanceWithMessage(@Nullable String message, boolean dimBackground) {
        ProgressBarFragment fragment = new ProgressBarFragment();
        Bundle args = new Bundle();
        args.putString(MESSAGE_KEY, message);
        args.putBoolean(DIM_KEY, dimBackground);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (args.getBoolean(DIM_KEY)) {
            layout.setBackgroundColor(Color.argb(0x66, 0, 0, 0));
        }
        layout.addView(new ProgressBar(inflater.getContext()));
        String message = args.getString(MESSAGE_KEY);
        if (!TextUtils.isEmpty(message)) {
            TextView text = new TextView(inflater.getContext());
            text.setGravity(Gravity.CENTER);
            text.setText(message);
            layout.addView(text);
        }
        return layout;
    }
}
