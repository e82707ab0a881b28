// Stand-in for Tencent TIM (IM SDK): TIMGroupEventListener, told (on the main thread) of the notices of the
// groups the logged-in user is in.
package com.tencent;

public interface TIMGroupEventListener {

	void onGroupTipsEvent(TIMGroupTipsElem elem);
}
