// Stand-in for the push service SDK (not available here): it keeps the tags and the key the app
// hands it, so that they can be read back.
package stubs.push;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class PushClient {
	private static Set<String> tags = new HashSet<String>();
	private static String key;

	public static void setTags(Context context, Set<String> newTags) {
		tags = new HashSet<String>(newTags);
	}

	/** A null key unbinds. */
	public static void bindKey(Context context, String newKey) {
		key = newKey;
	}

	public static Set<String> getTags() {
		return tags;
	}

	public static String getKey() {
		return key;
	}
}
