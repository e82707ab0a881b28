package zm.http.volley.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * A form POST of the params map whose body comes back as a String. A null url fails and reaches
 * the error listener; null params send no fields, nor does a null value; the error listener may be null.
 */
public class ZmStringRequest extends Request<String> {

	private final Response.Listener<String> mListener;
	private final Map<String, String> mParams;

	public ZmStringRequest(String url, Map<String, String> params, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, url, errorListener);
		mListener = listener;
		mParams = params;
		setShouldCache(false);
	}

	/** The params to send; a field whose value is null (e.g. a filter slot left unchosen) is left out. */
	@Override
	protected Map<String, String> getParams() {
		if (mParams == null || !mParams.containsValue(null)) {
			return mParams;
		}
		Map<String, String> sent = new HashMap<String, String>();
		for (Map.Entry<String, String> e : mParams.entrySet()) {
			if (e.getValue() != null) {
				sent.put(e.getKey(), e.getValue());
			}
		}
		return sent;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		return Response.success(parseString(response), HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		if (mListener != null) {
			mListener.onResponse(response);
		}
	}

	/** The body in the charset of its Content-Type, UTF-8 when none is given. */
	static String parseString(NetworkResponse response) {
		try {
			return new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			return new String(response.data);
		}
	}
}
