// Stand-in for Tencent TIM (IM SDK): TIMGroupTipsType, what happened in a group.
package com.tencent;

public enum TIMGroupTipsType {
	Join, Quit, Delete
}
