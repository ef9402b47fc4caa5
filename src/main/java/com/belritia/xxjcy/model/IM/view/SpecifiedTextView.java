package com.belritia.xxjcy.model.IM.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * A TextView that shows a text with every occurrence of a search key in another colour.
 */
public class SpecifiedTextView extends TextView {

    public SpecifiedTextView(Context context) {
        super(context);
    }

    public SpecifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpecifiedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shows text with each occurrence of key (ignoring case) coloured; an empty key or no match
     * shows the plain text.
     */
    public void setSpecifiedTextsColor(String text, String key, int color) {
        if (text == null) {
            text = "";
        }
        if (key == null || key.length() == 0) {
            setText(text);
            return;
        }
        String lowerText = text.toLowerCase(Locale.ROOT);
        String lowerKey = key.toLowerCase(Locale.ROOT);
        // Lower-casing can change a string's length for a few characters; then match exactly.
        if (lowerText.length() != text.length() || lowerKey.length() != key.length()) {
            lowerText = text;
            lowerKey = key;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int from = 0;
        int index;
        while ((index = lowerText.indexOf(lowerKey, from)) >= 0) {
            builder.setSpan(new ForegroundColorSpan(color), index, index + lowerKey.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = index + lowerKey.length();
        }
        setText(builder);
    }
}
