/*
 * Turns a list of panel entries into item views for an AdapterView, each showing the entry's icon
 * as its background and its label as text. setChatOptions writes the icons from the options into
 * the shared enum constants, so it must be called before the views are built, and the new icons
 * also appear in any other list holding those constants. Item views are recycled, with a Holder
 * kept in each view's tag.
 */
package com.belritia.im.kit.widget.chatinputview.support;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belritia.im.kit.R;
import com.belritia.im.kit.model.chat.ChatOptions;

import java.util.List;

public class ChatPanelContentAdapter extends BaseAdapter {

	private List<ChatPanelBean> list;
	private Context CTX;
	/** 自定义图标 bean **/
	private ChatOptions options;

	public ChatPanelContentAdapter(Context CTX, List<ChatPanelBean> list) {
		this.list = list;
		this.CTX = CTX;

	}

	/** 设置自定义会话选项 **/
	public void setChatOptions(ChatOptions options) {
		this.options = options;
		// Null options leave the current icons as they are; they are not reset to the defaults.
		if (this.options != null) {
			ChatPanelBean.CAMERA.setIcon(options.camreaIcon);
			ChatPanelBean.FILE.setIcon(options.fileIcon);
			ChatPanelBean.LOCATION.setIcon(options.locationIcon);
			ChatPanelBean.PHOTO.setIcon(options.photoIcon);
			ChatPanelBean.RED_PACKET.setIcon(options.redPacketIcon);
			ChatPanelBean.RTC.setIcon(options.videoChatIcon);
			ChatPanelBean.VIDEO.setIcon(options.videoIcon);

		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids change whenever the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = View.inflate(CTX, R.layout.arrowim_chat_input_panel_content_item, null);
			holder = new Holder();
			holder.iconTxt = (TextView) convertView.findViewById(R.id.iconTxt);
			holder.nameTxt = (TextView) convertView.findViewById(R.id.nameTxt);
			convertView.setTag(holder);
		} else {
			// A recycled view still carries the Holder attached when it was first inflated.
			holder = (Holder) convertView.getTag();
		}

		ChatPanelBean bean = list.get(position);
		// A null entry leaves a recycled view showing the icon and label of whatever entry it last
		// displayed.
		if (bean != null) {
			holder.iconTxt.setBackgroundResource(bean.getIcon());
			holder.nameTxt.setText(bean.getName());
		}
		return convertView;
	}

	private class Holder {
		private TextView iconTxt;
		private TextView nameTxt;
	}

}
