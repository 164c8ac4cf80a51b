/*
 * Fixed-size ring of sensor samples: add copies each array, and get counts back from the newest.
 */
package unnamed;

/**
 * 定长传感器采样环形缓冲，满了覆盖最早的
 */
public class SampleBuffer {
	private final float[][] samples;
	private int next;
	private int count;

	public SampleBuffer(int size) {
		samples = new float[size][];
	}

	public synchronized void add(float[] values) {
		samples[next] = values.clone();
		next = (next + 1) % samples.length;
		if (count < samples.length) {
			count++;
		}
	}

	public synchronized int size() {
		return count;
	}

	/** 第i新的采样，0：最新 */
	public synchronized float[] get(int i) {
		if (i < 0 || i >= count) {
			return null;
		}
		// Adding twice the length keeps the index non-negative: with 4 slots and next 1, i = 2
		// gives (1 - 1 - 2 + 8) % 4 = 2.
		return samples[(next - 1 - i + samples.length * 2) % samples.length];
	}
}
