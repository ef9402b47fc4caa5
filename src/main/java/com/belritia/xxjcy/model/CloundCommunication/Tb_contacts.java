package com.belritia.xxjcy.model.CloundCommunication;

/**
 * A phone contact to insert into the "检务云" contacts group: name, phone number and the unit shown
 * as the contact's company.
 */
public class Tb_contacts {
    private String unitName;
    private String name;
    private String number;

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
