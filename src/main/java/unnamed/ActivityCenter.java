/*
 * Packet handler for module 2 that decodes the activity list into RewardEntry objects and keeps an
 * optional ActivityPanel that shows them. decode with command 0 replaces the list and refreshes
 * the panel; other commands are logged and ignored, and encode returns null. The panel stacks one
 * row per entry. A row event selects that activity and, when its state is 1, sends command 1 on
 * module 21.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;

/**
 * 活动中心（模块2）：命令0为活动列表；getActivityPanel每项一行
 */
public class ActivityCenter extends BasePacket {
	public static final byte ID = 2;
	/** UpgradeActivityPacket的模块号 */
	public static final byte UPGRADE_ID = 21;

	private final ArrayList<RewardEntry> entries = new ArrayList<RewardEntry>();
	private ActivityPanel panel;

	public ActivityCenter() {
		super(ID);
	}

	/** 命令0：数量(byte)，每项类型(byte，0活动，1嘉年华)及其记录 */
	@Override
	public void decode(short command, byte[] data) {
		if (command != 0) {
			DebugLog.print("activity center: command " + command + " ignored");
			return;
		}
		// The list is cleared before reading, so an error partway through keeps the entries read
		// so far, and the panel still refreshes.
		entries.clear();
		try {
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
			// The count is a signed byte, so 0 or a negative value gives an empty list. Example: a
			// first byte of 3 reads three entries.
			for (int n = dis.readByte(); n > 0; n--) {
				// Type byte 0 reads an ActivityEntry; any other value reads a CarnivalOffer.
				entries.add(dis.readByte() == 0 ? new RewardEntry(new ActivityEntry(dis)) : new RewardEntry(new CarnivalOffer(dis)));
			}
		} catch (Exception e) {
			DebugLog.print("activity center: decode " + e);
		}
		if (panel != null) {
			panel.refresh();
		}
	}

	@Override
	public byte[] encode(short command) {
		return null;
	}

	@Override
	public void reset() {
		entries.clear();
	}

	/** 该id的活动或嘉年华商品，没有时null */
	public Object findActivity(int id) {
		for (RewardEntry e : entries) {
			// The first match wins; the result is either an ActivityEntry or a CarnivalOffer.
			if (e.getType() == 0 ? e.getActivity().getId() == id : e.getCarnival().getId() == id) {
				return e.getType() == 0 ? e.getActivity() : e.getCarnival();
			}
		}
		return null;
	}

	public ActivityPanel getActivityPanel() {
		// Built on first request from the current entries; later decodes refresh it.
		if (panel == null) {
			panel = new ActivityPanel();
			panel.refresh();
		}
		return panel;
	}

	/** 活动列表：每项一行ActivityRewardItem，竖排 */
	public class ActivityPanel extends UiPanel {
		private ActivityEntry selected;

		public ActivityEntry getSelectedEntry() {
			return selected;
		}

		/** 选中的活动已领取：回到查看 */
		public void setClaimed(boolean claimed) {
			if (selected != null) {
				// Claimed sets state 0, otherwise state 1.
				selected.setState(claimed ? (byte) 0 : (byte) 1);
			}
		}

		public void refresh() {
			// Old rows are recycled before they are removed.
			for (UiComponent c : children) {
				c.recycle();
			}
			removeAllChildren();
			int h = 0;
			for (RewardEntry e : entries) {
				ActivityRewardItem row = new ActivityRewardItem(e);
				// Example: rows 40 and 50 high sit at y 0 and 40, and the panel is 90 high; the
				// width only ever grows.
				row.setPosition(0, h);
				row.setListener(this);
				addChild(row);
				h += row.getHeight();
				width = Math.max(width, row.getWidth());
			}
			height = h;
		}

		/** 行的按钮：选中该活动，可领取时发领取（UpgradeActivityPacket命令1） */
		@Override
		public void onEvent(UiComponent source, UiComponent item, int id) {
			// A row's index among children equals its entry's index because refresh adds rows in
			// list order; this holds only while the children match entries.
			RewardEntry e = entries.get(children.indexOf(source));
			// Entries that are not activities are ignored.
			if (e.getType() != 0) {
				return;
			}
			selected = e.getActivity();
			if (selected.getState() == 1) {
				NetworkClient.getInstance().send(ActivityCenter.UPGRADE_ID, (byte) 1);
			}
		}
	}
}
