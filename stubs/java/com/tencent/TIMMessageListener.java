// Stand-in for Tencent TIM (IM SDK): TIMMessageListener, told of the messages the logged-in user receives
// (on the main thread).
package com.tencent;

import java.util.List;

public interface TIMMessageListener {

	boolean onNewMessages(List<TIMMessage> msgs);
}
