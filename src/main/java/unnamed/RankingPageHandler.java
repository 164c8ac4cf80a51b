/*
 * Reacts to a page change in the donation ranking by showing a tip with the page number.
 */
package unnamed;

/**
 * 捐献排行换页：向服务器要这一页的排行
 */
public class RankingPageHandler implements PageIndicator.PageListener {
	public RankingPageHandler(AllianceWindow window) {
	}

	@Override
	public void onPageChanged(PageIndicator indicator, int page) {
		GameUtils.showTip("请求服务器给第" + page + "页排行");
	}
}
