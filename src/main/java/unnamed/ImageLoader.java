/*
 * Loads PNG bitmaps from assets by name or numeric id, caching each decoded one; unload evicts
 * cached images by name prefix. GameUtils.context must be set before the first load.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 图片加载：assets/images/NAME.png，解码一次后缓存
 */
public class ImageLoader {
	private static final HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();

	public static Bitmap getImage(int id) {
		return loadByName(String.valueOf(id));
	}

	public static Bitmap loadByName(String name) {
		Bitmap b = cache.get(name);
		if (b == null) {
			try {
				InputStream in = GameUtils.context.getAssets().open("images/" + name + ".png");
				try {
					b = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
				// A failed decode is not cached, so it returns null and the next call tries again.
				if (b != null) {
					cache.put(name, b);
				}
			} catch (Exception e) {
				DebugLog.error("image " + name + ": " + e);
			}
		}
		return b;
	}

	/** 释放名字以prefix开头的缓存图片 */
	public static void unload(String prefix) {
		for (Iterator<String> it = cache.keySet().iterator(); it.hasNext();) {
			// Removing through the iterator avoids ConcurrentModificationException; the prefix 1
			// also matches 11 and 110.
			if (it.next().startsWith(prefix)) {
				it.remove();
			}
		}
	}
}
