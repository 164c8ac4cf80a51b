package unnamed;

/**
 * 确认后要发出的请求内容
 */
public class RequestData {
}
