/*
 * Result of the main-info request, carried on top of ResultBase. It holds two unread message
 * counts, a phone config flag with its notice text, and the home-page section list.
 */
package com.belritia.xxjcy.model.MainInfoBean;

import com.belritia.xxjcy.http.base.ResultBase;
import com.belritia.xxjcy.model.common.modifyIcon.bean.SectionInfo;

import java.util.List;

public class InitMainInfoResultBean extends ResultBase {
	
	// 未读的文书校核信息数
	private int unReadCheckNum;
	// 未读的领导管理消息数
	private int unReadManagerNum;
	// 手机配置：0否，1是	
	private int isStop;
	// 手机配置：屏蔽提示信息	
	private String remarks;
	// 首页各栏目（图标、标题、地址），LoginOperate.setInfoFromDb 保存
	private List<SectionInfo> sectionList;
	
	
	public int getUnReadCheckNum() {
		return unReadCheckNum;
	}

	public void setUnReadCheckNum(int unReadCheckNum) {
		this.unReadCheckNum = unReadCheckNum;
	}

	public int getUnReadManagerNum() {
		return unReadManagerNum;
	}

	public void setUnReadManagerNum(int unReadManagerNum) {
		this.unReadManagerNum = unReadManagerNum;
	}

	public int getIsStop() {
		return isStop;
	}

	public void setIsStop(int isStop) {
		this.isStop = isStop;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	/**
	 * No setter exists and nothing in this class assigns the list, so this returns null unless the
	 * field is filled from outside these methods.
	 */
	public List<SectionInfo> getSectionList() {
		return sectionList;
	}
}
