/*
 * Decodes server messages for an activity in the activity center and updates that activity's
 * detail record. Command 0 carries an activity's configuration, keyed by id. Command 1 carries the
 * result of a request for the activity currently selected in the activity panel and then refreshes
 * that panel. Each decode wraps the bytes in data streams, logs exceptions instead of throwing
 * them, and closes both streams. encode returns an empty body for command 1 and null for any other
 * command.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 活动-经理进修协议
 * 
 */
public class UpgradeActivityPacket extends BasePacket
{
    private ActivityCenter activityManager;
    
    public UpgradeActivityPacket(byte id)
    {
        super(id);
        // The activity center is fetched once here, so it has to be registered before this packet
        // is created.
        activityManager = (ActivityCenter) ModuleManager.getInstance().getModule(ActivityCenter.ID);
    }
    
    /**
     * 读取活动配置
     * 
     */
    private void readActivityData(DataInputStream dais)
        throws IOException
    {
        // 活动Id
        int activityId = dais.readInt();
        // The id must match an ActivityEntry in the center. Otherwise only a log line is written
        // and the remaining bytes are left unread.
        Object object = activityManager.findActivity(activityId);
        if (object != null)
        {
            if (object instanceof ActivityEntry)
            {
                ActivityEntry entry = (ActivityEntry)object;
                ActivityDetail activity = entry.getDetail();
                if (activity == null)
                {// 尚未创建时新建
                    activity = new ActivityDetail();
                    entry.setDetail(activity);
                    entry.setState((byte) 2);
                }
                // Wire order after the id: byte schedule, byte sub item, byte icon, short start,
                // short duration, string condition. The reads must stay in this order.
                activity.setActivityId(activityId);
                activity.setScheduleId(dais.readByte());
                activity.setSubItem(dais.readByte());
                activity.setIconId(dais.readByte());
                
                activity.setStartTime(dais.readShort());
                
                activity.setDuration(dais.readShort());
                
                activity.setCondition(GameUtils.readString(dais));
            }
            else
            {
                DebugLog.print("<进修>服务器的数据不合发..此活动ID没有在图标平铺类里。。activityId:" + activityId);
            }
        }
        else
        {
            DebugLog.print("<进修>服务器的数据不合发..活动中心里没有此ID的活动。服务器请检查代码。。activityId:" + activityId);
        }
        
    }
    
    @Override
    public void reset()
    {
        
    }
    
    @Override
    public void decode(short command, byte[] data)
    {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dais = new DataInputStream(bais);
        try
        {
            switch (command)
            {
                case 0:
                {
                    readActivityData(dais);
                    break;
                }
                case 1:
                {
                    byte state = dais.readByte();
                    // State 0 carries a result for the selected activity; any other state carries
                    // only a text shown as a tip.
                    if (state == 0)
                    {
                        // The reply applies to whichever entry is selected when it arrives. A
                        // missing selection throws, and the catch below handles it.
                        ActivityDetail activity = activityManager.getActivityPanel().getSelectedEntry().getDetail();
                        int octet = dais.readByte();
                        // Outcome 0 carries the reward as a string, a short prop id, an int gold
                        // amount and a byte quality, then marks the panel claimed. Any other
                        // outcome clears the reward and reads a reason string that is only logged.
                        if (octet == 0)
                        {
                            activity.setRewardText(GameUtils.readString(dais));
                            activity.setPropId(dais.readShort());
                            activity.setGold(dais.readInt());
                            activity.setQuality(dais.readByte());
                            activityManager.getActivityPanel().setClaimed(true);
                        }
                        else
                        {
                            // 失败时清空奖励并提示原因
                            activity.setRewardText(null);
                            activity.setPropId((short)0);
                            activity.setGold(0);
                            String content = GameUtils.readString(dais);
                            DebugLog.print(content);
                            
                        }
                        // Both outcomes end with the same three bytes. Reading them after the
                        // branch keeps the stream order valid for either layout.
                        activity.setScheduleId(dais.readByte());
                        activity.setSubItem(dais.readByte());
                        activity.setIconId(dais.readByte());
                        
                        // 更新状态
                        activityManager.getActivityPanel().refresh();
                    }
                    else
                    {
                        String text = GameUtils.readString(dais);
                        GameUtils.showTip(text);
                    }
                    break;
                }
                
            }
        }
        catch (Exception exception)
        {
            // A read error, including running out of data, is logged; any fields already set keep
            // their new values.
            DebugLog.print("--- decode()..." + "活动-经理进修--" + "解码异常" + exception.toString());
        }
        finally
        {
            if (dais != null)
            {
                try
                {
                    dais.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if (bais != null)
            {
                try
                {
                    bais.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
    
    @Override
    public byte[] encode(short command)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream daos = new DataOutputStream(baos);
        // Commands other than 1 leave this null.
        byte[] bytes = null;
        try
        {
            switch (command)
            {
                case 1:
                {
                    // Nothing is written before toByteArray, so command 1 sends a zero-length
                    // body.
                    bytes = baos.toByteArray();
                    break;
                }
            }
        }
        catch (Exception exception)
        {
            DebugLog.print("----编码--" + " encoder()..." + "活动-经理进修--" + "异常" + exception.toString());
        }
        finally
        {
            if (daos != null)
            {
                try
                {
                    daos.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if (baos != null)
            {
                try
                {
                    baos.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return bytes;
    }
}
