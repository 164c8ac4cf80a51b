/*
 * Puts each sensor event's values into one of the activity's buffers, for accelerometer, gyroscope
 * or magnetic-field readings; the buffer is fetched through static GameActivity accessors.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.zalrovik.game.main.GameActivity;

/**
 * 传感器采样存入activity的缓冲
 */
public class GameSensorListener implements SensorEventListener {
	private final GameActivity activity;

	public GameSensorListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		SampleBuffer buffer = null;
		switch (event.sensor.getType()) {
		case Sensor.TYPE_ACCELEROMETER:
			buffer = GameActivity.getAccelBuffer(activity);
			break;
		case Sensor.TYPE_GYROSCOPE:
			buffer = GameActivity.getGyroBuffer(activity);
			break;
		case Sensor.TYPE_MAGNETIC_FIELD:
			buffer = GameActivity.getMagnetBuffer(activity);
			break;
		}
		// Other sensor types leave buffer null, so their samples are dropped.
		if (buffer != null) {
			buffer.add(event.values);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
