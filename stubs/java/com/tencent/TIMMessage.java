// Stand-in for Tencent TIM (IM SDK): TIMMessage, an ordered list of elements with its sender, time and
// conversation. A sent message is stored in the sender's conversation (isSelf) and a copy in each receiver's.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {

	private final List<TIMElem> elems = new ArrayList<>();
	private TIMMessageOfflinePushSettings offlinePushSettings;
	TIMConversation conversation;
	String sender = "";
	boolean self = true;
	long timestamp = System.currentTimeMillis() / 1000;

	/** Appends an element; 0 when added, 1 for a null element. */
	public int addElement(TIMElem elem) {
		if (elem == null) {
			return 1;
		}
		elems.add(elem);
		return 0;
	}

	public int getElementCount() {
		return elems.size();
	}

	public TIMElem getElement(int i) {
		return elems.get(i);
	}

	/** The conversation this copy of the message is kept in (for a received message: with its sender or group). */
	public TIMConversation getConversation() {
		return conversation;
	}

	public boolean isSelf() {
		return self;
	}

	public String getSender() {
		return sender;
	}

	/** Seconds since the epoch, set when the message is sent. */
	public long timestamp() {
		return timestamp;
	}

	public TIMMessageOfflinePushSettings getOfflinePushSettings() {
		return offlinePushSettings;
	}

	public void setOfflinePushSettings(TIMMessageOfflinePushSettings settings) {
		this.offlinePushSettings = settings;
	}

	/** The receiver's copy: same elements, sender and time, not self. */
	TIMMessage copyFor(TIMConversation receiverConversation) {
		TIMMessage msg = new TIMMessage();
		for (TIMElem elem : elems) {
			msg.elems.add(elem.copy());
		}
		msg.offlinePushSettings = offlinePushSettings;
		msg.conversation = receiverConversation;
		msg.sender = sender;
		msg.self = false;
		msg.timestamp = timestamp;
		return msg;
	}
}
