package com.belritia.im.kit.tools.photowall;

import java.io.File;

/**
 * A folder of pictures in the photo chooser: its path, first picture, picture count and whether
 * it is the folder being shown.
 */
public class ImageFloder {
	private String dir;
	private String firstImagePath;
	private int count;
	private boolean ischecked;

	/**
	 * @param dir            folder path; its last segment is the shown name
	 * @param firstImagePath path of the folder's first picture (thumbnail)
	 * @param count          number of pictures in the folder
	 */
	public ImageFloder(String dir, String firstImagePath, int count) {
		this.dir = dir;
		this.firstImagePath = firstImagePath;
		this.count = count;
	}

	public String getName() {
		if (dir == null) {
			return "";
		}
		return new File(dir).getName();
	}

	public String getFirstImagePath() {
		return firstImagePath;
	}

	public int getCount() {
		return count;
	}

	public boolean isIschecked() {
		return ischecked;
	}

	public void setIschecked(boolean ischecked) {
		this.ischecked = ischecked;
	}
}
