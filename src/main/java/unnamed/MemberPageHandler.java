/*
 * Reacts to a page change in the member table by showing a tip with the page number.
 */
package unnamed;

/**
 * 成员表换页：向服务器要这一页的成员
 */
public class MemberPageHandler implements PageIndicator.PageListener {
	public MemberPageHandler(AllianceWindow window) {
	}

	@Override
	public void onPageChanged(PageIndicator indicator, int page) {
		// page is the 1-based number PageIndicator has already moved to.
		GameUtils.showTip("请求服务器给第" + page + "页成员");
	}
}
