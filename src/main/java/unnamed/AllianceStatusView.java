/*
 * A collapsible row that shows a status entry's name and value on a full-width toggle button. When
 * the entry is checked, the entry's content panel appears below that button. The checked flag is
 * read once in the constructor. It picks the button image, whether the content panel is added as a
 * child, and which form the right arrow is drawn in; nothing here changes it afterwards. Toggle
 * clicks are forwarded to this view's listener, which can read isChecked and getSelectedIndex.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class AllianceStatusView extends UiComponent
{
    private ContentPanel contentView;
    
    private Bitmap unselectedIcon;
    
    private Bitmap selectedIcon;
    
    private StatusEntry data;
    
    private boolean checked;
    
    private Bitmap leftIcon, rightIcon;
    
    private UiButton toggleButton;
    
    private int selectedIndex;

    public AllianceStatusView(StatusEntry data)
    {
        // The width is fixed first, because both the button width and the content width are
        // derived from it.
        setWidth(644);
        setDraggable(false);
        unselectedIcon = ImageLoader.getImage(601);// 未选中
        selectedIcon = ImageLoader.getImage(602);// 选中
        this.data = data;
        checked = data.isChecked();
        ContentBuilder model = new ContentBuilder(data.getContent());
        leftIcon = ImageLoader.loadByName("731");
        rightIcon = ImageLoader.loadByName("730");
        // The button starts at x 2 and spans the width minus 4. Its height comes from the
        // unselected image, which also sets the header height used in onDraw.
        toggleButton = new UiButton(2, 0, getWidth() - 4, unselectedIcon.getHeight());
        toggleButton.setBackgroundStyle((byte) 22);
        if (checked)
        {
            toggleButton.setImage(selectedIcon);
        }
        else
        {
            toggleButton.setImage(unselectedIcon);
        }
        toggleButton.setListener(this);
        addChild(toggleButton);
        // The content is built 10 px narrower than the row, 5 px per side. It sits below the
        // header image plus 5 px, anchored by its horizontal center.
        contentView = model.build(getWidth() - 2 * 5);
        contentView.setPosition(getWidth() >> 1, unselectedIcon.getHeight() + 5);
        contentView.setAnchor(17);
        if (checked)
        {
            addChild(contentView);
        }
        setHeight(getContentHeight());
        contentView.setDraggable(false);
        contentView.setOpen(checked);
    }
    
    public void setSelectedIndex(int index)
    {
        selectedIndex = index;
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint)
    {
        super.onDraw(canvas, paint);
        if (!visible || !enabled)
        {
            return;
        }
        
        drawBackground(canvas);
        int x = getX();
        int y = getY();
        int w = getWidth();

        GameUtils.drawImage(canvas, paint, leftIcon, toggleButton.getX() + 3 + 3, toggleButton.getY() + toggleButton.getHeight() / 2, 6);
        // Unchecked rows draw the right arrow as it is. Checked rows draw it through drawRegion
        // with transform 5, so the two states look different.
        if (!checked)
        {
            GameUtils.drawImage(canvas, paint, rightIcon, toggleButton.getX() + toggleButton.getWidth() - 10 - 5, toggleButton.getY() + toggleButton.getHeight() / 2, 10);
        }
        else
        {
            GameUtils.drawRegion(canvas, paint, rightIcon, 0, 0, rightIcon.getWidth(), rightIcon.getHeight(), 5, toggleButton.getX() + toggleButton.getWidth() - 10 - 5, toggleButton.getY() + toggleButton.getHeight() / 2, 10);
        }
        // The name is drawn at x + 35 and the value from the horizontal middle. Both are
        // vertically centered on the header image.
        GameUtils.drawOutlinedString(canvas, UiStyle.statusFont, data.getName(), x + 35, y + (unselectedIcon.getHeight() >> 1), -256, -10467319, 6);
        GameUtils.drawOutlinedString(canvas, UiStyle.statusFont, data.getValue(), x + (w >> 1), y + (unselectedIcon.getHeight() >> 1), -256, -10467319, 6);
    }

    @Override
    public void onClick(UiComponent item)
    {
        super.onClick(item);
        // Only toggle clicks are forwarded; clicks from any other child are ignored here.
        if (item == toggleButton)
        {
            if (listener != null)
            {
                listener.onEvent(this, item, item.getId());
            }
        }
    }
    
    public boolean isChecked()
    {
        return checked;
    }
    
    public int getSelectedIndex()
    {
        return selectedIndex;
    }

    @Override
    public void recycle()
    {
        super.recycle();
        data = null;
        unselectedIcon = null;
        selectedIcon = null;
        contentView = null;
        toggleButton = null;
        leftIcon = null;
    }
    
}
