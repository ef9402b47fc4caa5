package com.belritia.xxjcy.model.web;

import android.content.Context;

import com.belritia.xxjcy.http.base.RequestBase;

/**
 * 知网业务 Bean
 */
public class CNKIBean extends RequestBase {


    private String Token;


    /**
     * Token stays null until setToken is called; the constructor only passes the context on.
     */
    public CNKIBean(Context ctx) {
        super(ctx);
    }


    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }
}
