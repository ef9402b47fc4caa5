/*
 * Defines the app's directory layout under an XXJCY folder on external storage, and creates or
 * deletes those directories. Each path string is built once, when the class is initialized, from
 * SDCardUtils.getSDPath(). getList returns a new list on each call with the root first.
 * creatCachePath makes the missing directories and an empty .nomedia file in the root.
 * deleteCachePath removes every listed directory except the root.
 */
package com.belritia.xxjcy.common;

import com.belritia.xxjcy.utils.FileUtils;
import com.belritia.xxjcy.utils.SDCardUtils;

import java.io.File;
import java.util.ArrayList;

public class FilePathConfig {
	// 默认的存取根路径
	public static final String rootPath = SDCardUtils.getSDPath() + "/XXJCY";
	/**
	 * Unlike the others this is not final; getList reads its current value on each call.
	 */
	public static String updatePath = rootPath + "/updatePath";
	public static final String headCache = rootPath + "/headCache";
	public static final String chatbg = rootPath + "/chatbg";
	public static final String imagelodeCache = rootPath + "/imagelodeCache";
	public static final String imageCache = rootPath + "/imageCache";
	public static final String saveImgCache = rootPath + "/saveImgCache";//裁剪头像 之后保存本地的路径
	public static final String sendImgCache = imageCache + "/sendImgCache";
	public static final String compressImgCache = imageCache + "/compressImgCache";
	public static final String receiveImgCache = imageCache + "/receiveImgCache";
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
	public static final String qrCodeCachePath = rootPath + "/qrCodeCache";
	/**
	 * These paths end in "/", so a file name can be appended directly.
	 */
	public static final String cachePath = rootPath+"/cachePath/";
	public static final String downLoadPath = rootPath+"/downLoadPath/";
	public static final String downLoadChatPath = rootPath + "/downLoadChatPath/";
	public static final String zhiwangDownloadPath = rootPath + "/zhiwangDownloadPath/";
	/**
	 * A .nomedia file is the standard Android marker that tells the media scanner to skip the
	 * directory.
	 */
	public static final String ignoreFilePath = rootPath + "/.nomedia";

	//更新图片存放位置
	public static final String updateImgPath = rootPath + "/updateImgPath/";

	/**
	 * An instance field, so it needs a FilePathConfig object to read, unlike the static paths.
	 */
	public String AudioPath = rootPath + "/audioCache";
	/**
	 * 创建目录列表
	 */
	static public ArrayList<String> getList(){
		// rootPath must stay at index 0 because deleteCachePath removes that entry.
		// compressImgCache and videoImageCache are not listed, so creatCachePath does not create
		// them.
		ArrayList<String> list = new ArrayList<String>();
		list.add(rootPath);
		list.add(chatbg);
		list.add(updatePath);
		list.add(headCache);
		list.add(imageCache);
		list.add(saveImgCache);
		list.add(imagelodeCache);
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
		list.add(cachePath);
		list.add(downLoadPath);
		list.add(qrCodeCachePath);
		list.add(zhiwangDownloadPath);
		list.add(updateImgPath);
		list.add(downLoadChatPath);
		return list;
	}
	/**
	 * 创建缓存目录
	 */
	static public void creatCachePath(){
		ArrayList<String> list = getList();
		for(String path : list){
			File file = new File(path);
			if(!file.exists()){
				// mkdirs also creates missing parents, and its result is ignored.
				file.mkdirs();
			}
		}

		//不采集视频
		File ignoreFile = new File(ignoreFilePath);
		if (!ignoreFile.exists())
		{
			try {
				// Any failure is swallowed; the root was created just above, so the parent
				// directory normally exists.
				ignoreFile.createNewFile();
			}catch (Exception e){

			}
		}
	}
	/**
	 * 删除所有APP产生的缓存
	 */
	static public void deleteCachePath(){
		ArrayList<String> list = getList();
		// Dropping index 0 keeps the root, and with it the .nomedia file, which is not in the
		// list.
		list.remove(0);   //根目录
		for(String path : list){
			File file = new File(path);
			if(file.exists()){
				FileUtils.delete(file);
			}
		}
	}
}
