// Stand-in for Tencent TIM (IM SDK): TIMGroupManager, groups kept in memory for every user of this JVM
// (id, name, type, join option, owner, members). Calls act for the user logged in on the session the manager
// belongs to; results come on the main looper. Joins, quits and deletion are told to the other members'
// TIMGroupEventListeners.
package com.tencent;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TIMGroupManager {

	public static final int ERR_GROUP_NOT_FOUND = 10010;
	public static final int ERR_NOT_MEMBER = 10007;
	public static final int ERR_ALREADY_MEMBER = 10013;
	public static final int ERR_GROUP_ID_USED = 10025;
	public static final int ERR_NOT_OWNER = 10004;
	public static final int ERR_JOIN_FORBIDDEN = 10014;

	static final Map<String, Group> groups = new LinkedHashMap<>();
	private static int nextGroupId = 1;

	private static final TIMGroupManager instance = new TIMGroupManager(TIMManager.getInstance());
	private static final Map<String, TIMGroupManager> others = new LinkedHashMap<>();

	private final TIMManager session;

	private TIMGroupManager(TIMManager session) {
		this.session = session;
	}

	public static TIMGroupManager getInstance() {
		return instance;
	}

	/** Acts for TIMManager.getInstanceById(identifier). */
	public static TIMGroupManager getInstanceById(String identifier) {
		synchronized (TIMManager.LOCK) {
			TIMGroupManager manager = others.get(identifier);
			if (manager == null) {
				manager = new TIMGroupManager(TIMManager.getInstanceById(identifier));
				others.put(identifier, manager);
			}
			return manager;
		}
	}

	static class Group {
		String id;
		String name;
		String type;
		TIMGroupAddOpt addOption;
		String owner;
		final Set<String> members = new LinkedHashSet<>();
	}

	public class CreateGroupParam {
		String groupId = "";
		String groupName = "";
		String groupType = "";
		TIMGroupAddOpt addOption = TIMGroupAddOpt.TIM_GROUP_ADD_ANY;

		public void setGroupId(String groupId) {
			this.groupId = groupId;
		}

		public void setGroupName(String groupName) {
			this.groupName = groupName;
		}

		public void setGroupType(String groupType) {
			this.groupType = groupType;
		}

		public void setAddOption(TIMGroupAddOpt addOption) {
			this.addOption = addOption;
		}
	}

	/** Creates the group with the logged-in user as owner and first member; gives the group id (made up when none is set). */
	public void createGroup(CreateGroupParam param, TIMValueCallBack<String> callBack) {
		String user = session.getLoginUser();
		if (TextUtils.isEmpty(user)) {
			TIMManager.postValueError(callBack, TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
			return;
		}
		Group group = new Group();
		synchronized (TIMManager.LOCK) {
			group.id = TextUtils.isEmpty(param.groupId) ? "group" + (nextGroupId++) : param.groupId;
			if (groups.containsKey(group.id)) {
				TIMManager.postValueError(callBack, ERR_GROUP_ID_USED, "group id already used: " + group.id);
				return;
			}
			group.name = param.groupName;
			group.type = param.groupType;
			group.addOption = param.addOption;
			group.owner = user;
			group.members.add(user);
			groups.put(group.id, group);
		}
		TIMManager.postValue(callBack, group.id);
	}

	/** Joins a group that lets anyone join; the reason is not kept (no approval here). */
	public void applyJoinGroup(String groupId, String reason, TIMCallBack callBack) {
		String user = session.getLoginUser();
		if (TextUtils.isEmpty(user)) {
			TIMManager.postError(callBack, TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
			return;
		}
		List<String> others;
		synchronized (TIMManager.LOCK) {
			Group group = groups.get(groupId);
			if (group == null) {
				TIMManager.postError(callBack, ERR_GROUP_NOT_FOUND, "group not found: " + groupId);
				return;
			}
			if (group.members.contains(user)) {
				TIMManager.postError(callBack, ERR_ALREADY_MEMBER, "already a member of group " + groupId);
				return;
			}
			if (group.addOption != TIMGroupAddOpt.TIM_GROUP_ADD_ANY) {
				TIMManager.postError(callBack, ERR_JOIN_FORBIDDEN, "group " + groupId + " needs approval");
				return;
			}
			others = new ArrayList<>(group.members);
			group.members.add(user);
		}
		tell(others, new TIMGroupTipsElem(groupId, TIMGroupTipsType.Join, user));
		TIMManager.postSuccess(callBack);
	}

	public void quitGroup(String groupId, TIMCallBack callBack) {
		String user = session.getLoginUser();
		if (TextUtils.isEmpty(user)) {
			TIMManager.postError(callBack, TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
			return;
		}
		List<String> others;
		synchronized (TIMManager.LOCK) {
			Group group = groups.get(groupId);
			if (group == null) {
				TIMManager.postError(callBack, ERR_GROUP_NOT_FOUND, "group not found: " + groupId);
				return;
			}
			if (!group.members.remove(user)) {
				TIMManager.postError(callBack, ERR_NOT_MEMBER, "not a member of group " + groupId);
				return;
			}
			others = new ArrayList<>(group.members);
		}
		tell(others, new TIMGroupTipsElem(groupId, TIMGroupTipsType.Quit, user));
		TIMManager.postSuccess(callBack);
	}

	/** Only the owner may delete a group. */
	public void deleteGroup(String groupId, TIMCallBack callBack) {
		String user = session.getLoginUser();
		if (TextUtils.isEmpty(user)) {
			TIMManager.postError(callBack, TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
			return;
		}
		List<String> others;
		synchronized (TIMManager.LOCK) {
			Group group = groups.get(groupId);
			if (group == null) {
				TIMManager.postError(callBack, ERR_GROUP_NOT_FOUND, "group not found: " + groupId);
				return;
			}
			if (!user.equals(group.owner)) {
				TIMManager.postError(callBack, ERR_NOT_OWNER, "only the owner may delete group " + groupId);
				return;
			}
			groups.remove(groupId);
			others = new ArrayList<>(group.members);
			others.remove(user);
		}
		tell(others, new TIMGroupTipsElem(groupId, TIMGroupTipsType.Delete, user));
		TIMManager.postSuccess(callBack);
	}

	/**
	 * TIM's server-side group API, as the app's backend calls it when it makes a chat group or changes its members:
	 * the group (made when new) gets this name, owner and exactly these members; null members deletes it.
	 */
	public static void serverSetGroup(String groupId, String name, String owner, List<String> members) {
		synchronized (TIMManager.LOCK) {
			if (members == null) {
				groups.remove(groupId);
				return;
			}
			Group group = groups.get(groupId);
			if (group == null) {
				group = new Group();
				group.id = groupId;
				group.type = "Public";
				group.addOption = TIMGroupAddOpt.TIM_GROUP_ADD_ANY;
				groups.put(groupId, group);
			}
			group.name = name;
			group.owner = owner;
			group.members.clear();
			group.members.addAll(members);
		}
	}

	private static void tell(List<String> users, TIMGroupTipsElem tips) {
		for (String member : users) {
			TIMManager.deliverTips(member, tips);
		}
	}
}
