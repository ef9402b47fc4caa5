package com.belritia.im.kit.model.chat;

import android.os.Handler;

import java.util.List;

/**
 * Pictures to send one after another, and the handler that sends each one.
 */
public class SendImageBean {
    private List<String> images;
    private Handler imageHandler;

    public SendImageBean(List<String> images, Handler imageHandler) {
        this.images = images;
        this.imageHandler = imageHandler;
    }

    public List<String> getImages() {
        return images;
    }

    public Handler getImageHandler() {
        return imageHandler;
    }
}
