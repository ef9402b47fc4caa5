package com.belritia.xxjcy.model.ProcuratorialInfo.detail;

import com.belritia.xxjcy.model.CloundCommunication.PersonBean;

import java.util.LinkedList;
import java.util.List;

/**
 * Process-wide member list; every caller of instance() gets the same mutable list.
 */
public class CheckMemberCollection {
    private static List<PersonBean> inst=new LinkedList<>();
    private CheckMemberCollection(){

    }

    public static List<PersonBean> instance() {
        return inst;
    }

}
