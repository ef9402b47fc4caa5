package com.belritia.xxjcy.model.ProcuratorialInfo.detail;

import java.util.ArrayList;
import java.util.List;

/**
 * A chosen receiver of a new check message, passed between screens as JSON: either a unit with
 * its chosen departments (deps, which may hold the pseudo ids -1 "全部" and -2 "单位检务管理员"), or,
 * with isGroup, a system group.
 */
public class CheckTurnChooseObjectBean {
    private int unitId;
    private String unit;
    private List<Dep> deps = new ArrayList<Dep>();
    private boolean isGroup;
    private int groupId;
    private String group;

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

    public List<Dep> getDeps() {
        return deps;
    }

    public void setDeps(List<Dep> deps) {
        this.deps = deps;
    }

    public void setIsGroup(boolean isGroup) {
        this.isGroup = isGroup;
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

    /**
     * A chosen department of the unit.
     */
    public class Dep {
        private int departmentId;
        private String department;

        public int getDepartmentId() {
            return departmentId;
        }

        public void setDepartmentId(int departmentId) {
            this.departmentId = departmentId;
        }

        public String getDepartment() {
            return department;
        }

        public void setDepartment(String department) {
            this.department = department;
        }
    }
}
