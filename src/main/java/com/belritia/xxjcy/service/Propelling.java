package com.belritia.xxjcy.service;

/**
 * A pushed picture to keep (JiShouService.saveImg downloads it from its url).
 */
public class Propelling {

    private String url;

    public String getUrl() {
        return url;
    }
}
