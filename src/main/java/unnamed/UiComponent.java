package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

/**
 * 控件基类：位置按J2ME锚点（1水平居中,2垂直居中,4左,8右,16上,32下）相对父控件
 */
public class UiComponent {
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;

	protected int x, y, width, height;
	protected int anchor = TOP | LEFT;
	protected int id;
	protected UiComponent parent;
	protected final ArrayList<UiComponent> children = new ArrayList<UiComponent>();
	protected Bitmap background;
	/** 事件接收者：按钮点击时收到onClick，行控件用onEvent上报 */
	public UiComponent listener;
	public boolean visible = true;
	public boolean enabled = true;
	/** false：自身不接收触摸，子控件仍接收 */
	protected boolean draggable = true;

	public UiComponent() {
	}

	public UiComponent(int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		width = w;
		height = h;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public void setWidth(int w) {
		width = w;
	}

	public void setHeight(int h) {
		height = h;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setAnchor(int anchor) {
		this.anchor = anchor;
	}

	public int getLeft() {
		if ((anchor & HCENTER) != 0) {
			return x - (width >> 1);
		}
		return (anchor & RIGHT) != 0 ? x - width : x;
	}

	public int getTop() {
		if ((anchor & VCENTER) != 0) {
			return y - (height >> 1);
		}
		return (anchor & BOTTOM) != 0 ? y - height : y;
	}

	public int getRight() {
		return getLeft() + width;
	}

	public int getBottom() {
		return getTop() + height;
	}

	public int getX() {
		return getLeft();
	}

	public int getY() {
		return getTop();
	}

	public int getScreenX() {
		return parent == null ? getLeft() : parent.getScreenX() + getLeft();
	}

	public int getScreenY() {
		return parent == null ? getTop() : parent.getScreenY() + getTop();
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public UiComponent getParent() {
		return parent;
	}

	public void addChild(UiComponent child) {
		if (child.parent != null) {
			child.parent.removeChild(child);
		}
		child.parent = this;
		children.add(child);
	}

	public void removeChild(UiComponent child) {
		if (children.remove(child)) {
			child.parent = null;
		}
	}

	public void removeAllChildren() {
		for (UiComponent c : children) {
			c.parent = null;
		}
		children.clear();
	}

	public void setListener(UiComponent listener) {
		this.listener = listener;
	}

	public void setDraggable(boolean draggable) {
		this.draggable = draggable;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setBackground(Bitmap background) {
		this.background = background;
	}

	public void drawBackground(Canvas canvas) {
		drawFrame(canvas);
		if (background != null) {
			canvas.drawBitmap(background, getLeft(), getTop(), null);
		}
	}

	/** 绘制自身，坐标为父控件坐标 */
	public void onDraw(Canvas canvas, Paint paint) {
	}

	public void draw(Canvas canvas, Paint paint) {
		if (!visible) {
			return;
		}
		onDraw(canvas, paint);
		if (!children.isEmpty()) {
			canvas.save();
			canvas.translate(getLeft(), getTop());
			for (int i = 0; i < children.size(); i++) {
				children.get(i).draw(canvas, paint);
			}
			canvas.restore();
		}
	}

	/** 作为listener时收到的按钮点击 */
	public void onClick(UiComponent item) {
	}

	/** 作为listener时收到的子控件事件 */
	public void onEvent(UiComponent source, UiComponent item, int id) {
	}

	/** 点(px,py)（父控件坐标）下最深的接收触摸的控件 */
	public UiComponent findTarget(int px, int py) {
		if (!visible || px < getLeft() || py < getTop() || px >= getRight() || py >= getBottom()) {
			return null;
		}
		for (int i = children.size() - 1; i >= 0; i--) {
			UiComponent t = children.get(i).findTarget(px - getLeft(), py - getTop());
			if (t != null) {
				return t;
			}
		}
		return draggable && enabled ? this : null;
	}

	public boolean containsScreenPoint(int sx, int sy) {
		int l = getScreenX();
		int t = getScreenY();
		return sx >= l && sy >= t && sx < l + width && sy < t + height;
	}

	/** 触摸事件（MotionEvent动作），inside：触点是否在控件内 */
	public void touch(int action, boolean inside) {
	}

	public void recycle() {
		for (UiComponent c : children) {
			c.parent = null;
			c.recycle();
		}
		children.clear();
		listener = null;
		background = null;
	}

	protected byte backgroundStyle;
	protected Bitmap[] frameImages;
	protected int[] backgroundColors;
	protected int insetX, insetY;
	protected int borderWidth;

	/** 0：无样式背景；否则画底色、边框与边框图片 */
	public void setBackgroundStyle(byte style) {
		backgroundStyle = style;
	}

	/** 0：顶部标题条（横向拉伸），1-4：左上、右上、左下、右下角 */
	public void setFrameImages(Bitmap[] images) {
		frameImages = images;
	}

	/** {边框色, 底色} */
	public void setBackgroundColors(int[] colors) {
		backgroundColors = colors;
	}

	/** 底色相对边框的内缩 */
	public void setInsets(int x, int y) {
		insetX = x;
		insetY = y;
	}

	public void setBorderWidth(int w) {
		borderWidth = w;
	}

	protected void drawFrame(Canvas canvas) {
		if (backgroundStyle == 0) {
			return;
		}
		int l = getLeft();
		int t = getTop();
		Paint p = new Paint();
		if (backgroundColors != null && backgroundColors.length > 0) {
			p.setColor(backgroundColors[backgroundColors.length - 1]);
			canvas.drawRect(l + insetX, t + insetY, l + width - insetX, t + height - insetY, p);
			if (borderWidth > 0) {
				p.setColor(backgroundColors[0]);
				p.setStyle(Paint.Style.STROKE);
				p.setStrokeWidth(borderWidth);
				canvas.drawRect(l, t, l + width, t + height, p);
			}
		}
		if (frameImages == null) {
			return;
		}
		Bitmap b = frameImages[0];
		if (b != null) {
			canvas.drawBitmap(b, null, new android.graphics.Rect(l, t, l + width, t + b.getHeight()), null);
		}
		for (int i = 1; i < frameImages.length && i < 5; i++) {
			b = frameImages[i];
			if (b != null) {
				canvas.drawBitmap(b, (i & 1) != 0 ? l : l + width - b.getWidth(), i < 3 ? t : t + height - b.getHeight(), null);
			}
		}
	}
}
