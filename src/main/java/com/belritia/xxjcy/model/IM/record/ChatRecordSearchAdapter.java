/*
 * Backs the list of chat messages found by a search. setData copies the given messages into the
 * adapter's own list and redraws, and setKeyWord stores the term that getView highlights. For each
 * row, getView picks a name and avatar by message direction, then fills the content by message
 * format. Own messages use the login name and icon read once in the constructor. Because
 * setKeyWord does not redraw, a new term shows only when rows are next drawn, for example after
 * setData.
 */
package com.belritia.xxjcy.model.IM.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.xxjcy.R;
import com.belritia.xxjcy.model.IM.view.SpecifiedTextView;
import com.belritia.xxjcy.model.login.LoginOperate;
import com.belritia.xxjcy.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索聊天记录适配器
 */
public class ChatRecordSearchAdapter extends BaseAdapter
{
    /**
     * The adapter's own list: setData clears it and copies the caller's items in, so later changes
     * to the caller's list do not reach the rows until setData runs again.
     */
    private List<ChatInfo> chatInfoList = new ArrayList<ChatInfo>();

    private String keyWord;

    private Context context;

    private String userName;

    private String userIcon;

    public ChatRecordSearchAdapter(Context context)
    {
        this.context = context;
        // Read once here, so a later change of the logged-in user's name or icon shows only in a
        // newly built adapter.
        this.userName = LoginOperate.getLoginName(context);
        this.userIcon = LoginOperate.getUserIcon(context);
    }

    /**
     * 设置搜索关键词
     * 
     * @param keyWord 搜索关键词
     */
    public void setKeyWord(String keyWord)
    {
        this.keyWord = keyWord;
    }

    /**
     * 设置源数据项
     * 
     * @param list 源数据项
     */
    public void setData(List<ChatInfo> list)
    {
        // A null list is treated as empty, which clears every row and redraws an empty list.
        if (list == null)
        {
            list = new ArrayList<ChatInfo>();
        }

        if (list != null)
        {
            chatInfoList.clear();
            chatInfoList.addAll(list);

            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount()
    {
        return chatInfoList.size();
    }

    @Override
    public ChatInfo getItem(int position)
    {
        return chatInfoList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The message time doubles as the row id, so two messages with the same millis share an
        // id.
        return getItem(position).getMillis();
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        // A recycled row already carries its ViewHolder as its tag, so the child lookups run only
        // once per inflated view.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.chat_record_search_item, null);
            holder = new ViewHolder();

            holder.searchContentTxt = (SpecifiedTextView) convertView.findViewById(R.id.searchContentTxt);
            holder.nameTxt = (TextView) convertView.findViewById(R.id.nameTxt);
            holder.headImg = (ImageView) convertView.findViewById(R.id.headImg);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // 初始化头像和名称
        if (!chatInfoList.get(position).isComing())
        {
            // isComing false means the current user sent the message, so the cached login name and
            // icon are shown; otherwise the friend's name and icon come from the message itself.
            holder.nameTxt.setText(userName);
            DisplayUtils.setHDImageView(context, holder.headImg, userIcon, R.mipmap.common_default_head);
        }
        else
        {
            holder.nameTxt.setText(chatInfoList.get(position).getFriendName());
            DisplayUtils.setHDImageView(context, holder.headImg, chatInfoList.get(position).getFriendIcon(), R.mipmap.common_default_head);
        }

        // 设置内容
        switch (chatInfoList.get(position).getMessageFormat())
        {
            case TEXT:
                // Only text messages show their content, with every part matching keyWord drawn in
                // red.
                holder.searchContentTxt.setSpecifiedTextsColor(chatInfoList.get(position).getContent(), keyWord, context.getResources().getColor(R.color.red));
                break;
            case AUDIO:
                holder.searchContentTxt.setText("[语音]");
                break;
            case IMAGE:
                holder.searchContentTxt.setText("[图片]");
                break;
            case VEDIO:
                holder.searchContentTxt.setText("[视频]");
                break;
            case FILE:
                holder.searchContentTxt.setText("[文件]");
                break;
            // A format not listed leaves whatever text the recycled view last held.
            default:
                break;
        }

        return convertView;
    }

    /**
     * Caches the three child views of a row so getView can refill a recycled view without
     * searching its layout again.
     */
    public class ViewHolder
    {
        /** 内容 */
        private SpecifiedTextView searchContentTxt;

        /** 名称 */
        private TextView nameTxt;

        /** 头像 */
        private ImageView headImg;
    }

}
