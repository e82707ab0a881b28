// Stand-in for Tencent COS (object storage) SDK: CosXmlService. The COS cloud can't be had: objects are stored
// for real in the backend stand-in's file store. A put posts the file as multipart (field "file") to
// UPLOAD_URL and keeps, per bucket and key, the URL the store answers; a get downloads the object from that
// URL. Requests run on a worker thread, which also tells the listeners.
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.GetObjectRequest;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CosXmlService {

	public static final String UPLOAD_URL = "http://media.example/app/file/upload";

	/** bucket/key → URL of the stored object. */
	private static final Map<String, String> objects = new ConcurrentHashMap<>();

	private final Context context;
	private final CosXmlServiceConfig config;
	/**
	 * Only kept: requests here are not signed, unlike the COS SDK, which signs each request with
	 * the credentials this provider gives. The config's https flag is not read either.
	 */
	private final QCloudCredentialProvider credentialProvider;

	public CosXmlService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider credentialProvider) {
		this.context = context;
		this.config = config;
		this.credentialProvider = credentialProvider;
	}

	public void putObjectAsync(final PutObjectRequest request, final CosXmlResultListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String url = upload(new File(request.getSrcPath()), request.getProgressListener());
					objects.put(request.getBucket() + "/" + request.getCosPath(), url);
					CosXmlResult result = new CosXmlResult();
					result.httpCode = 200;
					// Shaped as COS answers (<bucket>.cos.<region>.myqcloud.com/<path>; the board derives the
					// document preview host from it); the hosts setting points that host at the store.
					result.accessUrl = request.getBucket() + ".cos." + config.region + ".myqcloud.com" + new URL(url).getPath();
					listener.onSuccess(request, result);
				} catch (IOException e) {
					listener.onFail(request, new CosXmlClientException(String.valueOf(e), e), null);
				} catch (CosXmlServiceException e) {
					listener.onFail(request, null, e);
				}
			}
		}, "CosXmlService-put").start();
	}

	public void getObjectAsync(final GetObjectRequest request, final CosXmlResultListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Lookups use only this in-memory map, so an object put before the process
				// restarted, or by another device, answers NoSuchKey. In COS, a stored object
				// stays readable by any client with access.
				String url = objects.get(request.getBucket() + "/" + request.getCosPath());
				if (url == null) {
					listener.onFail(request, null, new CosXmlServiceException(404,
							"NoSuchKey: " + request.getBucket() + "/" + request.getCosPath()));
					return;
				}
				try {
					File target = new File(request.getSavePath());
					if (target.isDirectory()) {
						String key = request.getCosPath();
						target = new File(target, key.substring(key.lastIndexOf('/') + 1));
					}
					download(url, target, request.getProgressListener());
					CosXmlResult result = new CosXmlResult();
					result.httpCode = 200;
					result.accessUrl = url.replaceFirst("^[a-zA-Z]+://", "");
					listener.onSuccess(request, result);
				} catch (IOException e) {
					listener.onFail(request, new CosXmlClientException(String.valueOf(e), e), null);
				} catch (CosXmlServiceException e) {
					listener.onFail(request, null, e);
				}
			}
		}, "CosXmlService-get").start();
	}

	/** Posts the file to the file store; gives the URL it is served from. */
	private static String upload(File file, CosXmlProgressListener progress) throws IOException, CosXmlServiceException {
		if (!file.isFile()) {
			throw new IOException("file not found: " + file);
		}
		String boundary = "----cos" + Long.toHexString(System.nanoTime());
		byte[] head = ("--" + boundary + "\r\n"
				+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName().replace("\"", "") + "\"\r\n"
				+ "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8");
		byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes("UTF-8");
		long total = file.length();
		// One multipart POST to a fixed URL carries the file, unlike COS, which sends the body
		// with a PUT to the bucket's host under the key. Bucket and key never reach the store.
		HttpURLConnection connection = (HttpURLConnection) new URL(UPLOAD_URL).openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			connection.setFixedLengthStreamingMode(head.length + total + tail.length);
			OutputStream out = connection.getOutputStream();
			out.write(head);
			InputStream in = new FileInputStream(file);
			try {
				copy(in, out, total, progress);
			} finally {
				in.close();
			}
			out.write(tail);
			out.close();
			int code = connection.getResponseCode();
			InputStream body = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
			String text = body == null ? "" : read(body);
			if (code / 100 != 2) {
				throw new CosXmlServiceException(code, text);
			}
			return new URL(new URL(UPLOAD_URL), parseUrl(text)).toString();
		} finally {
			connection.disconnect();
		}
	}

	/** The store answers {"code":200,"data":[url or {"url":...}],"msg":...}. */
	private static String parseUrl(String text) throws CosXmlServiceException {
		try {
			JSONObject json = new JSONObject(text);
			if (json.optInt("code") != 200) {
				throw new CosXmlServiceException(json.optInt("code"), json.optString("msg"));
			}
			JSONArray data = json.getJSONArray("data");
			Object first = data.get(0);
			String url = first instanceof JSONObject ? ((JSONObject) first).getString("url") : String.valueOf(first);
			if (url.isEmpty()) {
				throw new CosXmlServiceException(500, "no url in " + text);
			}
			return url;
		} catch (JSONException e) {
			throw new CosXmlServiceException(500, "bad answer: " + text);
		}
	}

	private static void download(String url, File target, CosXmlProgressListener progress) throws IOException, CosXmlServiceException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			int code = connection.getResponseCode();
			if (code / 100 != 2) {
				InputStream error = connection.getErrorStream();
				throw new CosXmlServiceException(code, error == null ? "" : read(error));
			}
			File parent = target.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(target);
			try {
				copy(in, out, connection.getContentLengthLong(), progress);
			} finally {
				in.close();
				out.close();
			}
		} finally {
			connection.disconnect();
		}
	}

	private static void copy(InputStream in, OutputStream out, long total, CosXmlProgressListener progress) throws IOException {
		byte[] buffer = new byte[8192];
		long done = 0;
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
			done += n;
			if (progress != null) {
				progress.onProgress(done, total > 0 ? total : done);
			}
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
