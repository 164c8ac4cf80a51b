/*
 * One alliance member shown as a table row, set field by field and turned into six display
 * strings.
 */
package unnamed;

/**
 * 联盟成员（成员表的一行）
 */
public class MemberInfo implements TableRow.Cells {

	private String name;
	private int level;
	private String title;
	private int power;
	private int contribution;
	private byte operation;

	public void setName(String name) {
		this.name = name;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPower(int power) {
		this.power = power;
	}

	public void setContribution(int contribution) {
		this.contribution = contribution;
	}

	public void setOperation(byte operation) {
		this.operation = operation;
	}

	@Override
	public String[] getCells() {
		// The order is name, level, title, power, contribution, operation. Numbers become decimal
		// text, so operation 3 gives "3", while a name or title never set stays null in the array.
		return new String[] { name, String.valueOf(level), title, String.valueOf(power), String.valueOf(contribution),
				String.valueOf(operation) };
	}
}
