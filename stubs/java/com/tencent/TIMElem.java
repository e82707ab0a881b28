// Stand-in for Tencent TIM (IM SDK): TIMElem, one element of a message (text, custom data, group tips).
package com.tencent;

public abstract class TIMElem {

	/** A copy for the receiving side of a message. */
	abstract TIMElem copy();
}
