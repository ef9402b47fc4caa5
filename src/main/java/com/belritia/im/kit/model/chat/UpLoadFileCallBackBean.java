package com.belritia.im.kit.model.chat;

/**
 * The SDK's upload result ({"messageId":long, "url":String}) as the kit reads it.
 */
public class UpLoadFileCallBackBean extends com.belritia.arrow.core.httprequest.result.UpLoadFileCallBackBean {
}
