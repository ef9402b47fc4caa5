package com.belritia.xxjcy.model.IM.view;

import android.content.Context;
import android.util.AttributeSet;

import com.belritia.xxjcy.support.view.CircleImageView;

/**
 * The round head image of the chat screens: the app's CircleImageView under the name the login
 * layout uses.
 */
public class ChatCircleImageView extends CircleImageView {

    public ChatCircleImageView(Context context) {
        this(context, null);
    }

    public ChatCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
