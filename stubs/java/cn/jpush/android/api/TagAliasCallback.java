// Stand-in for JPush's Android client (push service): TagAliasCallback, the result of setting alias and tags
// (code 0 = success).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

	void gotResult(int code, String alias, Set<String> tags);
}
