/*
 * Reads one building record from a data stream in fixed order: type byte, UTF description, x int,
 * y int. On a read failure it only logs an error, and unread fields keep their defaults.
 */
package unnamed;

import java.io.DataInputStream;

/**
 * 建筑信息。
 */
public class BuildingInfo {
	private byte type;
	private String description;
	private int x;
	private int y;

	public BuildingInfo(DataInputStream buf) {
		try {
			type = buf.readByte();
			description = buf.readUTF();
			x = buf.readInt();
			y = buf.readInt();
		} catch (Exception e) {
			DebugLog.error("<<--ERROR:-读取建筑信息文字描述异常---------------------------->>");
		}
	}

	public byte getType() {
		return type;
	}

	public String getDescription() {
		return description;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
