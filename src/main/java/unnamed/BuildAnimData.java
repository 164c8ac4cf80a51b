/*
 * Reads one building animation record from a stream in a fixed order: a kind byte, a UTF name, a
 * byte count of UTF labels, and a byte count of int frames. The getters return the parsed name,
 * labels and frames, and clear drops them.
 */
package unnamed;

import java.io.DataInputStream;

/**
 * 建筑动画数据表 
 */
public class BuildAnimData  {
	 
	 
	 
	/**
	* 构造
	*/
	public BuildAnimData(DataInputStream dis)  
	{ 
		 
		 
		
		try{
			kind = dis.readByte();
			name = dis.readUTF();
			// Each count is one signed byte, so a list holds at most 127 entries.
			byte nameCount = dis.readByte();
			labels = new String[nameCount];
			for(int i=0; i<nameCount; ++i){
				labels[i] = dis.readUTF();
			} 
			byte frameCount = dis.readByte();
			frames = new int[frameCount];
			for(int i=0; i<frameCount; ++i){
				frames[i] = dis.readInt();
			} 
		}
		catch(Exception ex){
			// A failed read is only logged, and any field not yet assigned stays null or zero.
			DebugLog.print("<<-建筑动画数据表异常---EX:" + ex.toString());
		}
	}
	
	/**
	* 取得动画名称
	* @return String 动画名称
	*/
	public String getName()
	{
		return name;
	}
	
	/**
	* 取得标签名称
	* @return String[] 标签名称
	*/
	public String[] getLabels()
	{
		return labels;
	}
	
	/**
	* 取得动画帧
	* @return int[] 动画帧
	*/
	public int[] getFrames()
	{
		return frames;
	}
	 
	 
	/**
	* 释放数据
	*/
	public void clear()
	{	
		name = null;
		if ( labels != null )
		{
			for ( int index = 0; index < labels.length; index++ )
			{
				labels[index] = null;
			}
			labels = null;
		}
		frames = null;
	}
	 
	/** 类型 */
	private byte kind;
	/** 动画名称 */
	private String name;
	/** 标签名称 */
	private String[] labels;
	/** 动画帧 */
	private int[] frames;
}
