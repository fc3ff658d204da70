/*
 * Shows a text view as a link that underlines its whole text while pressed and clears the
 * underline after the platform's long animation time once released. Unless the layout sets its own
 * text color, it uses the app's active color.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.toyota.one.R;

public class LinkButton extends AppCompatTextView {

    /**
     * Passes null attributes, so the default active color is always applied.
     */
    public LinkButton(Context context) {
        this(context, null);
    }

    /**
     * Rebuilds the current text as a SpannableString. True spans the full length, false strips
     * every UnderlineSpan, including any the text already had. Null text is left alone.
     */
    private void setUnderline(boolean isUnderline) {
        CharSequence test = getText();
        if(test!=null) {
            if (isUnderline) {
                SpannableString spanString = SpannableString.valueOf(test);
                spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
                setText(spanString);
            } else {
                SpannableString spanString = SpannableString.valueOf(test);
                UnderlineSpan[] spans = spanString.getSpans(0, spanString.length(), UnderlineSpan.class);
                if (spans != null) {
                    for (UnderlineSpan span : spans) {
                        spanString.removeSpan(span);
                    }
                }
                setText(spanString);
            }
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (pressed) {
            setUnderline(true);
        } else {
            // Delays removal by config_longAnimTime milliseconds so a quick tap still shows the
            // underline briefly.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setUnderline(false);
                }
            }, getContext().getResources().getInteger(android.R.integer.config_longAnimTime));
        }
    }

    public LinkButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        boolean globalTextColor = true;
        // Matches only the attribute name, whatever its namespace. A null AttributeSet skips the
        // loop and keeps the default color.
        for(int i=0; attrs != null && i< attrs.getAttributeCount(); i++){
            if("textColor".equals(attrs.getAttributeName(i))){
                globalTextColor = false;
            }
        }
        if(globalTextColor) {
            setTextColor(ContextCompat.getColor(getContext(), R.color.active));
        }
    }
}
