// Stand-in for Tencent TIM (IM SDK): TIMTextElem, a text element of a message.
package com.tencent;

public class TIMTextElem extends TIMElem {

	private String text = "";

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	TIMElem copy() {
		TIMTextElem elem = new TIMTextElem();
		elem.text = text;
		return elem;
	}
}
