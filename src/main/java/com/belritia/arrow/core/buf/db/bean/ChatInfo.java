/*
 * Maps one chat message to an ORMLite table, holding the message columns itself and the friend and
 * group display data in the UserDbInfo and GroupDbInfo it inherits from DbBaseInfo. A new message
 * gets a client message id at construction, and that id also seeds the server message id until a
 * server value is set. The copy constructor clones message and display fields into a new object,
 * while asign overwrites only the message columns of an existing one. Setting millis is the only
 * way dateTime gets filled, and the friend and group id setters keep the inherited info objects in
 * step with the columns.
 */
package com.belritia.arrow.core.buf.db.bean;

import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.arrow.core.message.idcreator.MessageIdCreator;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = ChatInfo.TABLE_NAME)
public class ChatInfo extends DbBaseInfo {
	
	/**
	 * TABLE_NAME feeds the annotation above; most of the other constants spell the annotated field
	 * names, which ORMLite uses as column names by default.
	 */
	public static final String TABLE_NAME = "ChatInfo";
	public static final String ID = "Id";
	public static final String CHAT_MESSAGE_ID = "chatMessageId";
	public static final String FRIEND_DB_INFO = "friendDbInfo";
	public static final String FRIEND_ID = "friendId";
	public static final String CURRENT_USER_ID = "currentUserId";
	public static final String GROUP_DB_INFO = "groupDbInfo";
	public static final String GROUP_ID = "groupId";
	public static final String MESSAGE_FORMAT = "messageFormat";
	public static final String IS_COMING = "isComing";
	public static final String CONTENT = "content";
	public static final String DATE_TIME = "dateTime";
	public static final String MILLIS = "millis";
	public static final String IS_DOWNLOADED = "isDownLoaded";
	public static final String SERVER_MESSAGE_ID = "serverMessageId";//服务端消息id
	public static final String SEND_STATUS = "sendStatus";
	public static final String FILE_URL_CONTENT = "fileUrlContent";//audio、image、text file url
	public static final String IS_READED = "isReaded";//是否已读
	/**
	 * Values for sendStatus; since an int field starts at 0, a new message reads as SEND_FAIL
	 * until it is set otherwise.
	 */
	public static final int SEND_FAIL = 0;
	public static final int SEND_SUCCESS = 1;
	
	/**
	 * ORMLite assigns this id on insert and, because of useGetSet, reads and writes it through
	 * getId and setId.
	 */
	@DatabaseField(generatedId= true, useGetSet = true)
	private int id;
	
	@DatabaseField
	private String content;
	
	/**
	 * Indexed in the table, like chatMessageId below.
	 */
	@DatabaseField(index = true)
	private int currentUserId;
	
	@DatabaseField
	private int friendId;
	
	@DatabaseField
	private int groupId;
	
	@DatabaseField
	private MessageFormat messageFormat;
	
	@DatabaseField
	private boolean isComing = false;
	
	@DatabaseField
	private boolean isReaded = false;
	
	@DatabaseField
	private boolean isDownLoaded = false;
	
	@DatabaseField
	private Date dateTime;
	
	@DatabaseField
	private long millis;
	
	@DatabaseField(index = true)
	private long chatMessageId;
	
	@DatabaseField
	private long serverMessageId;
	
	@DatabaseField
	private int sendStatus;
	
	@DatabaseField
	private String fileUrlContent;
	
	public ChatInfo(){
		chatMessageId = MessageIdCreator.instance().createId();/*客户端产生的消息标识*/
		serverMessageId = chatMessageId;//默认相同
	}
	
	/**
	 * This does not run the no-argument constructor, so no new message id is created; with a null
	 * argument every field keeps its default, leaving chatMessageId and serverMessageId at 0. The
	 * generated id is not copied, and dateTime is rebuilt through setMillis. Friend and group
	 * display values go into this object's own inherited info objects instead of sharing the
	 * source's.
	 */
	public ChatInfo(ChatInfo info){
		if(info != null){
			this.setChatMessageId(info.getChatMessageId());
			this.setComing(info.isComing());
			this.setContent(info.getContent());
			this.setCurrentUserId(info.getCurrentUserId());
			this.setDownLoaded(info.isDownLoaded());
			this.setFileUrlContent(info.getFileUrlContent());
			this.setFriend(info.isFriend());
			this.setFriendIcon(info.getFriendIcon());
			this.setFriendId(info.getFriendId());
			this.setFriendLoginName(info.getFriendLoginName());
			this.setFriendName(info.getFriendName());
			this.setGroupIcon(info.getGroupIcon());
			this.setGroupId(info.getGroupId());
			this.setGroupName(info.getGroupName());
			this.setMessageFormat(info.getMessageFormat());
			this.setMillis(info.getMillis());
			this.setReaded(info.isReaded());
			this.setRemarkName(info.getRemarkName());
			this.setSendStatus(info.getSendStatus());
			this.setServerMessageId(info.getServerMessageId());
			this.setShield(info.getShield());
		}
	}

	/**
	 * Copies message columns from the second object onto the first but leaves the first object's
	 * generated id and its friend and group display names alone. setFriendId and setGroupId still
	 * update the first object's inherited info ids. A null argument throws NullPointerException.
	 */
	public static void asign(ChatInfo firstChatInfo, ChatInfo secondChatInfo) {
		firstChatInfo.setChatMessageId(secondChatInfo.getChatMessageId());
		firstChatInfo.setContent(secondChatInfo.getContent());
		firstChatInfo.setCurrentUserId(secondChatInfo.getCurrentUserId());
		firstChatInfo.setFileUrlContent(secondChatInfo.getFileUrlContent());
		firstChatInfo.setFriendId(secondChatInfo.getFriendId());
		firstChatInfo.setGroupId(secondChatInfo.getGroupId());
		//isComing
		firstChatInfo.setComing(secondChatInfo.isComing());
		//isDownLoaded
		firstChatInfo.setDownLoaded(secondChatInfo.isDownLoaded());
		//isRead
		firstChatInfo.setReaded(secondChatInfo.isReaded());
		//消息类型
		firstChatInfo.setMessageFormat(secondChatInfo.getMessageFormat());
		firstChatInfo.setMillis(secondChatInfo.getMillis());
		firstChatInfo.setSendStatus(secondChatInfo.getSendStatus());
		firstChatInfo.setServerMessageId(secondChatInfo.getServerMessageId());
	}

	public boolean isReaded() {
		return isReaded;
	}

	public void setReaded(boolean isReaded) {
		this.isReaded = isReaded;
	}

	public int getId() {
		return id;
	}



	public void setId(int id) {
		this.id = id;
	}

	public void setChatMessageId(long chatMessageId) {
		this.chatMessageId = chatMessageId;
	}

	public long getChatMessageId() {
		return chatMessageId;
	}

	/**
	 * Returns the stored column instead of the base class's fixed 0.
	 */
	@Override
	public int getFriendId() {
		return friendId;
	}

	/**
	 * Also writes the id into the inherited UserDbInfo, so the column and the friend info carry
	 * the same id.
	 */
	@Override
	public void setFriendId(int friendId) {
		super.setFriendId(friendId);
		this.friendId = friendId;
	}

	public int getCurrentUserId() {
		return currentUserId;
	}

	public void setCurrentUserId(int currentUserId) {
		this.currentUserId = currentUserId;
	}
	
	@Override
	public int getGroupId() {
		return groupId;
	}

	/**
	 * Mirrors setFriendId for the group column and the inherited GroupDbInfo.
	 */
	@Override
	public void setGroupId(int groupId) {
		super.setGroupId(groupId);
		this.groupId = groupId;
	}

	public Date getDateTime() {
		return dateTime;
	}

	public MessageFormat getMessageFormat() {
		return messageFormat;
	}

	public void setMessageFormat(MessageFormat messageFormat) {
		this.messageFormat = messageFormat;
	}

	public boolean isComing() {
		return isComing;
	}

	public void setComing(boolean isComing) {
		this.isComing = isComing;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFileUrlContent() {
		return fileUrlContent;
	}

	public void setFileUrlContent(String fileUrlContent) {
		this.fileUrlContent = fileUrlContent;
	}

	public long getMillis() {
		return millis;
	}

	/**
	 * Keeps the two time fields together; for example, 1000 stores millis 1000 and a dateTime one
	 * second after the epoch.
	 */
	public void setMillis(long millis) {
		try {
			this.millis = millis;
			this.dateTime = new Date(millis);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isDownLoaded() {
		return isDownLoaded;
	}

	public void setDownLoaded(boolean isDownLoaded) {
		this.isDownLoaded = isDownLoaded;
	}

	public long getServerMessageId() {
		return serverMessageId;
	}

	public void setServerMessageId(long serverMessageId) {
		this.serverMessageId = serverMessageId;
	}

	public int getSendStatus() {
		return sendStatus;
	}

	public void setSendStatus(int sendStatus) {
		this.sendStatus = sendStatus;
	}

}
