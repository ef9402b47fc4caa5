package com.belritia.xxjcy.support.clipview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The frame over a ClipImageView: it dims everything outside a clip box centred in the view and
 * outlines the box. The ClipImageView beside it crops exactly this box.
 */
public class ClipView extends View {

    private int clipBoxWidth;
    private int clipBoxHeight;
    private final Paint shadePaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ClipView(Context context) {
        this(context, null);
    }

    public ClipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        shadePaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
    }

    /** Width of the clip box in pixels. */
    public void setClipBoxWidth(int clipBoxWidth) {
        this.clipBoxWidth = clipBoxWidth;
        invalidate();
    }

    /** Height of the clip box in pixels. */
    public void setClipBoxHeight(int clipBoxHeight) {
        this.clipBoxHeight = clipBoxHeight;
        invalidate();
    }

    /** The clip box in this view's coordinates. */
    Rect getClipRect() {
        return centeredBox(getWidth(), getHeight(), clipBoxWidth, clipBoxHeight);
    }

    /**
     * A box of the given size centred in a view of the given size, never larger than the view; an
     * unset (0) size is three quarters of the view's shorter side.
     */
    static Rect centeredBox(int viewWidth, int viewHeight, int boxWidth, int boxHeight) {
        int side = Math.min(viewWidth, viewHeight) * 3 / 4;
        int w = Math.min(boxWidth > 0 ? boxWidth : side, viewWidth);
        int h = Math.min(boxHeight > 0 ? boxHeight : side, viewHeight);
        int left = (viewWidth - w) / 2;
        int top = (viewHeight - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        Rect box = getClipRect();
        canvas.drawRect(0, 0, w, box.top, shadePaint);
        canvas.drawRect(0, box.bottom, w, h, shadePaint);
        canvas.drawRect(0, box.top, box.left, box.bottom, shadePaint);
        canvas.drawRect(box.right, box.top, w, box.bottom, shadePaint);
        canvas.drawRect(box, borderPaint);
    }
}
