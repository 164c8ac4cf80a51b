/*
 * Keeps one socket to the game server. connect, send and disconnect queue work on a single writer
 * thread, so they run in call order. Each connection starts a reader thread that parses frames and
 * posts each one to the main thread, where deliver hands it to the module registered for its type.
 * socket and out are replaced only on the writer thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 游戏服务器连接。帧：type(byte) command(byte) ext(byte) 长度(int) 内容
 */
public class NetworkClient {
	private static NetworkClient instance;
	private final ExecutorService writer = Executors.newSingleThreadExecutor();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile Socket socket;
	private volatile OutputStream out;

	public static synchronized NetworkClient getInstance() {
		if (instance == null) {
			instance = new NetworkClient();
		}
		return instance;
	}

	public void connect(final String host, final int port) {
		writer.execute(new Runnable() {
			public void run() {
				closeSocket();
				try {
					// Blocks the writer thread until connected, so sends queued meanwhile wait; if
					// the connection fails, out stays null and those sends log "not connected".
					final Socket s = new Socket(host, port);
					socket = s;
					out = new BufferedOutputStream(s.getOutputStream());
					// The reader holds this socket, so closing it on a later connect or disconnect
					// ends that reader with an IOException.
					new Thread(new Runnable() {
						public void run() {
							read(s);
						}
					}, "game-reader").start();
					DebugLog.print("connected " + host + ":" + port);
				} catch (IOException e) {
					DebugLog.error("connect " + host + ":" + port + ": " + e);
				}
			}
		});
	}

	public void send(byte type, byte command) {
		send(type, command, (byte) 0);
	}

	/** 发送命令，内容为模块type对该命令的编码 */
	public void send(byte type, byte command, byte ext) {
		// The body is encoded now, on the calling thread, so the module state set before this call
		// is what gets sent.
		BasePacket module = ModuleManager.getInstance().getModule(type);
		final byte[] frame = encodeFrame(type, command, ext, module == null ? null : module.encode(command));
		writer.execute(new Runnable() {
			public void run() {
				try {
					if (out == null) {
						DebugLog.error("send: not connected");
						return;
					}
					out.write(frame);
					out.flush();
				} catch (IOException e) {
					DebugLog.error("send: " + e);
				}
			}
		});
	}

	public void disconnect() {
		writer.execute(new Runnable() {
			public void run() {
				closeSocket();
			}
		});
	}

	/**
	 * For example, type 4, command 8, ext 0 and a four-byte body give 11 bytes: 04 08 00, then 00
	 * 00 00 04, then the body; a null body writes length 0.
	 */
	static byte[] encodeFrame(byte type, byte command, byte ext, byte[] body) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.writeByte(type);
			dos.writeByte(command);
			dos.writeByte(ext);
			dos.writeInt(body == null ? 0 : body.length);
			if (body != null) {
				dos.write(body);
			}
		} catch (IOException e) {
			// ByteArrayOutputStream不会抛出
		}
		return baos.toByteArray();
	}

	private void closeSocket() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
			}
			DebugLog.print("disconnected");
		}
		// Cleared even when there is no socket, so after a failed connect, send reports that it is
		// not connected.
		socket = null;
		out = null;
	}

	private void read(Socket s) {
		try {
			DataInputStream in = new DataInputStream(s.getInputStream());
			while (true) {
				final byte type = in.readByte();
				final byte command = in.readByte();
				// The ext byte is read and dropped.
				in.readByte();
				final byte[] body = new byte[in.readInt()];
				// readFully blocks until the whole body has arrived, so a frame is never delivered
				// in parts.
				in.readFully(body);
				// Posted to the main looper, so each decode runs on the main thread, one at a
				// time.
				mainHandler.post(new Runnable() {
					public void run() {
						deliver(type, command, body);
					}
				});
			}
		} catch (IOException e) {
			DebugLog.print("reader stopped: " + e);
		}
	}

	private void deliver(byte type, byte command, byte[] body) {
		BasePacket module = ModuleManager.getInstance().getModule(type);
		if (module == null) {
			DebugLog.error("no module " + type + " for command " + command);
		} else {
			module.decode(command, body);
		}
	}
}
