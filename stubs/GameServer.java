// STAND-IN: a plain stand-in for the game server, for tests and local runs only.
// Accepts clients on 127.0.0.1, prints each frame it receives, answers the login (module 1,
// command 1) with a role id per uid and area 1, and sends to the clients each frame typed on
// standard input as "TYPE COMMAND EXT [HEXBODY]".
// Frame: type byte, command byte, ext byte, body length int, body.
// Start: java stubs/GameServer.java PORT   (tests: GameServer.start(0).port())
package stubs;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class GameServer {

	public static class Frame {
		public final int type, command, ext;
		public final byte[] body;

		Frame(int type, int command, int ext, byte[] body) {
			this.type = type;
			this.command = command;
			this.ext = ext;
			this.body = body;
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			for (byte b : body) sb.append(String.format("%02x", b));
			return "type=" + type + " command=" + command + " ext=" + ext + " body=" + sb;
		}
	}

	private final ServerSocket server;
	private final List<DataOutputStream> clients = new CopyOnWriteArrayList<>();
	private final LinkedBlockingQueue<Frame> received = new LinkedBlockingQueue<>();
	private final Map<String, Integer> roles = new HashMap<>();

	public static void main(String[] args) throws IOException, InterruptedException {
		GameServer s = start(Integer.parseInt(args[0]));
		System.out.println("game stand-in on 127.0.0.1:" + s.port());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		try {
			for (String line; (line = in.readLine()) != null;) {
				String[] p = line.trim().split("\\s+");
				if (!line.trim().matches("\\d{1,3}(\\s+\\d{1,3}){2}(\\s+([0-9a-fA-F]{2})*)?")) {
					System.out.println("type: TYPE COMMAND EXT [HEXBODY]");
					continue;
				}
				byte[] body = new byte[p.length > 3 ? p[3].length() / 2 : 0];
				for (int i = 0; i < body.length; i++) body[i] = (byte) Integer.parseInt(p[3].substring(i * 2, i * 2 + 2), 16);
				s.send(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]), body);
			}
		} catch (IOException e) {
			System.out.println("game stand-in: " + e);
		}
		Thread.currentThread().join(); // keeps serving after standard input ends, until stopped
	}

	public static GameServer start(int port) throws IOException {
		return new GameServer(port);
	}

	private GameServer(int port) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread(this::acceptLoop, "game-stand-in");
		t.setDaemon(true);
		t.start();
	}

	public int port() {
		return server.getLocalPort();
	}

	public void stop() throws IOException {
		server.close();
	}

	public int clientCount() {
		return clients.size();
	}

	/** Next frame received from a client, or null after the timeout. */
	public Frame next(long millis) throws InterruptedException {
		return received.poll(millis, TimeUnit.MILLISECONDS);
	}

	/** Sends a frame to every connected client. */
	public void send(int type, int command, int ext, byte[] body) throws IOException {
		for (DataOutputStream out : clients) write(out, type, command, ext, body);
	}

	private static void write(DataOutputStream out, int type, int command, int ext, byte[] body) throws IOException {
		synchronized (out) {
			out.writeByte(type);
			out.writeByte(command);
			out.writeByte(ext);
			out.writeInt(body.length);
			out.write(body);
			out.flush();
		}
	}

	private void acceptLoop() {
		try {
			while (true) {
				Socket s = server.accept();
				Thread t = new Thread(() -> serve(s), "game-stand-in-client");
				t.setDaemon(true);
				t.start();
			}
		} catch (IOException e) {
			// closed
		}
	}

	private void serve(Socket s) {
		DataOutputStream out = null;
		try {
			out = new DataOutputStream(s.getOutputStream());
			clients.add(out);
			DataInputStream in = new DataInputStream(s.getInputStream());
			while (true) {
				int type = in.readByte(), command = in.readByte(), ext = in.readByte();
				byte[] body = new byte[in.readInt()];
				in.readFully(body);
				Frame f = new Frame(type, command, ext, body);
				System.out.println("game stand-in received " + f);
				if (f.type == 1 && f.command == 1) answerLogin(out, body);
				received.add(f);
			}
		} catch (IOException e) {
			clients.remove(out);
		}
	}

	// login body: uid and token (writeUTF); answer: role id (int), area id (short)
	private void answerLogin(DataOutputStream out, byte[] body) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
		String uid = in.readUTF();
		System.out.println("game stand-in: login uid=" + uid + " token=" + in.readUTF());
		int role;
		synchronized (roles) {
			role = roles.computeIfAbsent(uid, k -> 1001 + roles.size());
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(baos);
		d.writeInt(role);
		d.writeShort(1);
		write(out, 1, 1, 0, baos.toByteArray());
	}
}
