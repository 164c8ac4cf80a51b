/*
 * Abstract protocol module with a fixed byte id; subclasses encode request bodies per command,
 * decode incoming frames and reset their state.
 */
package unnamed;

/**
 * 协议模块：按命令编码请求体，解码服务器发来的帧
 */
public abstract class BasePacket {
	protected final byte id;

	public BasePacket(byte id) {
		this.id = id;
	}

	public byte getId() {
		return id;
	}

	/** 命令的请求体，null：无 */
	public abstract byte[] encode(short command);

	public abstract void decode(short command, byte[] data);

	public abstract void reset();
}
