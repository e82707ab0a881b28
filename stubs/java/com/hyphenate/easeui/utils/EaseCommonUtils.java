// Stand-in for EaseUI (the chat UI kit over Tencent TIM): EaseCommonUtils, reading the elements of a message.
package com.hyphenate.easeui.utils;

import android.text.TextUtils;

import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

public class EaseCommonUtils {

	/** The first custom element of the message with this description, null when there is none. */
	public static TIMCustomElem getTIMCustomElem(TIMMessage message, String desc) {
		for (int i = 0; i < message.getElementCount(); i++) {
			TIMElem elem = message.getElement(i);
			if (elem instanceof TIMCustomElem && TextUtils.equals(desc, ((TIMCustomElem) elem).getDesc())) {
				return (TIMCustomElem) elem;
			}
		}
		return null;
	}

	/** The text of the message's text elements, null when it has none. */
	public static String getMessageText(TIMMessage message) {
		StringBuilder sb = null;
		for (int i = 0; i < message.getElementCount(); i++) {
			TIMElem elem = message.getElement(i);
			if (elem instanceof TIMTextElem) {
				sb = sb == null ? new StringBuilder() : sb;
				sb.append(((TIMTextElem) elem).getText());
			}
		}
		return sb == null ? null : sb.toString();
	}
}
