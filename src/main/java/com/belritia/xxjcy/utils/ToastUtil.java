/*
 * Shows short or long toasts from string resources or plain text through one reused Toast.
 */
package com.belritia.xxjcy.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil
{
    /**
     * One Toast is reused, so rapid calls replace the visible text instead of queueing. It is
     * built from the application context of the first caller's context, which is kept in a static field.
     */
    private static Toast mToast;
    
    /**
     * Only the first call in the process uses its context; later calls ignore the context and only
     * update the text and duration.
     */
    public static void showShort (Context context, int resid)
    {
        if (mToast == null)
        {
            mToast = Toast.makeText (context.getApplicationContext (), resid, Toast.LENGTH_SHORT);
        }
        else
        {
            mToast.setText (resid);
            mToast.setDuration (Toast.LENGTH_SHORT);
        }
        mToast.show ();
    }
    
    public static void showShort (Context context, String msg)
    {
        if (mToast == null)
        {
            mToast = Toast.makeText (context.getApplicationContext (), msg, Toast.LENGTH_SHORT);
        }
        else
        {
            mToast.setText (msg);
            mToast.setDuration (Toast.LENGTH_SHORT);
        }
        mToast.show ();
    }
    
    /**
     * Sets the long duration before reusing the toast, so a toast that was last shown short is
     * lengthened.
     */
    public static void showLong (Context context, String msg)
    {
        if (mToast == null)
        {
            mToast = Toast.makeText (context.getApplicationContext (), msg, Toast.LENGTH_LONG);
        }
        else
        {
            mToast.setDuration (Toast.LENGTH_LONG);
            mToast.setText (msg);
        }
        mToast.show ();
    }
    
    public static void showLong (Context context, int resid)
    {
        // On the first call the resource id is resolved through the application context, not the
        // caller's context.
        if (mToast == null)
        {
            mToast = Toast.makeText (context.getApplicationContext (), resid, Toast.LENGTH_LONG);
        }
        else
        {
            mToast.setDuration (Toast.LENGTH_LONG);
            mToast.setText (resid);
        }
        mToast.show ();
    }
}
