// Stand-in for Tencent iLive SDK: ILiveHttpReq, an HTTP request: url, headers and body.
package com.tencent.ilivesdk.data;

import java.util.LinkedHashMap;
import java.util.Map;

public class ILiveHttpReq {

	private String url;
	private byte[] data;
	private final Map<String, String> headers = new LinkedHashMap<>();

	public ILiveHttpReq add_header(String key, String value) {
		headers.put(key, value);
		return this;
	}

	public Map<String, String> get_headers() {
		return headers;
	}

	public ILiveHttpReq set_url(String url) {
		this.url = url;
		return this;
	}

	public String get_url() {
		return url;
	}

	public ILiveHttpReq set_data(byte[] data) {
		this.data = data;
		return this;
	}

	public byte[] get_data() {
		return data;
	}
}
