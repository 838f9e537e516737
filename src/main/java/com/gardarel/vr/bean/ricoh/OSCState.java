/*
 * Plain data holder that pairs a fingerprint string with a nested State describing a camera's
 * current condition: picture and recording counters, storage and latest-file locations, capture,
 * battery and function status strings, a list of camera errors, an API version and the battery
 * level. Every member is a direct getter or setter with no validation or conversion, so values are
 * kept exactly as they were set.
 */
package com.gardarel.vr.bean.ricoh;

import java.util.List;

public class OSCState {
	private String fingerprint;
	private State state;

	public String getFingerprint() {
		return fingerprint;
	}
	public void setFingerprint(String fingerPrint) {
		this.fingerprint = fingerPrint;
	}
	public State getState() {
		return state;
	}
	public void setState(State state) {
		this.state = state;
	}


	/**
	 * State is a non-static inner class, so creating one in code needs an enclosing OSCState
	 * instance (outer.new State()), and each State holds a reference to that outer object.
	 */
	public class State {
		private int _capturedPictures;
		private int _recordedTime;
		private String storageUri;
		private String _latestFileUrl;
		private String _captureStatus;
		private String _batteryState;
		private String _function;
		private List<String> _cameraError;
		private int _apiVersion;
		private int _recordableTime;
		private double batteryLevel;

		public double getBatteryLevel() {
			return batteryLevel;
		}
		public int get_capturedPictures() {
			return _capturedPictures;
		}
		public int get_recordedTime() {
			return _recordedTime;
		}
		public String getStorageUri() {
			return storageUri;
		}
		public String get_latestFileUrl() {
			return _latestFileUrl;
		}
		public String get_captureStatus() {
			return _captureStatus;
		}
		public String get_batteryState() {
			return _batteryState;
		}
		public String get_function() {
			return _function;
		}
		/**
		 * Returns the stored list reference itself, and set_cameraError keeps the caller's list as
		 * given, so changes to that list are seen through this object.
		 */
		public List<String> get_cameraError() {
			return _cameraError;
		}
		public int get_apiVersion() {
			return _apiVersion;
		}
		public int get_recordableTime() {
			return _recordableTime;
		}
		public void setBatteryLevel(double batteryLevel) {
			this.batteryLevel = batteryLevel;
		}
		public void set_capturedPictures(int _capturedPictures) {
			this._capturedPictures = _capturedPictures;
		}
		public void set_recordedTime(int _recordedTime) {
			this._recordedTime = _recordedTime;
		}
		public void setStorageUri(String storageUri) {
			this.storageUri = storageUri;
		}
		public void set_latestFileUrl(String _latestFileUrl) {
			this._latestFileUrl = _latestFileUrl;
		}
		public void set_captureStatus(String _captureStatus) {
			this._captureStatus = _captureStatus;
		}
		public void set_batteryState(String _batteryState) {
			this._batteryState = _batteryState;
		}
		public void set_function(String _function) {
			this._function = _function;
		}
		public void set_cameraError(List<String> _cameraError) {
			this._cameraError = _cameraError;
		}
		public void set_apiVersion(int _apiVersion) {
			this._apiVersion = _apiVersion;
		}
		public void set_recordableTime(int _recordableTime) {
			this._recordableTime = _recordableTime;
		}


	}
}
