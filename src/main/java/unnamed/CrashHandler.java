/*
 * Singleton installed as the default uncaught-exception handler. init remembers the previous
 * handler, and each crash is logged with its thread and package name before being passed on to
 * that handler.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * 未捕获异常：先记录，再交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler instance;
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Skipping when already installed stops a repeated init from chaining this handler to
		// itself.
		if (current != this) {
			defaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		DebugLog.error("crash in " + thread.getName() + " (" + context.getPackageName() + "): " + Log.getStackTraceString(ex));
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
