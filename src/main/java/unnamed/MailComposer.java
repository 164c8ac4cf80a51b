/*
 * Shows only a confirmation dialog that names the mail type and recipient range.
 */
package unnamed;

/**
 * 发布邮件：type邮件类型，target收件范围
 */
public class MailComposer {

	public static void open(int type, int target) {
		new ConfirmDialog("发布邮件（类型" + type + "，收件范围" + target + "）", (byte) 0, null).display();
	}
}
