/*
 * Adds a tappable clear icon in the right compound-drawable slot of an EditText. The icon comes
 * from the layout's drawableRight or is drawn by ClearDrawable. Whether that slot is filled is
 * what onTouchEvent checks before treating a tap as a clear. The view listens to its own focus and
 * text changes, and both paths recompute visibility from the focused flag and the text length. An
 * outside focus listener is kept aside and called after the view's own handling.
 */
package com.belritia.xxjcy.model.IM.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * An EditText with a clear button (a grey circle with an x) at its right end, shown while it
 * has focus and holds text; tapping the button empties the field.
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

    /**
     * The icon shown in the right slot while visible; it is kept here because the slot is set to
     * null when hidden.
     */
    private Drawable clearDrawable;
    /**
     * Last focus state seen by onFocusChange; onTextChanged reads it because text changes carry no
     * focus information.
     */
    private boolean focused;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // An icon set in the layout as drawableRight is used as the button, else a drawn one.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            // 18 dp in pixels; at density 2.0 this is 36.
            int size = (int) (18 * getResources().getDisplayMetrics().density);
            clearDrawable = new ClearDrawable();
            clearDrawable.setBounds(0, 0, size, size);
        } else if (clearDrawable.getBounds().isEmpty()) {
            clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        }
        setClearIconVisible(false);
        // super is called because the override below only stores a listener; registering this view
        // itself has to bypass it.
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    private OnFocusChangeListener outerFocusListener;

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        // The caller's listener is stored rather than registered, so the view's own focus handling
        // is not replaced; onFocusChange forwards to it.
        outerFocusListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Checking the slot means taps get no special handling while the icon is hidden.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            int right = getWidth() - getPaddingRight();
            int left = right - clearDrawable.getBounds().width() - getCompoundDrawablePadding();
            // E.g. width 300, paddingRight 10, icon 36 and drawable padding 8 give right = 290 and
            // left = 246, so taps at x from 246 to 300 clear the text.
            if (event.getX() >= left && event.getX() <= getWidth()) {
                // setText triggers onTextChanged, which hides the icon because the text is now
                // empty.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        focused = hasFocus;
        setClearIconVisible(hasFocus && getText().length() > 0);
        if (outerFocusListener != null) {
            outerFocusListener.onFocusChange(v, hasFocus);
        }
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] d = getCompoundDrawables();
        // Left, top and bottom drawables are kept; only the right slot changes.
        setCompoundDrawables(d[0], d[1], visible ? clearDrawable : null, d[3]);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Called from the EditText constructor too, before init has made the drawable.
        if (clearDrawable != null) {
            setClearIconVisible(focused && s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /** The default clear button: a grey disc with a white cross. */
    private static class ClearDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float cx = b.exactCenterX();
            float cy = b.exactCenterY();
            // The radius fits the smaller side, so non-square bounds still draw a full circle.
            float r = Math.min(b.width(), b.height()) / 2f;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFBBBBBB);
            canvas.drawCircle(cx, cy, r, paint);
            paint.setColor(0xFFFFFFFF);
            paint.setStrokeWidth(r / 4f);
            // Each cross arm reaches 45% of the radius from the centre along both axes.
            float a = r * 0.45f;
            canvas.drawLine(cx - a, cy - a, cx + a, cy + a, paint);
            canvas.drawLine(cx - a, cy + a, cx + a, cy - a, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
