package com.belritia.xxjcy.model.ProcuratorialInfo.detail;

/**
 * A unit or department row of the receiver/unit pickers (id = unitId or departId; the pseudo
 * departments -1 "全部" and -2 "单位检务管理员"). Same row as CheckChooseCommonBean.
 */
public class CheckChooseReceiverBean extends CheckChooseCommonBean {
}
