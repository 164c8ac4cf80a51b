/*
 * Input checks for the authentication screens. Each returns false for null, and the format checks
 * match the whole string against a regular expression.
 */
package brasaria.android.util;

public class BrasariaUtil {

	// 非空且不只是空格
	public static boolean checkForNotNull(String s) {
		return s != null && s.trim().length() > 0;
	}

	// 输入项不能为空
	public static boolean checkData(String s) {
		// Unlike checkForNotNull, a string made only of spaces passes here.
		return s != null && s.length() > 0;
	}

	// 6-16位字母、数字或下划线
	public static boolean checkUsername(String s) {
		return s != null && s.matches("[A-Za-z0-9_]{6,16}");
	}

	// 6-16位字母或数字
	public static boolean checkPassword(String s) {
		return s != null && s.matches("[A-Za-z0-9]{6,16}");
	}

	// 11位手机号码，以1开头
	public static boolean checkPhoneNum(String s) {
		return s != null && s.matches("1[0-9]{10}");
	}
}
