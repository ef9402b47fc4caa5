/*
 * Builds an Intent that opens the given activity class with a ChatRecordBean extra; a null bean
 * leaves the intent null.
 */
package com.belritia.xxjcy.model.IM.record;

import android.content.Context;
import android.content.Intent;

public class ChatRecordIntent{

    private Intent intent;//意图对象

    /**
     * Extra key under which the bean is stored.
     */
    public static final String CHAT_RECORD_BEAN = "chat_record_bean";


    public ChatRecordIntent(Context context, Class<?> className, ChatRecordBean chatRecordBean) {

        if (chatRecordBean != null){
            intent = new Intent(context, className);
            intent.putExtra(CHAT_RECORD_BEAN, chatRecordBean);
        }
    }

    public Intent getIntent(){
        return intent;
    }

    public void setIntent(Intent intent){
        this.intent = intent;
    }

}
