/*
 * Fixed 300 by 250 panel describing an alliance: a badge row and a leader row as selectable items
 * reporting ROW_DETAIL and ROW_LEADER, then five stat labels below them.
 */
package unnamed;

/**
 * 联盟信息：盟徽与名称（选中报告10），会长（选中报告11），等级与成员
 */
public class AllianceInfoPanel extends SelectPanel {
	public static final int ROW_DETAIL = 10;
	public static final int ROW_LEADER = 11;

	public AllianceInfoPanel(AllianceData data) {
		super(0, 0, 300, 250);
		setDraggable(false);
		setBackgroundColors(new int[] { 0x60000000, 0xff797979 });
		setBorderWidth(1);
		SelectItem badge = new SelectItem(5, 5, 290, 90, data.getName(), ROW_DETAIL);
		badge.setBackground(data.getBadgeBitmap());
		addItem(badge);
		GamePlayer leader = data.getAlliance();
		SelectItem item = new SelectItem(5, 100, 290, 26, "会长：" + leader.getName(), ROW_LEADER);
		// The leader's id is kept on the row so a handler can tell which player was picked.
		item.setId(leader.getId());
		addItem(item);
		String[] lines = { "攻击等级：" + data.getAttackLevel(), "防御等级：" + data.getDefenseLevel(), "科技等级：" + data.getTechLevel(),
				"成员：" + data.getMemberCount() + "/" + data.getMemberLimit(), "荣誉：" + data.getHonorPoints() };
		for (int i = 0; i < lines.length; i++) {
			// Labels are 23 pixels apart starting at y 130: 130, 153, 176, 199 and 222.
			UiLabel label = new UiLabel(9, 130 + i * 23);
			label.setText(lines[i]);
			label.setDraggable(false);
			addChild(label);
		}
	}
}
