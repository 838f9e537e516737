package com.gardarel.vr.ricoh;

/**
 * One entry of the camera's file list as HttpConnector reads it. fileId is the file's URL on the
 * camera; captureDate is the camera's "yyyy:MM:dd HH:mm:ss+hh:mm" text.
 */
public class RicohFileInfo {
	private String fileId;
	private String fileName;
	private long fileSize;
	private String captureDate;
	private int width;
	private int height;
	private String objectFormat;

	public String getFileId() {
		return fileId;
	}
	public void setFileId(String fileId) {
		this.fileId = fileId;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public long getFileSize() {
		return fileSize;
	}
	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}
	public String getCaptureDate() {
		return captureDate;
	}
	public void setCaptureDate(String captureDate) {
		this.captureDate = captureDate;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public String getObjectFormat() {
		return objectFormat;
	}
	public void setObjectFormat(String objectFormat) {
		this.objectFormat = objectFormat;
	}
}
