package com.gardarel.vr.ricoh;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Talks to an OSC camera over HTTP: each command is a JSON POST to /osc/commands/execute at the
 * address given. Calls block, so run them off the main thread.
 */
public class HttpConnector {
	private static final int TIMEOUT_MS = 10000;
	/** Entries asked for per camera.listFiles request. */
	private static final int PAGE_SIZE = 100;

	private final String commandUrl;

	/**
	 * cameraAddress is a host, optionally with ":port", or a full "http://..." base address.
	 */
	public HttpConnector(String cameraAddress) {
		String base = cameraAddress.trim();
		if (!base.startsWith("http://") && !base.startsWith("https://")) {
			base = "http://" + base;
		}
		if (base.endsWith("/")) {
			base = base.substring(0, base.length() - 1);
		}
		commandUrl = base + "/osc/commands/execute";
	}

	/**
	 * Lists the camera's files of the given type ("image", "video" or "all"), reading page after
	 * page until the camera's totalEntries are in or a page comes back empty.
	 */
	public ArrayList<RicohFileInfo> getFileList(String fileType) throws IOException, JSONException {
		ArrayList<RicohFileInfo> files = new ArrayList<>();
		int total = Integer.MAX_VALUE;
		while (files.size() < total) {
			JSONObject parameters = new JSONObject();
			parameters.put("fileType", fileType);
			parameters.put("startPosition", files.size());
			parameters.put("entryCount", PAGE_SIZE);
			parameters.put("maxThumbSize", 0);
			JSONObject results = execute("camera.listFiles", parameters);

			JSONArray entries = results.optJSONArray("entries");
			if (entries == null || entries.length() == 0) {
				break;
			}
			for (int i = 0; i < entries.length(); i++) {
				JSONObject entry = entries.optJSONObject(i);
				if (entry != null) {
					files.add(toFileInfo(entry));
				}
			}
			total = results.optInt("totalEntries", files.size());
		}
		return files;
	}

	/**
	 * Runs one OSC command for callers outside this class, e.g. camera.setOptions or
	 * camera.takePicture; see execute.
	 */
	public JSONObject executeCommand(String name, JSONObject parameters) throws IOException, JSONException {
		return execute(name, parameters);
	}

	/**
	 * Starts camera.getLivePreview and returns the open connection; its input stream is a motion-JPEG
	 * stream of equirectangular frames until the connection is disconnected.
	 */
	public HttpURLConnection openLivePreview() throws IOException, JSONException {
		JSONObject command = new JSONObject();
		command.put("name", "camera.getLivePreview");
		byte[] body = command.toString().getBytes(StandardCharsets.UTF_8);
		HttpURLConnection connection = (HttpURLConnection) new URL(commandUrl).openConnection();
		connection.setRequestMethod("POST");
		connection.setConnectTimeout(TIMEOUT_MS);
		connection.setReadTimeout(TIMEOUT_MS);
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
		connection.setFixedLengthStreamingMode(body.length);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body);
		}
		int status = connection.getResponseCode();
		if (status >= 400) {
			connection.disconnect();
			throw new IOException("camera.getLivePreview failed: HTTP " + status);
		}
		return connection;
	}

	private static RicohFileInfo toFileInfo(JSONObject entry) {
		RicohFileInfo info = new RicohFileInfo();
		String name = entry.optString("name", "");
		info.setFileId(entry.optString("fileUrl", entry.optString("uri", "")));
		info.setFileName(name);
		info.setFileSize(entry.optLong("size", 0));
		info.setCaptureDate(entry.optString("dateTimeZone", entry.optString("dateTime", "")));
		info.setWidth(entry.optInt("width", 0));
		info.setHeight(entry.optInt("height", 0));
		String lower = name.toLowerCase(Locale.US);
		if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
			info.setObjectFormat("JPEG");
		} else if (lower.endsWith(".mp4")) {
			info.setObjectFormat("MP4");
		} else {
			int dot = name.lastIndexOf('.');
			info.setObjectFormat(dot >= 0 ? name.substring(dot + 1).toUpperCase(Locale.US) : "");
		}
		return info;
	}

	/**
	 * Runs one OSC command and returns its "results" (an empty object when it has none). A
	 * command the camera answers with state "error", or an HTTP error, throws IOException.
	 */
	private JSONObject execute(String name, JSONObject parameters) throws IOException, JSONException {
		JSONObject command = new JSONObject();
		command.put("name", name);
		command.put("parameters", parameters);
		byte[] body = command.toString().getBytes(StandardCharsets.UTF_8);

		HttpURLConnection connection = (HttpURLConnection) new URL(commandUrl).openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
			connection.setRequestProperty("Accept", "application/json");
			connection.setFixedLengthStreamingMode(body.length);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body);
			}

			int status = connection.getResponseCode();
			InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
			String text = in == null ? "" : readAll(in);
			JSONObject response = text.isEmpty() ? new JSONObject() : new JSONObject(text);
			if (status >= 400 || "error".equals(response.optString("state"))) {
				JSONObject error = response.optJSONObject("error");
				String message = error != null ? error.optString("message", error.optString("code")) : "HTTP " + status;
				throw new IOException(name + " failed: " + message);
			}
			JSONObject results = response.optJSONObject("results");
			return results != null ? results : new JSONObject();
		} finally {
			connection.disconnect();
		}
	}

	private static String readAll(InputStream in) throws IOException {
		try (InputStream stream = in) {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int len;
			while ((len = stream.read(chunk)) != -1) {
				buffer.write(chunk, 0, len);
			}
			return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
		}
	}
}
