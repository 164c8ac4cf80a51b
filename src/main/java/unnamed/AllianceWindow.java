/*
 * Alliance screen built on a tabbed panel that createPanel makes in mode 0, whose content panel is
 * the parent for every section. An action index from the tabs, given to onActionSelected, builds
 * one section (notice board, hall of fame, donation ranking, task, applicants or members) into
 * that content panel. Each frame in mode 0, updateFrame updates the tabs and then processActions,
 * which switches to any requested mode 0–5, ticks the alliance data while it upgrades, and handles
 * clicks for tab 0. For tab 0, drawOverlay paints the management title and the upgrade progress
 * bar over the bottom bar. releaseViews drops every cached view, so the builders do nothing until
 * createPanel runs again.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class AllianceWindow extends BaseScreen implements TableListener, SelectionCallback, TabActionListener {

	/**
	 * Six tab labels, in the same order as the selected-tab cases 0–5 in processActions and
	 * drawOverlay.
	 */
	private static final String[] tabNames = { "联盟主页", "联盟建筑", "联盟捐献", "联盟任务", "联盟盟战", "联盟成员" };
	/**
	 * Indexed by sightType 0–2; each row holds the ids for the bottom-menu buttons, paired by
	 * position with the same row of tabMenuLabels (1, 3 and 4 entries).
	 */
	private static final int[][] tabPermissionIds = new int[][] { { 1004 }, { 1000, 1001, 1004 }, { 1000, 1001, 1002, 1003 } };
	private static final String[][] tabMenuLabels = new String[][] { { "退出联盟" }, { "查看申请", "发布邮件", "退出联盟" },
			{ "查看申请", "发布邮件", "会长转让", "联盟解散" } };
	/**
	 * Menu button ids; handleMenuSelection switches on them, and the exit and disband ids also get
	 * a different button image.
	 */
	private static final int PER_ID_ALLIANCE_EXIT = 1004;
	private static final int PER_ID_ALLIANCE_DISBAND = 1003;
	private static final int PER_ID_ALLIANCE_TRANS = 1002;
	private static final int PER_ID_ALLIANCE_MAIL = 1001;
	private static final int PER_ID_ALLIANCE_APPLY = 1000;
	/**
	 * Index values that onSelect compares against when an AllianceInfoPanel reports a selection.
	 */
	private static final int PN_ALLIANCE_NOTICESRV = 10;
	private static final int PN_ALLIANCE_SENDMAIL = 11;
	/**
	 * Used both as modes from getRequestedMode and as action indices in onActionSelected; 0–5
	 * build a section, 100 leaves for another scene.
	 */
	private static final int ACT_ALLIANCE_NOTICE = 0;
	private static final int ACT_ALLIANCE_DYNAMICS = 1;
	private static final int ACT_ALLIANCE_RANKING = 2;
	private static final int ACT_ALLIANCE_TASKINFO = 3;
	private static final int ACT_ALLIANCE_APPLICANT = 4;
	private static final int ACT_ALLIANCE_MEMBERS = 5;
	private static final int ACT_SAY_GOODBYE2SERVER = 100;
	private AllianceData allianceData;
	private UiPanel noticePanel;
	private UiPanel dynamicsPanel;
	private UiPanel bottomBar;
	private UiButton leaderButton;
	private UiButton requestButton;
	private UiButton[] menuButtons;
	private UiPanel framePanel;
	private UiPanel frameInnerPanel;
	private UiPanel taskDescriptionPanel;
	private UiPanel taskGoalPanel;
	private UiPanel taskRewardPanel;
	private UiButton completeTaskButton;
	private UiTable memberTable;
	private UiTable rankingTable;
	private PageIndicator rankingPageButton;
	private UiButton historyButton;
	private UiPanel hallPanel;
	private PageIndicator memberPageButton;
	private ApplicantRow[] applicantRows;
	private ArrayList applicants;
	private UiPanel contentPanel;
	private AllianceInfoPanel infoPanel;
	/**
	 * Picks the row of the menu tables; 2 is the only value for which the leader button opens the
	 * notice editor, and values outside 0–2 build no menu.
	 */
	private byte sightType = 2;

	public AllianceWindow(SceneController controller, byte id) {
		super(controller, id);
	}

	// 联盟主页
	private void buildNoticeBoard() {
		// Nothing is built while contentPanel is null, which is the case before createPanel mode 0
		// and after releaseViews.
		if (null != contentPanel) {
			infoPanel = new AllianceInfoPanel(allianceData);
			infoPanel.setPosition(10, 10);
			infoPanel.setAnchor(20);
			infoPanel.setSelectionCallback(this);
			contentPanel.addChild(infoPanel);

			// The same title-bar image backs both the notice and the dynamics headings, so the two
			// bars share a size.
			Bitmap titleBg = ImageLoader.loadByName("13");
			UiPanel titlePanel = new UiPanel(infoPanel.getRight() + 5,
					infoPanel.getTop(), titleBg.getWidth(), titleBg.getHeight());
			titlePanel.setDraggable(false);// not dragable.
			titlePanel.setImage(titleBg);
			titlePanel.setAnchor(20);
			contentPanel.addChild(titlePanel);
			// The heading label sits at x 137 and at the bar's vertical middle; drawOverlay uses
			// the same 137 offset for its own heading.
			UiLabel lab = new UiLabel(137,
					titlePanel.getHeight() >> 1);
			lab.setDraggable(false);
			lab.setTextWithFont("公 告 栏", UiStyle.titleFont);
			lab.setTextColors(0xff000000, 0xffaeadad);
			lab.setTextAlign(3);
			lab.setAnchor(3);
			titlePanel.addChild(lab);
			// Anchored at the title bar's right edge and vertical middle; handleMenuSelection
			// reads its clicks.
			leaderButton = new UiButton(titlePanel.getRight(), titlePanel.getTop() + (titlePanel.getHeight() >> 1));
			leaderButton.setImage(ImageLoader.loadByName("14"));
			leaderButton.setAnchor(10);
			contentPanel.addChild(leaderButton);
			// Inset 2 px on each side of the title bar and 100 px tall; it must exist before
			// showNotice runs, because showNotice does nothing while noticePanel is null.
			noticePanel = new UiPanel(titlePanel.getLeft() + 2,
					titlePanel.getBottom() + 2, titlePanel.getWidth() - 4,
					100);
			noticePanel.setDraggable(false);
			noticePanel.setBackgroundStyle((byte) 56);
			noticePanel.setBackground(ImageLoader.loadByName("15"));
			noticePanel.setAnchor(20);
			contentPanel.addChild(noticePanel);
			this.showNotice(allianceData);
			// The titlePanel variable is reused for the second heading, placed 5 px under the
			// notice panel.
			titlePanel = new UiPanel(titlePanel.getLeft(), noticePanel.getBottom() + 5,
					titleBg.getWidth(), titleBg.getHeight());
			titlePanel.setDraggable(false);// not dragable.
			titlePanel.setImage(titleBg);
			titlePanel.setAnchor(20);
			contentPanel.addChild(titlePanel);

			lab = new UiLabel(137,
					titlePanel.getHeight() >> 1);
			lab.setDraggable(false);
			lab.setTextWithFont("联盟动态", UiStyle.titleFont);
			lab.setTextColors(0xff000000, 0xffaeadad);
			lab.setTextAlign(3);
			lab.setAnchor(3);
			titlePanel.addChild(lab);
			requestButton = new UiButton(titlePanel.getRight(), titlePanel.getTop() + (titlePanel.getHeight() >> 1));
			requestButton.setImage(ImageLoader.loadByName("7"));// set view image
			requestButton.setAnchor(10);// set view anchor in parent view.
			contentPanel.addChild(requestButton);
			// 74 px tall; showDynamics fills it, with the same null guard as showNotice.
			dynamicsPanel = new UiPanel(titlePanel.getLeft() + 2,
					titlePanel.getBottom() + 2, titlePanel.getWidth() - 4,
					74);
			dynamicsPanel.setDraggable(false);
			dynamicsPanel.setBackgroundStyle((byte) 56);
			dynamicsPanel.setBackground(ImageLoader.loadByName("15"));
			dynamicsPanel.setAnchor(20);
			contentPanel.addChild(dynamicsPanel);
			this.showDynamics(allianceData);
			Bitmap bBar = ImageLoader.loadByName("27");
			// Centred across the content panel, 10 px above its bottom and 30 px narrower;
			// drawOverlay reads its screen position and width every frame while tab 0 is shown.
			bottomBar = new UiPanel(contentPanel.getWidth() >> 1,
					contentPanel.getHeight() - 10, contentPanel.getWidth() - 30, bBar.getHeight());
			bottomBar.setDraggable(false);// not dragable.
			bottomBar.setBackgroundStyle((byte) 22);
			bottomBar.setBackground(bBar);
			bottomBar.setAnchor(33);
			contentPanel.addChild(bottomBar);
			// 按视觉类型（权限）生成底部菜单按钮
			if (sightType >= 0 && sightType <= 2) {
				Bitmap bo = ImageLoader.getImage(103), bs = ImageLoader.getImage(104);
				final String[] menuLabel = tabMenuLabels[sightType];
				final int[] menuId = tabPermissionIds[sightType];
				int count = menuLabel.length;
				// Layout: 30 px side margins, then the spare width is split evenly between
				// buttons, based on the width of image 104. Example: bar 800 wide, 4 buttons 120
				// wide: len = 740 and padding = (740 − 480) / 3 = 86.
				int lr = 30;
				int by = bottomBar.getHeight() - 10;
				int len = bottomBar.getWidth() - (lr << 1);
				int padding = count > 1 ? (len - bs.getWidth() * count)
						/ (count - 1) : 0;
				menuButtons = new UiButton[count];
				int anchor = 36;
				for (int i = 0; i < menuButtons.length; i++) {
					// With a single button (sightType 0 gives only the exit entry), the anchor
					// changes and x moves to 30 px from the bar's right end.
					if (count <= 1) {
						anchor = 40;
						lr = bottomBar.getWidth() - lr;
					}
					menuButtons[i] = new UiButton(lr, by);
					// Exit and disband get image 242; the other entries get the normal and
					// selected image pair.
					if (menuId[i] == PER_ID_ALLIANCE_EXIT
							|| menuId[i] == PER_ID_ALLIANCE_DISBAND) {
						menuButtons[i].setImage(ImageLoader.getImage(242));
					} else {
						menuButtons[i].setImages(bo, bs);
					}
					menuButtons[i].setText(menuLabel[i]);
					// The id, not the button's position, is what handleMenuSelection uses to
					// choose the action.
					menuButtons[i].setId(menuId[i]);
					menuButtons[i].setFont(UiStyle.buttonFont);
					menuButtons[i].setAnchor(anchor);
					bottomBar.addChild(menuButtons[i]);
					// The next button starts at this one's right edge plus the padding.
					lr = menuButtons[i].getRight() + padding;
				}
			} else {
				GameUtils.showTip("异常。视觉类型错误。_sightType:" + sightType);
			}
		}
	}

	// 联盟任务
	private void buildTaskPanel() {
		if (null != contentPanel) {
			/**
			 * outline frame.
			 */
			framePanel = new UiPanel(20, 15, 180, 295);
			framePanel.setDraggable(false);
			framePanel.setAnchor(20);
			framePanel.setBackgroundStyle((byte) 26);
			framePanel.setBackground(ImageLoader.getImage(96));
			contentPanel.addChild(framePanel);
			/**
			 * 轮廓内边框。
			 */
			frameInnerPanel = new UiPanel(framePanel.getWidth() >> 1,
					framePanel.getHeight() >> 1, framePanel.getWidth() - 8,
					framePanel.getHeight() - 8);
			frameInnerPanel.setAnchor(3);
			frameInnerPanel.setBackgroundStyle((byte) 20);
			frameInnerPanel.setCornerRadius(1, 1);
			frameInnerPanel.setBorderWidth(1);
			frameInnerPanel.setBackgroundColors(new int[] { UiStyle.frameColors[0], UiStyle.frameColors[1], });
			framePanel.addChild(frameInnerPanel);
			/**
			 * 任务说明。
			 */
			int nx = framePanel.getRight() + 8;
			// Semi-transparent colour pair shared by the description, goal and reward panels.
			int[] bgColor = new int[] { 0x60000000, 0x60797979 };
			taskDescriptionPanel = new UiPanel(nx, 12, 550, 115);
			taskDescriptionPanel.setDraggable(false);
			taskDescriptionPanel.setBackgroundStyle((byte) 20);
			taskDescriptionPanel.setCornerRadius(4, 4);
			taskDescriptionPanel.setBorderWidth(1);
			taskDescriptionPanel.setBackgroundColors(bgColor);
			contentPanel.addChild(taskDescriptionPanel);
			/**
			 * 任务目标。
			 */
			int ny = taskDescriptionPanel.getBottom() + 6;
			taskGoalPanel = new UiPanel(nx, ny, 550, 60);
			taskGoalPanel.setDraggable(false);
			taskGoalPanel.setBackgroundStyle((byte) 20);
			taskGoalPanel.setCornerRadius(4, 4);
			taskGoalPanel.setBorderWidth(1);
			taskGoalPanel.setBackgroundColors(bgColor);
			contentPanel.addChild(taskGoalPanel);
			/**
			 * 任务奖励。
			 */
			ny = taskGoalPanel.getBottom() + 6;
			taskRewardPanel = new UiPanel(nx, ny, 550, 98);
			taskRewardPanel.setDraggable(false);
			taskRewardPanel.setBackgroundStyle((byte) 20);
			taskRewardPanel.setCornerRadius(4, 4);
			taskRewardPanel.setBorderWidth(1);
			taskRewardPanel.setBackgroundColors(bgColor);
			contentPanel.addChild(taskRewardPanel);
			/**
			 * 完成任务按钮。
			 */
			completeTaskButton = new UiButton(contentPanel.getWidth() - 10,
					contentPanel.getHeight() - 10);
			completeTaskButton.setImages(ImageLoader.getImage(110), ImageLoader.getImage(111));
			completeTaskButton.setAnchor(40);
			completeTaskButton.setText("完成任务");
			completeTaskButton.setFont(UiStyle.buttonFont);
			completeTaskButton
					.setTextAlign(3);
			completeTaskButton.setTextColors(0xffffffff, 0xff878787);
			contentPanel.addChild(completeTaskButton);
			/**
			 * 任务说明。
			 */
			updateTaskContent();
		}
	}

	// 更新联盟任务内容信息
	private void updateTaskContent() {
		// Any missing panel aborts the whole refresh, so no panel is half filled.
		if (null == taskDescriptionPanel || null == taskGoalPanel
				|| null == taskRewardPanel) {
			DebugLog.error("异常。updateAllianceTaskInforContent()...请检查代码..");
			return;
		}
		// Each panel is cleared before it is refilled, so repeated calls replace labels rather
		// than stacking them.
		taskDescriptionPanel.removeAllChildren();
		int wspace = taskDescriptionPanel.getWidth();
		int hhistance = taskDescriptionPanel.getHeight();
		UiLabel tmp = new UiLabel(12, 45);
		tmp.setDraggable(false);
		tmp.setText("任务说明：");
		tmp.setTextColor(0xff40d0ff);// special color.
		taskDescriptionPanel.addChild(tmp);
		// The text box starts at the heading's right edge and reaches to 2 px from the panel edge;
		// its height is the panel height less 45 above and 10 below, e.g. 115 − 45 − 10 = 60.
		int nx = tmp.getRight();
		int nw = wspace - nx - 2;
		int nh = hhistance - 45 - 10;
		tmp = new UiLabel(nx, 45, nw, nh);// modify draw range.
		tmp.setDraggable(false);
		tmp.setTextColor(0xffffffff);
		tmp.setText("服务器来个啥说明下。");
		tmp.setAnchor(20);
		tmp.setTextAlign(20);
		taskDescriptionPanel.addChild(tmp);
		/**
		 * 任务目标.
		 */
		taskGoalPanel.removeAllChildren();
		// Both the y and nh values are half the goal panel's height, so the heading and the text
		// start from the vertical middle.
		hhistance = taskGoalPanel.getHeight() >> 1;
		wspace = taskGoalPanel.getWidth();
		nh = taskGoalPanel.getHeight() >> 1;
		UiLabel goalTitle = new UiLabel(12, nh);
		goalTitle.setDraggable(false);
		goalTitle.setText("任务目标：");
		goalTitle.setTextColor(0xff40d0ff);// special color.
		taskGoalPanel.addChild(goalTitle);
		nx = goalTitle.getRight();
		tmp = new UiLabel(nx, hhistance, wspace - (nx + 5));
		tmp.setDraggable(false);
		tmp.setText("什么目标要不要告诉下玩家。【服务器告诉下吧】");
		tmp.setTextColor(0xffffffff);
		tmp.setAnchor(6);
		tmp.setTextAlign(20);
		taskGoalPanel.addChild(tmp);
		// Runs after the text is placed, so the heading lines up with the top of the text whatever
		// height that label takes.
		goalTitle.setY(tmp.getTop());// 标题与目标文字顶部对齐
		/**
		 * 任务奖励.
		 */
		taskRewardPanel.removeAllChildren();
		tmp = new UiLabel(12, 8);
		tmp.setDraggable(false);
		tmp.setText("任务奖励：");
		tmp.setTextColor(0xffffb940);// special color.
		taskRewardPanel.addChild(tmp);
	}

	// 联盟申请列表
	private void buildApplicantList() {
		if (null != contentPanel) {
			// Three slots: a DefaultApplicant first and two nulls; a null slot builds a row with
			// its flag false.
			applicants = new ArrayList();
			applicants.add(new DefaultApplicant());
			applicants.add(null);
			applicants.add(null);
			applicantRows = new ApplicantRow[3];
			int n = 15, m = 15;
			// Rows run left to right from (15, 15), each starting 20 px after the previous row's
			// right edge.
			for (int i = 0; i < applicantRows.length; i++) {
				ApplicantInfo info = (ApplicantInfo) applicants.get(i);
				boolean f = null == info ? false : true;
				applicantRows[i] = new ApplicantRow(info, f);
				applicantRows[i].setPosition(n, m);
				applicantRows[i].setAnchor(20);
				// Each row gets its own click handler, bound to this window.
				applicantRows[i].setClickListener(new ApplicantClickHandler(this));
				contentPanel.addChild(applicantRows[i]);
				n = applicantRows[i].getRight() + 20;
			}
		}
	}

	// 荣誉殿堂
	private void buildHallOfFame() {
		if (null != contentPanel) {
			Bitmap hon = ImageLoader.loadByName("72");
			// Centred in the content panel, 10 px narrower than it and as tall as image "72".
			hallPanel = new UiPanel(contentPanel.getWidth() >> 1,
					contentPanel.getHeight() >> 1, contentPanel.getWidth() - 10, hon.getHeight());
			hallPanel.setAnchor(3);
			hallPanel.setBackgroundStyle((byte) 6);
			hallPanel.setBackground(hon);
			contentPanel.addChild(hallPanel);
			// Eight placeholder entries with icon ids 125 to 132.
			HallEntry[] temp = new HallEntry[8];
			for (int i = 0; i < temp.length; i++) {
				temp[i] = new HallEntry();
				temp[i].setName("光辉殿堂");
				temp[i].setIconId(125 + i);
			}
			// hallPanel is assigned just above; setHallEntries places its views inside it.
			setHallEntries(temp);
		}
	}

	// 联盟排行榜
	private void buildRankingPanel() {
		if (null != contentPanel) {
			// Donation frame 305 × 350 at (5, 5); the seven frame-image slots include null
			// entries.
			UiPanel tp = new UiPanel(5, 5, 305,
					350);
			tp.setBackgroundStyle((byte) 55);
			Bitmap abg = ImageLoader.getImage(59);
			tp.setFrameImages(new Bitmap[] { abg,
					null,
					ImageLoader.getImage(96),
					ImageLoader.getImage(157),
					null,
					null,
					ImageLoader.loadByName("6"),
			});
			tp.setDraggable(false);
			contentPanel.addChild(tp);
			// Title centred across the frame and on half the height of the first frame image.
			UiLabel tmp = new UiLabel(tp.getWidth() >> 1,
					abg.getHeight() >> 1);
			tmp.setAnchor(3);
			tmp.setTextWithFont("联盟捐献", UiStyle.titleFont);
			tmp.setTextColor(0xff000000);
			tp.addChild(tmp);
			Bitmap ic = ImageLoader.loadByName("10");
			// The label takes the size of icon "10" and draws the contribution text over it.
			tmp = new UiLabel(3, tmp.getBottom() + 7, ic.getWidth(), ic.getHeight());
			tmp.setAnchor(20);
			tmp.setImage(ic);
			tmp.setTextWithFont("  联盟贡献度：20", UiStyle.titleFont);
			tmp.setTextColor(0xffffff00);
			tmp.setTextAlign(6);
			tp.addChild(tmp);
			tmp = new UiLabel(5, tmp.getBottom() + 10,
					tp.getWidth() - 15);
			tmp.setAnchor(20);
			tmp.setTextColor(0xff03cbef);
			tmp.setText("一万球币=1联盟贡献度+一万球币=1联盟贡献度+一万球币=1联盟贡献度");
			tp.addChild(tmp);
			// Two donation option views with option types 0 and 1, each placed its own height plus
			// 10 px below the one before.
			for (int i = 0; i < 2; i++) {
				DonationOptionView t = new DonationOptionView();
				t.setPosition(0, tmp.getBottom() + 5 + ((t.getHeight() + 10) * i));
				t.setOptionType((byte) i);
				tp.addChild(t);
			}
			// Eight placeholder rows in which every numeric field equals the row index.
			DonationRank[] mt = new DonationRank[8];
			for (int i = 0; i < mt.length; i++) {
				mt[i] = new DonationRank();
				mt[i].setRank(i);
				mt[i].setName("" + i);
				mt[i].setContribution(i);
				mt[i].setCoins(i);
				mt[i].setTokens(i);
			}
			// Anchored at the content panel's right edge less 5 px, with 8 rows 31 px high; the
			// five column widths pair with the five headings.
			rankingTable = new UiTable(contentPanel.getWidth() - 5, 5, 455, 8, 31,
					new int[] { 45, 125, 85, 90, 100 }, new String[] { "名次",
							"玩家名称", "今日贡献", "捐献球币", "捐献联盟令" }, (byte) 1);
			rankingTable.setAnchor(24);
			rankingTable.setFont(UiStyle.titleFont);
			rankingTable.setRows(mt);
			contentPanel.addChild(rankingTable);
			// page box.
			rankingPageButton = new PageIndicator();
			rankingPageButton.setPages(1, 5);
			// The page indicator is centred under the ranking table (left + width / 2), 7 px above
			// the content bottom, starting at page 1 of 5.
			rankingPageButton.setPosition(
					rankingTable.getLeft()
							+ (rankingTable.getWidth() >> 1),
					contentPanel.getHeight() - 7);
			rankingPageButton.setAnchor(33);
			rankingPageButton.setPageListener(new RankingPageHandler(this));
			contentPanel.addChild(rankingPageButton);
			// previous rank button.
			historyButton = new UiButton(contentPanel.getWidth() - 5,
					contentPanel.getHeight() - 7);
			historyButton.setAnchor(40);
			historyButton.setImages(ImageLoader.getImage(110), ImageLoader.getImage(111));
			historyButton.setText("历史排行");
			contentPanel.addChild(historyButton);
		}
	}

	// 联盟成员列表
	private void buildMemberPanel() {
		if (null != contentPanel) {
			// Centred across the content panel, 760 px wide, with 6 rows 41 px high; the six
			// widths pair with the six headings.
			memberTable = new UiTable(contentPanel.getWidth() >> 1, 5, 760, 6, 41,
					new int[] { 160, 70, 80, 120, 130, 190 }, new String[] {
							"经理名称", "等级", "职务", "实力", "贡献", "操作" }, (byte) 2);
			memberTable.setAnchor(17);
			contentPanel.addChild(memberTable);
			// Row clicks come back to onTableItemClick.
			memberTable.setTableListener(this);
			// page box.
			memberPageButton = new PageIndicator();
			memberPageButton.setPosition(contentPanel.getWidth() >> 1,
					contentPanel.getHeight() - 5);
			memberPageButton.setAnchor(33);
			memberPageButton.setPageListener(new MemberPageHandler(this));
			contentPanel.addChild(memberPageButton);
			MemberInfo mi;
			// Six placeholder members whose fields equal the index, each with operation type 2.
			MemberInfo[] mt = new MemberInfo[6];
			for (int i = 0; i < mt.length; i++) {
				mi = new MemberInfo();
				mi.setName("" + i);
				mi.setLevel(i);
				mi.setTitle("" + i);
				mi.setPower(i);
				mi.setContribution(i);
				mi.setOperation((byte) 2);
				mt[i] = mi;
			}
			// setMemberList uses memberTable and memberPageButton, so both must be assigned first,
			// as they are above.
			setMemberList(mt, 1, 5);
		}
	}

	// 执行操作
	private void processActions() {
		// tabs is null after releaseViews, and all later steps read it.
		if (null == tabs) return;
		// Only requested modes 0–5 cause a mode switch; any other value is ignored.
		byte mode = tabs.getRequestedMode();
		switch (mode) {
		case ACT_ALLIANCE_NOTICE:
		case ACT_ALLIANCE_DYNAMICS:
		case ACT_ALLIANCE_RANKING:
		case ACT_ALLIANCE_TASKINFO:
		case ACT_ALLIANCE_APPLICANT:
		case ACT_ALLIANCE_MEMBERS:
			switchMode(mode);
			break;
		}
		// The data is ticked once per frame, and only while it reports an upgrade in progress;
		// drawOverlay reads the same upgrade state.
		if (allianceData.isAllianceUpgrading()) allianceData.tick();// 升级中时刷新联盟数据
		// Only tab 0 has handling; the handlers for tabs 1–5 are empty.
		switch (tabs.getSelectedTab()) {
		case 0:
			this.handleMenuSelection();
			break;
		case 1:
			onTab1Selected();
			break;
		case 2:
			onTab2Selected();
			break;
		case 3:
			onTab3Selected();
			break;
		case 4:
			onTab4Selected();
			break;
		case 5:
			onTab5Selected();
			break;
		}
	}

	// 菜单操作。
	private void handleMenuSelection() {
		// The leader button, the request button and then the menu are checked in that order; the
		// first click found is handled and the method returns, so at most one action runs per
		// frame.
		if (null != leaderButton && leaderButton.isClicked()) {
			switch (sightType) {
			case 2: {
				NoticeEditor.open(allianceData);
			}
				break;
			default: {
				GameUtils.showTip("只有会长才有此权限。");
			}
				break;
			}
			return;
		}
		if (null != requestButton && requestButton.isClicked()) {
			DynamicsDialog.open();
			return;
		}
		// Buttons are matched by id, so the same handling applies whichever sightType row built
		// them.
		if (null != menuButtons && menuButtons.length > 0) {
			for (int i = 0; i < menuButtons.length; i++) {
				if (null != menuButtons[i] && menuButtons[i].isClicked()) {
					switch (menuButtons[i].getId()) {
					case PER_ID_ALLIANCE_APPLY: {
						ApplicationList.open();
						GameUtils.showTip("请求服务器给个列表");
					}
						return;
					case PER_ID_ALLIANCE_MAIL: {
						MailComposer.open(4, 4);
					}
						return;
					case PER_ID_ALLIANCE_TRANS: {
						GameUtils.showTip("会长转让");
					}
						return;
					case PER_ID_ALLIANCE_DISBAND: {
						GameUtils.showTip("联盟解散");
					}
						return;
					case PER_ID_ALLIANCE_EXIT: {
						GameUtils.showTip("退出联盟");
					}
						return;
					}
				}
			}
		}
	}

	// 联盟成员
	private void onTab5Selected() {
	}

	// 联盟盟战
	private void onTab4Selected() {
	}

	// 联盟任务
	private void onTab3Selected() {
	}

	// 联盟捐献
	private void onTab2Selected() {
	}

	// 联盟建筑
	private void onTab1Selected() {
	}

	// 清理
	private void releaseViews() {
		// Tabs are recycled before the references are dropped; with contentPanel null, each
		// builder becomes a no-op.
		if (null != tabs) {
			tabs.recycle();
			tabs = null;
		}
		contentPanel = null;
		infoPanel = null;
		noticePanel = null;
		dynamicsPanel = null;
		bottomBar = null;
		leaderButton = null;
		requestButton = null;
		if (null != menuButtons) {
			for (int i = 0; i < menuButtons.length; i++) {
				menuButtons[i] = null;
			}
			menuButtons = null;
		}
		framePanel = null;
		frameInnerPanel = null;
		taskDescriptionPanel = null;
		taskGoalPanel = null;
		taskRewardPanel = null;
		completeTaskButton = null;
		memberTable = null;
		rankingTable = null;
		rankingPageButton = null;
		historyButton = null;
		hallPanel = null;
		memberPageButton = null;
	}

	/**
	 * Set by createPanel in mode 0; null before that and after releaseViews.
	 */
	private TabbedPanel tabs;

	@Override
	protected UiPanel createPanel(byte mode) {
		// Only mode 0 produces a panel; any other mode returns null.
		UiPanel ret = null;
		switch (mode) {
		case 0: {
			tabs = new TabbedPanel("联盟", 20, tabNames);
			// Every section builder adds its views to this content panel.
			contentPanel = tabs.getContentPanel();
			tabs.setActionListener(this);
			tabs.setBlocking(false);
			tabs.setDrawAttributes(drawAttributes);
			ret = tabs;
		}
			break;
		}
		return ret;
	}

	@Override
	protected void initialize() {
		// Clears the draw attributes that createPanel passes to the tabbed panel, and creates the
		// alliance data that the builders, processActions and drawOverlay read.
		drawAttributes = 0;
		allianceData = new AllianceData();
	}

	@Override
	public void onSelect(SelectPanel sender, SelectItem owner, int index) {
		// Only AllianceInfoPanel events are handled: index 10 shows details of its selected item,
		// index 11 shows the clicked item's id, and other indices are ignored.
		if (sender instanceof AllianceInfoPanel) {
			switch (index) {
			case PN_ALLIANCE_NOTICESRV: {
				AllianceDetail.show(((AllianceInfoPanel) sender).getSelected());
			}
				break;
			case PN_ALLIANCE_SENDMAIL: {
				GameUtils.showTip("点击 会长 ：_id" + owner.getId());
			}
				break;
			}
		}
	}

	@Override
	protected void drawOverlay(Canvas c, Paint p) {
		switch (currentMode) {
		case 0:
			tabs.draw(c, p);
			if (null != tabs) {
				switch (tabs.getSelectedTab()) {
				case 0: {
					// This block needs bottomBar, which only buildNoticeBoard creates.
					int nx = bottomBar.getScreenX();
					int ny = bottomBar.getScreenY();
					int nw = bottomBar.getWidth();
					Bitmap bmg = ImageLoader.loadByName("12");
					// The management heading image is anchored at the bottom bar's right end, 1 px
					// below its top.
					GameUtils.drawImage(c, p, bmg, nx + nw,
							ny + 1,
							40);
					GameUtils.drawOutlinedString(c, UiStyle.titleFont, "联盟管理", nx
							+ nw - bmg.getWidth() + 137,
							ny - (bmg.getHeight() >> 1),
							0xff000000, 0xffaeadad, 3);
					// The red requirement text appears only when an upgrade is not available.
					if (!allianceData.isUpgradeAvailable()) {
						String txt = "(" + allianceData.getUpgradeRequirement()
								+ " " + allianceData.getUpgradeRequirementValue() + ")";
						GameUtils.drawString(c, UiStyle.labelFont, txt, 0xffff0000, nx
								+ nw - 5, ny,
								40);
					}
					int r = 10;
					Bitmap titleBitmap = ImageLoader.loadByName("16");
					Bitmap trackBitmap = ImageLoader.loadByName("17");
					Bitmap fillBitmap = ImageLoader.loadByName("30");
					// Bar geometry: nw = bar width − 2 × (screen x + 10) + 50 − (title width −
					// 15). Example: screen x 40, width 800, title 115: nx = 50, nw = 800 − 100 +
					// 50 − 100 = 650, and the track starts at x 150.
					nx = bottomBar.getScreenX() + r;
					ny = bottomBar.getScreenY() + r;
					nw = bottomBar.getWidth() - (nx << 1);
					nw += 50;
					r = titleBitmap.getWidth() - 15;
					nw -= r;
					BarPainter.drawTrack(c, p, trackBitmap, nw,
							nx + r, ny);
					if (allianceData.isAllianceUpgrading()) {
						// The fill width is progress × nw / duration, multiplied before dividing;
						// e.g. 30 of 60 with nw 650 gives 325 px.
						BarPainter.drawFill(c, p, fillBitmap, (int) (allianceData.getUpgradeProgress() * nw
								/ allianceData.getUpgradeDuration()), nx
								+ r, ny);
						GameUtils.drawString(c, UiStyle.textFont,
								"升级中(" + allianceData.getAllianceStatusText()
										+ ")", 0xffffffff,
								nx + r + (nw >> 1), ny
										+ (titleBitmap.getHeight() >> 1),
								3);
					}
					// The title image is drawn after the track and fill, so it covers the first 15
					// px of the bar, because the track starts at title width − 15.
					GameUtils.drawImage(c, p, titleBitmap, nx, ny,
							20);
					GameUtils.drawString(c, UiStyle.labelFont, "联盟升级",
							0xff000000, nx + 5, ny
									+ (titleBitmap.getHeight() >> 1),
							6);
				}
					break;
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 设置联盟公告。
	 */
	public void showNotice(AllianceData data) {
		// Rebuilds the two labels only when both the panel and the data are present.
		if (null != noticePanel && null != data) {
			noticePanel.removeAllChildren();
			int w = noticePanel.getWidth() - 10;
			UiLabel tmp = new UiLabel(5, 2, w);
			tmp.setDraggable(false);
			tmp.setTextWithFont("【联盟公告】：" + data.getPromptMessage(), UiStyle.textFont);
			tmp.setTextAlign(20);
			tmp.setAnchor(20);
			tmp.setTextColor(0xffffae00);
			noticePanel.addChild(tmp);
			// The declaration label fills the rest of the panel: panel height − (announcement
			// bottom + 10) − 2.
			tmp = new UiLabel(5, tmp.getBottom() + 10, w, noticePanel.getHeight() - (tmp.getBottom() + 10) - 2);
			tmp.setDraggable(false);
			tmp.setTextWithFont("【联盟宣言】：" + data.getWelcomeMessage(), UiStyle.textFont);
			tmp.setTextAlign(20);
			tmp.setAnchor(20);
			tmp.setTextColor(0xff06c7ff);
			noticePanel.addChild(tmp);
		}
	}

	@Override
	public void onTableItemClick(UiTable sender, UiComponent component,
			UiComponent host, int param) {
		// The clicked component must be a TableRow that carries MemberInfo; only param 1 is acted
		// on.
		TableRow data = (TableRow) component;
		MemberInfo temp = (MemberInfo) data.getData();
		if (param == 1) {
			GameUtils.showTip("点击成员信息");
		}
	}

	@Override
	public void onActionSelected(TabbedPanel list, int index) {
		// Action 1 builds the hall of fame and action 2 builds the donation ranking panel; 100
		// switches to scene 2, view 1.
		switch (index) {
		case ACT_ALLIANCE_NOTICE: {
			buildNoticeBoard();
		}
			break;
		case ACT_ALLIANCE_DYNAMICS: {
			buildHallOfFame();
		}
			break;
		case ACT_ALLIANCE_RANKING: {
			buildRankingPanel();
		}
			break;
		case ACT_ALLIANCE_TASKINFO: {
			buildTaskPanel();
		}
			break;
		case ACT_ALLIANCE_APPLICANT: {
			buildApplicantList();
		}
			break;
		case ACT_ALLIANCE_MEMBERS: {
			buildMemberPanel();
		}
			break;
		case ACT_SAY_GOODBYE2SERVER: {
			SceneController.getInstance().changeScene((byte) 2,
					(byte) 1);
		}
			break;
		}
	}

	/**
	 * 设置联盟成员。
	 */
	public void setMemberList(MemberInfo[] mt, int page, int pageCount) {
		// Needs buildMemberPanel to have built the table and the page indicator first.
		memberTable.setRows(mt);
		memberPageButton.setPages(page, pageCount);
	}

	/**
	 * 设置荣誉殿堂。
	 */
	public void setHallEntries(HallEntry[] ats) {
		HallEntryView t;
		// Entries are laid out left to right: x = i × (view width + 15) + 20, at half the hall
		// height; e.g. view width 80 puts entry 2 at 210. hallPanel must already exist.
		for (int i = 0; i < ats.length; i++) {
			t = new HallEntryView();
			t.setAnchor(6);
			t.setPosition((i * (t.getWidth() + 15)) + 20,
					hallPanel.getHeight() >> 1);
			t.setEntry(ats[i]);
			hallPanel.addChild(t);
		}
	}

	@Override
	protected void onModeChanged(byte oldMode) {
		// Leaving mode 0 (which equals ACT_ALLIANCE_NOTICE) releases the tabs and every cached
		// view.
		switch (oldMode) {
		case ACT_ALLIANCE_NOTICE:
			releaseViews();
			break;
		}
	}

	@Override
	protected void updateFrame() {
		switch (currentMode) {
		case 0:
			// The tabs are updated first; processActions then reads their selected tab and
			// requested mode.
			tabs.update();
			processActions();
			break;
		default:
			break;
		}
	}

	/**
	 * 清理
	 */
	@Override
	protected void destroy() {
		// The parent cleans up first, then the views; the alliance data is recycled last and
		// nulled, so it is not recycled twice.
		super.destroy();
		releaseViews();
		if (null != allianceData) {
			allianceData.recycle();
			allianceData = null;
		}
		ImageLoader.unload("");
	}

	public void showDynamics(AllianceData data) {
		// Only checks that the data is not null; the label shows fixed text rather than anything
		// read from the data.
		if (null != dynamicsPanel && null != data) {
			dynamicsPanel.removeAllChildren();
			int w = dynamicsPanel.getWidth() - 10;
			UiLabel tmp = new UiLabel(5, 2, w);
			tmp.setDraggable(false);
			tmp.setTextWithFont("【联盟动态】：服务器给个内容呗！", UiStyle.textFont);
			tmp.setTextAlign(20);
			tmp.setAnchor(20);
			tmp.setTextColor(0xffffffff);
			dynamicsPanel.addChild(tmp);
		}
	}
}
