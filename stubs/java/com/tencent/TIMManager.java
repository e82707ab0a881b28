// Stand-in for Tencent TIM (IM SDK): TIMManager, the IM session of one user. There is no IM cloud here: every
// user lives in this JVM. Each user's conversations and their messages are kept in memory (they outlive a
// logout); a sent message is stored with the sender and with each receiver, and handed to the message
// listeners of every session logged in as a receiver, on the main looper. getInstance() is the app's session;
// getInstanceById(id) gives another user of this JVM a session of its own.
package com.tencent;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

public class TIMManager {

	public static final int ERR_INVALID_PARAMS = 6017;
	public static final int ERR_NOT_LOGGED_IN = 6014;
	public static final int ERR_BAD_SIG = 70003;

	/** Guards every user's conversations, the groups and the sessions. */
	static final Object LOCK = new Object();

	private static final TIMManager instance = new TIMManager();
	private static final Map<String, TIMManager> sessions = new LinkedHashMap<>();
	/** Owner id → (type + peer) → conversation. */
	private static final Map<String, Map<String, TIMConversation>> conversations = new LinkedHashMap<>();
	private static Handler mainHandler;

	private volatile String loginUser = "";
	private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
	private final List<TIMGroupEventListener> groupEventListeners = new CopyOnWriteArrayList<>();

	public static TIMManager getInstance() {
		return instance;
	}

	/** The session of another user of this JVM (the app itself uses getInstance()). */
	public static TIMManager getInstanceById(String identifier) {
		synchronized (LOCK) {
			TIMManager manager = sessions.get(identifier);
			if (manager == null) {
				manager = new TIMManager();
				sessions.put(identifier, manager);
			}
			return manager;
		}
	}

	/** 0: production. */
	public int getEnv() {
		return 0;
	}

	/** Logs in with the user's id and the signature the backend issued for it; a login replaces the one before. */
	public void login(String identifier, String userSig, final TIMCallBack callBack) {
		if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(userSig)) {
			postError(callBack, ERR_INVALID_PARAMS, "identifier and userSig must not be empty");
			return;
		}
		// The backend stand-in issues "sig-<appId>-<identifier>-<hash>" (UserSig/getUserSig): a signature is
		// accepted only for the user it was issued to.
		if (!userSig.matches("sig-[^-]*-" + Pattern.quote(identifier) + "-[0-9a-f]+")) {
			postError(callBack, ERR_BAD_SIG, "userSig was not issued for " + identifier);
			return;
		}
		synchronized (LOCK) {
			this.loginUser = identifier;
		}
		postSuccess(callBack);
	}

	public void logout(final TIMCallBack callBack) {
		final boolean wasLoggedIn;
		synchronized (LOCK) {
			wasLoggedIn = !TextUtils.isEmpty(loginUser);
			loginUser = "";
		}
		if (!wasLoggedIn) {
			postError(callBack, ERR_NOT_LOGGED_IN, "not logged in");
			return;
		}
		postSuccess(callBack);
	}

	/** The logged-in user's id, "" when logged out. */
	public String getLoginUser() {
		return loginUser;
	}

	/** The logged-in user's conversation with a user (C2C) or a group, created when first asked for. */
	public TIMConversation getConversation(TIMConversationType type, String peer) {
		return conversationOf(loginUser, type, peer);
	}

	/** The logged-in user's conversations, in the order they were opened. */
	public List<TIMConversation> getConversationList() {
		synchronized (LOCK) {
			Map<String, TIMConversation> map = conversations.get(loginUser);
			if (TextUtils.isEmpty(loginUser) || map == null) {
				return new ArrayList<>();
			}
			return new ArrayList<>(map.values());
		}
	}

	public void addMessageListener(TIMMessageListener listener) {
		if (listener != null && !messageListeners.contains(listener)) {
			messageListeners.add(listener);
		}
	}

	public void removeMessageListener(TIMMessageListener listener) {
		messageListeners.remove(listener);
	}

	/** Told when a member joins or quits a group of the logged-in user, or the group is deleted. */
	public void addGroupEventListener(TIMGroupEventListener listener) {
		if (listener != null && !groupEventListeners.contains(listener)) {
			groupEventListeners.add(listener);
		}
	}

	public void removeGroupEventListener(TIMGroupEventListener listener) {
		groupEventListeners.remove(listener);
	}

	static TIMConversation conversationOf(String owner, TIMConversationType type, String peer) {
		synchronized (LOCK) {
			String key = owner == null ? "" : owner;
			Map<String, TIMConversation> map = conversations.get(key);
			if (map == null) {
				map = new LinkedHashMap<>();
				conversations.put(key, map);
			}
			String convKey = type + "/" + peer;
			TIMConversation conversation = map.get(convKey);
			if (conversation == null) {
				conversation = new TIMConversation(key, type, peer);
				map.put(convKey, conversation);
			}
			return conversation;
		}
	}

	/** The sessions (the app's and the others') logged in as this user. */
	static List<TIMManager> sessionsOf(String user) {
		List<TIMManager> list = new ArrayList<>();
		synchronized (LOCK) {
			if (TextUtils.isEmpty(user)) {
				return list;
			}
			if (user.equals(instance.loginUser)) {
				list.add(instance);
			}
			for (TIMManager manager : sessions.values()) {
				if (user.equals(manager.loginUser)) {
					list.add(manager);
				}
			}
		}
		return list;
	}

	/** Hands a received message to the listeners of every session of its receiver, on the main looper. */
	static void deliver(String receiver, final TIMMessage message) {
		for (final TIMManager manager : sessionsOf(receiver)) {
			post(new Runnable() {
				@Override
				public void run() {
					List<TIMMessage> list = Collections.singletonList(message);
					for (TIMMessageListener listener : manager.messageListeners) {
						listener.onNewMessages(list);
					}
				}
			});
		}
	}

	static void deliverTips(String receiver, final TIMGroupTipsElem tips) {
		for (final TIMManager manager : sessionsOf(receiver)) {
			post(new Runnable() {
				@Override
				public void run() {
					for (TIMGroupEventListener listener : manager.groupEventListeners) {
						listener.onGroupTipsEvent(tips);
					}
				}
			});
		}
	}

	static void post(Runnable runnable) {
		synchronized (LOCK) {
			if (mainHandler == null) {
				mainHandler = new Handler(Looper.getMainLooper());
			}
		}
		mainHandler.post(runnable);
	}

	static void postSuccess(final TIMCallBack callBack) {
		post(new Runnable() {
			@Override
			public void run() {
				if (callBack != null) {
					callBack.onSuccess();
				}
			}
		});
	}

	static void postError(final TIMCallBack callBack, final int code, final String desc) {
		post(new Runnable() {
			@Override
			public void run() {
				if (callBack != null) {
					callBack.onError(code, desc);
				}
			}
		});
	}

	static <T> void postValue(final TIMValueCallBack<T> callBack, final T value) {
		post(new Runnable() {
			@Override
			public void run() {
				if (callBack != null) {
					callBack.onSuccess(value);
				}
			}
		});
	}

	static <T> void postValueError(final TIMValueCallBack<T> callBack, final int code, final String desc) {
		post(new Runnable() {
			@Override
			public void run() {
				if (callBack != null) {
					callBack.onError(code, desc);
				}
			}
		});
	}
}
