/*
 * Holds one alliance applicant's name and level, which are fixed once constructed.
 */
package unnamed;

/**
 * 入盟申请人
 */
public class ApplicantInfo {

	private final String name;
	private final int level;

	public ApplicantInfo(String name, int level) {
		this.name = name;
		this.level = level;
	}

	public String getName() {
		return name;
	}

	public int getLevel() {
		return level;
	}
}
