package com.belritia.xxjcy.model.common;

import android.content.Context;

import com.belritia.xxjcy.http.base.RequestBase;

/**
 * The duty (职务) names of a unit (command GETWORKLIST); answered by GetWorkListResult.
 */
public class GetWorkListRequest extends RequestBase {
	private int unitId;

	public GetWorkListRequest(Context act) {
		super(act);
		setCommand("GETWORKLIST");
	}

	public void setUnitId(int unitId) {
		this.unitId = unitId;
	}
}
