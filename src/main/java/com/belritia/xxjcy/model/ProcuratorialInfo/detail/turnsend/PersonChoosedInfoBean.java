/*
 * Extends the member-list result bean with a selection flag, which starts false. It can be built
 * from a friend record by copying that record's initial, ids, icon, name and login name.
 */
package com.belritia.xxjcy.model.ProcuratorialInfo.detail.turnsend;

import com.belritia.arrow.core.httprequest.result.ResultOfGetFriends;
import com.belritia.xxjcy.model.CloundCommunication.MemberListModifyResultBean;

public class PersonChoosedInfoBean extends MemberListModifyResultBean {
    /*是否被选择*/
    private boolean isChoosed;

    public boolean isChoosed() {
        return isChoosed;
    }

    public void setIsChoosed(boolean isChoosed) {
        this.isChoosed = isChoosed;
    }
    public PersonChoosedInfoBean(){};
    /**
     * The copied initial feeds the letter headers, and the flag stays false, so a converted friend
     * starts unselected.
     */
    public PersonChoosedInfoBean(ResultOfGetFriends.FriendInfo bean )
    {
        this.setInitial(bean.getInitial());
        this.setUserId(bean.getUserId());
        this.setOtherId(bean.getOtherId());
        this.setUserIcon(bean.getUserIcon());
        this.setUserName(bean.getUserName());
        this.setUserLoginName(bean.getUserLoginName());
    }
}
