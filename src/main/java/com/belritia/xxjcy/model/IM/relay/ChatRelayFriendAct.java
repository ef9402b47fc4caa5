/*
 * Screen for picking one or more friends to forward a message to. Earlier picks arrive as JSON in
 * the intent and become the starting chooseList, and turnBean is marked as a non-group send. Once
 * the IM service binds, cached friends are loaded and the earlier picks are ticked. Taps toggle a
 * row and keep chooseList and the counter in the top-bar button in step. The right button opens a
 * confirm dialog whose OK sends to one friend directly, or to several one by one under a progress
 * dialog. ArrowHttpListener sends the message to the first chosen id once a group join request
 * succeeds.
 */
package com.belritia.xxjcy.model.IM.relay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belritia.arrow.core.ArrowClient;
import com.belritia.arrow.core.ArrowIMMessageListener;
import com.belritia.arrow.core.ServiceNotBindException;
import com.belritia.arrow.core.buf.db.UserMemoryManager;
import com.belritia.arrow.core.buf.db.bean.friend.UserDbInfo;
import com.belritia.arrow.core.client.GroupOperator;
import com.belritia.arrow.core.client.ProcessListener;
import com.belritia.arrow.core.config.ArrowIMConfig;
import com.belritia.arrow.core.httprequest.ArrowHttpProcessListener;
import com.belritia.arrow.core.httprequest.request.group.CreateGroupRequest;
import com.belritia.arrow.core.httprequest.request.group.JoinGroupRequest;
import com.belritia.arrow.core.httprequest.result.BaseResBean;
import com.belritia.arrow.core.httprequest.result.ResultOfCreateGroup;
import com.belritia.arrow.core.httprequest.result.ResultOfGetFriends;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.im.kit.common.other.ArrowIMCommonAdapter;
import com.belritia.im.kit.common.other.ViewHolder;
import com.belritia.im.kit.model.friend.FriendListBean;
import com.belritia.im.kit.utils.ToastUtils;
import com.belritia.xxjcy.R;
import com.belritia.xxjcy.common.SystemConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.HttpException;

/**
 * 转发界面
 */
public class ChatRelayFriendAct extends ChatRelayParentAct implements
		ArrowIMMessageListener {
	private ListView listView;
	/**
	 * Count of ticked friends, shown on the right button; each tap adds or removes one, matching
	 * each add to or remove from chooseList.
	 */
	private int chooseNum;
	private List<FriendListBean> list;
	/**
	 * User ids of the ticked friends, collected by getGroupInfo for the join request in
	 * inviteFriends.
	 */
	private List<Integer> users;
	private String groupName;
	private List<String> iconUrls;
	private ArrowIMCommonAdapter<FriendListBean> adapter;

	@Override
	protected int getContentViewID() {
		return R.layout.chat_relay_friend_act;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		listView = (ListView) findViewById(R.id.listView);
		users = new ArrayList<Integer>();
		topBar.setActTitle("选择好友");
		topBar.setcancleArrow(true);
		list = new ArrayList<FriendListBean>();
		Intent intent = getIntent();
		Gson gson = new Gson();
		// Friends picked earlier arrive as a JSON array of FriendListBean, and their count becomes
		// the starting value of chooseNum.
		chooseList = gson.fromJson(intent.getStringExtra("chooseFriendData"),
				new TypeToken<ArrayList<FriendListBean>>() {
				}.getType());
		if (turnBean != null)
			turnBean.setGroup(false);
		dialog.setChooseList(chooseList);
		dialog.setClickListener(clickListener);
		chooseNum = chooseList.size();
		setNum();
		// The friend list is read only after the service binds, because loadFriendList throws
		// ServiceNotBindException otherwise; if binding fails, the list stays empty.
		ArrowClient.bindService(CTX, new ProcessListener() {
			@Override
			public void onSuccess() {
				getData();
			}

			@Override
			public void onFaild() {

			}
		});
	}

	private AdapterView.OnItemClickListener itemlistener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// A tap flips the row's checked flag and moves the bean into or out of chooseList, so
			// the count, the list and the tick mark change together.
			if (list.get(position).isChecked()) {
				list.get(position).setChecked(false);
				chooseNum--;
				setNum();
				chooseList.remove(list.get(position));
			} else {
				list.get(position).setChecked(true);
				chooseList.add(list.get(position));
				chooseNum++; // 选择好友个数
				setNum();
			}
			// Only the tapped row's tick image is updated, through the holder the adapter stored
			// as the view's tag, instead of redrawing the whole list.
			ViewHolder holder = (ViewHolder) view.getTag();
			if (list.get(position).isChecked()) {
				holder.setImageResource(R.id.checkImage, R.mipmap.checked);
			} else {
				holder.setImageResource(R.id.checkImage, R.mipmap.unchecked);
			}

		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			int ID = view.getId();
			if (ID == R.id.cancelTxt) {
				dialog.dismiss();
			} else if (ID == R.id.confirmTxt) {
				// A single pick uses the parent's one-target confirmSend and closes the dialog;
				// with several picks, confirmSend(bean) runs once for each chosen friend.
				if (chooseList.size() == 1) {
					confirmSend();
					dialog.dismiss();
				} else {
					showProgressDialog();
					for (FriendListBean bean : chooseList) {
						confirmSend(bean);
					}
				}
			}
		}
	};
	
	private void initListData() {
		// Ticks each loaded friend whose id matches an earlier pick; for earlier picks with ids 4
		// and 9 and friends 2, 4 and 7, only friend 4 is ticked.
		for(FriendListBean i : chooseList){
			for(FriendListBean j : list){
				if(i.getUserId() == j.getUserId()){
					j.setChecked(true);
				}
			}
		}
		setData();
	}

	private void setNum() {
		// With no picks the button reads plain "确定"; with 3 picks it reads "确定(3)".
		if (chooseNum == 0) {
			topBar.setRightText("确定");
		} else {
			topBar.setRightText("确定(" + chooseNum + ")");
		}
	}

	@Override
	public void setData() {
		// A new adapter is built over the shared list, and each row's tick image is chosen from
		// the bean's checked flag.
		adapter = new ArrowIMCommonAdapter<FriendListBean>(CTX, list,
				R.layout.friend_list_item) {

			@Override
			public void convert(com.belritia.im.kit.common.other.ViewHolder helper,
					FriendListBean item) {
				helper.setText(R.id.userNameTxt, item.getUserName());
				helper.setImage(R.id.userImage, item.getUserIcon(), CTX);
				if (item.isChecked()) {
					helper.setImageResource(R.id.checkImage, R.mipmap.checked);
				} else {
					helper.setImageResource(R.id.checkImage, R.mipmap.unchecked);
				}
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemlistener);
	}

	@Override
	public void onRightClick(View v) {
		// The confirm dialog opens only when at least one friend is ticked.
		if (chooseNum == 0) {
			ToastUtils.showShort(CTX, "请选择好友！");
		} else {
			dialog.show();
		}
	}

	/**
	 * Collects the ids and icons of all ticked friends; the group name joins the current user's
	 * name with the first ticked friend's name.
	 */
	private void getGroupInfo() {
		showProgressDialog();
		users = new ArrayList<Integer>();
		iconUrls = new ArrayList<String>();
		boolean isFirst = false;
		for (FriendListBean fl : list) {
			if (fl.isChecked()) {
				if (!isFirst) {
					groupName = new ArrowIMConfig(CTX).getUserName() + ","
							+ fl.getUserName() + "n";
					isFirst = true;
				}
				users.add(fl.getUserId());
				iconUrls.add(fl.getUserIcon());
			}
		}
	}

	/**
	 * Creates a discussion group with url as its icon; reply code 0 goes on to invite the
	 * collected users, and any other code shows a failure toast.
	 */
	private void createGroup(String url) {
		CreateGroupRequest r = new CreateGroupRequest(CTX);
		r.setCurrentUserId(this.getCurrentUserId());
		r.setAppId(new ArrowIMConfig(CTX).getAppId());
		r.setGroupName(groupName);
		r.setGroupIcon(url);
		r.setIsDisGroup(1);
		GroupOperator.createDiscuss(CTX, r,
				new ArrowHttpProcessListener<ResultOfCreateGroup>() {

					@Override
					public void onSuccess(ResultOfCreateGroup bean) {
						super.onSuccess(bean);
						if (bean.getCode() == 0) {
							inviteFriends(bean.getGroupId());
						} else {
							ToastUtils.showLong(CTX, "转发失败！");
						}
					}
				});
	}

	/**
	 * Group type 1 is sent for discussion groups and 2 otherwise, and the matching join call is
	 * chosen by the same setting.
	 */
	private void inviteFriends(int groupId) {
		JoinGroupRequest request = new JoinGroupRequest(CTX);
		request.setIsDisGroup(SystemConfig.isDiscuss() ? 1 : 2);
		request.setCurrentUserId(getCurrentUserId());
		request.setUsers(users);
		request.setContent("");
		request.setGroupId(groupId);
		request.setRequestType(1);
		request.setMarkId(0);
		ArrowHttpListener listener = new ArrowHttpListener();
		if (SystemConfig.isDiscuss()) {
			GroupOperator.joinDiscuss(CTX, request, listener);
		} else {
			GroupOperator.joinGroup(CTX, request, listener);
		}
	}

	/**
	 * Each cached friend is copied field by field into a FriendInfo and wrapped as a list bean;
	 * rows are appended, and an empty or missing cache leaves the screen empty.
	 */
	private void getData() {
		try {
			List<UserDbInfo> friendList = UserMemoryManager.instance()
					.loadFriendList(CTX, getCurrentUserId());
			if (friendList != null && friendList.size() > 0) {
				ResultOfGetFriends.FriendInfo friend;
				for (UserDbInfo info : friendList) {
					friend = new ResultOfGetFriends.FriendInfo();
					friend.setUserId(info.getUserId());
					friend.setUserIcon(info.getUserIcon());
					friend.setInitial(info.getInitial());
					friend.setUserName(info.getUserName());
					friend.setUserLoginName(info.getUserLoginName());
					list.add(new FriendListBean(friend));
				}
				initListData();
			}
		} catch (ServiceNotBindException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * GroupOperator操作Http请求的监听器
	 */
	private class ArrowHttpListener extends
			ArrowHttpProcessListener<BaseResBean> {

		@Override
		public void onSuccess(BaseResBean bean) {
			super.onSuccess(bean);
			// The progress dialog closes before the result is checked, so it also closes when the
			// reply code is not 0.
			dismissProgressDialog();
			if (bean.getCode() == 0) {
				// Video is sent with the byte-message path; every other format uses the plain
				// path, both to the first chosen id.
				if (turnBean.getFormat() == MessageFormat.VEDIO) {
					turnSendByteMessage(chooseList.get(0).getUserId());
				} else {
					turnSendMessage(chooseList.get(0).getUserId());
				}
			} else {
				ToastUtils.showLong(CTX, "转发失败！");
			}
		}

		@Override
		public void onFailure(HttpException e, String msg) {
			super.onFailure(e, msg);
		}
	}
}
