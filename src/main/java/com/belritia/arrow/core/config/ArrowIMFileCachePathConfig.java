/*
 * Defines a fixed directory tree under /sdcard/im for chat backgrounds, avatars, images, files,
 * audio and video, with image, file, audio and video each split into send and receive subfolders.
 * creatCachePath creates whichever of these directories do not yet exist.
 */
package com.belritia.arrow.core.config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*****************************************
 *<br>
 * <b>功能：</b>im文件路径<br>
 *
 ******************************************/
public class ArrowIMFileCachePathConfig {


	/*****
	 * im文件根目录
	 */
	public final static String  ImRootFileCachePath = "/sdcard/im";
	/*****
	 * 背景
	 */
	public final static String  chatbg = ImRootFileCachePath+"/chatbg";
	/**
	 * 头像缓存文件
	 */
	public final static String  headCache = ImRootFileCachePath+"/headCache";
	
    /*****
     * 图片文件
     */
    public final static String  imagecache = ImRootFileCachePath+"/imageCache";
    /*****
     * 保存图片
     */
    public final static String  saveImgCache = ImRootFileCachePath+"/saveImgCache";
    /*****
     * 发送图片文件
     */
    public final static String  sendImgCache = imagecache+"/sendImgcache";
    /*****
     * 接收图片文件
     */
    public final static String  receiveImgCache = imagecache+"/receiveImgcache";
	/******
	 * 文件存储
	 */
	private final static String  fileCachePath = ImRootFileCachePath+"/fileCache";
	/*****
	 * 发送文件
	 */
	public final static String sendFile = fileCachePath+"/sendFile";
	/*****
	 * 接收文件
	 */
	public final static String receiveFile = fileCachePath+"/receiveFile";
	/*****
	 * 语音音频
	 */
	private final static String  audioCachePath = ImRootFileCachePath+"/audioCache";
	/*****
	 * 发送语音
	 */
	public final static String sendAudio = audioCachePath+"/sendAudio";
	/*****
	 * 接收语音
	 */
	public final static String receiveAudio = audioCachePath+"/receiveAudio";
	
	/****
	 * 视频文件路径
	 */
	private final static String  videoCachePath = ImRootFileCachePath+"/videoCache";
	/*****
	 * 发送视频
	 */
	public final static String sendVideo = videoCachePath+"/sendVideo";
	/**
	 * 接收视频
	 */
	public final static String receiveVideo = videoCachePath+"/receiveVideo";
	
	/*****
	 * 创建文件夹
	 */
	public static void creatCachePath(){
		// The list also holds the private intermediate folders and places each parent before its
		// children, although mkdirs would create missing parents anyway.
		List<String> list = new ArrayList<String>();
		list.add(ImRootFileCachePath);
		list.add(chatbg);
		list.add(headCache);
		list.add(imagecache);
		list.add(saveImgCache);
		list.add(sendImgCache);
		list.add(receiveImgCache);
		list.add(fileCachePath);
		list.add(sendFile);
		list.add(receiveFile);
		list.add(audioCachePath);
		list.add(sendAudio);
		list.add(receiveAudio);
		list.add(videoCachePath);
		list.add(sendVideo);
		list.add(receiveVideo);
		
		File file = null;
		// A path that already exists is skipped, even if it is a plain file rather than a
		// directory.
		for (String path : list) {
		  file = new File(path);
		  if (!file.exists()) {
			// The boolean result of mkdirs is not checked, so this method gives no sign when a
			// directory, for example one on storage the app cannot write to, could not be created.
			file.mkdirs(); 
		   }
		 }
	}
}
