/*
 * Module 5 encodes which item to show and on which channel as a request body. setItem and
 * setChannel must be called before the send that encodes them, and replies are only logged.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 模块5：道具展示（展示的道具与频道）
 */
public class ItemShowPacket extends BasePacket {
	private GameItem item;
	private byte channel;

	public ItemShowPacket() {
		super((byte) 5);
	}

	public void setItem(GameItem item) {
		this.item = item;
	}

	public void setChannel(byte channel) {
		this.channel = channel;
	}

	/** 频道(byte)，道具id(int) */
	@Override
	public byte[] encode(short command) {
		// With no item the body is null, which NetworkClient sends with a length of 0.
		if (item == null) {
			return null;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			// The body is five bytes: the channel byte, then the item id as a big-endian int.
			out.writeByte(channel);
			out.writeInt(item.getId());
		} catch (IOException e) {
		}
		return bytes.toByteArray();
	}

	@Override
	public void decode(short command, byte[] data) {
		DebugLog.print("item show: command " + command + ", " + data.length + " bytes");
	}

	@Override
	public void reset() {
		item = null;
		channel = 0;
	}
}
