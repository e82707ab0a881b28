// Stand-in for com.anthonycr.grant.PermissionsManager (the "grant" runtime-permission helper library, not served by the
// registry): asks Android for the permissions not yet held and tells each waiting PermissionsResultAction the outcome
// once the activity hands the result of onRequestPermissionsResult to notifyPermissionsChange.
package com.anthonycr.grant;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PermissionsManager {

	private static final int REQUEST_CODE = 0x6772;
	private static PermissionsManager instance;

	private final List<Pending> pendings = new ArrayList<>();

	private static class Pending {
		final Set<String> waiting = new HashSet<>();
		final PermissionsResultAction action;

		Pending(PermissionsResultAction action) {
			this.action = action;
		}
	}

	public static synchronized PermissionsManager getInstance() {
		if (instance == null) {
			instance = new PermissionsManager();
		}
		return instance;
	}

	/**
	 * Calls {@code action.onGranted()} at once if every permission is held; otherwise asks for the missing ones and
	 * answers when {@link #notifyPermissionsChange} brings the user's choice. {@code action} may be null.
	 */
	public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
			PermissionsResultAction action) {
		if (activity == null || permissions == null) {
			return;
		}
		List<String> missing = new ArrayList<>();
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		if (missing.isEmpty()) {
			if (action != null) {
				action.onGranted();
			}
			return;
		}
		if (action != null) {
			Pending pending = new Pending(action);
			pending.waiting.addAll(missing);
			pendings.add(pending);
		}
		ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
	}

	/** Hands on the arrays of {@code onRequestPermissionsResult}. */
	public void notifyPermissionsChange(String[] permissions, int[] results) {
		if (permissions == null || results == null) {
			return;
		}
		List<Runnable> answers = new ArrayList<>();
		synchronized (this) {
			int size = Math.min(permissions.length, results.length);
			Iterator<Pending> it = pendings.iterator();
			while (it.hasNext()) {
				final Pending pending = it.next();
				String denied = null;
				for (int i = 0; i < size; i++) {
					if (!pending.waiting.contains(permissions[i])) {
						continue;
					}
					if (results[i] == PackageManager.PERMISSION_GRANTED) {
						pending.waiting.remove(permissions[i]);
					} else if (denied == null) {
						denied = permissions[i];
					}
				}
				if (denied != null) {
					it.remove();
					final String permission = denied;
					answers.add(new Runnable() {
						@Override
						public void run() {
							pending.action.onDenied(permission);
						}
					});
				} else if (pending.waiting.isEmpty()) {
					it.remove();
					answers.add(new Runnable() {
						@Override
						public void run() {
							pending.action.onGranted();
						}
					});
				}
			}
		}
		for (Runnable answer : answers) {
			answer.run();
		}
	}
}
