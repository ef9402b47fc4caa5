/*
 * Plain data holder for one chosen-receiver chip; CheckTurnChooseObjectRecyclerAdapter reads it to
 * build the chip text, for example unit "A" and dep "B" give "A-B".
 */
package com.belritia.xxjcy.model.ProcuratorialInfo.detail;

/**
 * One chip of the chosen receivers on the compose screen: a unit-department pair, or a group when
 * isGroup is set.
 */
public class CheckTurnChooseDisplayBean {
    /**
     * Chooses which fields the chip text uses: when true only group is shown and the unit and dep
     * fields are not read for display; when false group and groupId are not read for display.
     */
    private boolean isGroup;
    private int unitId;
    private String unit;
    private int depId;
    private String dep;
    /**
     * Used only when isGroup is set.
     */
    private int groupId;
    private String group;

    public boolean isGroup() {
        return isGroup;
    }

    public void setIsGroup(boolean isGroup) {
        this.isGroup = isGroup;
    }

    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getDepId() {
        return depId;
    }

    public void setDepId(int depId) {
        this.depId = depId;
    }

    public String getDep() {
        return dep;
    }

    public void setDep(String dep) {
        this.dep = dep;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}
