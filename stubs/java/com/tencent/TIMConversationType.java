// Stand-in for Tencent TIM (IM SDK): TIMConversationType, one-to-one or group conversation.
package com.tencent;

public enum TIMConversationType {
	C2C, Group
}
