/*
 * View that runs the game loop on the main thread: step updates the SceneController, invalidates
 * the view and posts itself again after FRAME_MS while running. Drawing is scaled by the
 * activity's width and height factors and touch positions are divided by them, so scenes work in
 * design coordinates. With no current screen, a login prompt is drawn and releasing a touch
 * reloads the user.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.zalrovik.game.main.GameActivity;

/**
 * 游戏画面：约50毫秒一帧，按800×480设计尺寸缩放绘制和触摸；没有场景时显示登录提示
 */
public class GameView extends View {
	static final int FRAME_MS = 50;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final SceneController controller = SceneController.getInstance();
	private boolean running;

	private final Runnable step = new Runnable() {
		public void run() {
			controller.update();
			invalidate();
			handler.postDelayed(this, FRAME_MS);
		}
	};

	public GameView(GameActivity activity) {
		super(activity);
		GameUtils.context = activity;
		setLayoutParams(new AbsoluteLayout.LayoutParams(GameActivity.getScreenWidth(), GameActivity.getScreenHeight(), 0, 0));
		setFocusable(true);
	}

	public void pauseGame() {
		running = false;
		handler.removeCallbacks(step);
	}

	public void resumeGame() {
		// The running flag stops a second resume from posting a second loop, which would make
		// frames run twice as often.
		if (!running) {
			running = true;
			handler.post(step);
		}
	}

	/** 登录取消：重新显示登录提示 */
	public void onLoginCancelled() {
		DebugLog.print("sign-in cancelled, prompt shown");
		invalidate();
	}

	private boolean isPromptShown() {
		return controller.getScreen() == null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		canvas.scale(GameActivity.getWidthScale(), GameActivity.getHeightScale());
		if (isPromptShown()) {
			paint.setColor(0xff0a2580);
			canvas.drawRect(0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight(), paint);
			GameUtils.drawString(canvas, UiStyle.titleFont, "点击屏幕登录", 0xffffffff, GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, UiComponent.HCENTER | UiComponent.VCENTER);
		} else {
			controller.draw(canvas, paint);
		}
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (isPromptShown()) {
			if (action == MotionEvent.ACTION_UP) {
				GameActivity.getInstance().reloadUser();
			}
			return true;
		}
		// Dividing by the scale maps screen pixels back to design coordinates; e.g. at width scale
		// 1.5 a touch at x 600 becomes 400.
		controller.touch(action, (int) (event.getX() / GameActivity.getWidthScale()), (int) (event.getY() / GameActivity.getHeightScale()));
		return true;
	}
}
