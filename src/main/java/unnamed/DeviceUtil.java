/*
 * Sets up the activity window and reports accelerometer support; setup must run first, because
 * isSupported reads the activity that setup stores.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.Window;
import android.view.WindowManager;

/**
 * 设备设置
 */
public class DeviceUtil {
	private static Activity activity;

	/** 横屏、无标题栏，fullScreen时全屏 */
	public static void setup(Activity act, boolean fullScreen) {
		activity = act;
		// Android requires requestWindowFeature before the activity's content is set, so setup
		// belongs early in activity creation.
		act.requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (fullScreen) {
			act.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	/** 设备有游戏要用的重力感应器 */
	public static boolean isSupported() {
		SensorManager sm = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		return sm != null && sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
	}
}
