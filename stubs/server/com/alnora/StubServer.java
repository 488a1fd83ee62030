// Stand-in for the app's API and SSO servers (all five host names, see stubs/hosts): one
// small server on 127.0.0.1, HTTP on 80 and HTTPS on 443 (key and trust: stubs/stub.p12, see
// pom.xml's argLine), its state in memory, seeded from stubs/data.json.
package com.alnora;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.net.ssl.SSLContext;

public class StubServer implements HttpHandler {
	public final JsonObject data;
	/** Paths of every request, in order. */
	public final List<String> requests = new CopyOnWriteArrayList<>();
	/** Paths of the requests that came over HTTPS. */
	public final List<String> secure = new CopyOnWriteArrayList<>();
	private final Map<String, String> tickets = new HashMap<>(); // granting ticket -> account
	private final Map<String, String> tokens = new HashMap<>(); // oauth_token -> account
	private final HttpServer server;
	private final HttpsServer https;
	private int serial;

	public StubServer() throws IOException {
		data = new JsonParser().parse(new String(Files.readAllBytes(new File("stubs/data.json").toPath()), "UTF-8"))
				.getAsJsonObject();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
		server.createContext("/", this);
		server.start();
		https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 443), 0);
		try {
			https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		} catch (java.security.GeneralSecurityException e) {
			throw new IOException(e);
		}
		https.createContext("/", this);
		https.start();
	}

	public void stop() {
		server.stop(0);
		https.stop(0);
	}

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		requests.add(path);
		if (ex instanceof HttpsExchange) secure.add(path);
		System.out.println("stub server: " + ex.getRequestMethod() + " " + path);
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try (InputStream in = ex.getRequestBody()) {
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
		}
		File file = new File("stubs/files", path.substring(path.lastIndexOf('/') + 1));
		if (path.startsWith("/files/") && file.isFile()) {
			send(ex, 200, Files.readAllBytes(file.toPath()));
		} else if (path.startsWith("/page/")) {
			send(ex, 200, ("<html><body>" + path + "</body></html>").getBytes("UTF-8"));
		} else {
			JsonObject answer = answer(path, params(buf.toString("UTF-8")));
			send(ex, answer == null ? 404 : 200, String.valueOf(answer).getBytes("UTF-8"));
		}
	}

	private JsonObject answer(String path, Map<String, String> p) {
		String account = tokens.get(p.get("oauth_token"));
		JsonObject user = account == null ? null : data.getAsJsonObject("users").getAsJsonObject(account);
		switch (path) {
			case "/api/1/app/index_page":
				return ok(data.get("ad"));
			case "/api/1/book/top_zy":
				return ok(obj("books", data.get("books")));
			case "/api/1/app/check_hzf_status":
				JsonArray products = data.getAsJsonArray("products");
				return products.size() > 0 ? ok(obj("productList", products)) : fail("2", "暂无产品");
			case "/api/1/app/android_version":
				return ok(data.get("apk"));
			case "/api/1/app/help":
				return ok(page("help", "常见问题"));
			case "/api/1/app/upload_score_log":
				if (p.get("action_file") == null) return fail("1", "没有文件");
				add(data, "score_logs", new JsonPrimitive(p.get("action_file")));
				return ok(new JsonObject());
			case "/sso/1.0/sso/login":
				JsonObject found = data.getAsJsonObject("users").getAsJsonObject(String.valueOf(p.get("username")));
				if (found == null || !found.get("password").getAsString().equals(p.get("password"))) {
					return fail("1", "账号或密码错误");
				}
				String ticket = "TGT-" + (++serial);
				tickets.put(ticket, p.get("username"));
				return ok(new JsonPrimitive(ticket));
			case "/api/1/user/login":
				account = tickets.get(p.get("grantTicket"));
				if (account == null) return fail("1", "票据无效");
				String token = "token-" + (++serial);
				tokens.put(token, account);
				JsonObject info = data.getAsJsonObject("users").getAsJsonObject(account).deepCopy();
				info.remove("password");
				info.addProperty("oauth_token", token);
				return ok(info);
		}
		if (user == null) return path.startsWith("/api/") ? fail("401", "请先登录") : null;
		switch (path) {
			case "/api/1/user/logout":
				tokens.remove(p.get("oauth_token"));
				return ok(new JsonObject());
			case "/api/1/user/study_action":
				return ok(obj("new_msg", new JsonPrimitive(String.valueOf(user.get("unread").getAsInt() > 0))));
			case "/api/1/app/message":
				user.addProperty("unread", 0);
				return ok(page("message", "我的消息"));
			case "/api/1/user/rank":
			case "/api/1/app/study_action":
				for (String line : p.get("study_log").split("\r\n")) {
					if (!line.isEmpty()) add(user, "study_log", new JsonPrimitive(line));
				}
				return ok(page("report", "学习报告"));
			case "/api/1/order/order_list":
				return ok(obj("orders", user.get("orders")));
			case "/api/1/app/feedback":
				add(user, "feedback", new JsonPrimitive(p.get("content")));
				return ok(new JsonObject());
			case "/api/1/language/get_all_languages":
				return ok(obj("languages", data.get("languages")));
			case "/api/1/language/get_languages":
				JsonArray mine = new JsonArray();
				for (JsonElement language : data.getAsJsonArray("languages")) {
					if (user.getAsJsonArray("languages").contains(language.getAsJsonObject().get("id"))) {
						mine.add(language);
					}
				}
				return ok(obj("languages", mine));
			case "/api/1/language/set_languages":
				JsonArray ids = new JsonArray();
				for (String id : p.get("language_ids").split(",")) ids.add(id);
				user.add("languages", ids);
				return ok(new JsonObject());
		}
		return null;
	}

	/** Form fields of a url-encoded or a multipart body. */
	private static Map<String, String> params(String body) throws IOException {
		Map<String, String> p = new HashMap<>();
		if (body.startsWith("--")) {
			for (String part : body.split(body.substring(0, body.indexOf("\r\n")))) {
				int name = part.indexOf("name=\"") + 6, value = part.indexOf("\r\n\r\n") + 4;
				if (name > 5 && value > 3) {
					p.put(part.substring(name, part.indexOf('"', name)), part.substring(value, part.length() - 2));
				}
			}
		} else {
			for (String pair : body.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}
		return p;
	}

	private static JsonObject page(String name, String title) {
		JsonObject page = obj("url", new JsonPrimitive("page/" + name + ".html"));
		page.addProperty("name", title);
		return page;
	}

	private static void add(JsonObject owner, String key, JsonElement value) {
		if (!owner.has(key)) owner.add(key, new JsonArray());
		owner.getAsJsonArray(key).add(value);
	}

	private static JsonObject obj(String key, JsonElement value) {
		JsonObject o = new JsonObject();
		o.add(key, value);
		return o;
	}

	private static JsonObject ok(JsonElement rs) {
		JsonObject o = fail("0", "ok");
		o.add("rs", rs);
		return o;
	}

	private static JsonObject fail(String code, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("msg", msg);
		return o;
	}

	private static void send(HttpExchange ex, int status, byte[] out) throws IOException {
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}
}
