/*
 * Wraps one GroupUserRelationDbInfo object for the saveGroupRelation command, null until the
 * setter runs.
 */
package com.belritia.arrow.core.buf.remote.param.relation;

import com.belritia.arrow.core.buf.db.bean.GroupUserRelationDbInfo;
import com.belritia.arrow.core.buf.remote.param.DBOperatCommand;
import com.belritia.arrow.core.buf.remote.param.DBParamBase;

public class SaveGroupRelationParam  extends DBParamBase {

	public SaveGroupRelationParam() {
		super(DBOperatCommand.saveGroupRelation);
	}
	
	private GroupUserRelationDbInfo relationDbInfo;

	public GroupUserRelationDbInfo getRelationDbInfo() {
		return relationDbInfo;
	}

	/**
	 * Stores the given reference as is, so later changes to that object show through
	 * getRelationDbInfo.
	 */
	public void setRelationDbInfo(GroupUserRelationDbInfo relationDbInfo) {
		this.relationDbInfo = relationDbInfo;
	}

}
