/*
 * Reads and writes the AccountInfo singleton's name and password in a private SharedPreferences
 * file named "account", reached through GameActivity.getInstance().
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalrovik.game.main.GameActivity;

/**
 * 账号存于SharedPreferences
 */
public class AccountStorage {
	static final String PREFS = "account";

	private static SharedPreferences prefs() {
		return GameActivity.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	static void load(AccountInfo info) {
		SharedPreferences p = prefs();
		info.setUserName(p.getString("userName", null));
		// Defaults: the name is null when absent, which isFirstLogin treats as first login; the
		// password is "".
		info.setPassword(p.getString("password", ""));
	}

	public static void save() {
		AccountInfo info = AccountInfo.getInstance();
		// commit writes at once, storing whatever the singleton currently holds.
		prefs().edit().putString("userName", info.getUserName()).putString("password", info.getPassword()).commit();
	}
}
