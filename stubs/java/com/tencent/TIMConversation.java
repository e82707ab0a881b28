// Stand-in for Tencent TIM (IM SDK): TIMConversation, one user's conversation with another user (C2C) or a
// group, holding its messages in memory and the count of received messages not yet read.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {

	private final String owner;
	private final TIMConversationType type;
	private final String peer;
	private final List<TIMMessage> messages = new ArrayList<>();
	private long unread;

	TIMConversation(String owner, TIMConversationType type, String peer) {
		this.owner = owner;
		this.type = type;
		this.peer = peer;
	}

	/** The other user's id (C2C) or the group id. */
	public String getPeer() {
		return peer;
	}

	public TIMConversationType getType() {
		return type;
	}

	/**
	 * Stores the message here and a copy in the receiver's conversation (each other member's, for a group),
	 * then hands the copies to the receivers' listeners. The callback runs on the main looper.
	 */
	public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
		if (msg == null || msg.getElementCount() == 0) {
			TIMManager.postValueError(callBack, TIMManager.ERR_INVALID_PARAMS, "empty message");
			return;
		}
		if (TIMManager.sessionsOf(owner).isEmpty()) {
			TIMManager.postValueError(callBack, TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
			return;
		}
		List<String> receivers = new ArrayList<>();
		List<TIMMessage> copies = new ArrayList<>();
		synchronized (TIMManager.LOCK) {
			if (type == TIMConversationType.Group) {
				TIMGroupManager.Group group = TIMGroupManager.groups.get(peer);
				if (group == null) {
					TIMManager.postValueError(callBack, TIMGroupManager.ERR_GROUP_NOT_FOUND, "group not found: " + peer);
					return;
				}
				if (!group.members.contains(owner)) {
					TIMManager.postValueError(callBack, TIMGroupManager.ERR_NOT_MEMBER, "not a member of group " + peer);
					return;
				}
				for (String member : group.members) {
					if (!member.equals(owner)) {
						receivers.add(member);
					}
				}
			} else {
				receivers.add(peer);
			}
			msg.sender = owner;
			msg.self = true;
			msg.conversation = this;
			msg.timestamp = System.currentTimeMillis() / 1000;
			messages.add(msg);
			for (String receiver : receivers) {
				TIMConversation conversation = TIMManager.conversationOf(receiver, type,
						type == TIMConversationType.Group ? peer : owner);
				TIMMessage copy = msg.copyFor(conversation);
				conversation.messages.add(copy);
				conversation.unread++;
				copies.add(copy);
			}
		}
		for (int i = 0; i < receivers.size(); i++) {
			TIMManager.deliver(receivers.get(i), copies.get(i));
		}
		TIMManager.postValue(callBack, msg);
	}

	/** Marks every message of this conversation read. */
	public void setReadMessage() {
		synchronized (TIMManager.LOCK) {
			unread = 0;
		}
	}

	public long getUnreadMessageNum() {
		synchronized (TIMManager.LOCK) {
			return unread;
		}
	}

	/** The last count messages, oldest first. */
	public List<TIMMessage> getLastMsgs(long count) {
		synchronized (TIMManager.LOCK) {
			int from = (int) Math.max(0, messages.size() - count);
			return new ArrayList<>(messages.subList(from, messages.size()));
		}
	}
}
