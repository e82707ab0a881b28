// Stand-in for com.anthonycr.grant.PermissionsResultAction (the "grant" runtime-permission helper library, not served
// by the registry): the callback a caller hands to PermissionsManager; told once, granted or the first denied permission.
package com.anthonycr.grant;

public abstract class PermissionsResultAction {

	/** Every permission asked for is held. */
	public abstract void onGranted();

	/** The user refused {@code permission}; the action is then done with. */
	public abstract void onDenied(String permission);
}
