// Stand-in for Tencent iLive SDK: NormalHttpCtrl, the ILiveHttpEngine that posts requests for real through
// HttpURLConnection on a background thread. The reply body (a 2xx answer) or the error comes on the main looper.
package com.tencent.ilivesdk.adapter.normal_impl;

import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveFunc;
import com.tencent.ilivesdk.adapter.ILiveHttpEngine;
import com.tencent.ilivesdk.core.ILiveLog;
import com.tencent.ilivesdk.data.ILiveHttpConfig;
import com.tencent.ilivesdk.data.ILiveHttpReq;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class NormalHttpCtrl implements ILiveHttpEngine {

	private static final String TAG = "NormalHttpCtrl";
	public static final int ERR_HTTP_IO = -1;

	private ILiveHttpConfig config = new ILiveHttpConfig();

	@Override
	public void init(ILiveHttpConfig config) {
		if (config != null) {
			this.config = config;
		}
	}

	@Override
	public void asyncPost(final ILiveHttpReq req, final ILiveCallBack<String> callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				post(req, callBack);
			}
		}, TAG).start();
	}

	private void post(ILiveHttpReq req, ILiveCallBack<String> callBack) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(req.get_url()).openConnection();
			connection.setConnectTimeout(config.getConnectTimeout());
			connection.setReadTimeout(config.getReadTimeout());
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			for (Map.Entry<String, String> header : req.get_headers().entrySet()) {
				connection.setRequestProperty(header.getKey(), header.getValue());
			}
			byte[] data = req.get_data() == null ? new byte[0] : req.get_data();
			OutputStream out = connection.getOutputStream();
			out.write(data);
			out.close();
			int code = connection.getResponseCode();
			InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
			String body = in == null ? "" : read(in);
			if (code / 100 == 2) {
				ILiveFunc.notifyMainSuccess(callBack, body);
			} else {
				ILiveLog.ke(TAG, "asyncPost", "HTTP", code, body);
				ILiveFunc.notifyMainError(callBack, "HTTP", code, body);
			}
		} catch (IOException | RuntimeException e) {
			ILiveLog.ke(TAG, "asyncPost", "HTTP", ERR_HTTP_IO, String.valueOf(e));
			ILiveFunc.notifyMainError(callBack, "HTTP", ERR_HTTP_IO, String.valueOf(e));
		} finally {
			if (connection != null) {
				connection.disconnect();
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
