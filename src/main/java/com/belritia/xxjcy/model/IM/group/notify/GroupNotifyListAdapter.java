/*
 * Binds group notification nodes to list rows. The adapter supplies the row layout and a
 * GroupNotifyHolder that caches the row's views, then fills those views from the node at each
 * position. It hands itself to the base as its adapter listener and reports agreeBtn through
 * getListenerView and getListenerId, so clicks on that button come back through onClick. onClick
 * then passes the holder, node and position to the agree listener if one was set. Binding runs
 * setHolderContent, then setContentDisplay, then setDesDisplay and setButtonDisplay.
 */
package com.belritia.xxjcy.model.IM.group.notify;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritia.xxjcy.R;
import com.belritia.xxjcy.utils.DisplayUtils;
import com.belritia.xxjcy.utils.StringUtils;

public class GroupNotifyListAdapter extends ArrowIMBaseAdapter<GroupNotifyNode> implements
		ArrowIMBaseAdapter.IBaseAdapterListener {

	/**
	 * 
	 * 同意申请监听
	 *
	 */
	public static interface IOnGroupNotifyListAgreeListener {

		void setGroupNotifyAgreeDisplay(GroupNotifyHolder holder,
				GroupNotifyNode node, int position);

	}

	/**
	 * Null until set; while it is null, agree-button clicks are ignored in onClick.
	 */
	private IOnGroupNotifyListAgreeListener onGroupNotifyListAgreeListener;

	public GroupNotifyListAdapter(Context context) {
		super(context);

		// Registers this instance as the base's IBaseAdapterListener, which is how onClick and the
		// listener-view hooks below are reached.
		super.setAdapterListener(this);
	}

	@Override
	protected int getContentViewResource() {

		return R.layout.g_group_notify_item;
	}

	public void setOnGroupNotifyListAgreeListener(
			IOnGroupNotifyListAgreeListener onGroupNotifyListAgreeListener) {

		this.onGroupNotifyListAgreeListener = onGroupNotifyListAgreeListener;
	}

	private void setContentDisplay(GroupNotifyHolder holder,
			GroupNotifyNode g) {

		ImageView groupIcon;
		TextView groupName;
		TextView userName;

		// Two layouts share one set of views. For a node that is not a user add request, nameTxt
		// shows the group name and text1 the user name. For a user add request they swap: nameTxt
		// shows the user and text2 the group. Each branch hides the unused text1 or text2, because
		// a holder may be rebound to a node of the other kind.
		if (!g.isUserAddRequest()) {

			groupIcon = holder.headImg;
			groupName = holder.nameTxt;
			userName = holder.text1;
			holder.text2.setVisibility(View.GONE);
			holder.text1.setVisibility(View.VISIBLE);

		} else {

			groupIcon = holder.headImg;
			groupName = holder.text2;
			userName = holder.nameTxt;
			holder.text1.setVisibility(View.GONE);
			holder.text2.setVisibility(View.VISIBLE);

		}

		// headImg shows the group icon in both layouts and falls back to the default head image.
		DisplayUtils.setHDImageView(CTX, groupIcon, g.getGroupIcon(),
				R.mipmap.common_default_head);

		groupName.setText("群名称：" + g.getGroupName());

		userName.setText(g.getUserName());
		holder.actionTxt.setText(g.getAction());
		holder.desTxt.setText(g.getNote());
		holder.notifyTimeTxt.setText(g.getTime());

		// One request flag drives the type label, the header background and whether
		// setButtonDisplay shows any button.
		boolean isRequest = g.isRequest();
		holder.notifyTypeTxt.setText(isRequest ? "请求" : "通知");
		holder.topRela.setBackgroundResource(isRequest ? R.mipmap.notify_list_request_top
				: R.mipmap.notify_list_notice_top);

		setDesDisplay(holder, g.getNote());

		setButtonDisplay(holder, g, g.isRequest());
	}

	private void setButtonDisplay(GroupNotifyHolder holder,
			GroupNotifyNode info, boolean isRequest) {

		if (!isRequest) {
			// 非申请，不需要按钮
			holder.agreeBtn.setVisibility(View.GONE);

		} else {

			// Every visible branch sets enabled, text and visibility, so a reused row never keeps
			// the previous node's button state. Only WAITING leaves the button clickable. The
			// settled statuses show a disabled past-tense label, and any other status hides the
			// button.
			switch (info.getStatus()) {
			case AGREE:
				//同意
				holder.agreeBtn.setVisibility(View.VISIBLE);
				holder.agreeBtn.setEnabled(false);
				holder.agreeBtn.setText("已同意");

				break;
			case DISAGREE:
				//拒绝
				holder.agreeBtn.setVisibility(View.VISIBLE);
				holder.agreeBtn.setEnabled(false);
				holder.agreeBtn.setText("已拒绝");

				break;
			case IGONE:
				//忽略
				holder.agreeBtn.setVisibility(View.VISIBLE);
				holder.agreeBtn.setEnabled(false);
				holder.agreeBtn.setText("已忽略");

				break;

			case WAITING:
				//待处理
				holder.agreeBtn.setVisibility(View.VISIBLE);
				holder.agreeBtn.setEnabled(true);
				holder.agreeBtn.setText("同意");
				break;

			default:
				holder.agreeBtn.setVisibility(View.GONE);

				break;
			}
		}
	}

	private void setDesDisplay(GroupNotifyHolder holder, String des) {

		// An empty or missing note hides the whole description block instead of leaving a blank
		// line.
		if (StringUtils.isEmpty(des)) {
			holder.desLinear.setVisibility(View.GONE);

		} else {
			holder.desLinear.setVisibility(View.VISIBLE);
			holder.desTxt.setText(des);
		}
	}

	/**
	 * Caches a row's views, looked up once in initAdapterView and reused by each later bind.
	 */
	protected class GroupNotifyHolder extends ViewHolder {

		private TextView notifyTypeTxt;
		private TextView notifyTimeTxt;
		private RelativeLayout topRela;
		private ImageView small_Icon1;
		private ImageView small_Icon2;
		private TextView text1;
		private TextView text2;
		private TextView actionTxt;
		private TextView nameTxt;
		private TextView desTxt;
		private LinearLayout desLinear;
		private ImageView headImg;
		protected Button agreeBtn;
	}

	@Override
	protected void initAdapterView(ViewHolder viewHolder, View convertView) {

		// The cast holds because getViewHolder only ever creates GroupNotifyHolder instances.
		GroupNotifyHolder holder = (GroupNotifyHolder) viewHolder;

		holder.notifyTypeTxt = (TextView) convertView
				.findViewById(R.id.notifyTypeTxt);
		holder.notifyTimeTxt = (TextView) convertView
				.findViewById(R.id.notifyTimeTxt);
		holder.topRela = (RelativeLayout) convertView
				.findViewById(R.id.topRela);
		holder.actionTxt = (TextView) convertView
				.findViewById(R.id.actionTxt);
		holder.nameTxt = (TextView) convertView.findViewById(R.id.nameTxt);
		holder.text1 = (TextView) convertView.findViewById(R.id.text1);
		holder.text2 = (TextView) convertView.findViewById(R.id.text2);
		holder.desTxt = (TextView) convertView.findViewById(R.id.desTxt);
		holder.desLinear = (LinearLayout) convertView
				.findViewById(R.id.desLinear);
		holder.headImg = (ImageView) convertView
				.findViewById(R.id.headImg);
		holder.agreeBtn = (Button) convertView.findViewById(R.id.agreeBtn);

	}

	@Override
	protected ViewHolder getViewHolder() {

		return new GroupNotifyHolder();
	}

	@Override
	protected void setHolderContent(ViewHolder viewHolder, int position) {

		GroupNotifyHolder holder = (GroupNotifyHolder) viewHolder;

		GroupNotifyNode g = list.get(position);

		// A null node leaves the row's views showing whatever they were last bound to.
		if (g != null) {

			setContentDisplay(holder, g);
		}

	}

	@Override
	public void onClick(View v, ViewHolder viewHolder, int position) {

		GroupNotifyHolder holder = (GroupNotifyHolder) viewHolder;

		// Only the agree button is handled, and any other id does nothing.
		switch (v.getId()) {
		case R.id.agreeBtn:

			if (onGroupNotifyListAgreeListener != null) {

				// The node is read from the list at click time, so the listener gets whatever
				// currently sits at that position.
				onGroupNotifyListAgreeListener.setGroupNotifyAgreeDisplay(
						holder, list.get(position), position);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public int getListenerId(ViewHolder viewHolder) {

		GroupNotifyHolder holder = (GroupNotifyHolder) viewHolder;
		// The id returned here matches the R.id.agreeBtn case that onClick switches on.
		return holder.agreeBtn.getId();
	}

	@Override
	public View getListenerView(ViewHolder viewHolder) {

		GroupNotifyHolder holder = (GroupNotifyHolder) viewHolder;
		return holder.agreeBtn;
	}

}
