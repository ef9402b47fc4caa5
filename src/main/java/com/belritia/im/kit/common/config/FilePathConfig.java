/*
 * Defines a fixed tree of cache folders under one root on the SD card path, and creates or clears
 * that tree. Each path is fixed when the class initializes, formed by appending a folder name to
 * the root or to a parent path. getList gathers the folders, creatCachePath makes any that are
 * missing, and deleteCachePath removes all of them except the root.
 */
package com.belritia.im.kit.common.config;

import com.belritia.im.kit.utils.FileUtils;
import com.belritia.im.kit.utils.SDCardUtils;

import java.io.File;
import java.util.ArrayList;

/**
 *
 * 文件配置
 *
 */
public class FilePathConfig {
    public static final String rootPath = SDCardUtils.getSDPath() + "/XXJCY";


    /**
     * Not final, so it can be reassigned; getList reads whatever value it holds at the time of the
     * call.
     */
    public static String updatePath = rootPath + "/updatePath";


    public static final String headCache=rootPath+"/headCache";
    public static final String chatbg = rootPath + "/chatbg";

    public static final String imageCache = rootPath + "/imageCache";
    public static final String saveImgCache = rootPath + "/saveImgCache";
    public static final String sendImgCache = imageCache + "/sendImgCache";
    public static final String compressImgCache = imageCache + "/compressImgCache";
    public static final String receiveImgCache = imageCache + "/receiveImgCache";
    /**
     * Private parent folder that getList still lists, so it is created and cleared along with its
     * children.
     */
    private static final String fileCachePath = rootPath + "/fileCache";
    public static final String sendFile = fileCachePath + "/sendFile";
    public static final String receiveFile = fileCachePath + "/receiveFile";
    private static final String audioCachePath = rootPath + "/audioCache";
    public static final String sendAudio = audioCachePath + "/sendAudio";
    public static final String receiveAudio = audioCachePath + "/receiveAudio";
    private static final String videoCachePath = rootPath + "/videoCache";
    public static final String sendVideo = videoCachePath + "/sendVideo";
    public static final String receiveVideo = videoCachePath + "/receiveVideo";
    public static final String videoImageCache = videoCachePath + "/videoImage";

    public static final String qrCodeCachePath=rootPath + "/qrCodeCache";
    /**
     * An instance field, unlike the rest, holding the same string as audioCachePath; getList does
     * not include it.
     */
    public String AudioPath = rootPath + "/audioCache";

    /**
     * Returns a new list on each call, with rootPath at index 0, which deleteCachePath relies on.
     * videoImageCache is listed before its parent, videoCachePath.
     */
    public static ArrayList<String> getList() {
        ArrayList<String> list = new ArrayList<String>();
        list.add(rootPath);
        list.add(chatbg);
        list.add(updatePath);
        list.add(headCache);
        list.add(imageCache);
        list.add(saveImgCache);
        list.add(sendImgCache);
        list.add(receiveImgCache);
        list.add(compressImgCache);
        list.add(fileCachePath);
        list.add(sendFile);
        list.add(receiveFile);
        list.add(audioCachePath);
        list.add(sendAudio);
        list.add(receiveAudio);
        list.add(videoImageCache);
        list.add(videoCachePath);
        list.add(sendVideo);
        list.add(receiveVideo);
        list.add(qrCodeCachePath);
        return list;
    }

    public static void creatCachePath() {
        ArrayList<String> list = getList();
        for (String cachePath : list) {
            File dirFile = new File(cachePath);
            if (!dirFile.exists()) {
                // mkdirs also creates any missing parent folders, so the order of the list does
                // not matter here.
                dirFile.mkdirs();
            }
        }
    }

    public static void deleteCachePath() {
        ArrayList<String> list = getList();
        // Removing index 0 keeps the root folder out of deletion, leaving the other 19 entries,
        // all of them subfolders.
        list.remove(0);
        for (String cachePath : list) {
            File dirFile = new File(cachePath);
            // Entries that no longer exist when their turn comes are skipped.
            if (dirFile.exists()) {
                FileUtils.delete(dirFile);
            }
        }
    }
}
