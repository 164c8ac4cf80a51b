/*
 * Mutable value holder. Each setter stores its argument unchanged, and the fields are
 * package-visible, so code in the same package reads them directly.
 */
package unnamed;

/**
 * Detail of one activity: its schedule, and the result of the last claim.
 */
public class ActivityDetail {
	int activityId;
	byte scheduleId;
	byte subItem;
	byte iconId;
	/**
	 * Start time and duration are shorts, so values outside -32768 to 32767 must be narrowed by
	 * the caller.
	 */
	short startTime;
	short duration;
	String condition;
	String rewardText;
	short propId;
	int gold;
	byte quality;

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	public void setScheduleId(byte scheduleId) {
		this.scheduleId = scheduleId;
	}

	public void setSubItem(byte subItem) {
		this.subItem = subItem;
	}

	public void setIconId(byte iconId) {
		this.iconId = iconId;
	}

	public void setStartTime(short startTime) {
		this.startTime = startTime;
	}

	public void setDuration(short duration) {
		this.duration = duration;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public void setRewardText(String rewardText) {
		this.rewardText = rewardText;
	}

	public void setPropId(short propId) {
		this.propId = propId;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public void setQuality(byte quality) {
		this.quality = quality;
	}
}
