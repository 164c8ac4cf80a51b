/*
 * Singleton protocol module 0x0d holding one pending item operation. The first getInstance
 * registers it with ModuleManager; setters fill type, item and tag, encode writes them as the
 * request body, and reset clears them.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 模块0x0d：待发的道具操作（操作类型、道具、附带数量）
 */
public class ItemAction extends BasePacket {
	private static ItemAction instance;
	private int tag;
	private byte type;
	private GameItem item;

	private ItemAction() {
		super((byte) 0x0d);
	}

	public static synchronized ItemAction getInstance() {
		if (instance == null) {
			instance = new ItemAction();
			ModuleManager.getInstance().register(instance);
		}
		return instance;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public void setItem(GameItem item) {
		this.item = item;
	}

	/** 操作类型(byte)，道具id(int)，数量(int) */
	@Override
	public byte[] encode(short command) {
		if (item == null) {
			// With no item set there is no request body.
			return null;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			out.writeByte(type);
			out.writeInt(item.getId());
			out.writeInt(tag);
		} catch (IOException e) {
		}
		return bytes.toByteArray();
	}

	@Override
	public void decode(short command, byte[] data) {
		// Replies are only logged, with their command and length.
		DebugLog.print("item action: command " + command + ", " + data.length + " bytes");
	}

	@Override
	public void reset() {
		item = null;
		tag = 0;
		type = 0;
	}
}
