package com.belritia.xxjcy.model.common;

import android.content.Context;

import com.belritia.xxjcy.http.base.RequestBase;

import java.util.List;

/**
 * Members of a unit (command GETMEMBERLIST). unitId 0 asks for every unit; departmentId narrows
 * the answer to those departments and may be null or empty for the whole unit.
 */
public class GetMemberListRequest extends RequestBase {
	private int unitId;
	private List<Integer> departmentId;

	public GetMemberListRequest(Context act) {
		super(act);
		setCommand("GETMEMBERLIST");
	}

	public void setUnitId(int unitId) {
		this.unitId = unitId;
	}

	public void setDepartmentId(List<Integer> departmentId) {
		this.departmentId = departmentId;
	}
}
