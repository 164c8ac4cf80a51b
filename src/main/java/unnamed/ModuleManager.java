/*
 * Registry of protocol modules keyed by module id, which NetworkClient uses to encode outgoing
 * bodies and route incoming frames; the singleton starts with two modules registered.
 */
package unnamed;

import java.util.HashMap;

/**
 * 协议模块表（按模块号）
 */
public class ModuleManager {
	private static ModuleManager instance;
	private final HashMap<Integer, BasePacket> modules = new HashMap<Integer, BasePacket>();

	public static synchronized ModuleManager getInstance() {
		if (instance == null) {
			instance = new ModuleManager();
		}
		return instance;
	}

	public synchronized void register(BasePacket module) {
		// A second module with the same id replaces the first.
		modules.put(Integer.valueOf(module.getId()), module);
	}

	public synchronized BasePacket getModule(int id) {
		return modules.get(Integer.valueOf(id));
	}

	private ModuleManager() {
		// UpgradeActivityPacket looks up module 2 while it is built
		instance = this;
		register(new ActivityCenter());
		register(new UpgradeActivityPacket(ActivityCenter.UPGRADE_ID));
	}
}
