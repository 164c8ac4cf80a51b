/*
 * Holds one alliance's display data plus two countdowns: an alliance upgrade timer and a
 * transfer-or-dissolve timer. Each timer stores a wall-clock start and a total in milliseconds.
 * tick must be called repeatedly to turn elapsed time into remaining seconds. When a count reaches
 * zero, tick calls the matching start method with 0, which marks that timer finished. setBadge
 * rebuilds the badge bitmap from three image names, and recycle frees that bitmap along with the
 * held players and the member list.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;

/**
 * 联盟数据
 * 
 */
public class AllianceData
{
    private byte pendingState = 0;
    
    private String allianceName;
    
    private int memberLimit;
    
    private int memberCount;
    
    private int attackLevel;
    
    private int defenseLevel;
    
    private int techLevel;
    
    private int honorPoints;
    
    private Bitmap badgeBitmap;
    
    private String description;
    
    private String badgeBase;
    
    private String badgePattern;
    
    private String badgeDecor;
    
    private String welcomeMessage = "来了就是兄弟，大家一起发展！你还犹豫啥？";
    
    private String promptMessage = "服务器不来个公告吗？还是策划直接来个默认的?自己选择吧。";
    
    /**
     * 0:已完成，1:升级中
     */
    private byte allianceStatus;
    
    /**
     * 联盟升级总毫秒数
     */
    private long allianceUpgradeMillis;
    
    /**
     * 联盟升级剩余秒数
     */
    private long allianceUpgradeRemain;
    
    /**
     * 联盟升级开始时间
     */
    private long startTimeMillis;
    
    private int resourceA, resourceB, resourceC, resourceD;
    
    /**
     * 0:空闲，1:转让，2:解散
     */
    private byte buildStatus;
    
    /**
     * 建升持续总时间
     */
    private long buildDurationMillis;
    
    /**
     * 转让或解散计时总毫秒数
     */
    private long buildDurationUpgrade;
    
    /**
     * 建升开始时间
     */
    private long buildStartTime;
    
    /**
     * 剩余秒数
     */
    private long buildRemain;
    
    /**
     * The registry's own player, captured at construction and cleared by recycle.
     */
    private GamePlayer alliance;

    private ArrayList members;

    /**
     * Players that recycle releases; the registry's own player is skipped by comparing ids.
     */
    private ArrayList listeners = new ArrayList();

    public AllianceData()
    {
        alliance = PlayerRegistry.getSelf();
        
        // The constructor seeds fixed values: a 24 h build duration, a 12 h upgrade and a 6 h
        // countdown.
        setBuildDuration(60 * 60 * 24);

        startAllianceUpgrade(60 * 60 * 12);// 12小时
        startBuild(60 * 60 * 6);// 6小时
        // startBuild changes the status only when it finishes, so the status is set here to start
        // the countdown that tick follows.
        setBuildStatus((byte) 1);

        description = "服务器给个下一级联盟描述。";
        allianceName = "建党伟业联盟";
        badgeBase = "1-1";
        badgePattern = "2-2";
        badgeDecor = "3-3";
        setBadge(badgeBase, badgePattern, badgeDecor);
    }
    
    /**
     * 创建盟徽位图
     */
    public static Bitmap createBadgeBitmap(String base, String pattern, String decorate)
    {
        DebugLog.print("底图：" + base +"_图案：" +  pattern + "_装饰：" + decorate);
        // The canvas is 90 × 90 px in ARGB_4444, which uses 16 bits per pixel.
        Bitmap bitmap = Bitmap.createBitmap(80 + 10, 80 + 10, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        // Null names give a red placeholder and empty names a green one, so the two cases can be
        // told apart. Both return before any image is loaded.
        if (base == null || pattern == null || decorate == null)
        {
            canvas.drawColor(Color.RED);
            GameUtils.drawString(canvas, UiStyle.noticeFont, "找策划", Color.WHITE, 45, 45, 3);
            return bitmap;
        }
        if ("".equals(base) || "".equals(pattern) || "".equals(decorate))
        {
            canvas.drawColor(Color.GREEN);
            GameUtils.drawString(canvas, UiStyle.noticeFont, "找策划", Color.RED, 5 + 40, 5 + 40, 3);
            return bitmap;
        }
        // A name such as "1-1" becomes the path badge/1/1. replaceAll takes a regex, and a lone
        // hyphen in it matches literally.
        Bitmap baseMap = ImageLoader.loadByName("badge/" + base.replaceAll("-", "/"));
        Bitmap patternMap = ImageLoader.loadByName("badge/" + pattern.replaceAll("-", "/"));
        Bitmap decorateMap = ImageLoader.loadByName("badge/" + decorate.replaceAll("-", "/"));
        
        // 画盟徽，缺图时画出名称
        Paint paint = new Paint();
        // The layers are drawn in the order base, pattern, decor, all at the top-left, so each
        // later layer overlays the earlier ones. A missing layer has its name drawn instead, at y
        // 20, 45 or 70, so up to three names stack without overlapping.
        if (baseMap != null)
            GameUtils.drawImage(canvas, paint, baseMap, 0, 0, 20);
        else
            GameUtils.drawString(canvas, UiStyle.buttonFont, base, Color.BLACK, 45, 20, 3);
        
        if (patternMap != null)
            GameUtils.drawImage(canvas, paint, patternMap, 0, 0, 20);
        else
            GameUtils.drawString(canvas, UiStyle.buttonFont, pattern, Color.BLACK, 45, 45, 3);
        
        if (decorateMap != null)
            GameUtils.drawImage(canvas, paint, decorateMap, 0, 0, 20);
        else
            GameUtils.drawString(canvas, UiStyle.buttonFont, decorate, Color.BLACK, 45, 70, 3);
        return bitmap;
    }
    
    public String getName()
    {
        return allianceName;
    }
    
    /**
     * 0:已完成，1:升级中
     */
    public void setAllianceStatus(byte allianceStatus)
    {
        this.allianceStatus = allianceStatus;
    }
    
    /**
     * 联盟升级计时，参数为秒数
     */
    public void startAllianceUpgrade(long upgradeSeconds)
    {
        // The argument is in seconds; 12 s gives 12,000 ms.
        startTimeMillis = System.currentTimeMillis();
        allianceUpgradeMillis = upgradeSeconds * 1000;
        // Zero or negative seconds finish the timer at once: the start and total are zeroed and
        // the status becomes 0. This also stops tick from counting.
        if (upgradeSeconds <= 0)
        {
            // 完成
            startTimeMillis = 0l;
            buildDurationMillis = 0l;
            allianceUpgradeMillis = 0l;
            setAllianceStatus((byte) 0);
        }
        else
            setAllianceStatus((byte) 1);
    }
    
    /**
     * 设置联盟盟徽
     */
    public void setBadge(String base, String pattern, String decor)
    {
        // The names are stored first, then the bitmap is rebuilt so that getBadgeBitmap matches
        // them.
        badgePattern = pattern;
        badgeBase = base;
        badgeDecor = decor;
        badgeBitmap = createBadgeBitmap(badgeBase, badgePattern, badgeDecor);
    }
    
    /**
     * 所属联盟
     */
    public GamePlayer getAlliance()
    {
        return alliance;
    }
    
    /**
     * 0:空闲，1:转让，2:解散
     */
    public void setBuildStatus(byte buildStatus)
    {
        this.buildStatus = buildStatus;
    }
    
    /**
     * 联盟建升，参数为秒数
     */
    public void setBuildDuration(long buildSeconds)
    {
        // Stored in milliseconds; getBuildDuration divides by 1000 to give whole seconds back.
        buildDurationMillis = buildSeconds * 1000;
    }
    
    /**
     * 弹出提示
     */
    public String getPromptMessage()
    {
        return promptMessage;
    }
    
    /**
     * 联盟转让，或解散计时，参数为秒数
     */
    public void startBuild(long buildSeconds)
    {
        // Unlike startAllianceUpgrade, a positive duration leaves buildStatus unchanged. Callers
        // set status 1 or 2 themselves for tick to count.
        buildDurationUpgrade = buildSeconds * 1000;
        buildStartTime = System.currentTimeMillis();
        if (buildSeconds <= 0)
        {
            // 完成
            setBuildStatus((byte) 0);
        }
    }
    
    public String getWelcomeMessage()
    {
        return welcomeMessage;
    }
    
    /**
     * 联盟简介
     */
    public String getDescription()
    {
        return description;
    }
    
    /**
     * 盟徽位图
     */
    public Bitmap getBadgeBitmap()
    {
        return badgeBitmap;
    }
    
    public int getMemberLimit()
    {
        return memberLimit;
    }
    
    public int getMemberCount()
    {
        return memberCount;
    }
    
    public int getDefenseLevel()
    {
        return defenseLevel;
    }
    
    public int getAttackLevel()
    {
        return attackLevel;
    }
    
    public int getTechLevel()
    {
        return techLevel;
    }
    
    public int getHonorPoints()
    {
        return honorPoints;
    }
    
    public int getResourceA()
    {
        return resourceA;
    }
    
    public int getResourceB()
    {
        return resourceB;
    }
    
    public int getResourceC()
    {
        return resourceC;
    }
    
    public int getResourceD()
    {
        return resourceD;
    }
    
    public long getAllianceUpgradeRemain()
    {
        return allianceUpgradeRemain;
    }
    
    /**
     * 联盟建升持续时间（秒）
     */
    public long getBuildDuration()
    {
        return buildDurationMillis / 1000;
    }
    
    /**
     * 联盟是否正在升级
     */
    public boolean isAllianceUpgrading()
    {
        return allianceStatus == 1;
    }
    
    /**
     * 联盟升级剩余时间文字，未升级时为null
     */
    public String getAllianceStatusText()
    {
        // The remaining seconds come from the last tick, so the text shows that value rather than
        // a fresh one.
        return isAllianceUpgrading() ? GameUtils.formatTime((int) (allianceUpgradeRemain)) : null;
    }
    
    /**
     * 转让或解散计时是否已结束
     */
    public boolean isBuildFinished()
    {
        return buildStatus == 0;
    }
    
    public String getBuildRemainText()
    {
        return isBuildFinished() ? null : GameUtils.formatTime((int) (buildRemain));
    }
    
    /**
     * 0:空闲，1:转让，2:解散
     */
    public String getBuildStatusText()
    {
        String string = null;
        // Status 0, and any value other than 1 or 2, yields null.
        switch (buildStatus)
        {
            case 1:
                string = "会长转让";
                break;
            case 2:
                string = "联盟解散";
                break;
        }
        return string;
    }
    
    public void tick()
    {
        if (isAllianceUpgrading())
        {
            // 计时
            long count = System.currentTimeMillis() - startTimeMillis;
            // Example: for a 12 h upgrade (43,200,000 ms) with 1,500 ms elapsed, the remaining
            // time is 43,198,500 / 1000 = 43,198 s. Integer division truncates, so the finish
            // branch fires once less than one second is left.
            allianceUpgradeRemain = (allianceUpgradeMillis - count) / 1000;
            if (allianceUpgradeRemain <= 0)
            {
                // 结束
                DebugLog.print("&&&&&&客户端模拟联盟升级完成。向服务器发送通知验证！");
                // Passing 0 sets status 0, so isAllianceUpgrading is false on the next tick and
                // this branch no longer runs.
                startAllianceUpgrade(0);
            }
        }
        if (!isBuildFinished())
        {
            // 计时
            long count = System.currentTimeMillis() - buildStartTime;
            buildRemain = (buildDurationUpgrade - count) / 1000;
            if (buildRemain <= 0)
            {
                // 结束
                DebugLog.print("&&&&&&客户端模拟建筑升级完成。向服务器发送通知验证！");
                // Passing 0 sets status 0, so isBuildFinished becomes true and the countdown
                // stops.
                startBuild(0);
            }
        }
    }
    
    public void recycle()
    {
        allianceName = null;
        alliance = null;
        promptMessage = null;
        welcomeMessage = null;
        description = null;
        allianceUpgradeMillis = 0l;
        allianceUpgradeRemain = 0l;
        buildDurationMillis = 0l;
        badgeBase = null;
        badgePattern = null;
        badgeDecor = null;
        
        if (listeners != null)
        {
            for (int i = 0; i < listeners.size(); i++)
            {
                GamePlayer l = (GamePlayer) listeners.get(i);
                // The registry's own player is kept, and every other non-null player is released.
                if (l != null && l.getId() != PlayerRegistry.getSelf().getId())
                {
                    l.release();
                }
            }
            listeners.clear();
            listeners = null;
        }
        
        if (badgeBitmap != null)
        {
            // The badge bitmap is created in createBadgeBitmap rather than loaded, so it is
            // recycled here.
            badgeBitmap.recycle();
            badgeBitmap = null;
        }
        
        if (members != null)
        {
            members.clear();
            members = null;
        }
    }
    
    
    /**
     * 联盟升级已进行的秒数
     */
    public long getUpgradeProgress()
    {
        // Elapsed seconds capped at the total. For example, 13 h into a 12 h upgrade gives 43,200.
        // After a finish both the start and the total are 0, so the result is 0.
        return Math.min((System.currentTimeMillis() - startTimeMillis) / 1000, getUpgradeDuration());
    }
    
    /**
     * 联盟升级总秒数
     */
    public long getUpgradeDuration()
    {
        return allianceUpgradeMillis / 1000;
    }
    
    /**
     * 是否满足升级条件：荣誉够下一级
     */
    public boolean isUpgradeAvailable()
    {
        return honorPoints >= getUpgradeRequirementValue();
    }
    
    public String getUpgradeRequirement()
    {
        return "联盟荣誉";
    }
    
    /**
     * 下一级所需荣誉：各等级之和加一，乘1000
     */
    public int getUpgradeRequirementValue()
    {
        // Example: attack 2, defense 3 and tech 1 give (2 + 3 + 1 + 1) × 1000 = 7,000, so 7,000
        // honor passes isUpgradeAvailable.
        return (attackLevel + defenseLevel + techLevel + 1) * 1000;
    }
    
    public void setPromptMessage(String promptMessage)
    {
        this.promptMessage = promptMessage;
    }
    
}
