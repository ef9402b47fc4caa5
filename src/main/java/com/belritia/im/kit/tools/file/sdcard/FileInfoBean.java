package com.belritia.im.kit.tools.file.sdcard;

/**
 * One entry (file or folder) of the file browser, with its selection state.
 */
public class FileInfoBean {
	private String fileName;
	/** Absolute path. */
	private String fileAbs;
	/** Size in bytes (files only). */
	private long fileLength;
	private boolean isDir;
	private boolean isChecked;

	public FileInfoBean() {
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileAbs() {
		return fileAbs;
	}

	public void setFileAbs(String fileAbs) {
		this.fileAbs = fileAbs;
	}

	public long getFileLength() {
		return fileLength;
	}

	public void setFileLength(long fileLength) {
		this.fileLength = fileLength;
	}

	public boolean isDir() {
		return isDir;
	}

	public void setDir(boolean isDir) {
		this.isDir = isDir;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
