/*
 * Wraps an Intent that opens the given class and carries the chat bean under ARROW_CHAT_BEAN. With
 * a null bean no Intent is built, so getIntent returns null unless setIntent supplied one.
 */
package com.belritia.im.kit.module.chat.other;

import android.content.Context;
import android.content.Intent;

import com.belritia.im.kit.model.chat.ArrowChatBean;

public class ArrowChatIntent {

    public static final String ARROW_CHAT_BEAN = "arrow_chat_bean";

    private Intent intent;

    public ArrowChatIntent(Context context, Class<?> className, ArrowChatBean arrowChatBean) {
        if (arrowChatBean != null) {
            intent = new Intent(context, className);
            intent.putExtra(ARROW_CHAT_BEAN, arrowChatBean);
        }
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

}
