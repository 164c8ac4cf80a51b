package unnamed;

/**
 * 对话框：display()压入SceneController的对话框栈，close()移出
 */
public class BaseDialog extends UiPanel {
	public DialogListener listener;
	/** 在栈中 */
	public boolean shown;
	/** 在栈顶 */
	public boolean active;

	public BaseDialog(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public void setListener(DialogListener listener) {
		this.listener = listener;
	}

	public void display() {
		SceneController.getInstance().showDialog(this);
	}

	public void close() {
		SceneController.getInstance().closeDialog(this);
	}

	/** 每帧调用 */
	public void update() {
	}

	@Override
	public void recycle() {
		super.recycle();
		listener = null;
	}
}
