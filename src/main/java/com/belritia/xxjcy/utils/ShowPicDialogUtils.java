/*
 * Shows chat pictures full-screen in a paged dialog and offers a bottom menu when a picture is
 * long-pressed. A createDialog overload calls showDialog, which fills the static fields that the
 * adapter, the page listener and the shared touch listener read later, so only the most recent
 * viewer is live at any time. Each page sends its touches to the current GestureDetector: a
 * confirmed single tap closes the viewer, and a long press, when enabled, opens the menu for the
 * current page. The menu's first item forwards the message at that page's index from the list
 * stored by initRelay, so initRelay must run before that item is tapped.
 */
package com.belritia.xxjcy.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.im.kit.model.chat.BaseChatBean;
import com.belritia.im.kit.model.chat.ImageChatBean;
import com.belritia.im.kit.model.chat.TextChatBean;
import com.belritia.im.kit.model.chat.TurnSendBean;
import com.belritia.xxjcy.R;
import com.belritia.xxjcy.support.view.CustomDialog;
import com.belritia.xxjcy.support.view.gestureimageview.GestureImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片的显示和操作
 */
public class ShowPicDialogUtils
{
    /**
     * Replaced on every showDialog call, so the single-tap handler always closes the most recently
     * opened viewer.
     */
    private static CustomDialog dialog;
    private static TextView positionTxt;
    private static ProgressBar progressbar;
    private static ViewPageAdapter adapter;
    private static Dialog longOnClickDialog;
    /**
     * Indexed by pager position in relay, so it must line up item for item with the picture list
     * passed to createDialog.
     */
    private static List<BaseChatBean> list;
    private static Boolean isSingle;
    private static Context CTX;
    /**
     * Read at touch time rather than captured, so every page sends its events to the detector
     * built by the latest showDialog call.
     */
    private static GestureDetector gestureScanner;
    
    
    @SuppressLint("ClickableViewAccessibility")
    private static View.OnTouchListener touchlistener = new View.OnTouchListener ()
    {
        @Override
        public boolean onTouch (View arg0, MotionEvent event)
        {
            return gestureScanner.onTouchEvent (event);
        }
    };
    
    /**
     * The menu item ids decide the action, and every branch that matches an id dismisses the menu
     * afterwards.
     */
    private static BigLongListener longclickListener = new BigLongListener ()
    {  
        @Override
        public void onClick (View view)
        {    
        	
        	switch (view.getId())
			{
			case R.id.itemOneRela:
				// getPosition() returns the index set by showSendFailedDialog, which is the page
				// that was long-pressed.
				relay(getPosition());
				longOnClickDialog.dismiss();
				break;
			case R.id.itemTwoRela:
				
				longOnClickDialog.dismiss();
				break;
			case R.id.itemThreeRela:
				
				longOnClickDialog.dismiss();
				break;
			case R.id.itemCancelRela:
				longOnClickDialog.dismiss();
				break;
			default:
				break;
			}
        }
        
    };
    
    /**
     * Wraps a single picture in a one-item list at index 0 and hides the counter, which would
     * otherwise read "1/1".
     */
    public static void createDialog(Context context, String pic)
    {
        List<String> urls = new ArrayList<String> ();
        urls.add (pic);
        showDialog (context, urls, 0, false);
        // This must come after showDialog because positionTxt is assigned there; before the first
        // viewer is opened the field is null.
        positionTxt.setVisibility (View.INVISIBLE);
    }
    
    /**
     * Long press is disabled here, so no menu can open from this viewer.
     */
    public static void createDialog(Context context, List<String> pics, int position)
    {
        showDialog (context, pics, position, false);
        positionTxt.setVisibility (View.VISIBLE);
    }
    
    /**
     * isShowLong decides whether a long press on a page opens the bottom menu.
     */
    public static void createDialog(Context context, List<String> pics, int position, boolean isShowLong)
    {
        showDialog (context, pics, position, isShowLong);
        positionTxt.setVisibility (View.VISIBLE);
    }
    
    private static void showDialog(Context context, List<String> pics, int position, boolean isShowLong)
    {
        LayoutInflater inflater = LayoutInflater.from (context);
        // With a non-null root, inflate attaches the layout to that root and returns the root, so
        // view is the throwaway LinearLayout that wraps the dialog layout.
        View view = inflater.inflate (R.layout.pic_viewpager_dialog, new LinearLayout (context));
        ViewPager dialogviewpager = (ViewPager) view.findViewById (R.id.dialogviewpager);
        progressbar = (ProgressBar) view.findViewById (R.id.pgbar);
        positionTxt = (TextView) view.findViewById (R.id.positionTxt);
        dialog = new CustomDialog (context, R.style.sharedialog);
        dialog.setContentView (view);
        dialog.getWindow ().setGravity (Gravity.CENTER);
        // Sizes the dialog window to the full screen width and height reported by DensityUtils.
        dialog.getWindow ().setLayout (DensityUtils.getScreenWith (context), DensityUtils.getScreenHeight (context));
        adapter = new ViewPageAdapter (pics, context);
        dialogviewpager.setAdapter (adapter);
        dialogviewpager.setCurrentItem (position);
        // The counter is 1-based; for example, opening at index 2 of five pictures shows "3/5".
        positionTxt.setText ((position + 1) + "/" + pics.size ());
        PagerListener pagerlistener = new PagerListener ();
        pagerlistener.setPicpaths (pics);
        dialogviewpager.setOnPageChangeListener (pagerlistener);
        // Starts with the opening index; PagerListener keeps this listener's position current as
        // pages change.
        onGestureListener gestureListener = new onGestureListener (context, position, pics);
        pagerlistener.setGestureListener (gestureListener);
        gestureScanner = new GestureDetector (gestureListener);
        // When this is false, the detector never calls onLongPress, so the menu cannot appear.
        gestureScanner.setIsLongpressEnabled (isShowLong);
        gestureScanner.setOnDoubleTapListener (new GestureDetector.OnDoubleTapListener ()
        {
            @Override
            public boolean onSingleTapConfirmed (MotionEvent arg0)
            {
                // This fires only after the double-tap timeout passes with no second tap, so a
                // double tap does not close the viewer.
                if (dialog != null)
                {
                    dialog.dismiss ();
                }
                return false;
            }
            
            @Override
            public boolean onDoubleTapEvent (MotionEvent arg0)
            {
                return false;
            }
            
            @Override
            public boolean onDoubleTap (MotionEvent arg0)
            {
                return false;
            }
        });
        dialog.show ();
    }
    
    /**
     * Builds the bottom menu once and caches it in longOnClickDialog; later calls only update the
     * target paths and index and show it again.
     */
    private static void showSendFailedDialog(int position, Context context, List<String> picpaths)
    {
        if (longOnClickDialog == null)
        {
            final View dialogView = LayoutInflater.from (context).inflate (R.layout.pic_long_click_dialog, null);
            RelativeLayout itemOneRela = (RelativeLayout) dialogView.findViewById (R.id.itemOneRela);
            RelativeLayout itemTwoRela = (RelativeLayout) dialogView.findViewById (R.id.itemTwoRela);
            RelativeLayout itemThreeRela = (RelativeLayout) dialogView.findViewById (R.id.itemThreeRela);
            RelativeLayout itemCancelRela = (RelativeLayout) dialogView.findViewById (R.id.itemCancelRela);
            itemOneRela.setOnClickListener (longclickListener);
            itemTwoRela.setOnClickListener (longclickListener);
            itemThreeRela.setOnClickListener (longclickListener);
            itemCancelRela.setOnClickListener (longclickListener);
            longclickListener.setPicpaths (picpaths);
            longclickListener.setPosition (position);
            // The dialog keeps the context of the first long press until destroylongOnClickDialog
            // clears it.
            longOnClickDialog = new android.app.AlertDialog.Builder (context).create ();// 创建对话框
            // The dialog is shown before setContentView because an AlertDialog builds its own
            // content when first shown, and setting the content afterwards replaces that content
            // with the menu layout.
            longOnClickDialog.show ();
            Window dialogwindow = longOnClickDialog.getWindow ();
            android.view.WindowManager.LayoutParams params = dialogwindow.getAttributes ();
            int width = DensityUtils.getScreenWith (context);
            // Full screen width together with BOTTOM gravity makes the menu span the bottom edge.
            params.width = width;
            dialogwindow.setGravity (Gravity.BOTTOM);
            // dialogView is inflated without a parent, so this check only matters if it has
            // already been attached somewhere.
            ViewGroup group = (ViewGroup) dialogView.getParent ();
            if (group != null)
            {
                group.removeView (dialogView);
            }
            longOnClickDialog.setContentView (dialogView, params);
        }
        else
        {
            // Reuse path: no new views are made, and only the index and paths the menu acts on
            // change.
            longclickListener.setPicpaths (picpaths);
            longclickListener.setPosition (position);
            longOnClickDialog.show ();
        }
    }
    
    
    /**
     * Stores the chat items that relay indexes, plus the flag that relay inverts to mark a group
     * chat.
     */
    public static void initRelay(Context CTX,List<BaseChatBean> list,boolean isSingle){
    	ShowPicDialogUtils.list=list;
    	ShowPicDialogUtils.isSingle=isSingle;
    	ShowPicDialogUtils.CTX=CTX;
    }
    
    /*
     * 图片转发
     */
    public static void relay(int position){
    	// position indexes the list stored by initRelay, not the picture list, so the two lists
    	// must match.
    	MessageFormat format=list.get(position).getMessageFormat();
    	long messageId=list.get(position).getChatServerMessageId();
    	TurnSendBean turnBean=new TurnSendBean();
    	BaseChatBean baseBean=list.get(position);
    	// TEXT copies the message text, IMAGE copies the local image path, and any other format
    	// leaves the content unset.
    	switch (format) {
		case TEXT:
			TextChatBean textChatBean=(TextChatBean)baseBean;
			turnBean.setContent(textChatBean.getContent());
			break;
		case IMAGE:
			ImageChatBean imageChatBean=(ImageChatBean)baseBean;
			turnBean.setContent(imageChatBean.getImageAbsolutePath());
			break;
		
		default:
			break;
		}
    	// Unboxes the stored Boolean, so initRelay must have run first.
    	turnBean.setGroup(!isSingle);
    	turnBean.setFormat(format);
    	turnBean.setChatMessageId(messageId);
    }
    static class ViewPageAdapter extends PagerAdapter
    {
        private List<String> picpaths;
        private Context context;
        
        /**
         * Keeps the caller's list itself, so getCount reflects that list's current size.
         */
        public ViewPageAdapter(List<String> path, Context context)
        {
            picpaths = path;
            this.context = context;
        }
        
        @Override
        public void destroyItem (ViewGroup view, int position, Object object)
        {
            ((ViewPager) view).removeView ((View) object);
        }
        
        @Override
        public int getCount ()
        {
            return picpaths.size ();
        }
        
        /**
         * Builds a fresh GestureImageView for each page and gives it the shared touch listener.
         */
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public Object instantiateItem (ViewGroup viewparent, int position)
        {
            GestureImageView view = new GestureImageView (context);
            String picurl = picpaths.get (position);
            view.setScaleType (ImageView.ScaleType.FIT_XY);
            // Pages share the single static progress bar, and pic_faied is passed as the fallback
            // image.
            DisplayUtils.setImageViewForProgress (context, view, picurl, R.mipmap.pic_faied, progressbar);
            ((ViewPager) viewparent).addView (view);
            // Routing touches to the detector is what lets a single tap close the viewer and a
            // long press open the menu.
            view.setOnTouchListener (touchlistener);
            return view;
        }
        
        /**
         * Works by identity because instantiateItem returns the page view itself as its key.
         */
        @Override
        public boolean isViewFromObject (View arg0, Object arg1)
        {
            return arg0 == arg1;
        }
    }
    
    /**
     * The position starts at the one the viewer opened at, and PagerListener moves it to each page
     * swiped to, so the menu targets the picture shown.
     */
    private static class onGestureListener implements GestureDetector.OnGestureListener
    {
        private Context context;
        private List<String> picpaths;
        private int position;
        
        public onGestureListener(Context context, int position, List<String> picpaths)
        {
            this.context = context;
            this.picpaths = picpaths;
            this.position = position;
        }
        
        /**
         * Returning true on down claims the gesture, so the detector also receives the move and up
         * events that follow.
         */
        @Override
        public boolean onDown (MotionEvent arg0)
        {
            return true;
        }
        
        @Override
        public boolean onFling (MotionEvent arg0, MotionEvent arg1, float arg2, float arg3)
        {
            return true;
        }
        
        /**
         * Hands the page index of the moment to the menu, so the menu acts on the picture on
         * screen.
         */
        @Override
        public void onLongPress (MotionEvent arg0)
        {
            showSendFailedDialog (position, context, picpaths);
        }
        
        @Override
        public boolean onScroll (MotionEvent arg0, MotionEvent arg1, float arg2, float arg3)
        {
            return true;
        }
        
        @Override
        public void onShowPress (MotionEvent arg0)
        {
        }
        
        @Override
        public boolean onSingleTapUp (MotionEvent arg0)
        {
            return true;
        }
    }
    
    /**
     * Keeps the counter and the long-press position in step with the visible page; picpaths
     * supplies only the total.
     */
    private static class PagerListener implements ViewPager.OnPageChangeListener
    {
        private List<String> picpaths;
        private onGestureListener gestureListener;
        
        public void setPicpaths (List<String> picpaths)
        {
            this.picpaths = picpaths;
        }
        
        public void setGestureListener (onGestureListener gestureListener)
        {
            this.gestureListener = gestureListener;
        }
        
        @Override
        public void onPageScrollStateChanged (int arg0)
        {
        }
        
        @Override
        public void onPageScrolled (int arg0, float arg1, int arg2)
        {
        }
        
        @Override
        public void onPageSelected (int position)
        {
            // For example, selecting index 3 of six pictures shows "4/6".
            positionTxt.setText ((position + 1) + "/" + picpaths.size ());
            gestureListener.position = position;
        }
    }
    
    /**
     * Stores the index and paths the menu acts on; its own onClick is empty, and the behaviour
     * comes from the anonymous subclass held in longclickListener.
     */
    private static class BigLongListener implements View.OnClickListener
    {
    	private int position;
        private List<String> picpaths;
        public List<String> getPicpaths ()
        {
            return picpaths;
        }
        
        public int getPosition ()
        {
            return position;
        }

        public void setPosition (int position)
        {
            this.position = position;
        }

        public void setPicpaths (List<String> picpaths)
        {
            this.picpaths = picpaths;
        }
        
        @Override
        public void onClick (View view)
        {
        }
    }
    

	// 销毁longOnClickDialog
	public static void destroylongOnClickDialog() {
		// Only drops the reference and does not dismiss the dialog; the next long press builds a
		// new menu with that viewer's context.
		longOnClickDialog = null;
	}
}
