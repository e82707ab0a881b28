// Stand-in for EaseUI (the chat UI kit over Tencent TIM): EaseUser, the name and avatar of a chat id (type 0 a
// user, 1 a group). A plain bean: the app stores it as JSON.
package com.hyphenate.easeui.domain;

public class EaseUser {

	private String username;
	private String id;
	private String nick;
	private String avatar;
	private int type;

	public EaseUser() {
	}

	public EaseUser(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
