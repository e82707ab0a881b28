// Stand-in for Tencent iLive SDK: ILivePushRes, the result of a relay push: channel, task and addresses.
package com.tencent.ilivesdk.data;

import java.util.ArrayList;
import java.util.List;

public class ILivePushRes {

	private final long chnlId;
	private final int recordTaskId;
	private final List<ILivePushUrl> urls = new ArrayList<>();

	public ILivePushRes(long chnlId, int recordTaskId) {
		this.chnlId = chnlId;
		this.recordTaskId = recordTaskId;
	}

	public void addUrl(ILivePushUrl url) {
		urls.add(url);
	}
}
