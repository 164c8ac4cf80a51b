package unnamed;

import android.graphics.Bitmap;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * An offer of the carnival: a level to buy for a price.
 */
public class CarnivalOffer {
	private int id;
	private int icon;
	private int titleImage;
	private int cornerImage;
	private int level;
	private int maxLevel;
	private float price;

	/** Reads int id, short icon, short title image, short corner image (0: none), short level, short max level, float price. */
	public CarnivalOffer(DataInputStream dis) throws IOException {
		id = dis.readInt();
		icon = dis.readShort();
		titleImage = dis.readShort();
		cornerImage = dis.readShort();
		level = dis.readShort();
		maxLevel = dis.readShort();
		price = dis.readFloat();
	}

	public int getId() {
		return id;
	}

	public Bitmap getIcon() {
		return ImageLoader.getImage(icon);
	}

	public Bitmap getTitleImage() {
		return ImageLoader.getImage(titleImage);
	}

	public Bitmap getCornerImage() {
		return cornerImage > 0 ? ImageLoader.getImage(cornerImage) : null;
	}

	public int getLevel() {
		return level;
	}

	public int getMaxLevel() {
		return maxLevel;
	}

	public float getPrice() {
		return price;
	}

	/** The price without a fraction when it is whole: 6.0 gives "6", 6.5 gives "6.5". */
	public String getPriceLabel() {
		return price == (int) price ? String.valueOf((int) price) : String.valueOf(price);
	}
}
