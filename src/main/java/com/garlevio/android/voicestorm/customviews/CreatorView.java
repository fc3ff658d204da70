package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.databinding.CreatorViewBinding;
import com.garlevio.dsapi.rest.DateFormatter;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.toyota.one.R;

import g.c.a.k.TextViewBuilder;

import java.util.Date;

/***
 * CreatorView - a view that displays information about the user who created the article and when
 * the object was created.
 */
public class CreatorView extends LinearLayout {
    private CreatorViewBinding binding;

    /**
     * Every constructor funnels into the three-argument one, so initViews runs exactly once.
     */
    public CreatorView(Context context) {
        this(context, null);
    }

    public CreatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CreatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // binding is only set outside edit mode. setDate and setUserOverview would throw
        // NullPointerException in the editor preview.
        if (!isInEditMode()) {
            binding = CreatorViewBinding.inflate(inflater, this, true);
        } else {
            // if in edit mode, add simple fake views so the layout will display in Android Studio
            TextView fakeText = new TextViewBuilder(getContext()).build();
            fakeText.setText(CreatorView.class.getSimpleName());
            fakeText.setGravity(Gravity.CENTER_VERTICAL);
            fakeText.setCompoundDrawablePadding(15);
            fakeText.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(getContext(), R.drawable.channel_drupal),
                    null, null, null);
            addView(fakeText);
        }
    }

    /**
     * Pass a Date object to the layout for data binding
     */
    public void setDate(Date date) {
        binding.setCreatedDate(date);
    }

    public void setUserOverview(DsApiUserOverview userOverview) {
        binding.setUserOverview(userOverview);
    }

    /**
     * A null date gives an empty string, so bound layouts can call this without a null check. The
     * app instance serves as the context.
     */
    public static CharSequence formatDate(Date date) {
        if (date != null) {
            return DateFormatter.getDisplayDate(VoiceStormApp.getInstance(), date.getTime());
        } else {
            return "";
        }
    }
}
