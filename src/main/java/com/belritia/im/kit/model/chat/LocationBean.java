package com.belritia.im.kit.model.chat;

/**
 * Content of a location message (Gson JSON): the place name and its detailed address.
 */
public class LocationBean {
    private String address;
    private String addressDeatails;

    public String getAddress() {
        return address;
    }

    public String getAddressDeatails() {
        return addressDeatails;
    }
}
