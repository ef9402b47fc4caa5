/*
 * Draws the 27 entries of LETTERS in equal cells down the padded height and maps a touch's Y
 * position to one of those cells. onTouchEvent writes chosen and onDraw reads it to tint the whole
 * bar and highlight one letter. The optional TextView and listener are updated only when the
 * touched cell changes, and both are reset when the finger lifts or the gesture is cancelled.
 */
package com.belritia.im.kit.widget.sidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical A-Z (and #) index bar for a sorted list. Touching or sliding over it reports the letter
 * under the finger, highlights it and shows it in the given TextView, which is hidden again when
 * the finger lifts.
 */
public class SideBar extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	public static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private static final int COLOR_NORMAL = Color.rgb(0x66, 0x66, 0x66);
	private static final int COLOR_CHOSEN = Color.rgb(0x33, 0x99, 0xFF);
	private static final int COLOR_PRESSED_BG = Color.argb(0x30, 0, 0, 0);

	private OnTouchingLetterChangedListener listener;
	private TextView textView;
	/**
	 * Holds -1 while no finger is down, otherwise an index into LETTERS. onTouchEvent writes it
	 * and onDraw reads it.
	 */
	private int chosen = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context) {
		super(context);
		init();
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
	}

	/**
	 * The TextView that shows the touched letter (usually a big box in the list's middle).
	 */
	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int defaultWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
				getResources().getDisplayMetrics());
		int width = resolveSize(defaultWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		// Each letter gets 1.4 times the text size. At a 36px text size that is 27 * 36 * 1.4 =
		// 1360.8, truncated to 1360, plus padding; resolveSize then fits this to the parent's
		// spec.
		int defaultHeight = (int) (LETTERS.length * paint.getTextSize() * 1.4f) + getPaddingTop() + getPaddingBottom();
		int height = resolveSize(defaultHeight, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (height <= 0) {
			return;
		}
		if (chosen != -1) {
			canvas.drawColor(COLOR_PRESSED_BG);
		}
		// Equal cells, so 540px of content gives 20px per letter; onTouchEvent divides the height
		// the same way.
		float cell = height / (float) LETTERS.length;
		float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		Paint.FontMetrics fm = paint.getFontMetrics();
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == chosen ? COLOR_CHOSEN : COLOR_NORMAL);
			paint.setFakeBoldText(i == chosen);
			float centerY = getPaddingTop() + cell * i + cell / 2f;
			// ascent is negative, so subtracting half of ascent plus descent moves the baseline
			// down until the glyph is vertically centred in its cell.
			canvas.drawText(LETTERS[i], x, centerY - (fm.ascent + fm.descent) / 2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// Example: Y 250, top padding 10, height 540 gives 240 / 540 * 27 = 12, which is "M". The
		// cast truncates toward zero, so a point less than one cell above the top still gives 0,
		// while points below the content give 27 or more.
		int index = height > 0 ? (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length) : -1;
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				chosen = -1;
				if (textView != null) {
					textView.setVisibility(View.INVISIBLE);
				}
				invalidate();
				break;
			default:
				// Out-of-range indexes are ignored, so dragging past either end keeps the last
				// letter chosen. Staying inside one cell notifies nothing a second time.
				if (index >= 0 && index < LETTERS.length && index != chosen) {
					chosen = index;
					if (textView != null) {
						textView.setText(LETTERS[index]);
						textView.setVisibility(View.VISIBLE);
					}
					invalidate();
					if (listener != null) {
						listener.onTouchingLetterChanged(LETTERS[index]);
					}
				}
				break;
		}
		// Consuming every event keeps the move, up and cancel events of the gesture coming to this
		// view.
		return true;
	}
}
