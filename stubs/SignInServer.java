// STAND-IN: a plain stand-in for the sign-in and charging service, for tests and local runs only.
// Accounts live in memory; every reply is computed from the request. Pay orders answer unpaid
// unless the caller's own markPaid(extra) marked them paid.
// Start: java stubs/SignInServer.java PORT   (tests: SignInServer.start(0).port())
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class SignInServer {

	static class Account {
		String name, password, uid, token = "", phone = "";
		boolean quick;
	}

	private final HttpServer http;
	private final Map<String, Account> accounts = new HashMap<>();
	private final Map<String, String> codes = new HashMap<>();
	private final Set<String> paid = new HashSet<>();
	private final Random random = new Random();
	private int nextId = 10001, nextOrder = 1;
	private static boolean verbose;

	public static void main(String[] args) throws IOException {
		verbose = true;
		System.out.println("sign-in stand-in on 127.0.0.1:" + start(Integer.parseInt(args[0])).port());
	}

	public static SignInServer start(int port) throws IOException {
		return new SignInServer(port);
	}

	private SignInServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public synchronized void addAccount(String name, String password, String phone) {
		Account a = create(name, password);
		a.phone = phone;
	}

	public synchronized String password(String name) {
		return accounts.get(name).password;
	}

	public synchronized String phone(String name) {
		return accounts.get(name).phone;
	}

	public synchronized void markPaid(String extra) {
		paid.add(extra);
	}

	private Account create(String name, String password) {
		Account a = new Account();
		a.name = name;
		a.password = password;
		a.uid = String.valueOf(nextId++);
		accounts.put(name, a);
		return a;
	}

	private void handle(HttpExchange ex) throws IOException {
		if (ex.getRequestURI().getPath().equals("/pay/page")) {
			// the page the pay order's address names; its link goes to http://pay/, where LaunchWebView closes
			Map<String, String> q = form(String.valueOf(ex.getRequestURI().getRawQuery()));
			reply(ex, "text/html", "<!DOCTYPE html><meta charset=\"utf-8\"><title>支付</title><p>订单 " + q.get("order")
					+ "，金额 " + q.get("price") + "</p><p><a href=\"http://pay/\">返回游戏</a></p>");
			return;
		}
		String query = ex.getRequestURI().getQuery();
		String act = query == null ? "" : query.replaceAll(".*act=([^&]*).*", "$1");
		Map<String, String> req = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		Map<String, String> rep;
		synchronized (this) {
			rep = answer(act, req, ex.getRequestHeaders().getFirst("Host"));
		}
		if (verbose) System.out.println(act + " " + req + " -> " + rep);
		reply(ex, "application/json", json(rep));
	}

	private static void reply(HttpExchange ex, String type, String text) throws IOException {
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private Map<String, String> answer(String act, Map<String, String> req, String host) {
		Map<String, String> rep = new LinkedHashMap<>();
		String name = req.getOrDefault("opm_req_name", "");
		Account a = accounts.get(name);
		switch (act) {
		case "checkRegister":
			String pw = req.getOrDefault("opm_req_password", "");
			if (!name.matches("[A-Za-z0-9_]{6,16}")) return type(rep, "-2");
			if (!pw.matches("[A-Za-z0-9]{6,16}")) return type(rep, "-3");
			if (a != null) return type(rep, "-4");
			return signIn(rep, create(name, pw), "1");
		case "checkLogin":
			if (a == null || !a.password.equals(req.get("opm_req_password"))) {
				rep.put("opm_rep_string", "用户名或密码错误");
				return type(rep, "0");
			}
			return signIn(rep, a, a.quick ? "2" : "1");
		case "oneRegister":
			a = create("guest" + nextId, String.valueOf(100000 + random.nextInt(900000)));
			a.quick = true;
			rep.put("opm_rep_name", a.name);
			rep.put("opm_rep_password", a.password);
			return signIn(rep, a, "1");
		case "checkOneUser":
			if (a == null || !a.token.equals(req.get("opm_req_token"))) return type(rep, "-1");
			rep.put("opm_rep_interid", "11");
			return type(rep, "1");
		case "getAuthCode":
			String flag = req.getOrDefault("opm_req_flag", "");
			rep.put("opm_rep_interid", "4");
			rep.put("opm_rep_flag", flag);
			if (a == null || flag.equals("1") && !a.phone.equals(req.get("opm_req_phone_num"))) return type(rep, "-3");
			String code = String.valueOf(100000 + random.nextInt(900000));
			codes.put(flag + name + req.get("opm_req_phone_num"), code);
			rep.put("opm_rep_num", code);
			return type(rep, "1");
		case "findPwd":
			if (a == null || !a.phone.equals(req.get("opm_req_phone_num"))) return type(rep, "-3");
			if (!checkCode("1", req)) return type(rep, "-2");
			a.password = String.valueOf(100000 + random.nextInt(900000));
			if (verbose) System.out.println("text message to " + a.phone + ": 您的新密码为 " + a.password);
			return type(rep, "1");
		case "editPwd":
			if (a == null || !a.token.equals(req.get("opm_req_token"))) return type(rep, "-1");
			if (!a.password.equals(req.get("opm_req_old_password"))) return type(rep, "-2");
			a.password = req.get("opm_req_new_password");
			return type(rep, "1");
		case "editAccount":
			if (a == null) return type(rep, "-2");
			if (!a.password.equals(req.get("opm_req_password"))) return type(rep, "-3");
			if (!a.token.equals(req.get("opm_req_token"))) return type(rep, "-1");
			String custom = req.getOrDefault("opm_req_customname", "");
			if (!custom.equals(name) && accounts.containsKey(custom)) return type(rep, "-4");
			accounts.remove(name);
			a.name = custom;
			a.password = req.get("opm_req_newpwd");
			a.quick = false;
			accounts.put(custom, a);
			return type(rep, "1");
		case "bindPhone":
			if (a == null || !a.token.equals(req.get("opm_req_token"))) return type(rep, "-1");
			if (!checkCode("2", req)) return type(rep, "-2");
			a.phone = req.get("opm_req_phone_num");
			return type(rep, "1");
		case "pay":
			String order = "order" + nextOrder++;
			rep.put("opm_rep_order", order);
			rep.put("opm_rep_url", "http://" + host + "/pay/page?order=" + order + "&price=" + req.get("opm_req_price"));
			return type(rep, paid.contains(req.get("opm_req_extra")) ? "1" : "0");
		default:
			rep.put("opm_rep_string", "未知的请求：" + act);
			return type(rep, "-1");
		}
	}

	private boolean checkCode(String flag, Map<String, String> req) {
		String code = codes.remove(flag + req.get("opm_req_name") + req.get("opm_req_phone_num"));
		return code != null && code.equals(req.get("opm_req_verification"));
	}

	private Map<String, String> signIn(Map<String, String> rep, Account a, String type) {
		a.token = Long.toHexString(random.nextLong());
		rep.put("opm_rep_userid", a.uid);
		rep.put("opm_rep_token", a.token);
		rep.put("opm_rep_phone_num", a.phone);
		rep.put("opm_rep_time", String.valueOf(System.currentTimeMillis() / 1000));
		return type(rep, type);
	}

	private static Map<String, String> type(Map<String, String> rep, String type) {
		rep.put("opm_rep_type", type);
		return rep;
	}

	private static Map<String, String> form(String body) {
		Map<String, String> map = new HashMap<>();
		for (String pair : body.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				map.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
		return map;
	}

	private static String json(Map<String, String> map) {
		StringBuilder sb = new StringBuilder("{");
		for (Map.Entry<String, String> e : map.entrySet()) {
			if (sb.length() > 1) sb.append(',');
			sb.append('"').append(e.getKey()).append("\":\"")
					.append(String.valueOf(e.getValue()).replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
		}
		return sb.append('}').toString();
	}
}
