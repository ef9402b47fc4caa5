package com.belritia.xxjcy.model.CloundCommunication;

/**
 * A contact found in a phone contacts group, by its display name.
 */
public class ContactEntity {
    private String contactName;

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }
}
