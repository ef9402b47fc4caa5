/*
 * Shows the current user's group notifications in a list, read through NotifyManager and converted
 * to GroupNotifyNode entries by GroupNotifyInfoCover. The first load starts once ArrowClient binds
 * its service. The list then reloads when a refresh_group_notify_list broadcast arrives, when most
 * IM group or info callbacks fire, and after a delete. A long press opens a delete dialog and a
 * tap opens the detail screen. The adapter's agree callback sends an AGREE decision, and
 * HttpListener updates that row's button from the result. The registrations made in initView are
 * undone in onDestroy.
 */
package com.belritia.xxjcy.model.IM.group.notify;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belritia.arrow.core.ArrowClient;
import com.belritia.arrow.core.ArrowIMGroupListener;
import com.belritia.arrow.core.ArrowIMInfoListener;
import com.belritia.arrow.core.MessageReceiver;
import com.belritia.arrow.core.ServiceNotBindException;
import com.belritia.arrow.core.buf.db.NotifyManager;
import com.belritia.arrow.core.buf.db.bean.NotifyInfo;
import com.belritia.arrow.core.buf.db.bean.NotifyStatus;
import com.belritia.arrow.core.client.ProcessListener;
import com.belritia.arrow.core.config.ArrowIMConfig;
import com.belritia.arrow.core.httprequest.ArrowHttpProcessListener;
import com.belritia.arrow.core.httprequest.result.BaseResBean;
import com.belritia.arrow.core.message.info.friend.SendGetUserInfoResponse;
import com.belritia.arrow.core.message.info.group.ReceiveGroupInfoRequest;
import com.belritia.arrow.core.message.info.group.SendGetGroupInfoResponse;
import com.belritia.arrow.core.message.notify.group.AddGroupMemberRequest;
import com.belritia.arrow.core.message.notify.group.AllowOrDisallowInvitedToGroupRequest;
import com.belritia.arrow.core.message.notify.group.AllowOrDisallowInvitedToGroupResponse;
import com.belritia.arrow.core.message.notify.group.AllowOrDisallowUserAddedToGroupRequest;
import com.belritia.arrow.core.message.notify.group.AllowOrDisallowUserAddedToGroupResponse;
import com.belritia.arrow.core.message.notify.group.DeleteGroupMemberRequest;
import com.belritia.arrow.core.message.notify.group.DeleteGroupRequest;
import com.belritia.arrow.core.message.notify.group.ModifyGroupInfoRequest;
import com.belritia.arrow.core.message.user.UserInfoUpdateRequest;
import com.belritia.xxjcy.R;
import com.belritia.xxjcy.base.BaseActivity;
import com.belritia.xxjcy.common.broadcastreceiver.IRefreshWithDataListener;
import com.belritia.xxjcy.common.broadcastreceiver.RefreshReceiver;
import com.belritia.xxjcy.model.IM.group.GroupEditNameAct;
import com.belritia.xxjcy.support.PullToRefreshSwipeListView.pulltorefresh.PullToRefreshListView;
import com.belritia.xxjcy.support.view.CommonDialog;
import com.belritia.xxjcy.utils.LogUtils;
import com.belritia.xxjcy.utils.SkipUtils;
import com.belritia.xxjcy.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 群通知
 * 
 */
public class GroupNotifyAct extends BaseActivity 
implements  AdapterView.OnItemClickListener,
			AdapterView.OnItemLongClickListener, // 长按
			ArrowIMGroupListener,
			ArrowIMInfoListener, // 回调
			GroupNotifyListAdapter.IOnGroupNotifyListAgreeListener
			, IRefreshWithDataListener // 刷新接口
{
	
	// 适配器
	private GroupNotifyListAdapter adapater;
	 
	@ViewInject(R.id.xlv)
	private PullToRefreshListView xlv;
	
	// dialog
	private CommonDialog dialog;

	// 添加一个广播接受者
	private RefreshReceiver refreshReceiver;

	@ViewInject(R.id.noDataTxt) 
	private TextView noDataTxt;
	
	@Override
	protected int getContentViewID() {
		return R.layout.group_list_group_notify_frag;
	}
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		
		topBar.setActTitle("群组");
		topBar.setcancleArrow(true);
		topBar.setRightText("创建");
		
		// The adapter calls back into setGroupNotifyAgreeDisplay when a row's agree action is
		// used.
		adapater = new GroupNotifyListAdapter(CTX);
		adapater.setOnGroupNotifyListAgreeListener(this); // 注册一下
		
		// The single text set here is the option handled by the R.id.singleTxt case in
		// dialogOnClickListener.
		if(dialog == null){
			dialog = new CommonDialog(CTX, R.style.dialog, dialogOnClickListener, true);
			dialog.setTitle("提醒");
			dialog.setSingleTxt("删除");
			dialog.setSingleTxtColor(Color.BLACK);
		}
		
		// Pulling is turned off in both directions, so refreshes come from the broadcast and the
		// IM callbacks instead.
		xlv.setPullLoadEnable(false);
		xlv.setPullRefreshEnable(false) ;
		xlv.setOnItemClickListener(this);
		xlv.setOnItemLongClickListener(this);
		xlv.setAdapter(adapater); 
		
		// RefreshReceiver is given this activity as its IRefreshWithDataListener; it is registered
		// for the refresh_group_notify_list action and unregistered in onDestroy.
		refreshReceiver = new RefreshReceiver(CTX, this);

    	IntentFilter intentFilter = new IntentFilter();
    	intentFilter.addAction("refresh_group_notify_list");
    	
    	this.registerReceiver(refreshReceiver, intentFilter);
    	
    	ArrowIMConfig config = new ArrowIMConfig(CTX);
		// This activity is passed as two of the listener arguments and the other listener slots
		// are null; the receiver is registered here and unregistered in onDestroy.
		receiver = new MessageReceiver(config.getAppId(), 
				config.getUserId(), 
				config.getUserPassword(), 
				null, 
				this, 
				null, 
				null, 
				this); 
		ArrowClient.registerListener(CTX, receiver);
    	
		// The first load waits for the bind because the NotifyManager calls declare
		// ServiceNotBindException; if binding fails, nothing is loaded.
		ArrowClient.bindService(CTX, new ProcessListener() {
			@Override
			public void onSuccess() {
				loadNotifyList(true);
			}
			@Override
			public void onFaild() {
			}
		});	
	}
	
	private String[] dialogText = {"删除"};
	private int[] dialogIds = {66001};
	
	/**
	 * 点击Dialog事件监听器
	 */
	private View.OnClickListener dialogOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.singleTxt:
				dialog.dismiss();
				// The position was stored by onItemLongClick already shifted down by one, so it
				// indexes list directly.
				int position = dialog.getPosition(); //得到位置
				try {
					// The row is removed only when deleteNotify reports a positive count; an
					// unbound service is logged and the list is left as it is.
					int code = NotifyManager.instance().deleteNotify(CTX, list.get(position).getNotifyId());
					if(code > 0){
						list.remove(position);
						// The reload reads the list from storage again, so list and the adapter
						// end up matching the stored notifications.
						loadNotifyList(false);
					}
				} catch (ServiceNotBindException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};
	private List<GroupNotifyNode> list = new ArrayList<GroupNotifyNode>();
	
	/**
	 * 通知重置为已读状态
	 * 
	 * @param manager
	 */
	private void updateNotifyDataToRead(NotifyManager manager) {
		try {
			// The read update runs only when at least one group notification is still unread.
			if(manager.getUnReadGroupNotifyCount(CTX, getCurrentUserId()) > 0){
				manager.upDateGroupNotifyToReaded(CTX, getCurrentUserId());
			}
		} catch (ServiceNotBindException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onRightClick(View v) {
		Intent intent = new Intent(CTX, GroupEditNameAct.class);
		intent.putExtra("groupacttype", 1);
		SkipUtils.skip(CTX, intent, false);
	}
	
	/**
	 * 在此设置群请求的UI显示效果 在这里回调 
	 * 
	 * @param holder
	 * @param info
	 */
	private void setGroupNotifyAdapterAgreeBtnDisplay(GroupNotifyListAdapter.GroupNotifyHolder holder, GroupNotifyNode info) {
		// 统一处理
		if(holder == null || info == null){
			return; 
		}
		showProgressDialog();//显示加载框
		// Each request gets its own HttpListener that holds the holder of the row that was tapped,
		// so the result changes that row's button.
		HttpListener httpListener = new HttpListener();
		httpListener.setHolder(holder);
		try {
			NotifyManager.instance().processNotify(CTX, info.getNotifyId(), NotifyStatus.AGREE, "", httpListener);
		} catch (ServiceNotBindException e) {
			e.printStackTrace();
		}
		dismissProgressDialog();//隐藏加载框
	}
	
	/**
	 * 加载推送的数据
	 */
	private void loadNotifyList(boolean needSendInfoToServer) {
		// 查询数据
		NotifyManager m = NotifyManager.instance();
		// Marking notifications as read happens before the query, so the loaded entries already
		// show the read state.
		updateNotifyDataToRead(m);
		
		List<NotifyInfo> l = null;
		try {
			// needSendInfoToServer is true after binding and on a broadcast refresh, and false for
			// IM callbacks and deletes.
			l = m.loadNotifyList(CTX, getCurrentUserId(), 
					NotifyInfo.NOTIFY_TYPE_GROUP, 
					true, 
					needSendInfoToServer); 
		} catch (ServiceNotBindException e) {
			e.printStackTrace();
		}
		// The same list object is given to the adapter, so indexes used by the delete dialog match
		// the displayed rows.
		list = GroupNotifyInfoCover.getGroupNotify(l);
		adapater.setData(list);
		// An empty result hides nothing but shows noDataTxt with noDataText; any entries hide it.
		if(list.size() > 0){
			noDataTxt.setVisibility(View.GONE);
		}else{
			noDataTxt.setVisibility(View.VISIBLE);
			noDataTxt.setText(noDataText) ;
		}
		Intent intent = new Intent();
		intent.setAction("refresh_main_im");
		// Each load ends by sending the refresh_main_im action to whichever receivers listen for
		// it.
		CTX.sendBroadcast(intent);
	}
	
	private final String noDataText = "您还没有通知哦！" ;
	
	/**
	 * 刷新数据 
	 */
	@Override
	public void refreshWithData(Object... objects) {
		loadNotifyList(true);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(CTX, GroupNotifyDetailAct.class);
		// List positions are one ahead of the adapter data, so position 1 opens the entry at index
		// 0.
		intent.putExtra("messageId", adapater.getData().get(position - 1).getNotifyId());
		startActivity(intent);
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The same one-step offset is applied here before the position is stored in the dialog.
		dialog.setPosition(position - 1);
    	dialog.show();
		return true;
	}

	/**
	 * Each group and info callback below reloads from local storage without asking the server;
	 * onGetGroupInfoResponse is the only one that does nothing.
	 */
	@Override
	public void onAddGroupMembersRequest(AddGroupMemberRequest request) {
		// 群组增加成员申请
		loadNotifyList(false);
	}

	@Override
	public void onAllowOrDisallowInvitedToGroupRequest(AllowOrDisallowInvitedToGroupRequest request) {
		loadNotifyList(false);
	}

	@Override
	public void onAllowOrDisallowInvitedToGroupResponse(AllowOrDisallowInvitedToGroupResponse response) {
		loadNotifyList(false);
	}

	@Override
	public void onAllowOrDisallowUserAddedToGroupRequest(AllowOrDisallowUserAddedToGroupRequest request) {
		loadNotifyList(false);
	}

	@Override
	public void onAllowOrDisallowUserAddedToGroupResponse(AllowOrDisallowUserAddedToGroupResponse response) {
		loadNotifyList(false);
	}

	@Override
	public void onDeleteGroupMemberRequest(DeleteGroupMemberRequest request) {
		loadNotifyList(false);
	}

	@Override
	public void onDeleteGroupRequest(DeleteGroupRequest request) {
		loadNotifyList(false);
	}

	@Override
	public void onGetGroupInfoResponse(SendGetGroupInfoResponse response) {
	}

	@Override
	public void onGetUserInfoResponse(SendGetUserInfoResponse response) {
		loadNotifyList(false);
	}

	@Override
	public void onReceiveGroupInfoRequest(ReceiveGroupInfoRequest request) {
		loadNotifyList(false);
	}

	@Override
	public void onUpdateGroupInfoRequest(ModifyGroupInfoRequest request) {
		loadNotifyList(false);
	}
	
	@Override
	public void onUpdateUserInfoRequest(UserInfoUpdateRequest request) {
		loadNotifyList(false);
	}

	// 回调接口
	@Override
	public void setGroupNotifyAgreeDisplay(GroupNotifyListAdapter.GroupNotifyHolder holder, GroupNotifyNode info, int position) {
		setGroupNotifyAdapterAgreeBtnDisplay(holder, info);
	}

	/**
	 * Receives the outcome of processNotify for a single request; the holder must be set before
	 * the request is sent.
	 */
	private class HttpListener extends ArrowHttpProcessListener<BaseResBean> {
		
		private GroupNotifyListAdapter.GroupNotifyHolder holder ;
		
		public void setHolder(GroupNotifyListAdapter.GroupNotifyHolder holder) {
			this.holder = holder;
		}
		
		@Override
		public void onSuccess(BaseResBean result) {
			// A code of 0 counts as success; any other code shows a failure toast and logs the
			// server's error message.
			if (result.getCode() == 0) {
				
				// The holder is known to be non-null because setGroupNotifyAdapterAgreeBtnDisplay
				// returns early on a null holder; only the button is checked here.
				if(holder.agreeBtn != null){
					holder.agreeBtn.setText("已同意");
					holder.agreeBtn.setEnabled(false);
					holder.agreeBtn.postInvalidate();
				}
				
				ToastUtils.showLong(CTX, "操作成功!");
				
			}else{
				ToastUtils.showLong(CTX, "操作失败!");
				LogUtils.e("demo", "error " + result.getErrMsg());
			}
		}
		
	}

	@Override
	public void onDestroy() {
		// Undoes the three registrations from initView: the service binding, the IM listener and
		// the broadcast receiver.
		super.onDestroy();
		ArrowClient.unBindService(CTX);
		ArrowClient.unRegisteListener(CTX, receiver);
		unregisterReceiver(refreshReceiver);
	}

	/**
	 * Field initializers run when the activity is constructed, before initView, so this null does
	 * not overwrite the receiver assigned there.
	 */
	private MessageReceiver receiver = null;

}
