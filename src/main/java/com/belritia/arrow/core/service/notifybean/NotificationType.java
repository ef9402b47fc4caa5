/*
 * Lists notification kinds: single, group and custom messages, friend and group notices.
 */
package com.belritia.arrow.core.service.notifybean;

public enum NotificationType
{
    SINGLE_MESSAGE,
    GROUP_MESSAGE,
    FRIEND_NOTIFY,
    GROUP_NOTIFY,
    UNKNOW_NOTIFY,
    CUSTOM_SINGLE_MESSAGE,
    CUSTOM_GROUP_MESSAGE;
}
