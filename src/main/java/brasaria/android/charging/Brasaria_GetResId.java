/*
 * Looks up a resource id by name and type in the app's own package, returning 0 when nothing
 * matches.
 */
package brasaria.android.charging;

import android.content.Context;

/**
 * 按名字查找资源id
 */
public class Brasaria_GetResId {

	public static int GetId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
