package cn.melvirio.ggft.tch;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): Robolectric creates MyApplication from the manifest, the LAUNCHER activity opens against
 * the backend stand-in; the texts on screen are printed and each screen is drawn to target/screens/. On a first
 * run that is the guide: its pages are tapped through and the language chosen, which opens the main screen; a
 * second start opens the main screen directly. Not a test of its own: run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		AppRun.server();
		Activity first = AppRun.launch();
		show(first, "1-launcher");
		if (first instanceof GuideActivity) {
			ViewPager pager = first.findViewById(R.id.vp_guide);
			while (pager.getCurrentItem() < pager.getAdapter().getCount() - 1) {
				tapPage(first, pager);
			}
			show(first, "2-guide-language");
			AppRun.click(first, R.id.tv_choose_language);
			show(AppRun.next(first), "3-main");
			Activity second = AppRun.launch();
			show(second.isFinishing() ? AppRun.next(second) : second, "4-second-start");
		}
	}

	private static void tapPage(Activity activity, ViewPager pager) {
		int page = pager.getCurrentItem();
		Fragment shown = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page);
		shown.getView().findViewById(R.id.iv_guide).performClick();
		AppRun.settle();
		if (pager.getCurrentItem() == page) {
			throw new IllegalStateException("the guide did not move on from page " + page);
		}
	}

	private static void show(Activity activity, String name) throws Exception {
		System.out.println("== " + name + ": " + activity.getClass().getName());
		System.out.println("   texts: " + AppRun.texts(activity.getWindow().getDecorView()));
		System.out.println("   picture: " + AppRun.screenshot(activity, name));
	}
}
