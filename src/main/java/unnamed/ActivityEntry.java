package unnamed;

import android.graphics.Bitmap;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One activity of the activity center. State 0: view, 1: reward to claim, 2: detail received.
 */
public class ActivityEntry {
	private int id;
	private int icon;
	private byte state;
	private int reward;
	private String description;
	private ActivityDetail detail;

	/** Reads int id, short icon, byte state, int reward (0: none), string description. */
	public ActivityEntry(DataInputStream dis) throws IOException {
		id = dis.readInt();
		icon = dis.readShort();
		state = dis.readByte();
		reward = dis.readInt();
		description = GameUtils.readString(dis);
	}

	public int getId() {
		return id;
	}

	public Bitmap getIcon() {
		return ImageLoader.getImage(icon);
	}

	public byte getState() {
		return state;
	}

	public void setState(byte state) {
		this.state = state;
	}

	public boolean hasReward() {
		return reward > 0;
	}

	public int getRewardAmount() {
		return reward;
	}

	public String getDescription() {
		return description;
	}

	public ActivityDetail getDetail() {
		return detail;
	}

	public void setDetail(ActivityDetail detail) {
		this.detail = detail;
	}
}
