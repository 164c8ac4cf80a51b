/*
 * Mutable ranking record, filled through setters and turned into five table cells in order: rank,
 * name, contribution, coins, tokens.
 */
package unnamed;

/**
 * 捐献排行（排行表的一行）
 */
public class DonationRank implements TableRow.Cells {

	private int rank;
	private String name;
	private int contribution;
	private int coins;
	private int tokens;

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setContribution(int contribution) {
		this.contribution = contribution;
	}

	public void setCoins(int coins) {
		this.coins = coins;
	}

	public void setTokens(int tokens) {
		this.tokens = tokens;
	}

	@Override
	public String[] getCells() {
		// An unset name gives a null cell; the numbers show 0.
		return new String[] { String.valueOf(rank), name, String.valueOf(contribution), String.valueOf(coins),
				String.valueOf(tokens) };
	}
}
