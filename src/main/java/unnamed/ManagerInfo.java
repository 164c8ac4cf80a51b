/*
 * Holds one manager's profile, which read fills in place from a server reply and the getters
 * expose; the six bonus percentages are kept in one array, read in order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 经理信息
 */
public class ManagerInfo {
	private int id;
	private String name;
	private byte level;
	private String teamName;
	private String unionName;
	private int strength;
	private int exp;
	private int levelUpExp;
	private int fame;
	private int maxFame;
	private int weeklyWage;
	private int wageColor;
	private boolean online;
	/** 前场、中场、后场、门将、建筑速度、广告收入加成（%） */
	private final int[] bonus = new int[6];

	/** 服务器下发的经理信息 */
	public void read(DataInputStream in) throws IOException {
		// The field order must match the server's: int id, UTF name, byte level, UTF team and
		// union names, seven ints from strength to wageColor, a boolean, then six shorts. That is
		// 46 bytes plus the three length-prefixed strings, and an IOException partway through
		// leaves the fields read so far updated.
		id = in.readInt();
		name = in.readUTF();
		level = in.readByte();
		teamName = in.readUTF();
		unionName = in.readUTF();
		strength = in.readInt();
		exp = in.readInt();
		levelUpExp = in.readInt();
		fame = in.readInt();
		maxFame = in.readInt();
		weeklyWage = in.readInt();
		wageColor = in.readInt();
		online = in.readBoolean();
		for (int i = 0; i < bonus.length; i++) {
			// readShort sign-extends, so a stored -5 stays -5 in the int array.
			bonus[i] = in.readShort();
		}
	}

	/**
	 * Lets a caller set only the id without a full read, as PlayerSession does.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public byte getLevel() {
		return level;
	}

	public String getTeamName() {
		return teamName;
	}

	public String getUnionName() {
		return unionName;
	}

	public int getStrength() {
		return strength;
	}

	public int getExp() {
		return exp;
	}

	public int getLevelUpExp() {
		return levelUpExp;
	}

	public int getFame() {
		return fame;
	}

	public int getMaxFame() {
		return maxFame;
	}

	public int getWeeklyWage() {
		return weeklyWage;
	}

	public int getWageColor() {
		return wageColor;
	}

	public boolean isOnline() {
		return online;
	}

	public int getForwardBonus() {
		return bonus[0];
	}

	public int getMidfieldBonus() {
		return bonus[1];
	}

	public int getDefenderBonus() {
		return bonus[2];
	}

	public int getGoalkeeperBonus() {
		return bonus[3];
	}

	public int getBuildSpeedBonus() {
		return bonus[4];
	}

	public int getAdIncomeBonus() {
		return bonus[5];
	}
}
