/*
 * Builds a multipart/form-data POST in memory and hands the server's reply, decoded as text, to
 * the listener. getBody writes each param as a text part, then the file's bytes as one part, then
 * the closing delimiter. getBodyContentType must name the same BOUNDARY, or the server cannot
 * split the parts.
 */
package zm.http.volley.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A multipart/form-data POST: each param as a text part, then the file as one part under
 * fileField. The body comes back as a String.
 */
public class ZmUploadRequest extends Request<String> {

	/**
	 * Computed once when the class loads, so every request in the process uses the same delimiter.
	 */
	private static final String BOUNDARY = "----ZmUploadBoundary" + Long.toHexString(System.currentTimeMillis());

	private final Response.Listener<String> mListener;
	private final String mFileField;
	private final File mFile;
	private final Map<String, String> mParams;

	public ZmUploadRequest(String url, Response.ErrorListener errorListener, Response.Listener<String> listener,
			String fileField, File file, Map<String, String> params) {
		super(Method.POST, url, errorListener);
		mListener = listener;
		mFileField = fileField;
		mFile = file;
		mParams = params;
		setShouldCache(false);
	}

	@Override
	public String getBodyContentType() {
		return "multipart/form-data; boundary=" + BOUNDARY;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			if (mParams != null) {
				for (Map.Entry<String, String> entry : mParams.entrySet()) {
					write(out, "--" + BOUNDARY + "\r\n");
					write(out, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n");
					write(out, "Content-Type: text/plain; charset=UTF-8\r\n\r\n");
					// A null value goes out as an empty part, whereas ZmStringRequest leaves such
					// a field out.
					write(out, entry.getValue() == null ? "" : entry.getValue());
					write(out, "\r\n");
				}
			}
			if (mFile != null) {
				write(out, "--" + BOUNDARY + "\r\n");
				write(out, "Content-Disposition: form-data; name=\"" + mFileField + "\"; filename=\"" + mFile.getName() + "\"\r\n");
				write(out, "Content-Type: application/octet-stream\r\n\r\n");
				// The whole file is copied into the body array, so memory use grows with the
				// file's size.
				FileInputStream in = new FileInputStream(mFile);
				try {
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
				} finally {
					in.close();
				}
				write(out, "\r\n");
			}
			// The closing delimiter ends with two extra dashes. With no params and no file, the
			// body is only this line.
			write(out, "--" + BOUNDARY + "--\r\n");
		} catch (IOException e) {
			// A read failure is rethrown as AuthFailureError because that is the only checked
			// exception getBody's signature allows.
			throw new AuthFailureError("Cannot read " + mFile, e);
		}
		return out.toByteArray();
	}

	private static void write(ByteArrayOutputStream out, String s) {
		byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
		out.write(bytes, 0, bytes.length);
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		// Reuses the charset rule in ZmStringRequest: the Content-Type charset, else UTF-8.
		return Response.success(ZmStringRequest.parseString(response), HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		if (mListener != null) {
			mListener.onResponse(response);
		}
	}
}
