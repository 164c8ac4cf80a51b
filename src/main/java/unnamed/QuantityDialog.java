/*
 * Extends the item function dialog with a quantity picker: a four-digit numeric field plus minus
 * and plus buttons. They step the count between 1 and the item's owned count, once per click or
 * every 100 ms while held. open and setContent both call buildControls, which reuses existing
 * widgets, reattaches any that lack a parent, and resets the count to 1. The use and destroy
 * buttons are re-enabled on every text change, then disabled if the item cannot be used or
 * destroyed. getCount reads the field text and returns -1 when it does not parse.
 */
package unnamed;

/**
 * 道具看功能对话框<br>
 * 包括使用、摧毁数目控制<br>
 */
public class QuantityDialog extends ItemFunctionDialog {
    /** 减 */
    private UiButton subtractButton;

    /** 加 */
    private UiButton addButton;

    /** 输入框 */
    private InputField countField;

    /** 计数 */
    private int count;

    /** 长按连续增减时上一次变化的时间 */
    private long lastRepeatTime;

    /**
     * 创建控件
     */
    private void buildControls() {
        // 输入框
        if (countField == null) {
            // The field is centered horizontally 10 px below the inherited content area. It must
            // exist before the minus and plus buttons, which are positioned against its edges.
            countField = new InputField(getWidth() >> 1, content.getBottom() + 10, 160, 30);
            countField.setAnchor(0x11);
            countField.setMaxLength(4);
            countField.setInputType(3);
            countField.setFont(UiStyle.inputFont);
            countField.setText("1");
            countField.setNumericOnly();
            countField.setTextColor(-1);
            countField.setBackgroundStyle((byte) 0x06);
            countField.setBackground(ImageLoader.getImage(56));
        }

        // A widget kept from an earlier build may be detached, so it is added only when it has no
        // parent, which avoids adding it twice.
        if (countField.getParent() == null) {
            addChild(countField);
        }
        // Every build resets the count to 1 and writes it into the field below, discarding any
        // earlier entry.
        count = 1;

        // 减号
        if (subtractButton == null) {
            // The minus button sits 10 px left of the field, at the field's vertical middle plus 2
            // px. The plus button mirrors it on the right.
            subtractButton = new UiButton(countField.getLeft() - 10, countField.getTop() + (countField.getHeight() >> 1) + 2);
            subtractButton.setAnchor(10);
            subtractButton.setImages(ImageLoader.getImage(149), ImageLoader.getImage(154));
        }

        if (subtractButton.getParent() == null) {
            addChild(subtractButton);
        }

        // 加号
        if (addButton == null) {
            addButton = new UiButton(countField.getRight() + 10, countField.getTop() + (countField.getHeight() >> 1) + 2);
            addButton.setAnchor(6);
            addButton.setImages(ImageLoader.getImage(155), ImageLoader.getImage(148));
        }

        if (addButton.getParent() == null) {
            addChild(addButton);
        }

        countField.setText("" + count);

        // 更新操作按钮的状态
        updateButtonStates();
    }

    /**
     * 更新操作按钮的状态
     */
    private void updateButtonStates() {
        // 使用
        if (firstButton != null) {
            firstButton.setEnabled(true);
            // Because the button is enabled first, any text other than 使用 leaves it enabled
            // regardless of the item.
            if (firstButton.getText().equals("使用") && !item.canUse()) {
                firstButton.setEnabled(false);
            }
        }

        // 摧毁
        if (secondButton != null) {
            secondButton.setEnabled(true);
            if (secondButton.getText().equals("摧毁") && !item.canDestroy()) {
                secondButton.setEnabled(false);
            }
        }
    }

    @Override
    public void open(SceneController controller) {
        super.open(controller);

        buildControls();
    }

    @Override
    public void showTip(String msg) {
        // Tips are discarded and only logged here. Count messages go through GameUtils.showTip
        // instead.
        tipText = null;
        DebugLog.print("PropsLookFunctionDialog中不支持提示显示。");
    }

    @Override
    public void setContent(String title, String msg, int rowNum) {
        super.setContent(title, msg, rowNum);

        buildControls();
    }

    @Override
    public void update() {
        super.update();

        // 加
        if (addButton != null && addButton.isClicked()) {
            try {
                // If the field does not parse, a tip is shown and count keeps its last value
                // before stepping.
                count = Integer.parseInt(countField.getText());
            } catch (Exception ex) {
                GameUtils.showTip("请输入数字！");
            }
            count++;
            // Example: owning 3 with 3 in the field, a click gives 4, which is clamped back to 3
            // with a tip naming the item.
            if (count > item.getCount()) {
                count = item.getCount();
                GameUtils.showTip("您只拥有" + count + "个" + "["
                        + item.getName() + "]");
            }
            countField.setText("" + count);
        }
        // 减
        else if (subtractButton != null && subtractButton.isClicked()) {
            try {
                count = Integer.parseInt(countField.getText());
            } catch (Exception e) {
                GameUtils.showTip("请输入数字！");
            }
            count--;
            // The count never drops below 1. A field of 1 or 0 both end at 1.
            if (count <= 1) {
                count = 1;
            }
            countField.setText("" + count);
        }

        // 减
        if (subtractButton != null) {
            // A fresh press stamps the time, so held repeat starts only after 100 ms.
            if (subtractButton.isPressed()) {
                lastRepeatTime = System.currentTimeMillis();
            }

            if (subtractButton.isHeld()) {
                // Each step restamps the time, giving at most one step per 100 ms while the button
                // is held.
                if ((System.currentTimeMillis() - lastRepeatTime) > 100) {
                    try {
                        // The field is re-read before the bound check, so a typed value is honored.
                        count = Integer.parseInt(countField.getText());
                        if (count > 1) {
                            count--;
                            countField.setText("" + count);
                            lastRepeatTime = System.currentTimeMillis();
                        }
                    } catch (Exception e) {
                        // Unparsable text while holding minus sets count to 1 but leaves the field
                        // text as it was.
                        count = 1;
                    }
                }
            }
        }

        // 加
        if (addButton != null) {
            if (addButton.isPressed()) {
                lastRepeatTime = System.currentTimeMillis();
            }

            if (addButton.isHeld()) {
                if ((System.currentTimeMillis() - lastRepeatTime) > 100) {
                    try {
                        count = Integer.parseInt(countField.getText());
                        // Held plus stops at the owned count without a tip, unlike the
                        // single-click path.
                        if (count < item.getCount()) {
                            count++;
                            countField.setText("" + count);
                            lastRepeatTime = System.currentTimeMillis();
                        }
                    } catch (Exception ex) {
                        // Unparsable text while holding plus sets count to the owned amount but
                        // leaves the field text as it was.
                        count = item.getCount();
                    }
                }
            }
        }
    }

    /**
     * 取得数量
     *
     * @return 数量，-1：无效
     */
    public int getCount() {
        int ret = -1;
        try {
            ret = Integer.parseInt(countField.getText());
        } catch (Exception e) {
        }

        return ret;
    }

    @Override
    public void setSecondButtonText(String str) {
        super.setSecondButtonText(str);

        // A text change can switch which rule applies, so both button states are recomputed.
        updateButtonStates();
    }

    @Override
    public void setFirstButtonText(String str) {
        super.setFirstButtonText(str);

        updateButtonStates();
    }

    @Override
    public void recycle() {
        super.recycle();

        addButton = null;
        subtractButton = null;
        countField = null;
    }
}
