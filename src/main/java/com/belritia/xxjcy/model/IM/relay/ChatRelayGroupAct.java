/*
 * Screen for picking the single group a message is forwarded to, using the friend-list layout.
 * Earlier picks arrive as JSON in the intent, and turnBean is marked as a group send. After the IM
 * service binds, groups of the configured type are loaded into the list. A tap ticks one group and
 * records its id both in targetId and as the only entry of chooseList. The right button sends only
 * when targetId is set.
 */
package com.belritia.xxjcy.model.IM.relay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belritia.arrow.core.ArrowClient;
import com.belritia.arrow.core.ServiceNotBindException;
import com.belritia.arrow.core.buf.db.GroupMemoryManager;
import com.belritia.arrow.core.buf.db.bean.group.GroupDbInfo;
import com.belritia.arrow.core.client.ProcessListener;
import com.belritia.arrow.core.httprequest.result.GroupListBean;
import com.belritia.im.kit.common.other.ArrowIMCommonAdapter;
import com.belritia.im.kit.common.other.ViewHolder;
import com.belritia.im.kit.model.friend.FriendListBean;
import com.belritia.im.kit.model.group.choose.GroupChooseBean;
import com.belritia.im.kit.utils.ToastUtils;
import com.belritia.xxjcy.R;
import com.belritia.xxjcy.common.SystemConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 转发界面
 */
public class ChatRelayGroupAct extends ChatRelayParentAct {
	private ListView listView;
	private int chooseNum;
	private List<GroupChooseBean> list;
	private ArrowIMCommonAdapter<GroupChooseBean> adapter;
	/**
	 * Id of the chosen group; 0 means none yet, and onRightClick refuses to send in that case.
	 */
	private int targetId;

	@Override
	protected int getContentViewID() {
		return R.layout.chat_relay_friend_act;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		listView = (ListView) findViewById(R.id.listView);
		topBar.setActTitle("选择群");
		topBar.setRightText("确定");
		topBar.setcancleArrow(true);
		list = new ArrayList<GroupChooseBean>();
		Intent intent = getIntent();
		Gson gson = new Gson();
		chooseList = gson.fromJson(intent.getStringExtra("chooseGroupData"),
				new TypeToken<ArrayList<FriendListBean>>() {
				}.getType());
		if (turnBean != null)
			turnBean.setGroup(true);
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
			// A tap on the already ticked row does nothing, so the choice can be moved but not
			// cleared; the loop stops at the first ticked row because at most one is ever ticked.
			if (!list.get(position).isChecked()) {
				for (GroupChooseBean i : list) {
					if (i.isChecked()) {
						i.setChecked(false);
						break;
					}
				}
				list.get(position).setChecked(true);
				// The group id travels in the userId field of a FriendListBean, so the shared send
				// code can read chooseList the same way as for friends.
				FriendListBean bean = new FriendListBean();
				bean.setUserId(list.get(position).getGroupId());
				chooseList.clear();
				chooseList.add(bean);
				targetId = list.get(position).getGroupId();
				adapter.notifyDataSetChanged();
			}
		}
	};

	private void getData() {
		try {
			// 1: 讨论组, 2: 群
			int groupType = 1;
			if (!SystemConfig.isDiscuss()) {
				groupType = 2;
			}
			List<GroupDbInfo> grouplist = GroupMemoryManager.instance()
					.loadUserGroupList(CTX, getCurrentUserId(), true,
							groupType);
			if (grouplist != null && grouplist.size() > 0) {
				// The old rows are cleared so a reload does not repeat groups; an empty result
				// keeps the old rows and skips setData.
				if (list == null) {
					list = new ArrayList<GroupChooseBean>();
				} else {
					list.clear();
				}
				for (GroupDbInfo info : grouplist) {
					GroupListBean.GroupInfor bean = new GroupListBean.GroupInfor();
					bean.setGroupIcon(info.getGroupIcon());
					bean.setGroupId(info.getGroupId());
					bean.setGroupName(info.getGroupName());
					list.add(new GroupChooseBean(bean));
				}
				setData();
			}
		} catch (ServiceNotBindException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void setData() {
		// Each row shows the group's name and icon and a tick image chosen from the bean's checked
		// flag.
		adapter = new ArrowIMCommonAdapter<GroupChooseBean>(CTX, list,
				R.layout.friend_list_item) {

			@Override
			public void convert(ViewHolder helper, GroupChooseBean item) {
				helper.setText(R.id.userNameTxt, item.getGroupName());
				helper.setImage(R.id.userImage, item.getGroupIcon(), CTX);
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
		if (targetId != 0) {
			confirmSend();
		} else {
			ToastUtils.showShort(CTX, "请选择群！");
		}
	}
}
