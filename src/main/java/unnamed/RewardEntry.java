package unnamed;

/**
 * One row of the activity list: type 0 an activity, type 1 a carnival offer.
 */
public class RewardEntry {
	private byte type;
	private ActivityEntry activity;
	private CarnivalOffer carnival;

	public RewardEntry(ActivityEntry activity) {
		this.activity = activity;
	}

	public RewardEntry(CarnivalOffer carnival) {
		type = 1;
		this.carnival = carnival;
	}

	public byte getType() {
		return type;
	}

	public ActivityEntry getActivity() {
		return activity;
	}

	public CarnivalOffer getCarnival() {
		return carnival;
	}
}
