/*
 * Sends a list of image paths one at a time. Each path is compressed into a randomly named JPEG in
 * the compressed-image cache. A Message goes to the SendImageBean's handler, carrying the
 * compressed path as obj and the source path under "absolutePath". start posts the image at
 * currentPosition, and each onImageSendListener call advances the index and posts the next one.
 * The receiver must therefore report back once per image to keep the chain moving.
 */
package com.belritia.im.kit.module.chat.other;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.belritia.im.kit.common.config.FilePathConfig;
import com.belritia.im.kit.common.interfaces.SendImageCallBack;
import com.belritia.im.kit.model.chat.SendImageBean;
import com.belritia.im.kit.utils.CompressPicUtils;
import com.belritia.im.kit.utils.FileUtils;

import java.io.File;
import java.util.List;

public class SendImageHelp implements SendImageCallBack {

    private static final String TEMP_COMMPRESS_PATH = FilePathConfig.compressImgCache + File.separator;

    private List<String> images;

    private Handler imageHandler;

    private int currentPosition = 0;

    public SendImageHelp(SendImageBean sendImageBean) {
        images = sendImageBean.getImages();
        imageHandler = sendImageBean.getImageHandler();
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    private String getComPressImage(String absolutePath) {
        return CompressPicUtils.compressAndSave(absolutePath, TEMP_COMMPRESS_PATH + FileUtils.getRandomJPG());
    }

    public void start() {
        if (images != null && images.size() > 0) {
            String firstPath = images.get(currentPosition);
            Message msg = new Message();
            msg.obj = getComPressImage(firstPath);
            Bundle bundle = new Bundle();
            bundle.putString("absolutePath", firstPath);
            msg.setData(bundle);
            imageHandler.sendMessage(msg);
        }
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    @Override
    public void onImageSendListener(int state) {
        //发送下一条
        currentPosition++;
        // The state argument is not read, so any outcome advances. With three images, calls move
        // the index from 0 to 1 to 2, and a third call moves it to 3, which posts nothing.
        if (currentPosition <= images.size() - 1) {
            String firstPath = images.get(currentPosition);
            Message msg = new Message();
            msg.obj = getComPressImage(firstPath);
            Bundle bundle = new Bundle();
            bundle.putString("absolutePath", firstPath);
            msg.setData(bundle);
            imageHandler.sendMessage(msg);
        }
    }
}
