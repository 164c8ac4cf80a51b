/*
 * Base of the UI tree: each component stores a position relative to its parent, interpreted
 * through anchor bits, and a list of children drawn and hit-tested in its own local space. draw
 * paints the component with onDraw, then translates the canvas to its top-left so children use
 * local coordinates; findTarget walks the same tree in reverse order to find the topmost touch
 * receiver. Subclasses override onDraw, touch, onClick and onEvent. A component has at most one
 * parent, since addChild detaches it from any previous one.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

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
	/**
	 * Static, so one paint is shared by every component and reconfigured on each styled draw.
	 */
	private static final Paint stylePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * x and y are the anchor point, not necessarily the top-left; use getLeft and getTop for
	 * edges.
	 */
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
	/** 背景样式：0按原尺寸画背景图，其他把背景图拉伸到控件大小 */
	protected byte backgroundStyle;
	/** {填充色, 边框色} */
	protected int[] backgroundColors;
	protected int borderWidth;
	protected int cornerX, cornerY;
	protected Bitmap[] frameImages;
	/** 内边距：文字离边框的距离 */
	protected int insetX, insetY;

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

	/**
	 * HCENTER takes precedence over RIGHT and anything else counts as left; e.g. x 100 with width
	 * 40 gives 80 centered, 60 right-anchored, 100 otherwise.
	 */
	public int getLeft() {
		if ((anchor & HCENTER) != 0) {
			return x - (width >> 1);
		}
		return (anchor & RIGHT) != 0 ? x - width : x;
	}

	/**
	 * Same rule vertically, with VCENTER taking precedence over BOTTOM.
	 */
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

	/**
	 * getX and getY return the resolved left and top edges, not the raw anchor coordinates.
	 */
	public int getX() {
		return getLeft();
	}

	public int getY() {
		return getTop();
	}

	/**
	 * Sums left edges up the parent chain, matching the translations that draw applies.
	 */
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

	/**
	 * Detaching from the old parent keeps the one-parent rule; re-adding a child to the same
	 * parent moves it to the end, so it draws last and is hit first.
	 */
	public void addChild(UiComponent child) {
		if (child.parent != null) {
			child.parent.removeChild(child);
		}
		child.parent = this;
		children.add(child);
	}

	public void removeChild(UiComponent child) {
		// parent is cleared only when the child was actually in this list.
		if (children.remove(child)) {
			child.parent = null;
		}
	}

	public void removeAllChildren() {
		// Children are detached but, unlike in recycle, not recycled.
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
		if (drawStyledBackground(canvas)) {
			return;
		}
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
		// onDraw works in parent coordinates, so it runs before the translate; children then draw
		// relative to this component's top-left.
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
		// Bounds are half-open, so a point on the right or bottom edge is outside. Children are
		// tested in reverse so the last added, drawn on top, wins.
		if (!visible || px < getLeft() || py < getTop() || px >= getRight() || py >= getBottom()) {
			return null;
		}
		for (int i = children.size() - 1; i >= 0; i--) {
			UiComponent t = children.get(i).findTarget(px - getLeft(), py - getTop());
			if (t != null) {
				return t;
			}
		}
		// A non-draggable or disabled component passes the touch up to its parent, yet its
		// children were still searched above and can receive it.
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
		// Recycles the whole subtree recursively after detaching each child.
		for (UiComponent c : children) {
			c.parent = null;
			c.recycle();
		}
		children.clear();
		listener = null;
		background = null;
	}

	/** 布局子控件 */
	public void onLayout() {
	}

	public void setBackgroundStyle(byte style) {
		backgroundStyle = style;
	}

	public void setBackgroundColors(int[] colors) {
		backgroundColors = colors;
	}

	public void setBorderWidth(int w) {
		borderWidth = w;
	}

	public void setCornerRadius(int rx, int ry) {
		cornerX = rx;
		cornerY = ry;
	}

	/** 边框图：0拉伸画在顶部，1拉伸铺满，其余依次画在左上、右上、左下、右下角；null不画 */
	public void setFrameImages(Bitmap[] images) {
		frameImages = images;
	}

	/** 按样式画背景，没有样式时返回false */
	protected boolean drawStyledBackground(Canvas canvas) {
		int l = getLeft();
		int t = getTop();
		// One rect serves the fill, the border and the stretched bitmap, so all of them cover
		// exactly the component bounds.
		RectF r = new RectF(l, t, l + width, t + height);
		boolean drawn = false;
		if (backgroundColors != null) {
			stylePaint.setStyle(Paint.Style.FILL);
			stylePaint.setColor(backgroundColors[0]);
			canvas.drawRoundRect(r, cornerX, cornerY, stylePaint);
			// The border needs a positive width and a second color entry; it is stroked on the
			// same rect, so half its width falls outside the bounds.
			if (borderWidth > 0 && backgroundColors.length > 1) {
				stylePaint.setStyle(Paint.Style.STROKE);
				stylePaint.setStrokeWidth(borderWidth);
				stylePaint.setColor(backgroundColors[1]);
				canvas.drawRoundRect(r, cornerX, cornerY, stylePaint);
			}
			drawn = true;
		}
		// Style 0 leaves the bitmap to drawBackground's unscaled path.
		if (background != null && backgroundStyle != 0) {
			canvas.drawBitmap(background, null, r, null);
			drawn = true;
		}
		for (int i = 0; frameImages != null && i < frameImages.length; i++) {
			Bitmap b = frameImages[i];
			if (b == null) {
				continue;
			}
			// Index 0 is stretched across the top at its own height, index 1 over the whole rect.
			if (i < 2) {
				canvas.drawBitmap(b, null, i == 0 ? new RectF(l, t, l + width, t + b.getHeight()) : r, null);
			} else {
				// Corners repeat every four images: bit 0 of c picks right, bit 1 picks bottom, so
				// index 2 is top-left, 3 top-right, 4 bottom-left, 5 bottom-right, and 6 starts
				// again at top-left.
				int c = (i - 2) & 3;
				canvas.drawBitmap(b, (c & 1) == 0 ? l : l + width - b.getWidth(), (c & 2) == 0 ? t : t + height - b.getHeight(), null);
			}
			drawn = true;
		}
		return drawn;
	}

	public void setInsets(int x, int y) {
		insetX = x;
		insetY = y;
	}

	/** 子控件最低的底边 */
	public int getContentHeight() {
		// Measured in local coordinates from 0, so a component without children reports 0.
		int h = 0;
		for (UiComponent c : children) {
			h = Math.max(h, c.getBottom());
		}
		return h;
	}
}
