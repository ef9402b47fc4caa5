/*
 * Request whose constructor fixes the command to GETUNITSDEPARTS and which carries opt and unitId.
 * getDataUnitAndDep sends it without setting either, so both stay 0.
 */
package com.belritia.xxjcy.model.common;

import android.content.Context;

import com.belritia.xxjcy.http.base.RequestBase;

public class GetUnitsDepartsRequest extends RequestBase {
	private int  opt;
	public int getOpt() {
		return opt;
	}
	public void setOpt(int opt) {
		this.opt = opt;
	}
	public int getUnitId() {
		return unitId;
	}
	public void setUnitId(int unitId) {
		this.unitId = unitId;
	}
	private int unitId;
	
	public GetUnitsDepartsRequest(Context act) {
		super(act);
		setCommand("GETUNITSDEPARTS");
	}
}
