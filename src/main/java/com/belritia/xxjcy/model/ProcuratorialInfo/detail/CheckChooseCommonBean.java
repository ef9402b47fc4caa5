package com.belritia.xxjcy.model.ProcuratorialInfo.detail;

/**
 * One row of a choice list: its label, its id and whether it is ticked.
 */
public class CheckChooseCommonBean {
    private String title;
    private int id;
    private boolean isSelected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
