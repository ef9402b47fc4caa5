package com.belritia.xxjcy.model.CloundCommunication;

/**
 * A node of the unit / department / member tree. level 0 is a unit, 1 a department, 2 a member
 * (whose data is bean); parendId is the id of the parent node, -1 for a unit.
 */
public class PersonBean {
    private String contentText;
    private int level;
    private int id;
    private int parendId;
    private boolean hasChildren;
    private boolean isExpanded;
    private MemberListModifyResultBean bean;

    public PersonBean(String contentText, int level, int id, int parendId, boolean hasChildren,
                      boolean isExpanded) {
        this.contentText = contentText;
        this.level = level;
        this.id = id;
        this.parendId = parendId;
        this.hasChildren = hasChildren;
        this.isExpanded = isExpanded;
    }

    /**
     * Copies the node; the member data is shared with src.
     */
    public PersonBean(PersonBean src) {
        this(src.contentText, src.level, src.id, src.parendId, src.hasChildren, src.isExpanded);
        this.bean = src.bean;
    }

    public String getContentText() {
        return contentText;
    }

    public int getLevel() {
        return level;
    }

    public int getId() {
        return id;
    }

    public int getParendId() {
        return parendId;
    }

    public boolean isHasChildren() {
        return hasChildren;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

    public MemberListModifyResultBean getBean() {
        return bean;
    }

    public void setBean(MemberListModifyResultBean bean) {
        this.bean = bean;
    }
}
