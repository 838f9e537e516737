package com.gardarel.vr.ricoh;

/**
 * A camera file as the gallery lists it; filled from a RicohFileInfo.
 */
public class RicohFile {
	private String fileId;
	private String fileName;
	private long fileSize;
	private String captureDate;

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
}
