package zm.bus.event;

import com.squareup.otto.Bus;

import cn.melvirio.aframework.app.AfApplication;

/**
 * The app's one Otto Bus. It checks that it is used on the main thread: every post in the app
 * runs there (Volley callbacks, view callbacks, the chat SDK's callbacks).
 */
public class BusProvider {

	private static Bus bus;
	private static Object busContext;

	public static synchronized Bus getInstance() {
		// A new Application (a new process, or a new test) gets its own bus.
		if (bus == null || busContext != AfApplication.appContext) {
			busContext = AfApplication.appContext;
			bus = new Bus();
		}
		return bus;
	}
}
