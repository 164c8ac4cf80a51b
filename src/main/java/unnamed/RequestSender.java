/*
 * Holds one pending request's data and action byte in a lazily created singleton. The values stay
 * until overwritten, with data null and action 0 before anything is set.
 */
package unnamed;

/**
 * 待发请求：确认框交来的内容与动作，由下一场景取用
 */
public class RequestSender {

	private static RequestSender instance;
	private RequestData data;
	private byte action;

	public static RequestSender getInstance() {
		if (instance == null) {
			instance = new RequestSender();
		}
		return instance;
	}

	public void setData(RequestData data) {
		this.data = data;
	}

	public void setAction(byte action) {
		this.action = action;
	}

	public RequestData getData() {
		return data;
	}

	public byte getAction() {
		return action;
	}
}
