/*
 * Callback through which a dialog reports itself and an action code.
 */
package unnamed;

/**
 * 对话框操作事件
 */
public interface DialogListener {
	public void onAction(BaseDialog dialog, int action);
}
