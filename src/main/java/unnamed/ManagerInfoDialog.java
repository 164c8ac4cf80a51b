/*
 * Builds a fixed-size dialog that shows a manager's profile. It has a captioned info panel with
 * portrait, team name, strength, experience, fame, union and weekly wage, a side panel of
 * position, building and advertising bonus percentages, and a bottom row of action buttons.
 * openType picks a row from the parallel optionTypes and optionLabels tables, and each button's id
 * is its type byte. update reports clicks to the listener: option buttons by id, the team-info
 * button as 100, while the close button closes the dialog. show builds, wires and displays the
 * dialog, and sendViewPlayerInfo parks a stub ManagerInfo in ManagerQuery and sends request
 * 0x04/0x08.
 */
package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

/**
 * 经理信息对话框<br>
 */
public class ManagerInfoDialog extends BaseDialog {
    /** 选项按钮类型 */
    private final static byte[][] optionTypes = new byte[][] {
        {(byte)4, (byte)1, (byte)2, (byte)6, (byte)7},
        {(byte)0, (byte)1, (byte)2, (byte)3, (byte)5},
        {(byte)0, (byte)8, (byte)5},
        {(byte)10, (byte)11},
        {(byte)0, (byte)1, (byte)2, (byte)12, (byte)13},
        {(byte)0, (byte)1, (byte)2, (byte)13},
        {(byte)0, (byte)1, (byte)2}
    };

    /** 选项按钮标签 */
    private final static String[][] optionLabels = new String[][] {
        {"拜访", "私聊", "邮件", "友谊赛", "移除好友"},
        {"加好友", "私聊", "邮件", "黑名单", "1V1宣战"},
        {"加好友", "移除", "1V1宣战"},
        {"同意请求", "拒绝请求"},
        {"加好友", "私聊", "邮件", "任命副会长", "踢出联盟"},
        {"加好友", "私聊", "邮件", "踢出联盟"},
        {"加好友", "私聊", "邮件"}
    };

    /** 关闭按钮 */
    private UiButton closeButton;

    /** 所属球队信息按钮 */
    private UiButton teamInfoButton;

    /** 选项按钮控件集合 */
    private UiButton[] optionButtons;

    /** 经理信息 */
    private ManagerInfo manager;

    /**
     * 创建经理信息对话框对象
     */
    public ManagerInfoDialog(byte openType, ManagerInfo manager) {
        // The dialog's position is the design-screen center, half the design width and half the
        // design height, with a fixed 675x365 size.
        super(GameActivity.getDesignWidth() >> 1,
                GameActivity.getDesignHeight() >> 1, 675, 365);

        // 图片资源
        Bitmap panelBg = ImageLoader.getImage(59);

        // 初始化对话框
        setAnchor(3);
        setBackgroundStyle((byte) 0x29);
        setFrameImages(new Bitmap[] { panelBg, null, ImageLoader.getImage(95),
                    ImageLoader.getImage(157), ImageLoader.getImage(171) });
        setDraggable(false);

        // 关闭按钮
        closeButton = new UiButton(getWidth() - 2, panelBg.getHeight() >> 1);
        closeButton.setImages(ImageLoader.getImage(57), ImageLoader.getImage(58));
        closeButton.setAnchor(10);
        addChild(closeButton);

        // 标题
        setTitle("经理信息");

        // 选项按钮
        String[] labels = optionLabels[openType];
        // openType indexes both tables, whose rows have matching lengths (5, 5, 3, 2, 5, 4, 3), so
        // labels[i] and types[i] describe the same button. Values outside 0..6 throw
        // ArrayIndexOutOfBoundsException.
        byte[] types = optionTypes[openType];

        // 选项按钮图片
        Bitmap optionImg = ImageLoader.getImage(110);

        // 计算选项按钮的间隔
        int number = labels.length;
        int x = 0;
        int i, y;
        // Spreads the buttons across the width minus a 20 px margin on each side. Example: with
        // width 675, a 110 px image and 5 buttons, (675 - 40 - 550) / 4 = 21 px between buttons.
        // Every table row has at least two buttons, so number - 1 is never zero.
        int space = (getWidth() - 40 - optionImg.getWidth() * number)
            / (number - 1);

        // 创建对话框底部按钮
        x = 20;
        // Buttons sit 30 px above the bottom edge, and x starts at the same 20 px left margin used
        // in the spacing formula.
        y = getHeight() - 30;

        // 判断当前玩家是否是观看自己
        boolean self = false;
        // When the profile shown is the player's own, every option button below is disabled.
        if (manager.getId() == PlayerSession.getManager().getId()) {
            self = true;
        }

        optionButtons = new UiButton[number];
        for (i = 0; i < number; ++i) {
            optionButtons[i] = new UiButton(x, y);
            optionButtons[i].setImages(optionImg, ImageLoader.getImage(111));
            optionButtons[i].setText(labels[i]);
            // 拜访按钮置灰
            if (labels[i].equals(optionLabels[0][0])) {
                // The visit button is found by comparing label text with row 0's first entry, and
                // it is always grayed.
                optionButtons[i].setGrayed(true);
            }

            // 触摸是否有效
            optionButtons[i].setEnabled(!self);

            // 类型
            optionButtons[i].setId(types[i]);

            // 标签颜色
            optionButtons[i].setTextColor(-1);
            optionButtons[i].setFont(UiStyle.buttonFont);
            optionButtons[i].setAnchor(0x24);

            // 类型为1的按钮，对方不在线时置灰
            if (!self && (types[i] == 1)) {
                // Type 1 is the private-chat button in every row that has it. It is grayed when
                // the other manager is offline, and on one's own profile it is already disabled.
                if (!manager.isOnline()) {
                    optionButtons[i].setGrayed(true);
                }
            }

            addChild(optionButtons[i]);

            // The next button starts one spacing past this button's right edge. The manager field
            // is assigned only after this loop and must be set before buildContent, which reads
            // it.
            x = optionButtons[i].getRight() + space;
        }

        // 经理信息
        this.manager = manager;

        // 构建内容
        buildContent();
    }

    /**
     * 发送查看玩家个人信息
     *
     * @param cliId 客户ID
     * @param ext 保留扩展代码
     */
    public static void sendViewPlayerInfo(int cliId, byte ext) {
        DebugLog.print("<<----------请求联网查看玩家信息---------->>");

        // 查询联网操作
        ManagerInfo manager = new ManagerInfo();
        // The stub carries only the id and is stored in the ManagerQuery singleton before the
        // request goes out. ext is sent as the third byte.
        manager.setId(cliId);
        ManagerQuery.getInstance().setManager(manager);
        NetworkClient.getInstance().send((byte) 0x04, (byte) 0x08, ext);
    }

    /**
     * 显示经理信息
     *
     * @param manager 玩家球队信息
     * @param openType 打开类型
     */
    public static void show(ManagerInfo manager, byte openType) {
        ManagerInfoDialog dialog = new ManagerInfoDialog(openType, manager);
        // The listener is attached before display, so update never sees a null listener once the
        // dialog is shown.
        dialog.setListener(new ManagerDialogListener());
        dialog.display();
    }

    /**
     * 创建信息列表
     */
    private void buildContent() {
        // Image 59 is the same top image used for the dialog frame. Its height sets the caption's
        // vertical center and the first attribute row's offset.
        Bitmap titleImg = ImageLoader.getImage(59);

        // 个人信息面板
        UiPanel infoPan = new UiPanel(6, 55, 410, 210);
        infoPan.setBackgroundStyle((byte) 30);
        infoPan.setFrameImages(new Bitmap[] { titleImg, null, ImageLoader.getImage(96) });
        infoPan.setBackgroundColors(new int[] { 0xFF0A2580, 0xFF0A2F8C });
        infoPan.setInsets(4, 4);
        infoPan.setBorderWidth(2);
        infoPan.setDraggable(false);

        addChild(infoPan);

        // 创建标题文本
        String title = manager.getName() + "     Lv " + (int) manager.getLevel();
        BitmapFont font = UiStyle.titleFont;
        // The caption is centered on the panel's top strip, and its width is the title's pixel
        // width plus 8.
        UiLabel cap = new UiLabel(infoPan.getWidth() >> 1, titleImg.getHeight() >> 1,
                font.stringWidth(title) + 8);
        cap.setText(title);
        cap.setFont(font);
        cap.setAnchor(3);
        cap.setTextColors(UiStyle.textColors[1][2], UiStyle.textColors[1][3]);
        cap.setDraggable(false);

        infoPan.addChild(cap);

        // 经理头像框
        UiPanel headPan = new UiPanel();
        // The portrait is placed 10 px from the panel's left edge at half the panel height. The
        // team name and team-info button are placed relative to it.
        headPan.setPosition(10, infoPan.getHeight() >> 1);
        headPan.setDraggable(false);
        headPan.setImage(ImageLoader.getImage(39));
        headPan.setAnchor(6);

        infoPan.addChild(headPan);

        // 球队名称
        UiButton teamLab = new UiButton(headPan.getWidth() >> 1, headPan.getHeight() - 5);
        teamLab.setDraggable(false);

        teamLab.setTitle(manager.getTeamName());
        teamLab.setAnchor(0x21);
        headPan.addChild(teamLab);

        // 球队信息按钮
        teamInfoButton = new UiButton(
            headPan.getLeft() + (headPan.getWidth() >> 1), headPan.getBottom() + 20);
        // The team-info button is centered horizontally under the portrait, 20 px below its bottom
        // edge.
        teamInfoButton.setImages(ImageLoader.getImage(315), ImageLoader.getImage(316));
        teamInfoButton.setText("球队信息");
        teamInfoButton.setTextColor(-1);
        teamInfoButton.setAnchor(3);
        infoPan.addChild(teamInfoButton);

        // 能力属性
        String[] caps = new String[] { "实       力", "经       验", "知 名 度", "联       盟", "工       资" };

        // y is the running top of each attribute row, starting 10 px below the title strip. Each
        // row adds its control's height plus 5 px.
        int y = titleImg.getHeight() + 10;
        UiLabel temp;
        int i, tall;
        ValueBar pro;
        for (i = 0; i < caps.length; ++i) {
            // 能力名称
            temp = new UiLabel(headPan.getRight() + 45, y + 12);
            temp.setText(caps[i]);
            temp.setAnchor(3);
            temp.setTextColor(0xFF40D0FF);
            temp.setDraggable(false);

            infoPan.addChild(temp);

            // The row index picks the control. Rows 0 (strength), 3 (union) and 4 (wage) use
            // right-aligned 216x24 text labels, and rows 1 and 2 use value bars.
            if (i == 0) {
                // 实力
                temp = new UiLabel(infoPan.getWidth() - 10, y, 216, 24);
                temp.setAnchor(0x18);
                temp.setTextAlign(3);
                temp.setBackgroundStyle((byte) 0x0a);
                temp.setText("" + manager.getStrength());
                temp.setTextColor(0xFFB9B9B9);
                temp.setDraggable(false);
                temp.setAnchor(0x18);
                y += temp.getHeight();

                infoPan.addChild(temp);
            } else if (3 == i) {

                // 联盟
                temp = new UiLabel(infoPan.getWidth() - 10, y, 216, 24);
                temp.setAnchor(0x18);
                temp.setTextAlign(3);
                temp.setBackgroundStyle((byte) 0x0a);
                temp.setText(manager.getUnionName());
                temp.setTextColor(0xFFB9B9B9);
                temp.setDraggable(false);
                temp.setAnchor(0x18);
                y += temp.getHeight();

                infoPan.addChild(temp);

            } else if (4 == i) {
                // 本周球员工资
                temp = new UiLabel(infoPan.getWidth() - 10, y, 216, 24);
                temp.setAnchor(0x18);
                temp.setTextAlign(3);
                temp.setBackgroundStyle((byte) 0x0a);
                // Wages of 10000 or more get the 万 suffix, with formatUnit given 10000 as the
                // unit.
                boolean size = (manager.getWeeklyWage() >= 10000);
                temp.setText("本周球员工资为\r" + GameUtils.formatUnit(manager.getWeeklyWage(), 10000) + ((size) ? "万" : "")
                    + "\r");

                // When the label splits its text into segments, the first segment stays gray and
                // the amount takes the manager's wage color. Otherwise the whole text is gray.
                if (temp.isSegmented()) {
                    TextSegment[] segments = temp.getSegments();
                    segments[0].setColor(0xFFB9B9B9);
                    segments[1].setColor(manager.getWageColor());
                } else {
                    temp.setTextColor(0xFFB9B9B9);
                }
                temp.setDraggable(false);
                temp.setAnchor(0x18);
                y += temp.getHeight();

                infoPan.addChild(temp);
            } else {
                // 经验/知名度
                pro = new ValueBar(infoPan.getWidth() - 10, y, 216);
                pro.setAnchor(0x18);
                pro.setColors(0xFFFF0000, 0xFFFFFF00);
                // Row 1 shows experience against the level-up amount, and row 2 shows fame against
                // its maximum.
                if (i == 1) {
                    pro.setIcon(ImageLoader.getImage(0x1e));
                    pro.setMaxValue(manager.getLevelUpExp());
                    pro.setValue(manager.getExp());
                } else {
                    pro.setIcon(ImageLoader.getImage(0x1d));
                    pro.setMaxValue(manager.getMaxFame());
                    pro.setValue(manager.getFame());
                }
                pro.setShowText(true);
                pro.setDraggable(false);
                infoPan.addChild(pro);
                y += pro.getHeight();
            }
            // Adds an extra 5 px gap after every row, whichever control it holds.
            y += 5;
        }

        // The bonus panel matches the info panel's height and sits 3 px to its right, at the same
        // top.
        tall = infoPan.getHeight();

        // 球员加成属性
        UiPanel propPan = new UiPanel(infoPan.getRight() + 3, infoPan.getTop(), 245, tall);
        propPan.setBackgroundStyle((byte) 0x23);
        propPan.setBackground(ImageLoader.getImage(192));
        propPan.setDraggable(false);

        addChild(propPan);

        String[] posNames = new String[] { "前场球员", "中场球员", "后场球员", "门     将", "建  筑 ",
            "广  告" };
        int width = 150;
        String[] content = new String[] { "基本属性\r+" + manager.getForwardBonus() + "%" + "\r",
            "基本属性\r+" + manager.getMidfieldBonus() + "%" + "\r",
            "基本属性\r+" + manager.getDefenderBonus() + "%" + "\r",
            "基本属性\r+" + manager.getGoalkeeperBonus() + "%" + "\r",
            "速度提升\r+" + manager.getBuildSpeedBonus() + "%" + "\r",
            "收入增长\r+" + manager.getAdIncomeBonus() + "%" + "\r" };

        // y restarts at 10 for the bonus panel. Each caption's center line sits 14 px down, half
        // the 28 px row height.
        for (i = 0, y = 10; i < posNames.length; ++i) {
            temp = new UiLabel(10, y + 14);
            temp.setText(posNames[i]);
            temp.setAnchor(6);
            temp.setTextColor(0xFF000000);
            temp.setDraggable(false);

            propPan.addChild(temp);

            // Rows 0 to 3 (positions) are 150 px wide. From index 4 (building and advertising) the
            // width switches to 175 and stays there.
            if (i > 3) {
                width = 175;
            }

            UiLabel attr = new UiLabel(propPan.getWidth() - 10, y, width, 28);
            attr.setAnchor(0x18);
            attr.setTextAlign(3);
            attr.setBackgroundStyle((byte) 0x14);
            attr.setBackgroundColors(new int[] { 0xFF0D1E26, 0xFF0D4881 });
            attr.setInsets(2, 3);
            attr.setBorderWidth(1);
            attr.setText(content[i]);
            // For segmented text, the caption is white (-1) and the percentage is yellow.
            if (attr.isSegmented()) {
                attr.setSegmentColor(0, -1);
                attr.setSegmentColor(1, 0xFFEFD708);
            } else {
                attr.setTextColors(-1, 0xFFB9BDBE);
            }
            attr.setDraggable(false);
            attr.setAnchor(0x18);
            y += attr.getHeight() + 5;

            propPan.addChild(attr);
        }
    }

    /**
     * 取得玩家信息
     *
     * @return 玩家信息
     */
    public ManagerInfo getManager() {
        return manager;
    }

    @Override
    public void update() {
        super.update();

        // Clicks are ignored while the dialog is hidden or inactive. The base update still runs
        // first.
        if (!shown || !active) {
            return;
        }

        // At most one click is handled per frame, in priority order: close, then team info, then
        // the first clicked option button.
        if ((closeButton != null) && closeButton.isClicked()) {
            close();
        } else if ((teamInfoButton != null) && teamInfoButton.isClicked()) {
            if (listener != null) {
                listener.onAction(this, 100);
            }

            // 操作按钮
        } else if (optionButtons != null) {
            for (int i = 0; i < optionButtons.length; ++i) {
                if ((optionButtons[i] != null) && optionButtons[i].isClicked()) {
                    // 事件处理对象
                    if (listener != null) {
                        // The id is the type byte from optionTypes. For example, the
                        // accept-request button in row 3 reports 10.
                        listener.onAction(this, optionButtons[i].getId());
                    }

                    return;
                }
            }
        }
    }

    @Override
    public void recycle() {
        super.recycle();

        // 释放资源
        closeButton = null;
        teamInfoButton = null;
        manager = null;

        // 操作按钮数组
        for (int i = 0; i < optionButtons.length; ++i) {
            optionButtons[i] = null;
        }
        optionButtons = null;
    }
}
