/*
 * Shows a session row for a group notice that a user asked to join a group. setContentDisplay sets
 * a fixed title and puts the friend name before a fixed request phrase. It adds the extra message
 * only when content is present, then sets the group-notify icon and paints the badge red. The two
 * init hooks are left empty.
 */
package com.belritia.im.kit.module.session.raw.group;

import android.content.Context;
import android.widget.BaseAdapter;

import com.belritia.im.kit.R;
import com.belritia.im.kit.model.chat.SessionBean;
import com.belritia.im.kit.utils.ImageLoaderUtils;
import com.belritia.im.kit.utils.StringUtils;
import com.belritia.im.kit.widget.BageView.BGABadgeTextView;

public class SessionGroupUserRequestJoinRaw extends SessionGrouParentRaw{
    public SessionGroupUserRequestJoinRaw(Context context, SessionBean sessionBean, int position, BaseAdapter adapter) {
        super(context, sessionBean, position, adapter);
    }

    @Override
    protected void onInitSelfView() {

    }

    @Override
    protected void onInflatSessionView() {

    }

    @Override
    protected void setContentDisplay(SessionBean sessionBean) {
        titleTxt.setText("群通知");
        // No space is inserted after the name, unlike the refusal row. With name "Bo" and content
        // "hi", the text reads "Bo申请加入群，附加消息：hi".
        if(!StringUtils.isEmpty(sessionBean.getContent())){
            contentTxt.setText(sessionBean.getFriendName()+"申请加入群，附加消息："+sessionBean.getContent());
        }else {
            contentTxt.setText(sessionBean.getFriendName()+"申请加入群");
        }
        ImageLoaderUtils.setNormalImage(context,imageView,null,R.drawable.session_group_notify,R.drawable.session_group_notify);
        // The red colour applies only when the count view is a BGABadgeTextView.
        if(chatNumTxt instanceof BGABadgeTextView){
            BGABadgeTextView txt = (BGABadgeTextView) chatNumTxt;
            txt.getBadgeViewHelper().setBadgeBgColorInt(context.getResources().getColor(R.color.red));

        }
    }
}
