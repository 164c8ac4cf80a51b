/*
 * Player id and name; after release, getName returns null.
 */
package unnamed;

/**
 * 玩家
 */
public class GamePlayer {

	private int id;
	private String name;

	public GamePlayer(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void release() {
		name = null;
	}
}
