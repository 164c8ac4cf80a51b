/*
 * Module 4 singleton that carries the manager currently being asked about. encode writes that
 * manager's id as the body for commands 8 and 9. decode of a command 8 reply refills the same
 * ManagerInfo object and opens the manager info dialog.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 模块4：查看经理信息（命令8）与对经理的操作（命令9，ext为操作类型）
 */
public class ManagerQuery extends BasePacket {
	private static ManagerQuery instance;
	/** 正在询问的经理 */
	private ManagerInfo manager;

	private ManagerQuery() {
		super((byte) 4);
	}

	public static synchronized ManagerQuery getInstance() {
		if (instance == null) {
			instance = new ManagerQuery();
			// Registered on first use, so module 4 is absent from ModuleManager until getInstance
			// has been called.
			ModuleManager.getInstance().register(instance);
		}
		return instance;
	}

	public void setManager(ManagerInfo manager) {
		this.manager = manager;
	}

	/** 命令8、9：经理id */
	@Override
	public byte[] encode(short command) {
		if (manager == null) {
			return null;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			// Every command gets the same four-byte id body.
			new DataOutputStream(bytes).writeInt(manager.getId());
		} catch (IOException e) {
		}
		return bytes.toByteArray();
	}

	/** 命令8的回答：打开类型(byte)，经理信息；显示经理信息对话框 */
	@Override
	public void decode(short command, byte[] data) {
		// Replies to other commands, and replies that arrive after reset, are only logged.
		if (command != 8 || manager == null) {
			DebugLog.print("manager query: command " + command);
			return;
		}
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			byte openType = in.readByte();
			// Fills the object passed to setManager, so any holder of that reference sees the new
			// data.
			manager.read(in);
			ManagerInfoDialog.show(manager, openType);
		} catch (IOException e) {
			DebugLog.error("manager query: " + e);
		}
	}

	@Override
	public void reset() {
		manager = null;
	}
}
