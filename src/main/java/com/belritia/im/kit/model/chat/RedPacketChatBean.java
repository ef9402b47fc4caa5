/*
 * Red packet message bean whose content is a JSON object that Gson maps onto RedPacketJsonBean,
 * with money and envelopeContent fields. Both fill methods set base properties, then parse the
 * content, and report success only when parsing gives a non-null object. setContent does nothing.
 * getMoney and getEnvelopeContent fall back to 0 and an empty string while no JSON has been
 * parsed.
 */
package com.belritia.im.kit.model.chat;

import android.content.Context;

import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.arrow.core.message.base.ArrowMessage;
import com.google.gson.Gson;

public class RedPacketChatBean extends BaseChatBean {
	private RedPacketJsonBean jsonBean;

	public RedPacketChatBean() {
		super();
		setMessageFormat(MessageFormat.CUSTOM_JSON);
	}

	public RedPacketJsonBean getJsonBean() {
		return jsonBean;
	}

	public void setJsonBean(RedPacketJsonBean jsonBean) {
		this.jsonBean = jsonBean;
	}

	@Override
	public boolean setContent(String content) {
		// Ignores content; the JSON is read only through the two fill methods.
		return true;
	}

	@Override
	public boolean fromArrowRequest(Context context, ArrowMessage arrowRequest, String content) {
		if (initBaseProperties(context, arrowRequest)) {
			jsonBean = getJsonBean(content);
			return jsonBean != null;
		}

		return false;
	}

	@Override
	public boolean fromChatInfo(Context context, ChatInfo chatInfo, String content) {
		if (initBaseProperties(context, chatInfo)) {
			jsonBean = getJsonBean(chatInfo.getContent());
			return jsonBean != null;
		}
		return false;
	}

	private RedPacketJsonBean getJsonBean(String json) {
		RedPacketJsonBean bean = null;
		try {
			// Any Gson exception, such as for malformed JSON, is swallowed and yields null.
			bean = new Gson().fromJson(json, RedPacketJsonBean.class);
		} catch (Exception e) {
			bean = null;
		}
		return bean;
	}

	public double getMoney() {
		if (jsonBean != null) {
			return jsonBean.getMoney();
		} else {
			return 0;
		}
	}

	public String getEnvelopeContent() {
		if (jsonBean != null) {
			return jsonBean.getEnvelopeContent();
		} else {
			return "";
		}
	}

	/**
	 * Field names must match the JSON keys for Gson to fill them; unknown keys are ignored and
	 * missing ones keep 0 or null.
	 */
	public static class RedPacketJsonBean {
		private double money;
		private String envelopeContent;

		public double getMoney() {
			return money;
		}

		public void setMoney(double money) {
			this.money = money;
		}

		public String getEnvelopeContent() {
			return envelopeContent;
		}

		public void setEnvelopeContent(String envelopeContent) {
			this.envelopeContent = envelopeContent;
		}

	}
}
