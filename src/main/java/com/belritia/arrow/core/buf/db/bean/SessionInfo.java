package com.belritia.arrow.core.buf.db.bean;

import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.arrow.core.message.idcreator.SessionIdCreator;
import com.google.gson.Gson;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite maps this class to the SessionInfo table. The string constants below must match the
 * field names.
 */
@DatabaseTable( tableName = SessionInfo.TABLE_NAME )
public class SessionInfo extends DbBaseInfo
{

	public final static int FRIEND_SESSION_ID = -100;
	public final static int GROUP_SESSION_ID = -200;

	public final static String TABLE_NAME = "SessionInfo";

	public final static String ID = "Id";
	public final static String SESSION_ID = "sessionId";
	public final static String MILLIS = "millis";
	public final static String CHAT_SESSION_ID = "chatSessionId";
	public final static String IS_COMING = "isComing";
	public final static String CONTENT = "content";
	public final static String FRIEND_ID = "friendId";
	public final static String GROUP_ID = "groupId";
	public final static String CURRENT_USER_ID = "currentUserId";
	public final static String MESSAGE_USER_ID = "messageUserId";
	public final static String IS_MARK_UNREAD = "isMarkUnread";
	public final static String UN_READ_COUNT = "unReadCount";
	public final static String IS_READED = "isReaded";
	public final static String TOP_MILLIS = "topMillis";
	public final static String DRAFT_STRING = "draftString";
	public final static String SEND_STATUS = "sendStatus";
	public final static String MESSAGE_FORMAT = "messageFormat";
	public final static String FRIEND_DB_INFO = "friendDbInfo";
	public final static String GROUP_DB_INFO = "groupDbInfo";
	public final static String FILE_URL_CONTENT = "fileUrlContent";
	public final static String DATE_TIME = "dateTime";
	/**
	 * These are the sendStatus values. A new instance already holds 0, which equals SEND_FAIL,
	 * until a status is set.
	 */
	public static final int SEND_SUCCESS = 1;
	public static final int SEND_FAIL = 0;

	@DatabaseField( generatedId = true )
	private int id;

	/* 当前登陆用户 */
	@DatabaseField( index = true )
	private int currentUserId;

	/* 如果是群聊、该字段代表当前发该消息的用户 */
	@DatabaseField( index = true )
	private int messageUserId;

	/* 群id */
	@DatabaseField( index = true )
	private int groupId;

	/* 对方id */
	@DatabaseField( index = true )
	private int friendId;

	/**
	 * A new session gets this value from SessionIdCreator. The copy constructor keeps the source's
	 * value instead of making a new one.
	 */
	@DatabaseField( index = true )
	private long sessionId;
	
	@DatabaseField( index = true )
	private long chatSessionId;
	
	@DatabaseField
	private long topMillis;

	@DatabaseField
	private long unReadCount;
	
	@DatabaseField
	private long millis = System.currentTimeMillis();
	
	@DatabaseField
	private boolean isComing;
	
	@DatabaseField
	private boolean isMarkUnread;
	
	// groupMessage or ownMessage
	@DatabaseField
	private MessageFormat messageFormat;
	
	@DatabaseField
	private String content;
	
	@DatabaseField
	private String fileUrlContent;
	
	@DatabaseField
	private boolean isReaded = false;
	
	@DatabaseField
	private String draft;
	
	@DatabaseField
	private int sendStatus;

	/**
	 * Builds a session from one chat message, and info must not be null. With isDraft, the text
	 * goes to draft and content becomes "". Otherwise draft is "".
	 */
	public SessionInfo(ChatInfo info, boolean isDraft)
	{
		setSessionId(SessionIdCreator.instance().createId());
		setChatSessionId(info.getChatMessageId());
		setRemarkName(info.getRemarkName());
		setFriendId(info.getFriendId());
		setComing(info.isComing());
		setFileUrlContent(info.getFileUrlContent());
		setCurrentUserId(info.getCurrentUserId());
		setMessageFormat(info.getMessageFormat());
		// The time comes from info.getDateTime(), which must not be null here. asignSessionInfo
		// uses getMillis instead.
		setMillis(info.getDateTime().getTime());
		setReaded(info.isReaded());
		setSendStatus(info.getSendStatus());
		setUserDbInfo(info.getUserDbInfo());
		
		if (isDraft) {
			setDraft(info.getContent());
			setContent("");
		} else {
			setContent(info.getContent());
			setDraft("");
		}
		
		// For a single chat (groupId 0) this is friendId. In a group chat it is friendId for an
		// incoming message and currentUserId for an outgoing one. For example, in group 5 an
		// outgoing message from user 7 gives 7.
		int msgUserId = 0;
		if (info.getGroupId() != 0 && info.isComing())
		{
			info.getFriendId();
		}
		/* 单聊时为对方id，群聊时为发消息的用户id */
		if (info.getGroupId() == 0)
		{
			msgUserId = info.getFriendId();
		}
		else
		{
			if (info.isComing())
			{
				/* 对方编号 */
				msgUserId = info.getFriendId();
			}
			else
			{
				msgUserId = info.getCurrentUserId();
			}
		}
		setMessageUserId(msgUserId);
		setGroupId(info.getGroupId());
		/* 设置未读消息数 */
		long count = getUnReadCount();
		if (info.isComing() && !info.isReaded())
			count++;
		setUnReadCount(count);
		
	}
	public SessionInfo(){
		setSessionId(SessionIdCreator.instance().createId());
	}
	/**
	 * A null src skips all copying, so sessionId stays 0 instead of a newly created id. The
	 * database id is never copied.
	 */
	public SessionInfo(SessionInfo src){
		if(src != null){

			setSessionId(src.getSessionId());
			setChatSessionId(src.getChatSessionId());
			setRemarkName(src.getRemarkName());
			setContent(src.getContent());
			setFileUrlContent(src.getFileUrlContent());
			setCurrentUserId(src.getCurrentUserId());
			setFriendId(src.getFriendId());
			setGroupDbInfo(src.getGroupDbInfo());
			setGroupId(src.getGroupId());
			setComing(src.isComing());
			setReaded(src.isReaded());
			setMessageFormat(src.getMessageFormat());
			setMessageUserId(src.getMessageUserId());
			setMillis(src.getMillis());
			setTopMillis(src.getTopMillis());
			setUnReadCount(src.getUnReadCount());
			setUserDbInfo(src.getUserDbInfo());
			setDraft(src.getDraft());
			setSendStatus(src.getSendStatus());
			setMarkUnread(src.isMarkUnread());
		}
	}

	public int getCurrentUserId()
	{
		return currentUserId;
	}

	public void setCurrentUserId( int currentUserId )
	{
		this.currentUserId = currentUserId;
	}

	@Override
	public int getFriendId()
	{
		return friendId;
	}

	@Override
	public void setFriendId( int friendId )
	{
		super.setFriendId(friendId);
		this.friendId = friendId;
	}

	public int getMessageUserId()
	{
		return messageUserId;
	}

	public void setMessageUserId( int messageUserId )
	{
		this.messageUserId = messageUserId;
	}

	@Override
	public int getGroupId()
	{
		return groupId;
	}

	@Override
	public void setGroupId( int groupId )
	{
		super.setGroupId(groupId);
		this.groupId = groupId;
	}

	public long getSessionId()
	{
		return sessionId;
	}

	public void setSessionId( long sessionId )
	{
		this.sessionId = sessionId;
	}

	public long getChatSessionId()
	{
		return chatSessionId;
	}

	public void setChatSessionId( long chatSessionId )
	{
		this.chatSessionId = chatSessionId;
	}

	public long getTopMillis()
	{
		return topMillis;
	}

	public void setTopMillis( long topMillis )
	{
		this.topMillis = topMillis;
	}

	public long getMillis()
	{
		return millis;
	}

	public void setMillis( long millis )
	{
		this.millis = millis;
	}

	public MessageFormat getMessageFormat()
	{
		return messageFormat;
	}

	public void setMessageFormat( MessageFormat messageFormat )
	{
		this.messageFormat = messageFormat;
	}

	public boolean isComing()
	{
		return isComing;
	}

	public void setComing( boolean isComing )
	{
		this.isComing = isComing;
	}

	public String getContent()
	{
		return content;
	}

	public void setContent( String content )
	{
		this.content = content;
	}
	

	public String getFileUrlContent() {
		return fileUrlContent;
	}

	public void setFileUrlContent(String fileUrlContent) {
		this.fileUrlContent = fileUrlContent;
	}

	public boolean isReaded()
	{
		return isReaded;
	}

	public void setReaded( boolean isReaded )
	{
		this.isReaded = isReaded;
	}

	public long getUnReadCount()
	{
		return unReadCount;
	}

	public void setUnReadCount( long unReadCount )
	{
		this.unReadCount = unReadCount;
	}

	public int getSendStatus() {
		return sendStatus;
	}


	public void setSendStatus( int sendStatus ) {
		this.sendStatus = sendStatus;
	}
	

	public String getDraft() {
		return draft;
	}


	public void setDraft(String draft) {
		this.draft = draft;
	}


	public boolean isMarkUnread() {
		return isMarkUnread;
	}


	public void setMarkUnread(boolean isMarkUnread) {
		this.isMarkUnread = isMarkUnread;
	}



	/**
	 * 打印SessionInfo对象中的字段信息（json形式描述的字段）
	 */
	@Override
	public String toString( )
	{
		// Serializes the fields of this object, including inherited ones, with a new Gson each
		// call.
		Gson gson = new Gson();
		return gson.toJson(this);
	}

	/**
	 * Updates an existing session with the latest chat message. It keeps dest's sessionId,
	 * topMillis, draft and mark-unread flag. The unread count adds up: 3 plus one incoming unread
	 * message gives 4. A null dest does nothing, but chatInfo must not be null.
	 */
	public static void asignSessionInfo(SessionInfo dest,ChatInfo chatInfo){
		if(dest != null){

			dest.setRemarkName(chatInfo.getRemarkName());
			dest.setChatSessionId(chatInfo.getChatMessageId());
			dest.setFriendId(chatInfo.getFriendId());
			dest.setComing(chatInfo.isComing());
			dest.setContent(chatInfo.getContent());
			dest.setFileUrlContent(chatInfo.getFileUrlContent());
			dest.setCurrentUserId(chatInfo.getCurrentUserId());
			dest.setMessageFormat(chatInfo.getMessageFormat());
			dest.setMillis(chatInfo.getMillis());
			dest.setReaded(chatInfo.isReaded());
			dest.setSendStatus(chatInfo.getSendStatus());
			dest.setUserDbInfo(chatInfo.getUserDbInfo());

			int msgUserId = 0;
			if (chatInfo.getGroupId() != 0 && chatInfo.isComing())
			{
				chatInfo.getFriendId();
			}
			/* 单聊时为对方id，群聊时为发消息的用户id */
			if (chatInfo.getGroupId() == 0)
			{
				msgUserId = chatInfo.getFriendId();
			}
			else
			{
				if (chatInfo.isComing())
				{
					/* 对方编号 */
					msgUserId = chatInfo.getFriendId();
				}
				else
				{
					msgUserId = chatInfo.getCurrentUserId();
				}
			}
			dest.setMessageUserId(msgUserId);
			dest.setGroupId(chatInfo.getGroupId());
			/* 设置未读消息数 */
			long count = dest.getUnReadCount();
			if (chatInfo.isComing() && !chatInfo.isReaded())
				count++;
			dest.setUnReadCount(count);
		}
	}

	/**
	 * Copies every field except id and sessionId, so dest keeps its identity. Nothing happens if
	 * either argument is null.
	 */
	public static void asignSession(SessionInfo dest,SessionInfo session ){
		if(dest !=null && session !=null){
			dest.setContent(session.getContent() );
			dest.setFileUrlContent(session.getFileUrlContent() );
			dest.setCurrentUserId(session.getCurrentUserId() );
			dest.setFriendId(session.getFriendId() );
			dest.setGroupDbInfo(session.getGroupDbInfo() );
			dest.setGroupId(session.getGroupId() );
			dest.setComing(session.isComing() );
			dest.setReaded(session.isReaded() );
			dest.setMessageFormat(session.getMessageFormat() );
			dest.setMessageUserId(session.getMessageUserId() );
			dest.setMillis(session.getMillis() );
			dest.setChatSessionId(session.getChatSessionId() );
			dest.setTopMillis(session.getTopMillis() );
			dest.setUnReadCount(session.getUnReadCount() );
			dest.setUserDbInfo(session.getUserDbInfo() );
			dest.setRemarkName(session.getRemarkName() );
			dest.setDraft(session.getDraft() );
			dest.setSendStatus(session.getSendStatus() );
			dest.setMarkUnread(session.isMarkUnread());
		}
	}



	/**
	 * Prints a session built from a default ChatInfo as JSON.
	 */
	public static void main(String[] args){

		ChatInfo chat = new ChatInfo();
		SessionInfo si = new SessionInfo(chat,false);
		System.out.println(si);
	}
	
	
}
