package com.belritia.arrow.core.buf.db.bean.message;

import com.belritia.arrow.core.message.CustomGroupPushMessageRequest;
import com.belritia.arrow.core.message.CustomMessagePushRequest;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Id of a custom push message already received, so a pushed message is handled only once. The
 * push's request id is the message id.
 */
@DatabaseTable(tableName = MessageDbInfo.TABLE_NAME)
public class MessageDbInfo {
    public static final String TABLE_NAME = "MessageDbInfo";
    public static final String MESSAGE_ID = "messageId";

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField(index = true)
    private long messageId;

    public MessageDbInfo() {
    }

    public MessageDbInfo(long messageId) {
        this.messageId = messageId;
    }

    public MessageDbInfo(CustomGroupPushMessageRequest request) {
        this(request.getRequestId());
    }

    public MessageDbInfo(CustomMessagePushRequest request) {
        this(request.getRequestId());
    }

    public long getMessageId() {
        return messageId;
    }
}
