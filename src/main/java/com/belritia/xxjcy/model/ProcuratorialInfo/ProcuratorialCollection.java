/*
 * Holds one process-wide list of unit and department results; instance() returns that same mutable
 * list on every call.
 */
package com.belritia.xxjcy.model.ProcuratorialInfo;

import com.belritia.xxjcy.model.common.GetUnitsDepartsResult;

import java.util.ArrayList;
import java.util.List;

public class ProcuratorialCollection {

	private static List<GetUnitsDepartsResult> inst = new ArrayList<GetUnitsDepartsResult>();
	
	private ProcuratorialCollection() {
		
	}

	public static List<GetUnitsDepartsResult> instance() {
		return inst;
	}

}
