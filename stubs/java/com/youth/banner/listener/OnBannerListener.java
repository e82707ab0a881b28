// Stand-in for com.youth.banner.listener.OnBannerListener (the "banner" view library, not served by the registry):
// told which page of the Banner was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
	void OnBannerClick(int position);
}
