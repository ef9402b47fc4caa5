/*
 * Holds shared constants: string keys for target, user, group, icon and paging fields, plus the
 * integer SHIELD set to 1.
 */
package com.belritia.arrow.core.httprequest;

public class ProcessorConfig {
	public static final String TARGET_ID = "targetId";
	public static final int SHIELD = 1;
	public static final String USER_ID = "userId";
	public static final String GROUP_ID = "groupId";
	public static final String USER_ICON = "userIcon";
	public static final String PAGE_NO = "pageNo";
	public static final String PAGE_SIZE = "pageSize";
}
