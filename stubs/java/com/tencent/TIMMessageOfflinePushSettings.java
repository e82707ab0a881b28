// Stand-in for Tencent TIM (IM SDK): TIMMessageOfflinePushSettings, the push extension of a message
// (there is no offline push here; the setting travels with the message).
package com.tencent;

public class TIMMessageOfflinePushSettings {

	private byte[] ext = new byte[0];

	public byte[] getExt() {
		return ext;
	}

	public void setExt(byte[] ext) {
		this.ext = ext;
	}
}
