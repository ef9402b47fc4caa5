/*
 * Reports whether external storage is mounted, and returns the external storage and system root
 * directories as path strings.
 */
package com.belritia.im.kit.utils;

import android.os.Environment;

import java.io.File;

public class SDCardUtils {
	/** 
	 * Try to use SD card,if it "MOUNTED",Set to true;otherwise false. 
	 */  
	public static boolean IsCanUseSdCard() {  
		try {  
			// Only the MEDIA_MOUNTED state counts as usable, and any exception while reading the
			// state gives false.
			return Environment.getExternalStorageState().equals(  
					Environment.MEDIA_MOUNTED);  
		} catch (Exception e) {  
			e.printStackTrace();  
		}  
		return false;  
	}  

	/** 
	 * 获取到SD卡的路径<br/>
	 * 
	 * <br>
	 *       <br>/storage/emulated/0
	 */  
	public static String getSDPath(){  

		File sdDir = null;  
		// When storage is not mounted, sdDir stays null, so the method returns null instead of a
		// path.
		boolean sdCardExist = IsCanUseSdCard();
		if(sdCardExist)   
		{                               
			sdDir = Environment.getExternalStorageDirectory();
		}   
		// SD卡不可用时返回null
		return sdDir == null ? null : sdDir.toString();
	}

	/**
	 * 获取到路径<br/>
	 * 
	 * <br>/system
	 * @return
	 */
	public static String getRootDirectoryPath(){
		// Always reads from Environment, whatever the external storage state.
		return Environment.getRootDirectory().getAbsolutePath();       
	}
}
