package unnamed;

/**
 * A titled list of options, each a label with an index, that can be checked.
 */
public class OptionFilter {
	protected String[] labels;
	protected int[] indexes;
	protected String title;
	protected boolean[] checked;

	public OptionFilter(String[] labels, int[] indexes, String title) {
		this.labels = labels;
		this.indexes = indexes;
		this.title = title;
		checked = new boolean[indexes.length];
	}

	public void setChecked(int[] which, boolean on) {
		if (which == null) {
			return;
		}
		for (int i = 0; i < indexes.length; ++i) {
			for (int j = 0; j < which.length; ++j) {
				if (indexes[i] == which[j]) {
					checked[i] = on;
				}
			}
		}
	}

	/** Checks exactly the given indexes. */
	public void select(int[] selected) {
		for (int i = 0; i < checked.length; ++i) {
			checked[i] = false;
		}
		setChecked(selected, true);
	}

	/** The checked indexes, or null when none is checked. */
	public int[] getSelected() {
		int n = 0;
		for (int i = 0; i < checked.length; ++i) {
			if (checked[i]) {
				n++;
			}
		}
		if (n == 0) {
			return null;
		}
		int[] result = new int[n];
		n = 0;
		for (int i = 0; i < checked.length; ++i) {
			if (checked[i]) {
				result[n++] = indexes[i];
			}
		}
		return result;
	}

	public void release() {
		labels = null;
		title = null;
	}
}
