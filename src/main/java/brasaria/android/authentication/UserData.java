/*
 * Holds the current user's account, session and channel fields, builds URL-encoded form bodies and
 * keeps the account in a one-row SQLite table with id 1. setUser copies whatever fields a server
 * reply contains, and getContent encodes a field map. checkUserFromSQL loads the saved row, while
 * save, savePassword and unSavePassword write it. setPassStatus keeps the passStatus flag and
 * AuthenticateConfig.RECORD_PASSWORD_STATE in step.
 */
package brasaria.android.authentication;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前用户；账号、密码和记住密码标识保存在SQLite
 */
public class UserData {

	public String name;
	public String password;
	public String userId;
	public String token;
	public String phoneNum;
	public String gameId;
	public String channelId;
	public String subChannelId;
	public String info;
	// 时间戳（秒），服务器回复的opm_rep_time会更新它
	public long timestamp = System.currentTimeMillis() / 1000;
	// 游戏设置过账号
	public boolean isSetAccount;
	/**
	 * Whether the password is remembered; setPassStatus mirrors it into the static config.
	 */
	private boolean passStatus;

	public UserData() {
		// Passwords are remembered by default, and building a UserData also sets the static
		// RECORD_PASSWORD_STATE.
		setPassStatus(true);
	}

	public String getName() {
		return name;
	}

	public String getPassword() {
		return password;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setAccount(String name, String password) {
		this.name = name;
		this.password = password;
		isSetAccount = true;
	}

	public void setPassStatus(boolean status) {
		passStatus = status;
		AuthenticateConfig.RECORD_PASSWORD_STATE = status ? AuthenticateConfig.RECORD_PASSWORD_STATE_SAVE
				: AuthenticateConfig.RECORD_PASSWORD_STATE_UNSAVE;
	}

	public boolean getStatus() {
		return passStatus;
	}

	// 读服务器回复的 opm_rep_* 值
	public void setUser(JSONObject json) throws JSONException {
		// Each field changes only when present, so a partial reply leaves the others as they were.
		if (json.has(AuthenticateConfig.S2C_USERID)) {
			userId = json.getString(AuthenticateConfig.S2C_USERID);
		}
		if (json.has(AuthenticateConfig.S2C_TOKEN)) {
			token = json.getString(AuthenticateConfig.S2C_TOKEN);
		}
		if (json.has(AuthenticateConfig.S2C_USERNAME)) {
			name = json.getString(AuthenticateConfig.S2C_USERNAME);
		}
		if (json.has(AuthenticateConfig.S2C_PASSWORD)) {
			password = json.getString(AuthenticateConfig.S2C_PASSWORD);
		}
		if (json.has(AuthenticateConfig.S2C_PHONENUM)) {
			phoneNum = json.getString(AuthenticateConfig.S2C_PHONENUM);
		}
		if (json.has(AuthenticateConfig.S2C_TIME)) {
			// getLong throws JSONException for a non-numeric time, after the fields above have
			// already been updated.
			timestamp = json.getLong(AuthenticateConfig.S2C_TIME);
		}
	}

	// 表单内容 key=value&key=value
	public String getContent(Map<String, String> map) {
		StringBuilder sb = new StringBuilder();
		try {
			// Field order follows the map's iteration order, which a HashMap does not fix.
			for (Map.Entry<String, String> e : map.entrySet()) {
				if (sb.length() > 0) {
					sb.append(AuthenticateConfig.connector);
				}
				// A null value becomes an empty value; keys are not encoded. Example: the value "x
				// y" is written as "x+y".
				String v = e.getValue() == null ? "" : e.getValue();
				sb.append(e.getKey()).append(AuthenticateConfig.subConnector)
						.append(URLEncoder.encode(v, AuthenticateConfig.charsetName));
			}
		} catch (UnsupportedEncodingException e) {
		}
		return sb.toString();
	}

	// 读取保存的账号，有账号时返回true
	public boolean checkUserFromSQL(Context context) {
		Db db = new Db(context);
		// Only the row with id 1 is ever read or written.
		Cursor c = db.getReadableDatabase().rawQuery("SELECT name, password, status FROM user WHERE id = ?", new String[] {"1"});
		// A saved row with an empty name counts as no account, and the fields are left unchanged.
		boolean found = c.moveToFirst() && c.getString(0).length() > 0;
		if (found) {
			name = c.getString(0);
			setPassStatus(c.getInt(2) == 1);
			// When the password is not remembered, the in-memory password becomes "".
			password = passStatus ? c.getString(1) : "";
		}
		c.close();
		db.close();
		return found;
	}

	// 保存当前账号，不记住密码时不存密码
	public void save(Context context) {
		ContentValues v = new ContentValues();
		// The fixed id with CONFLICT_REPLACE overwrites the single row.
		v.put("id", 1);
		v.put("name", name == null ? "" : name);
		// The password is stored only when it is remembered and not null; otherwise "" is stored.
		v.put("password", passStatus && password != null ? password : "");
		v.put("status", passStatus ? 1 : 0);
		Db db = new Db(context);
		db.getWritableDatabase().insertWithOnConflict("user", null, v, SQLiteDatabase.CONFLICT_REPLACE);
		db.close();
	}

	public void savePassword(Context context, String password) {
		setPassStatus(true);
		// update changes an existing row only, so if save has never run nothing is stored;
		// this.password itself is not changed.
		update(context, password, 1);
	}

	public void unSavePassword(Context context) {
		setPassStatus(false);
		update(context, "", 0);
	}

	private void update(Context context, String password, int status) {
		Db db = new Db(context);
		db.getWritableDatabase().execSQL("UPDATE user SET password = ?, status = ? WHERE id = 1", new Object[] {password, status});
		db.close();
	}

	private static class Db extends SQLiteOpenHelper {

		Db(Context context) {
			// Database version 1, whose onUpgrade does nothing.
			super(context, "brasaria_user.db", null, 1);
		}

		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE user (id INTEGER PRIMARY KEY, name TEXT, password TEXT, status INTEGER)");
		}

		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
