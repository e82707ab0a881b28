// Stand-in for Tencent TIM (IM SDK): TIMCustomElem, an element carrying the app's own bytes, a description
// and an extension tag.
package com.tencent;

public class TIMCustomElem extends TIMElem {

	private byte[] data = new byte[0];
	private String desc = "";
	private byte[] ext = new byte[0];

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public byte[] getExt() {
		return ext;
	}

	public void setExt(byte[] ext) {
		this.ext = ext;
	}

	@Override
	TIMElem copy() {
		TIMCustomElem elem = new TIMCustomElem();
		elem.data = data == null ? null : data.clone();
		elem.desc = desc;
		elem.ext = ext == null ? null : ext.clone();
		return elem;
	}
}
