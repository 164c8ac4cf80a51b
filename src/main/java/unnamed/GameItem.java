/*
 * Immutable item record of id, name, owned count and whether the item may be used or destroyed.
 * The item function dialog checks both flags before acting.
 */
package unnamed;

/**
 * 道具
 */
public class GameItem {
	private final int id;
	private final String name;
	private final int count;
	private final boolean usable;
	private final boolean destroyable;

	public GameItem(int id, String name, int count, boolean usable, boolean destroyable) {
		this.id = id;
		this.name = name;
		this.count = count;
		this.usable = usable;
		this.destroyable = destroyable;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/** 拥有数量 */
	public int getCount() {
		return count;
	}

	public boolean canUse() {
		return usable;
	}

	public boolean canDestroy() {
		return destroyable;
	}
}
