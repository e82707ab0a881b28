// Stand-in for Tencent TIM (IM SDK): TIMGroupTipsElem, a group notice: who joined or quit a group, or that it
// was deleted.
package com.tencent;

public class TIMGroupTipsElem extends TIMElem {

	private final String groupId;
	private final TIMGroupTipsType tipsType;
	private final String opUser;

	TIMGroupTipsElem(String groupId, TIMGroupTipsType tipsType, String opUser) {
		this.groupId = groupId;
		this.tipsType = tipsType;
		this.opUser = opUser;
	}

	public String getGroupId() {
		return groupId;
	}

	public TIMGroupTipsType getTipsType() {
		return tipsType;
	}

	/** The user who joined, quit or deleted the group. */
	public String getOpUser() {
		return opUser;
	}

	@Override
	TIMElem copy() {
		return this;
	}
}
