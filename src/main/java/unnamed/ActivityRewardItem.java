/*
 * A list row that shows one RewardEntry either as an activity reward (type 0) or as a carnival
 * purchase offer (type 1). The constructor picks images and the button label by type, sizes the
 * row from the type's title image, and adds a single button whose clicks come back to this row.
 * onDraw reads the entry's activity or carnival again on every frame, so the amounts and levels it
 * draws follow the entry's current values. onClick passes button clicks on to the row's own
 * listener together with the activity or carnival id.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ActivityRewardItem extends UiComponent
{
    /**
     * Entry this row renders. It stays null when the constructor receives null, and recycle sets
     * it back to null.
     */
    private RewardEntry source;
    
    private UiButton menu;
    
    private Bitmap iconBitmap;
    
    private Bitmap priceTag;
    
    private Bitmap arrowIcon;
    
    private Bitmap digitIcons;
    
    private Bitmap separatorIcon;
    
    private Bitmap extraIcon;
    
    /**
     * Activity state copied at construction. Only type 0 rows set it, so it stays 0 for carnival
     * rows.
     */
    private byte state;
    
    private Bitmap unclaimedIcon;
    
    private Bitmap goldIcon;
    
    private Bitmap diamondIcon;
    
    /**
     * 0 selects the activity layout and 1 the carnival layout. Any other value leaves only the
     * button and the two shared icons set up.
     */
    private byte type;
    
    public ActivityRewardItem(RewardEntry source)
    {
        // With a null source nothing is set up: there is no button, no size and no icons.
        if (source != null)
        {
            this.source = source;
            this.type = source.getType();
            menu = new UiButton();
            menu.setAnchor(10);
            menu.setFont(UiStyle.buttonFont);
            Bitmap fontBitmap = null;

            if (this.type == 0)
            {
                ActivityEntry activityItme = source.getActivity();
                fontBitmap = ImageLoader.getImage(697);
                iconBitmap = activityItme.getIcon();
                
                unclaimedIcon = ImageLoader.getImage(699);
                goldIcon = ImageLoader.getImage(704);
                diamondIcon = ImageLoader.getImage(705);
                
                menu.setImages(ImageLoader.getImage(690), ImageLoader.getImage(719));
                state = activityItme.getState();
                // State 0 labels the button for viewing and state 1 for claiming. Any other state
                // keeps the button's initial text.
                if (state == 0)
                {
                    menu.setText("查看");
                }
                else if (state == 1)
                {
                    menu.setText("领取");
                }
            }
            else if (type == 1)
            {
                CarnivalOffer carnival = source.getCarnival();
                fontBitmap = carnival.getTitleImage();
                iconBitmap = carnival.getIcon();
                priceTag = ImageLoader.loadByName("10");
                separatorIcon = ImageLoader.getImage(695);

                extraIcon = carnival.getCornerImage();
                menu.setImages(ImageLoader.getImage(715), ImageLoader.getImage(719));
                menu.setText("购买");
            }
            
            // 尺寸和背景取自文字图片
            if (fontBitmap != null)
            {
                setWidth(fontBitmap.getWidth());
                setHeight(fontBitmap.getHeight());
                setBackground(fontBitmap);
            }
            
            // The button sits 10 px in from the right edge at the vertical middle. It has to come
            // after the sizing step, because getWidth and getHeight take their values from the
            // title image.
            menu.setPosition(getWidth() - 10, getHeight() >> 1);
            menu.setListener(this);
            addChild(menu);
            // These are loaded for both types: every row draws the arrow, and the digit strip
            // draws both gold amounts and levels.
            arrowIcon = ImageLoader.getImage(692);
            digitIcons = ImageLoader.getImage(700);
        }
    }
    
    public byte getType()
    {
        return type;
    }
    
    @Override
    public void onDraw(Canvas canvas, Paint paint)
    {
        super.onDraw(canvas, paint);
        // super.onDraw still runs for hidden or disabled rows; only this row's own drawing is
        // skipped.
        if (!visible || !enabled)
        {
            return;
        }
        drawBackground(canvas);
        int x = getX();
        int y = getY();
        int w = getWidth();
        int h = getHeight();
        int offset = 0;
        // offset is the horizontal pen position relative to x. It starts past the arrow image so
        // that later items sit to its right.
        offset += arrowIcon.getWidth();
        // Clipping is switched on for all of this row's drawing and switched off again at the end
        // of the method.
        GameUtils.setClip(canvas, true);
        GameUtils.drawImage(canvas, paint, arrowIcon, x, y + (h >> 1) + 2, 6);
        if (iconBitmap != null)
        {
            GameUtils.drawImage(canvas, paint, iconBitmap, x, y + (h >> 1) + 2, 6);
        }
        if (type == 0)
        {
            ActivityEntry activityItme = source.getActivity();
            if (activityItme != null)
            {
                if (activityItme.hasReward())
                {
                    // Worked example with a 30 px gold icon and a reward of 250: gold is drawn at
                    // arrow width + 15, and offset then grows by 30 + 5 + 15 before the number is
                    // drawn. Offset then grows by 3 characters × 12 px = 36 before the diamond is
                    // drawn.
                    GameUtils.drawImage(canvas, paint, goldIcon, offset + x + 15, y + 17, 20);
                    offset += goldIcon.getWidth();
                    offset += 5;
                    GameUtils.drawNumber(canvas, paint, digitIcons, activityItme.getRewardAmount(), (offset += 15) + x, y + 17, 20, 10);
                    offset += (("" + activityItme.getRewardAmount()).length() * 12);
                    GameUtils.drawImage(canvas, paint, diamondIcon, offset + x, y + 12, 20);
                }
                else
                {
                    // Without a reward, a single icon is drawn at a fixed spot 80 px past the
                    // arrow.
                    GameUtils.drawImage(canvas, paint, unclaimedIcon, offset + x + 80, y + 12, 17);
                }
                GameUtils.drawOutlinedString(canvas, UiStyle.labelFont, activityItme.getDescription(), x + arrowIcon.getWidth() + 2, y + h - 10, -1, -7900630, 36);
            }
        }
        else if (type == 1)
        {
            CarnivalOffer carnival = source.getCarnival();
            if (carnival != null)
            {
                // Draws "level, separator, max level". For level 7 of 20, the 7 is drawn at offset
                // + 4 and takes 1 × 12 px. The separator image follows, then the 20.
                offset += 4;
                GameUtils.drawNumber(canvas, paint, digitIcons, carnival.getLevel(), offset + x, y + 13, 20, 10);
                offset += ((carnival.getLevel() + "").length() * 12);
                GameUtils.drawImage(canvas, paint, separatorIcon, offset + x, y + 15, 20);
                offset += separatorIcon.getWidth();
                GameUtils.drawNumber(canvas, paint, digitIcons, carnival.getMaxLevel(), offset + x, y + 13, 20, 10);
                String str = "价格:￥" + carnival.getPriceLabel();
                GameUtils.drawString(canvas, UiStyle.labelFont, str, -1, x + arrowIcon.getWidth() + 20, y + h - 2, 36);
                if (priceTag != null)
                {
                    // The price tag image starts right where the measured price string ends.
                    GameUtils.drawImage(canvas, paint, priceTag, x + arrowIcon.getWidth() + 20 + UiStyle.labelFont.stringWidth(str), y + h - 4, 36);
                }
                if (extraIcon != null)
                {
                    // The corner image is anchored at the row's top-right corner.
                    GameUtils.drawImage(canvas, paint, extraIcon, x + w, y, 24);
                }
            }
        }
        GameUtils.setClip(canvas, false);
    }
    
    @Override
    public void onClick(UiComponent item)
    {
        super.onClick(item);
        if (listener != null)
        {
            // Types other than 0 and 1 report id 0.
            int itemId = 0;
            if (type == 0)
            {
                itemId = source.getActivity().getId();
            }
            else if (type == 1)
            {
                itemId = source.getCarnival().getId();
            }
            listener.onEvent(this, item, itemId);
        }
    }
    
    @Override
    public void onLayout()
    {
        super.onLayout();
    }
    
    public byte getState()
    {
        return this.state;
    }
    
    @Override
    public void recycle()
    {
        // Only references are dropped; none of the bitmaps is recycled here. type and state keep
        // their values.
        super.recycle();
        iconBitmap = null;
        unclaimedIcon = null;
        menu = null;
        priceTag = null;
        digitIcons = null;
        separatorIcon = null;
        extraIcon = null;
        arrowIcon = null;
        goldIcon = null;
        diamondIcon = null;
        source = null;
    }
    
    /**
     * Valid only for type 1 rows whose source has not been recycled, because it reads the carnival
     * through source.
     */
    public int getLevel()
    {
        return source.getCarnival().getLevel();
    }
    
    public float getPrice()
    {
        return source.getCarnival().getPrice();
    }
}
