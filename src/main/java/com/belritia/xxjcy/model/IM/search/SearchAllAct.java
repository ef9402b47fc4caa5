/*
 * Runs a combined local search over friends, chat history and groups, and opens a chat when a
 * result is tapped. On start it shows saved search history in its own panel. Once the client
 * service binds, it builds in-memory name and pinyin lists for friends and groups. On each edit, a
 * text watcher refills four result lists and copies up to three entries per category into
 * searchList, which SearchAllAdapter displays. Tapping a category footer calls changeSearchType to
 * show that whole category, and Back returns to the short view. One searchItemClickListener serves
 * both list views, and its type decides whether a click reads searchList or the history list.
 */
package com.belritia.xxjcy.model.IM.search;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belritia.arrow.core.ArrowClient;
import com.belritia.arrow.core.ServiceNotBindException;
import com.belritia.arrow.core.buf.db.GroupMemoryManager;
import com.belritia.arrow.core.buf.db.SearchInfoManager;
import com.belritia.arrow.core.buf.db.UserMemoryManager;
import com.belritia.arrow.core.buf.db.bean.friend.UserDbInfo;
import com.belritia.arrow.core.buf.db.bean.group.GroupDbInfo;
import com.belritia.arrow.core.buf.db.bean.search.SearchGroupForMemberInfo;
import com.belritia.arrow.core.buf.db.bean.search.SearchRecordNumDbInfo;
import com.belritia.arrow.core.client.ProcessListener;
import com.belritia.im.kit.model.chat.ArrowChatBean;
import com.belritia.xxjcy.R;
import com.belritia.xxjcy.base.BaseActivity;
import com.belritia.xxjcy.common.CommonAdapter;
import com.belritia.xxjcy.common.ViewHolder;
import com.belritia.xxjcy.model.IM.basic.ArrowChatIntent;
import com.belritia.xxjcy.model.IM.common.ChatGroupAct;
import com.belritia.xxjcy.model.IM.common.ChatSingleAct;
import com.belritia.xxjcy.model.IM.db.SearchDBManager;
import com.belritia.xxjcy.model.IM.db.bean.SearchRecordDbInfo;
import com.belritia.xxjcy.utils.SoftKeyboardUtils;
import com.belritia.xxjcy.utils.SpellHelperUtils;
import com.belritia.xxjcy.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchAllAct extends BaseActivity implements
		SearchAllAdapter.ShowMoreSearch {

	private EditText searchInput; // 输入框
	private TextView cancelTxt; // 取消
	private ListView searchListView;
	/**
	 * Backing list shared with SearchAllAdapter; it is cleared and refilled in place, so the
	 * adapter sees each change after notifyDataSetChanged.
	 */
	private List<SearchRecordDbInfo> searchList; // 所有的搜索结果
	private List<SearchRecordDbInfo> searchFriendList; // 联系人匹配结果
	private List<SearchRecordDbInfo> searchRecordList; // 聊天记录搜素结果
	private List<SearchRecordDbInfo> searchGroupMemberList;// 群组成员搜索结果
	private searchItemClickListener itemClickListener; // 搜索结果的item点击事件
	private TextView neverSearchTxt; // 没有搜到结果
	private SearchAllAdapter adapter;
	/**
	 * True while one full category is shown after a footer tap; new input and Back reset it to the
	 * short three-per-category view.
	 */
	private boolean isMore = false; // 是否是查看详情
	private ListView searchRecordListView; // 搜索历史
	private CommonAdapter<SearchRecordDbInfo> searchRecordAdapter; // 搜索历史的适配器
	/**
	 * Loaded once in setSearchHistory; clicks with type 0 index into it by list position.
	 */
	private List<SearchRecordDbInfo> searchHistroyList; // 存放搜索的历史记录
	private LinearLayout searchRecordLinear; // 搜索历史父布局
	private List<UserDbInfo> friendslist; // 存放好友列表(缓存中的好友列表)
	private List<GroupDbInfo> groupList; // 群组列表(缓存中的群组列表)
	/**
	 * friendNameList and friendCharNameList are parallel to friendslist: index i in each refers to
	 * the same friend, which getFriendSearchList relies on to map a matching name back to its
	 * UserDbInfo.
	 */
	private List<String> friendNameList; // 存放好友name
	private List<String> friendCharNameList; // 存放好友char
	/**
	 * groupNameList and groupCharNameList are index-aligned with groupList in the same way, for
	 * getGroupNameSearchList.
	 */
	private List<String> groupNameList; // 存放群组name
	private List<String> groupCharNameList; // 存放群组char

	@Override
	protected int getContentViewID() {
		return R.layout.search_all_act;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);

		searchInput = (EditText) findViewById(R.id.searchInput);
		cancelTxt = (TextView) findViewById(R.id.cancelTxt);
		neverSearchTxt = (TextView) findViewById(R.id.neverSearchTxt);
		searchListView = (ListView) findViewById(R.id.searchListView);
		searchRecordLinear = (LinearLayout) findViewById(R.id.searchRecordLinear);
		searchRecordListView = (ListView) findViewById(R.id.searchRecordListView);

		cancelTxt.setOnClickListener(listener);

		searchInput.setFocusable(true);
		searchInput.addTextChangedListener(watcher);
		searchInput.setFocusableInTouchMode(true);
		searchInput.requestFocus();
		searchInput.setEnabled(true);

		// listview触摸事件
		initListener();

		// 初始化联系人列表，群组列表等
		initList();

		// 初始化设置搜索历史
		setSearchHistory();

		// 绑定服务后加载好友和群组
		ArrowClient.bindService(CTX, new ProcessListener() {
			// Friend and group-name matches come back empty until this runs. initList has already
			// created the lists these methods append to.
			@Override
			public void onSuccess() {
				// 获取好友列表
				getFriendData();

				// 获取群组列表
				getGroupData();
			}

			// On failure nothing is loaded, so contact and group-name searches keep finding
			// nothing; the SearchInfoManager-based searches still run.
			@Override
			public void onFaild() {
			}

		});

		// 初始化适配器
		initAdapter();

		SoftKeyboardUtils.toggleInput(CTX, searchInput);
	}

	/**
	 * Both lists hide the keyboard on any touch; returning false leaves the event unconsumed so
	 * scrolling and item clicks still work.
	 */
	private void initListener() {
		searchListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hintKbTwo();
				return false;
			}
		});

		searchRecordListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hintKbTwo();
				return false;
			}
		});
	}

	private void initList() {
		friendslist = new ArrayList<UserDbInfo>();
		friendNameList = new ArrayList<String>();
		friendCharNameList = new ArrayList<String>();
		groupList = new ArrayList<GroupDbInfo>();
		groupNameList = new ArrayList<String>();
		groupCharNameList = new ArrayList<String>();
		searchFriendList = new ArrayList<SearchRecordDbInfo>();
		searchGroupMemberList = new ArrayList<SearchRecordDbInfo>();
		searchRecordList = new ArrayList<SearchRecordDbInfo>();
	}

	/**
	 * Creates the shared click listener and shows the history panel only when stored history is
	 * non-empty. A failed load is swallowed and leaves searchHistroyList null, so no history panel
	 * is set up and clicks stay ignored (type -1) until the user types.
	 */
	private void setSearchHistory() {
		// 点击进入聊天页面
		itemClickListener = new searchItemClickListener();
		try {
			searchHistroyList = SearchDBManager.instance()
					.loadSearchRecordList(CTX, getCurrentUserId());
		} catch (Exception e) {
		}
		if (searchHistroyList != null) {
			if (searchHistroyList.size() > 0) {// 有历史记录
				// Clicks from this panel are read from the history list until the user types a
				// search, which switches the type to 1.
				itemClickListener.setType(0);
				searchRecordLinear.setVisibility(View.VISIBLE);
				neverSearchTxt.setVisibility(View.GONE);
				searchListView.setVisibility(View.GONE);
				searchRecordAdapter = new CommonAdapter<SearchRecordDbInfo>(
						CTX, searchHistroyList, R.layout.search_history_item) {

					@Override
					public void convert(ViewHolder helper,
							SearchRecordDbInfo item) {
						String name = item.getTargetname();
						if (!StringUtils.isEmpty(name)) {
							helper.setText(R.id.nameTxt, name);
						}
						helper.setImage(R.id.iconImage, item.getTargeticon(),
								SearchAllAct.this.CTX);
					}
				};
				searchRecordListView.setAdapter(searchRecordAdapter);
				searchRecordListView.setOnItemClickListener(itemClickListener);
			}
		}

	}

	/**
	 * Must run after setSearchHistory, which creates itemClickListener; called earlier,
	 * searchListView would get a null click listener.
	 */
	private void initAdapter() {
		searchList = new ArrayList<SearchRecordDbInfo>();
		adapter = new SearchAllAdapter(CTX, searchList);
		searchListView.setAdapter(adapter);
		adapter.setSearchListener(this);
		searchListView.setOnItemClickListener(itemClickListener);
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cancelTxt: // 取消
				finish();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Hides the keyboard only when the input method is active and a focused view with a window
	 * token exists, so hideSoftInputFromWindow is never given a null token.
	 */
	private void hintKbTwo() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive() && getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}

	}

	/**
	 * Touches that no child view consumes also hide the keyboard.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		hintKbTwo();
		return super.onTouchEvent(event);
	}

	private class searchItemClickListener implements
			AdapterView.OnItemClickListener {

		// type为1的时候表示从搜索结果进入，type为0的时候表示从搜索历史进入
		private int type = -1;

		public void setType(int type) {
			this.type = type;
		}

		/**
		 * position indexes the chosen list directly, so the list on screen must be the one type
		 * points to. A group entry opens ChatGroupAct with a non-single ArrowChatBean, and any
		 * other entry opens ChatSingleAct; only the target id is carried over.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			SearchRecordDbInfo chat = null;
			if (type == 1) { // 搜索结果
				chat = searchList.get(position);
				// 保存到搜索历史
				chat.setCurrentUserId(getCurrentUserId());
				SearchDBManager.instance().saveAndUpdate(CTX, chat);
			} else if (type == 0) {
				chat = searchHistroyList.get(position);
			} else {
				return;
			}

			ArrowChatBean chatBean = null;
			if (chat.isGroup()) {
				chatBean = new ArrowChatBean(false);
			} else {
				chatBean = new ArrowChatBean(true);
			}
			chatBean.setTargetId(chat.getTargetId());
			ArrowChatIntent intent = new ArrowChatIntent(CTX,
					chatBean.getIsSingle() ? ChatSingleAct.class
							: ChatGroupAct.class, chatBean);
			startActivity(intent.getIntent());
		}
	}

	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Every edit clears all four result lists before searching, so the results reflect
			// only the current text.
			if (searchList == null) {
				searchList = new ArrayList<SearchRecordDbInfo>();
			}
			isMore = false;
			String str = s.toString().trim(); // 记录输入的内容
			searchList.clear();
			searchFriendList.clear();
			searchRecordList.clear();
			searchGroupMemberList.clear();
			// Empty or whitespace-only input only refreshes the adapter with the now-empty list, and
			// clicks keep going to the list they went to before.
			if (str.equals("")) {
				adapter.notifyDataSetChanged();
			} else {
				// A search routes later clicks to searchList.
				itemClickListener.setType(1);
				// The key is handed to the adapter for highlighting matches in contact names and
				// group member lists.
				adapter.setKey(str);
				// 联系人匹配
				searchFriendList.addAll(getFriendSearchList(str));
				// 本地聊天记录搜索
				searchRecordList.addAll(getRecordSearchList(str));
				// 群组成员搜索
				searchGroupMemberList.addAll(getGroupSearchList(str));
				// Member matches come first, then group-name matches; each list is numbered from
				// 0, so sortGroupList renumbers the combined list.
				searchGroupMemberList.addAll(getGroupNameSearchList(str));
				sortGroupList();
				isMore = false;
				showNoMoreList();
			}
		}
	};

	// 对搜索到的群聊内容重新编号
	private void sortGroupList() {
		// The adapter draws a category header at position 0 and a footer at position 2, so the
		// concatenated group list needs one sequence. For example, 2 member matches (0,1) plus 3
		// name matches (0,1,2) become 0..4, giving one header and a footer on the third row.
		for (int i = 0; i < searchGroupMemberList.size(); i++) {
			searchGroupMemberList.get(i).setPosition(i);
		}
	}

	// 展示结果
	private void showNoMoreList() {
		// Appends up to three entries (indices 0 to 2) from each category, in the order contacts,
		// chat records, groups. With 5 contact matches only positions 0, 1 and 2 are copied, and
		// the adapter puts the "more" footer under position 2. With exactly 3 matches the footer
		// still appears, since it depends only on position 2 being present. Callers clear
		// searchList first.
		for (int i = 0; i < searchFriendList.size(); i++) {
			if (i > 2) {
				break;
			}
			searchList.add(searchFriendList.get(i));
		}
		for (int i = 0; i < searchRecordList.size(); i++) {
			if (i > 2) {
				break;
			}
			searchList.add(searchRecordList.get(i));
		}
		for (int i = 0; i < searchGroupMemberList.size(); i++) {
			if (i > 2) {
				break;
			}
			searchList.add(searchGroupMemberList.get(i));
		}

		// With no entry in any category the empty-result text is shown; either way the history
		// panel is hidden.
		if (searchList.size() == 0) {
			neverSearchTxt.setVisibility(View.VISIBLE);
			searchListView.setVisibility(View.GONE);
			searchRecordLinear.setVisibility(View.GONE);
		} else {
			neverSearchTxt.setVisibility(View.GONE);
			searchListView.setVisibility(View.VISIBLE);
			searchRecordLinear.setVisibility(View.GONE);
		}
		adapter.setMore(isMore);
		adapter.notifyDataSetChanged();
	}

	// 获取好友列表
	private void getFriendData() {
		// Appends to friendslist and then walks the whole list, adding each name and its
		// converterToSpell form, so the name lists stay index-aligned with friendslist.
		try {
			List<UserDbInfo> chat = UserMemoryManager.instance()
					.loadFriendList(CTX, getCurrentUserId());
			if (chat != null) {
				if (chat.size() > 0) {
					friendslist.addAll(chat);
					for (UserDbInfo item : friendslist) {
						friendNameList.add(item.getUserName());
						friendCharNameList.add(SpellHelperUtils
								.converterToSpell(item.getUserName()));
					}
				}
			}
		} catch (ServiceNotBindException e) {
			e.printStackTrace();
		}
	}

	// 获取群组列表
	private void getGroupData() {
		// Builds groupNameList and groupCharNameList in groupList order, so a matching index maps
		// back to its group.
		try {
			List<GroupDbInfo> list = GroupMemoryManager.instance()
					.loadUserGroupList(CTX, getCurrentUserId(), true, 1);
			if (list != null) {
				if (list.size() > 0) {
					groupList.addAll(list);
					for (GroupDbInfo item : list) {
						groupNameList.add(item.getGroupName());
						groupCharNameList.add(SpellHelperUtils
								.converterToSpell(item.getGroupName()));
					}
				}
			}
		} catch (ServiceNotBindException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 描述：搜索本地对应的聊天记录
	 */
	private List<SearchRecordDbInfo> getRecordSearchList(String key) {
		// Each conversation returned by searchAllMessageNum becomes one type-2 entry that carries
		// its match count and its index as position. If the service is not bound, the exception is
		// printed and the entries built so far are returned.
		List<SearchRecordDbInfo> list = new ArrayList<SearchRecordDbInfo>();
		try {
			List<SearchRecordNumDbInfo> titleList = SearchInfoManager
					.instance().searchAllMessageNum(CTX, getCurrentUserId(),
							key);

			for (int i = 0; i < titleList.size(); i++) {
				SearchRecordNumDbInfo item = titleList.get(i);
				SearchRecordDbInfo info = new SearchRecordDbInfo();
				info.setSearchType(2);
				info.setTargeticon(item.getTargetIcon());
				info.setTargetname(item.getTargetName());
				info.setTargetId(item.getTargertId());
				info.setGroup(item.isGroup());
				info.setInfoNum(item.getRecordNum());
				info.setPosition(i);
				list.add(info);
			}
		} catch (ServiceNotBindException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 描述：搜索联系人
	 * 
	 */
	private List<SearchRecordDbInfo> getFriendSearchList(String key) {
		List<SearchRecordDbInfo> list = new ArrayList<SearchRecordDbInfo>();
		List<UserDbInfo> dataList = new ArrayList<UserDbInfo>();
		// Pinyin matches are collected first. Chinese-name matches are added only when not already
		// present, so a friend matching both ways appears once, in pinyin-pass order.
		// String.contains is case-sensitive.
		if (!key.equals("")) {
			// 拼音匹配
			for (int i = 0; i < friendCharNameList.size(); i++) {
				String charName = friendCharNameList.get(i);
				if (charName.contains(key)) {
					dataList.add(friendslist.get(i));
				}
			}

			// 中文匹配
			for (int i = 0; i < friendNameList.size(); i++) {
				String CNName = friendNameList.get(i);
				if (CNName.contains(key)) {
					if (!dataList.contains(friendslist.get(i))) {
						dataList.add(friendslist.get(i));
					}
				}
			}

			for (int i = 0; i < dataList.size(); i++) {
				UserDbInfo item = dataList.get(i);
				SearchRecordDbInfo info = new SearchRecordDbInfo();
				// Type 1 marks contact rows; position restarts at 0 for this category.
				info.setSearchType(1);
				info.setTargeticon(item.getUserIcon());
				info.setTargetname(item.getUserName());
				info.setTargetId(item.getUserId());
				info.setPosition(i);
				list.add(info);
			}
		}
		return list;
	}

	/**
	 * 描述：搜索对应群组
	 */
	private List<SearchRecordDbInfo> getGroupNameSearchList(String key) {
		// Uses the same two-pass match as contacts (pinyin first, then name), producing type-4
		// entries flagged as groups.
		List<SearchRecordDbInfo> list = new ArrayList<SearchRecordDbInfo>();
		List<GroupDbInfo> dataList = new ArrayList<GroupDbInfo>();
		if (!key.equals("")) {
			// 拼音匹配
			for (int i = 0; i < groupCharNameList.size(); i++) {
				String charName = groupCharNameList.get(i);
				if (charName.contains(key)) {
					dataList.add(groupList.get(i));
				}
			}

			// 中文匹配
			for (int i = 0; i < groupNameList.size(); i++) {
				String CNName = groupNameList.get(i);
				if (CNName.contains(key)) {
					if (!dataList.contains(groupList.get(i))) {
						dataList.add(groupList.get(i));
					}
				}
			}

			for (int i = 0; i < dataList.size(); i++) {
				GroupDbInfo item = dataList.get(i);
				SearchRecordDbInfo info = new SearchRecordDbInfo();
				info.setSearchType(4);
				info.setTargeticon(item.getGroupIcon());
				info.setTargetname(item.getGroupName());
				info.setTargetId(item.getGroupId());
				info.setPosition(i);
				info.setGroup(true);
				list.add(info);
			}
		}
		return list;
	}

	/**
	 * 描述：搜索对应群组中的联系人
	 */
	private List<SearchRecordDbInfo> getGroupSearchList(String key) {
		// Each group found by a member match becomes a type-3 entry. Its matching member names are
		// joined with commas for display, e.g. [Ann, Bo] gives "Ann,Bo"; an empty member list
		// leaves the value null.
		List<SearchRecordDbInfo> list = new ArrayList<SearchRecordDbInfo>();
		try {
			List<SearchGroupForMemberInfo> dataList = SearchInfoManager
					.instance().searchGroupForMemberInfo(CTX,
							getCurrentUserId(), key);

			for (int i = 0; i < dataList.size(); i++) {
				SearchGroupForMemberInfo item = dataList.get(i);
				SearchRecordDbInfo info = new SearchRecordDbInfo();
				info.setSearchType(3);
				info.setTargeticon(item.getGroupIcon());
				info.setTargetname(item.getGroupName());
				info.setTargetId(item.getGroupId());
				info.setGroup(true);
				info.setPosition(i);
				List<String> memberNamelist = item.getIncludeMemberList();
				String memberName = null;
				for (int j = 0; j < memberNamelist.size(); j++) {
					if (j == 0) {
						memberName = memberNamelist.get(j);
					} else {
						memberName = memberName + "," + memberNamelist.get(j);
					}
				}
				info.setGroupHasName(memberName);
				list.add(info);
			}
		} catch (ServiceNotBindException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Called from an adapter footer with the tapped row's type. It replaces the short view with
	 * every result of that category and sets isMore so the adapter hides footers. Types 3 and 4
	 * both show the combined group list, because member and name matches were merged into
	 * searchGroupMemberList. Any other type leaves the list empty.
	 */
	@Override
	public void changeSearchType(int searchType) { // 搜索详情
		isMore = true;
		searchList.clear();
		switch (searchType) {
		case 1: // 联系人
			searchList.addAll(searchFriendList);
			break;
		case 2: // 聊天记录
			searchList.addAll(searchRecordList);
			break;
		case 3: // 群聊
			searchList.addAll(searchGroupMemberList);
			break;
		case 4: // 群聊
			searchList.addAll(searchGroupMemberList);
			break;
		}
		adapter.setMore(isMore);
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first press counts (repeat count 0). In the full-category view, Back rebuilds
		// the short view from the kept category lists instead of leaving; otherwise the activity
		// finishes. The event is consumed in both cases.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (isMore) {
				isMore = false;
				searchList.clear();
				showNoMoreList();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
