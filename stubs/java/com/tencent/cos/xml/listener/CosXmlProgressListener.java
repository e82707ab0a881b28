// Stand-in for Tencent COS SDK: CosXmlProgressListener, bytes moved so far of the total.
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {

	void onProgress(long complete, long target);
}
