/*
 * Empty base holder that row holders extend and are cast back from.
 */
package com.belritia.xxjcy.model.IM.group.notify;

public class ViewHolder {

}
