package unnamed;

/**
 * 确认后要发出的请求内容
 */
public class RequestData {

	public final int type;
	public final int value;

	public RequestData(int type, int value) {
		this.type = type;
		this.value = value;
	}
}
