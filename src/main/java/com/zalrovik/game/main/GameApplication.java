package com.zalrovik.game.main;

import android.app.Application;

import unnamed.CrashHandler;

public class GameApplication extends Application {
	
	/**
	 * Called when the application is starting, before any other
	 * application objects have been created. Implementations
	 * should be as quick as possible (for example using lazy
	 * initialization of state) since the time spent in this
	 * function directly impacts the performance of starting
	 * the first activity, service, or receiver in a process.
	 * If you override this method, be sure to call
	 * <code>super.onCreate()</code>.
	 */
	@Override
	public void onCreate() {
		
		super.onCreate();
		System.out.println("onCreate...CrashApplication."+Thread.currentThread());
		
		CrashHandler crash = CrashHandler.getInstance();
		crash.init(getApplicationContext());
	}
	
	/**
	 * This method is for use in emulated process environments.  It will
	 * never be called on a production Android devices, where processes are
	 * removed by simply killing them; no user code (including this callback)
	 * is executed when doing so.
	 */
	@Override
	public void onTerminate() {
		
	}
}
