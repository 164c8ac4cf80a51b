/*
 * Text field drawn by the game. When a touch is released inside it, a real EditText is placed over
 * it on the activity layout at its scaled screen position, and the keyboard is shown. The text is
 * kept filtered to digits only and to the maximum length, both in setText and while typing. The
 * done action or recycle removes the editor and hides the keyboard. While editing, only the
 * background is drawn, so the text does not show twice.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrovik.game.main.GameActivity;

/**
 * 输入框：点击后在GameActivity.layout上放一个EditText输入，完成后收起
 */
public class InputField extends UiComponent {
	private String text = "";
	private int maxLength;
	private int inputType = InputType.TYPE_CLASS_TEXT;
	private boolean numericOnly;
	private BitmapFont font = UiStyle.inputFont;
	private int textColor = 0xffffffff;
	private EditText editor;

	public InputField(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	/** 最多字符数，0：不限 */
	public void setMaxLength(int max) {
		maxLength = max;
		// Filtering the current text again applies the new limit at once; e.g. limit 3 cuts abcd
		// to abc.
		setText(text);
	}

	/** 输入法类型（android.text.InputType） */
	public void setInputType(int type) {
		inputType = type;
	}

	/** 只收数字 */
	public void setNumericOnly() {
		numericOnly = true;
		setText(text);
	}

	public void setFont(BitmapFont font) {
		this.font = font;
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	public void setText(String s) {
		text = filter(s);
		// Pushing only a changed value keeps the editor's watcher from firing on identical text.
		if (editor != null && !editor.getText().toString().equals(text)) {
			editor.setText(text);
		}
	}

	public String getText() {
		return text;
	}

	private String filter(String s) {
		if (s == null) {
			return "";
		}
		if (numericOnly) {
			s = s.replaceAll("[^0-9]", "");
		}
		return maxLength > 0 && s.length() > maxLength ? s.substring(0, maxLength) : s;
	}

	@Override
	public void touch(int action, boolean inside) {
		// The editor check keeps a second tap from creating a second EditText.
		if (action == MotionEvent.ACTION_UP && inside && editor == null) {
			startEdit();
		}
	}

	private void startEdit() {
		GameActivity activity = GameActivity.getInstance();
		editor = new EditText(activity);
		editor.setInputType(inputType);
		editor.setImeOptions(EditorInfo.IME_ACTION_DONE);
		editor.setText(text);
		editor.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				String f = filter(s.toString());
				// If filtering changed the text, replacing the Editable fires this watcher again
				// with the filtered value, and that second pass stores it; e.g. typing a1 in
				// numeric mode leaves 1.
				if (!f.contentEquals(s)) {
					s.replace(0, s.length(), f);
				} else {
					text = f;
				}
			}
		});
		editor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				endEdit();
				return true;
			}
		});
		float sx = GameActivity.getWidthScale();
		float sy = GameActivity.getHeightScale();
		// The field's design position and size are multiplied by the scale factors, so the
		// EditText covers the field on the real screen.
		GameActivity.layout.addView(editor, new AbsoluteLayout.LayoutParams((int) (width * sx), (int) (height * sy),
				(int) (getScreenX() * sx), (int) (getScreenY() * sy)));
		editor.requestFocus();
		keyboard().showSoftInput(editor, 0);
	}

	/** 收起输入 */
	public void endEdit() {
		if (editor == null) {
			return;
		}
		keyboard().hideSoftInputFromWindow(editor.getWindowToken(), 0);
		GameActivity.layout.removeView(editor);
		editor = null;
	}

	private static InputMethodManager keyboard() {
		return (InputMethodManager) GameActivity.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		drawBackground(canvas);
		if (editor == null) {
			GameUtils.drawString(canvas, font, text, textColor, getLeft() + 6, getTop() + (height >> 1), LEFT | VCENTER);
		}
	}

	@Override
	public void recycle() {
		// The editor is removed before recycling, so no EditText is left on the layout.
		endEdit();
		super.recycle();
	}
}
