/*
 * Shared fonts and color tables read by the UI classes; each font is created once, when the class
 * loads, and the same instance is used by every component that picks it.
 */
package unnamed;

/**
 * 界面字体与颜色
 */
public class UiStyle {
	public static final BitmapFont titleFont = new BitmapFont(22);
	public static final BitmapFont buttonFont = new BitmapFont(20);
	public static final BitmapFont labelFont = new BitmapFont(18);
	public static final BitmapFont textFont = new BitmapFont(18);
	public static final BitmapFont inputFont = new BitmapFont(20);
	public static final BitmapFont noticeFont = new BitmapFont(16);
	public static final BitmapFont statusFont = new BitmapFont(18);

	/** 文字颜色组：{正常, 描边, 高亮, 高亮描边} */
	public static final int[][] textColors = {
		{ 0xffffffff, 0xff000000, 0xffffff00, 0xff3c2a00 },
		{ 0xffffffff, 0xff1a2a44, 0xffffe27a, 0xff5a3a00 }
	};

	/** 面板边框渐变色 */
	public static final int[] frameColors = { 0xff0a2580, 0xff0a2f8c };
}
