package com.belritia.im.kit.base;

/**
 * 适配器ViewHolder 
 */
public class ViewHolder {

}
