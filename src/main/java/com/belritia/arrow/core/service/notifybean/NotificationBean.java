package com.belritia.arrow.core.service.notifybean;

/**
 * What a status-bar notification shows for one incoming item: who it comes from (user or group id,
 * name, icon), the text and the kind of item.
 */
public class NotificationBean {
    private int sourceId;
    private String sourceName;
    private String sourceIcon;
    private String content;
    private NotificationType notificationType;

    public NotificationBean() {
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getSourceIcon() {
        return sourceIcon;
    }

    public void setSourceIcon(String sourceIcon) {
        this.sourceIcon = sourceIcon;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public NotificationType getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(NotificationType notificationType) {
        this.notificationType = notificationType;
    }
}
