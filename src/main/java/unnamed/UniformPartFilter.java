/*
 * Filter over five uniform parts (shirt, shorts, gloves, socks, shoes) with client indices 0 to 4.
 * A non-empty selection passed to the constructor is checked at start and also overrides later
 * select calls. Otherwise all parts start checked. getSelected converts client indices to server
 * part numbers. encodeFilter writes a type count of 1, then for that type a zero byte, a
 * part-count byte and each index as an int.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * 球衣穿上部位过滤器
 */
public class UniformPartFilter extends OptionFilter {
	
	/** 部位索引 */
	public final static int[] PART_INDEXES = {0, 1, 2, 3, 4};

	/** 组件索引 */
	private int[] selected; 

	/**
	 * 转换为服务器对应编号
	 * @param index 客服端下标
	 * @return int
	 */
	private int toServerPart(int index) {
		// Client order differs from server numbering: 0→1, 1→3, 2→2, 3→4, 4→5. Any other value
		// maps to 0.
		switch(index) {
		case 0: // 球衣
			index = 1;
			break;
		case 1: // 球裤
			index = 3;
			break;
		case 2: // 手套
			index = 2;
			break;
		case 3: // 球袜
			index = 4;
			break;
		case 4: // 球鞋
			index = 5;
			break;
		default:
			index = 0;
			break;
		}

		return index;
	}

	/**
	 * 构造部位过滤器
	 * 
	 * @param selected 选中状态，null：全选中
	 */
	public UniformPartFilter(int[] selected) {
		super(new String[] { "球 衣", "球 裤", "手 套", "球 袜", "球 鞋" },
			PART_INDEXES, "部位");
		this.selected = selected;

		if ((this.selected != null) && (this.selected.length > 0)) {
			setChecked(this.selected, true);
		} else {
			setChecked(PART_INDEXES, true);
		}
	}

	/**
	 * 发送查询球衣条件
	 * 
	 * @param indexes 索引
	 * 
	 * @return byte[] 消息buffer
	 */
	public static byte[] encodeFilter(int[] indexes) {		
		byte[] result;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			final int TYPES = 1;
			dos.writeByte(TYPES);
			
			for (int i = 0; i < TYPES; ++i) {
				dos.writeByte(0); 

				// Null or empty indexes write a zero count and no ints.
				if ((indexes != null) && (indexes.length > 0)) {
					// 部位数量
					dos.writeByte(indexes.length);

					// 部位组件
					for (int j = 0; j < indexes.length; ++j) {
						dos.writeInt(indexes[j]); 
					}
				} else {
					dos.writeByte(0);
				}
			}
 
			result = bos.toByteArray(); 
		} catch (Exception ex) {
			DebugLog.print("异常。发送筛选条件异常。");
			result = null;
		} 
		
		return result;
	}

	@Override
	public void select(int[] selected) {
		// A preset selection from the constructor always replaces the argument.
		if ((this.selected != null) && (this.selected.length > 0)) {
			super.select(this.selected);
		} else {
			super.select(selected);
		}
	}

	@Override
	public int[] getSelected() {
		int[] temp = super.getSelected();

		if (temp == null) {
			return null;
		} else {
			int[] result = new int[temp.length];

			// 转为服务器球衣编号
			for (int i = 0; i < temp.length; ++i) {
				result[i] = toServerPart(temp[i]);
			}

			return result;
		}
	}

	@Override
	public void release() {
		super.release();

		// 释放资源
		selected = null;
	}
}
