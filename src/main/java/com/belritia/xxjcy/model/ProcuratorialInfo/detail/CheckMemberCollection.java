/*
 * Holds a single static list of PersonBean members, together with the unit id it was filled for,
 * so screens share the same live list without passing it around. The private constructor prevents
 * instances.
 */
package com.belritia.xxjcy.model.ProcuratorialInfo.detail;

import com.belritia.xxjcy.model.CloundCommunication.PersonBean;

import java.util.LinkedList;
import java.util.List;

public class CheckMemberCollection {
    private static List<PersonBean> inst=new LinkedList<>();
    /**
     * The unit whose members inst was filled with, 0 for all units.
     */
    private static int unitId;
    private CheckMemberCollection(){

    }

    public static List<PersonBean> instance() {
        return inst;
    }

    public static int getUnitId() {
        return unitId;
    }

    public static void setUnitId(int unitId) {
        CheckMemberCollection.unitId = unitId;
    }

}
