/*
 * Callbacks carrying either an int type code or a selected friend entry from the contact list.
 */
package com.belritia.im.kit.common.interfaces;

import com.belritia.arrow.core.httprequest.result.ResultOfGetFriends;

public interface ContactFragCallBack {

	void contactFragClickCallBack(int type);

	void contactFragItemClickCallBack(ResultOfGetFriends.FriendInfo bean);

}
