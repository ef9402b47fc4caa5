package com.belritia.xxjcy.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils
{
    /**
     * This Toast is separate from the one in ToastUtil, so messages from the two classes can queue
     * behind each other. Within this class one Toast is reused, built from the first caller's
     * application context.
     */
    private static Toast mToast;
    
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
