/*
 * Singleton that sends form POSTs. postContentFromUrl runs each request on a new thread, parses
 * the reply as JSON and posts the callback to the main looper. Any failure while sending, reading
 * or parsing becomes a JSON object holding only opm_rep_type "-1", so callbacks always get an
 * object. post can swap the server prefix for the brasaria.server system property.
 */
package brasaria.android.network;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import brasaria.android.authentication.IAuthAction;

/**
 * 网络请求：在工作线程POST，回复的JSON在主线程交给回调
 */
public class BrasariaHttpNetwork {

	// 接口地址的开头，系统属性 brasaria.server 可替换它
	private static final String SERVER = "https://api.service.example";
	private static BrasariaHttpNetwork instance;

	public static synchronized BrasariaHttpNetwork getInstance() {
		if (instance == null) {
			instance = new BrasariaHttpNetwork();
		}
		return instance;
	}

	// flag: 调用方都传false，不影响请求
	public void postContentFromUrl(final String url, boolean flag, final byte[] body, final IAuthAction callback) {
		new Thread(new Runnable() {
			public void run() {
				JSONObject json;
				try {
					json = new JSONObject(post(url, body));
				} catch (Exception e) {
					json = new JSONObject();
					try {
						json.put("opm_rep_type", "-1");
					} catch (Exception ignored) {
					}
				}
				final JSONObject reply = json;
				// Hands the reply to the main thread so callbacks may update views.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						callback.httpCallBack(reply);
					}
				});
			}
		}).start();
	}

	private String post(String url, byte[] body) throws Exception {
		String server = System.getProperty("brasaria.server");
		// The property value replaces the SERVER prefix and the rest of the path is kept; URLs
		// with any other prefix are left unchanged.
		if (server != null && url.startsWith(SERVER)) {
			url = server + url.substring(SERVER.length());
		}
		HttpURLConnection conn = (HttpURLConnection)new URL(url).openConnection();
		try {
			// Ten-second limits on connecting and on each read.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Reads the body in 4 KB chunks until read signals the end of the stream.
			for (int n; (n = in.read(buf)) > 0;) {
				bytes.write(buf, 0, n);
			}
			in.close();
			// The body is decoded as UTF-8 whatever the response headers say.
			return bytes.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
