/*
 * Shows one of three volume images on an ImageView for a level value.
 */
package com.belritia.im.kit.module.chat.other;

import android.content.Context;
import android.widget.ImageView;

import com.belritia.im.kit.R;

public class UIHelp {


    private Context cxt;

    public UIHelp(Context cxt) {
        this.cxt = cxt;
    }

    public void updateDisplay(double signalEMA, ImageView volume) {
        // The cast truncates toward zero, so 1.9 gives the first image and 6.99 the second. Values
        // 0 and 1 give the first image and 2 to 6 the second; everything else, 7 and up or -1 and
        // below after truncation, gives the third.
        switch ((int) signalEMA) {
            case 0:
            case 1:
                volume.setImageResource(R.drawable.chatting_long_dialog_sign1);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                volume.setImageResource(R.drawable.chatting_long_dialog_sign2);
                break;
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                volume.setImageResource(R.drawable.chatting_long_dialog_sign3);
                break;
            default:
                volume.setImageResource(R.drawable.chatting_long_dialog_sign3);
                break;
        }
    }

}
