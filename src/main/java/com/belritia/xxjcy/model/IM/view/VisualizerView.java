package com.belritia.xxjcy.model.IM.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The kit's sound level bars, for the app's RecordingDialog.
 */
public class VisualizerView extends com.belritia.im.kit.widget.view.VisualizerView {

    public VisualizerView(Context context) {
        super(context);
    }

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
