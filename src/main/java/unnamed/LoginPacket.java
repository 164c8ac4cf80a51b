/*
 * Module 1 encodes the login request from the stored uid and token. It decodes the reply into the
 * current role id and area id, then switches to scene 13. A command other than 1 encodes to null,
 * and its reply is only logged.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 登录模块（模块1）：命令1发送uid和token，回复为角色id和区号
 */
public class LoginPacket extends BasePacket {
	public static final byte ID = 1;
	public static final byte CMD_LOGIN = 1;
	private String uid;
	private String token;

	public LoginPacket() {
		super(ID);
	}

	public void setAccount(String uid, String token) {
		this.uid = uid;
		this.token = token;
	}

	@Override
	public byte[] encode(short command) {
		if (command != CMD_LOGIN) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			// Each string goes out as a two-byte length followed by its modified UTF-8 bytes.
			dos.writeUTF(uid);
			dos.writeUTF(token);
		} catch (IOException e) {
			DebugLog.error("login encode: " + e);
		}
		return baos.toByteArray();
	}

	@Override
	public void decode(short command, byte[] data) {
		if (command != CMD_LOGIN) {
			DebugLog.error("login: unknown command " + command);
			return;
		}
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		try {
			// The role id is stored before the area id is read, so a reply cut short after its
			// first four bytes still updates the role but does not change the scene.
			RoleData.getInstance().setRoleId(in.readInt());
			ServerData.areaId = in.readShort();
		} catch (IOException e) {
			DebugLog.error("login decode: " + e);
			return;
		}
		DebugLog.print("logged in, role " + RoleData.getInstance().getRoleId());
		SceneController.getInstance().changeScene(13, 0);
	}

	@Override
	public void reset() {
		uid = null;
		token = null;
	}
}
