/*
 * Stores one notification as a row of the NotifyInfo table through ORMLite, on top of the friend
 * and group details inherited from DbBaseInfo. A row records the user it is meant for, the group
 * or friend it concerns, its NotifyType and NotifyStatus, a read flag, a creation time and the raw
 * message bytes, from which getMessage rebuilds an ArrowMessage through MessageFactory. The string
 * constants name the columns for queries, and the copy constructor and asign copy this class's
 * fields plus the inherited ones they set, leaving out the generated row id.
 */
package com.belritia.arrow.core.buf.db.bean;

import com.belritia.arrow.core.factory.MessageFactory;
import com.belritia.arrow.core.message.base.ArrowMessage;
import com.belritia.arrow.utils.GuidId;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable( tableName = "NotifyInfo" )
public class NotifyInfo extends DbBaseInfo
{
	/**
	 * Each constant equals the name of a field below, which ORMLite uses as the column name by
	 * default, so queries can name columns without bare literals.
	 */
	public final static String NOTIFY_ID = "notifyId";
	public final static String MILLIS = "millis";
	public final static String IS_READED = "isReaded";
	public final static String FRIEND_ID = "friendId";
	public final static String CURRENT_USER_ID = "currentUserId";
	public final static String NOTIFY_TYPE = "notifyType";
	public final static String CONTENT = "content";
	public static final String NOTIFY_STATUS = "notifyStatus";
	public static final String NOTIFY_DATA = "notifyData";
	/**
	 * 操作类消息时：该字段为消息请求id
	 */
	public static final String SERVER_MESSAGE_REQUESTID = "serverMessageRequestId";
	public static final String GROUP_ID = "groupId";
	
	/**
	 * Row key assigned by the database on insert; it is 0 on a fresh object and is not carried
	 * over by the copy constructor or asign.
	 */
	@DatabaseField( generatedId = true )
	private int id;

	/** 该字段等于登陆的用户id时候，才适用通知*/
	@DatabaseField( index = true )
	private int currentUserId;

	/**群操作通知时：该字段为群id*/
	@DatabaseField( index = true )
	private int groupId;
	
	/**是好友之间的操作通知时: 该字段为对方人id*/
	@DatabaseField
	private int friendId;
	
	@DatabaseField
	private NotifyType notifyType;  
	/**
	 * Every new object gets a fresh GUID string here, including ones made by the no-argument
	 * constructor before stored columns are filled in.
	 */
	@DatabaseField
	private String notifyId = new GuidId().toString();  
	@DatabaseField( dataType = DataType.BYTE_ARRAY )
	private byte[] notifyData;
	
	@DatabaseField
	private boolean isReaded = false;
	@DatabaseField
	private String content = "";
	@DatabaseField
	private long millis = System.currentTimeMillis();
	@DatabaseField
	private NotifyStatus notifyStatus = NotifyStatus.WAITING;
	
	@DatabaseField
	private long serverMessageRequestId;
	
	/**
	 * Not annotated, so it lives only in memory and is never written to the table.
	 */
	private ArrowMessage message;
	
	public String getNotifyId()
	{
		return notifyId;
	}

	public void setNotifyId( String notifyId )
	{
		this.notifyId = notifyId;
	}

	public NotifyInfo( )
	{

	}

	
	public NotifyInfo(NotifyInfo src){
		// A null source leaves this object with its defaults, including a new GUID and the current
		// time.
		if(src == null) {return ;}
		setContent ( src.getContent() );
		setCurrentUserId ( src.getCurrentUserId() );
		setFriend ( src.isFriend() );
		setContent ( src.getContent() );
		setCurrentUserId ( src.getCurrentUserId() );
		setFriend ( src.isFriend() );
		setFriendIcon ( src.getFriendIcon() );
		setFriendId ( src.getFriendId() );
		setFriendLoginName ( src.getFriendLoginName() );
		setFriendName ( src.getFriendName() );
		setGroupIcon ( src.getGroupIcon() );
		setGroupId ( src.getGroupId() );
		setGroupName ( src.getGroupName() );
		setMillis ( src.getMillis() );
		setNotifyId ( src.getNotifyId() );
		setNotifyStatus ( src.getNotifyStatus() );
		setNotifyType ( src.getNotifyType() );
		setReaded ( src.isReaded() );
		setRemarkName ( src.getRemarkName() );
		setServerMessageRequestId(src.getServerMessageRequestId ( ) );
		setShield ( src.getShield() );
		
		// The notifyData array is shared with the source rather than duplicated, while getMessage
		// decodes a new message from those bytes.
		setMessage ( src.getMessage ( ) );
		setNotifyData ( src.getNotifyData ( ) );
		setGroupDbInfo(src.getGroupDbInfo());
		setUserDbInfo(src.getUserDbInfo());
	}
	
	/**
	 * Copies the same fields as the copy constructor from src into an existing des, which keeps
	 * its own row id; does nothing if either argument is null.
	 */
	public static void asign(NotifyInfo des,NotifyInfo src){
		if(des==null||src == null){
			return ;
		}
		des.setContent ( src.getContent() );
		des.setCurrentUserId ( src.getCurrentUserId() );
		des.setFriend ( src.isFriend() );
		des.setFriendIcon ( src.getFriendIcon() );
		des.setFriendId ( src.getFriendId() );
		des.setFriendLoginName ( src.getFriendLoginName() );
		des.setFriendName ( src.getFriendName() );
		des.setGroupIcon ( src.getGroupIcon() );
		des.setGroupId ( src.getGroupId() );
		des.setGroupName ( src.getGroupName() );
		des.setMillis ( src.getMillis() );
		des.setNotifyId ( src.getNotifyId() );
		des.setNotifyStatus ( src.getNotifyStatus() );
		des.setNotifyType ( src.getNotifyType() );
		des.setReaded ( src.isReaded() );
		des.setRemarkName ( src.getRemarkName() );
		des.setServerMessageRequestId(src.getServerMessageRequestId ( ) );
		des.setShield ( src.getShield() );
		
		des.setMessage ( src.getMessage ( ) );
		des.setNotifyData ( src.getNotifyData ( ) );
		des.setGroupDbInfo(src.getGroupDbInfo());
		des.setUserDbInfo(src.getUserDbInfo());
	}
	
	
	public byte[] getNotifyData()
	{
		return notifyData;
	}

	public void setNotifyData( byte[] notifyData )
	{
		this.notifyData = notifyData;
	}

	/**
	 * Decodes notifyData on every call and stores the result in message before returning it.
	 */
	public ArrowMessage getMessage()
	{
		message = MessageFactory.createFromBytes(getNotifyData ( ));
		return message;
	}

	public void setMessage( ArrowMessage message )
	{
		this.message = message;
	}

	public long getMillis()
	{
		return millis;
	}

	public void setMillis( long millis )
	{
		this.millis = millis;
	}

	public boolean isReaded()
	{
		return isReaded;
	}

	public void setReaded( boolean isReaded )
	{
		this.isReaded = isReaded;
	}

	@Override
	public int getFriendId()
	{
		return friendId;
	}

	/**
	 * Writes both the inherited value and this class's column so the two agree; getFriendId reads
	 * the column.
	 */
	@Override
	public void setFriendId( int firendId )
	{
		super.setFriendId(firendId);
		this.friendId = firendId;
	}

	public int getCurrentUserId()
	{
		return currentUserId;
	}

	public void setCurrentUserId( int currentUserId )
	{
		this.currentUserId = currentUserId;
	}

	public NotifyType getNotifyType()
	{
		return notifyType;
	}

	public void setNotifyType( NotifyType notifyType )
	{
		this.notifyType = notifyType;
	}

	public String getContent()
	{
		return content;
	}

	public void setContent( String content )
	{
		this.content = content;
	}
	


	public NotifyStatus getNotifyStatus() {
		return notifyStatus;
	}

	public void setNotifyStatus(NotifyStatus status) {
		this.notifyStatus = status;
	}

	public long getServerMessageRequestId ( ) {
		return serverMessageRequestId;
	}

	public void setServerMessageRequestId (long messageRequestId ) {
		this.serverMessageRequestId = messageRequestId;

	}

	

	public static int NOTIFY_TYPE_GROUP = 1;
	public static int NOTIFY_TYPE_FRIEND = 2;


	/**
	 * Same pattern as setFriendId: the inherited value and the indexed column are kept equal.
	 */
	@Override
	public void setGroupId(int groupid) {
		super.setGroupId(groupid);
		this.groupId = groupid;
	}


	@Override
	public int getGroupId() {
		return groupId;
	}
	
}
