/*
 * Serializable entry type for a group list; it declares no fields beyond its serial version.
 */
package com.belritia.arrow.core.httprequest.result;

import java.io.Serializable;

/**
 * One entry of GetAllGroupListResult.groupInfoArray.
 */
public class GroupInfoDetails implements Serializable {

    private static final long serialVersionUID = 1L;
}
