// Stand-in for Tencent TIM (IM SDK): TIMGroupAddOpt, how a group lets users join (ANY: without approval).
package com.tencent;

public enum TIMGroupAddOpt {
	TIM_GROUP_ADD_ANY
}
