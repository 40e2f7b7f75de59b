// Stand-in for the content service behind the .example hosts that the app names: a small HTTP
// server on this machine that serves the data set in stubs/data. The app reaches it through the
// JVM's http.proxyHost/http.proxyPort settings, which start() sets, so no line of the app changes.
package content;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ContentServer {
	private static final String SITE = "http://www.magazine.example";
	private static ContentServer running;

	private final File dataDir = new File(System.getProperty("user.dir"), "stubs/data");
	private final JSONObject data;
	/** The feedback messages posted to message/index, oldest first. */
	public final List<JSONObject> messages = Collections.synchronizedList(new ArrayList<JSONObject>());
	/** Paths whose next request fails with status 500, as a failing service answers: once each. */
	public final Set<String> refused = ConcurrentHashMap.newKeySet();
	/** Paths whose next request is answered a second late, as over a slow network: once each. */
	public final Set<String> delayed = ConcurrentHashMap.newKeySet();

	private ContentServer() throws IOException, JSONException {
		data = new JSONObject(new String(Files.readAllBytes(new File(dataDir, "content.json").toPath()), "UTF-8"));
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
		System.setProperty("http.proxyHost", server.getAddress().getHostString());
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	/** Starts the server once for this JVM and points the JVM's HTTP proxy at it. */
	public static synchronized ContentServer start() throws IOException, JSONException {
		if (running == null) {
			running = new ContentServer();
		}
		return running;
	}

	private void handle(HttpExchange exchange) throws IOException {
		byte[] body;
		int status = 200;
		String type = "application/json; charset=utf-8";
		try {
			String path = exchange.getRequestURI().getPath();
			if (refused.remove(path)) {
				throw new IllegalStateException("refused " + path);
			}
			if (delayed.remove(path)) {
				Thread.sleep(1000);
			}
			Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
			params.putAll(params(new String(readAll(exchange.getRequestBody()), "UTF-8")));
			String[] parts = path.substring(1).split("/");
			File file = parts[0].equals("pic") || parts[0].equals("update") ? new File(dataDir, path) : null;
			if (file != null && file.isFile()) {
				body = Files.readAllBytes(file.toPath());
				type = parts[0].equals("pic") ? "image/png" : "application/octet-stream";
			} else {
				JSONObject answer = file == null ? route(parts, params) : null;
				status = answer == null ? 404 : 200;
				body = (answer == null ? "{}" : answer.toString()).getBytes("UTF-8");
			}
		} catch (JSONException | RuntimeException | InterruptedException e) {
			status = 500;
			body = String.valueOf(e).getBytes("UTF-8");
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private JSONObject route(String[] p, Map<String, String> q) throws JSONException {
		String first = p[0];
		if (first.equals("index")) {
			return index();
		} else if (first.equals("news") && p.length == 2) {
			return article(Integer.parseInt(p[1]));
		} else if (first.equals("news") && p.length == 3 && p[1].equals("content")) {
			return page(newsItems(p[2], null), q.get("pageNo"), q.get("pageSize"), new JSONObject());
		} else if (first.equals("search")) {
			return search(q.get("searchType"), q.get("searchKey"), q.get("page.pageNo"), q.get("page.pageSize"));
		} else if (first.equals("magazine") && p.length == 2 && p[1].equals("list")) {
			return page(issues(), q.get("page.pageNo"), q.get("page.pageSize"), new JSONObject());
		} else if (first.equals("magazine") && p.length == 3 && p[2].equals("contents")) {
			return catalog(p[1], q.get("page.pageNo"));
		} else if (first.equals("magazine") && p.length == 3) {
			return magazinePage(p[1], Integer.parseInt(p[2]));
		} else if (path(p).equals("system/checkupdate")) {
			return checkUpdate(q.get("version"));
		} else if (path(p).equals("message/index")) {
			return message(q.get("contact"), q.get("message"));
		}
		return null;
	}

	private static String path(String[] parts) {
		return String.join("/", parts);
	}

	private static JSONObject ok(JSONObject data) throws JSONException {
		return new JSONObject().put("success", true).put("data", data);
	}

	private static JSONObject failure(String message) throws JSONException {
		return new JSONObject().put("success", false).put("message", message);
	}

	private JSONArray news() throws JSONException {
		return data.getJSONArray("news");
	}

	private String picture(String name) {
		return SITE + "/pic/" + name;
	}

	/** Home: the six newest news, with relative picture paths, the gallery and the headlines. */
	private JSONObject index() throws JSONException {
		List<JSONObject> newest = list(news());
		newest.sort((a, b) -> b.optString("time").compareTo(a.optString("time")));
		JSONArray items = new JSONArray();
		for (JSONObject item : newest.subList(0, Math.min(6, newest.size()))) {
			items.put(new JSONObject().put("id", item.getInt("id")).put("title", item.getString("title"))
					.put("createdBy", item.getString("author")).put("publishTime", item.getString("time"))
					.put("shortDesc", item.getString("summary")).put("urlImg4Mob", "/pic/" + item.getString("img")));
		}
		JSONArray gallery = new JSONArray();
		for (JSONObject slide : list(data.getJSONArray("gallery"))) {
			gallery.put(new JSONObject(slide.toString()).put("img", picture(slide.getString("img"))));
		}
		JSONArray headlines = new JSONArray();
		for (JSONObject headline : list(data.getJSONArray("headlines"))) {
			headlines.put(new JSONObject(headline.toString()).put("img", picture(headline.getString("img"))));
		}
		return ok(new JSONObject().put("news", items).put("gallery", gallery).put("headlines", headlines));
	}

	/** One article with the ids of the news before and after it (0 at either end). */
	private JSONObject article(int id) throws JSONException {
		JSONArray all = news();
		for (int i = 0; i < all.length(); i++) {
			JSONObject item = all.getJSONObject(i);
			if (item.getInt("id") == id) {
				return ok(new JSONObject().put("id", id).put("title", item.getString("title"))
						.put("content", item.getString("content")).put("shareUrl", SITE + "/news/" + id + ".html")
						.put("prevId", i > 0 ? all.getJSONObject(i - 1).getInt("id") : 0)
						.put("nextId", i + 1 < all.length() ? all.getJSONObject(i + 1).getInt("id") : 0));
			}
		}
		return failure("no news " + id);
	}

	/** News rows of one category, or those whose title or text holds the key. */
	private List<JSONObject> newsItems(String category, String key) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject item : list(news())) {
			if (category != null ? item.getString("category").equals(category)
					: holds(item.getString("title") + " " + item.getString("content"), key)) {
				JSONArray size = data.getJSONObject("pictures").getJSONArray(item.getString("img"));
				rows.add(new JSONObject().put("id", item.getInt("id")).put("title", item.getString("title"))
						.put("time", item.getString("time")).put("img", picture(item.getString("img")))
						.put("width", size.getInt(0)).put("height", size.getInt(1)));
			}
		}
		return rows;
	}

	private static boolean holds(String text, String key) {
		return key != null && !key.isEmpty() && text.toLowerCase(Locale.ROOT).contains(key.toLowerCase(Locale.ROOT));
	}

	private List<JSONObject> issues() throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject issue : list(data.getJSONArray("magazines"))) {
			rows.add(column(issue, 1, issue.getString("title"), issue.getString("img")));
		}
		return rows;
	}

	private JSONObject column(JSONObject issue, int page, String title, String img) throws JSONException {
		return new JSONObject().put("issueNo", issue.getString("issueNo")).put("page", String.valueOf(page))
				.put("issueName", issue.getString("name")).put("title", title).put("img", picture(img));
	}

	private JSONObject search(String type, String key, String pageNo, String pageSize) throws JSONException {
		List<JSONObject> rows;
		if ("magazine".equals(type)) {
			rows = new ArrayList<JSONObject>();
			for (JSONObject issue : list(data.getJSONArray("magazines"))) {
				List<JSONObject> pages = list(issue.getJSONArray("pages"));
				for (int i = 0; i < pages.size(); i++) {
					JSONObject page = pages.get(i);
					if (holds(page.getString("title") + " " + page.getString("content"), key)) {
						rows.add(column(issue, i + 1, page.getString("title"), page.getString("img")));
					}
				}
			}
		} else {
			rows = newsItems(null, key);
		}
		return page(rows, pageNo, pageSize, new JSONObject().put("searchResult", new JSONObject()));
	}

	private JSONObject issue(String issueNo) throws JSONException {
		for (JSONObject issue : list(data.getJSONArray("magazines"))) {
			if (issue.getString("issueNo").equals(issueNo)) {
				return issue;
			}
		}
		return null;
	}

	private JSONObject catalog(String issueNo, String pageNo) throws JSONException {
		JSONObject issue = issue(issueNo);
		if (issue == null) {
			return failure("no issue " + issueNo);
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		List<JSONObject> pages = list(issue.getJSONArray("pages"));
		for (int i = 0; i < pages.size(); i++) {
			rows.add(new JSONObject().put("title", pages.get(i).getString("title")).put("page", String.valueOf(i + 1))
					.put("img", picture(pages.get(i).getString("img"))).put("link", "magazine/" + issueNo + "/" + (i + 1)));
		}
		return page(rows, pageNo, null, new JSONObject());
	}

	private JSONObject magazinePage(String issueNo, int pageNo) throws JSONException {
		JSONObject issue = issue(issueNo);
		JSONArray pages = issue == null ? new JSONArray() : issue.getJSONArray("pages");
		if (pageNo < 1 || pageNo > pages.length()) {
			return failure("no page " + pageNo + " in issue " + issueNo);
		}
		JSONObject page = pages.getJSONObject(pageNo - 1);
		JSONObject row = new JSONObject().put("issueName", issue.getString("name")).put("title", page.getString("title"))
				.put("content", page.getString("content")).put("img", picture(page.getString("img")));
		return ok(new JSONObject().put("currentPage", pageNo).put("pageCount", pages.length())
				.put("list", new JSONArray().put(row)));
	}

	/**
	 * One page of rows in data.list, with pageCount and totalCount beside them (in
	 * data.searchResult when the holder has one), and under "page" too. A page past the last is a
	 * failure.
	 */
	private static JSONObject page(List<JSONObject> rows, String pageNo, String pageSize, JSONObject holder)
			throws JSONException {
		int number = pageNo == null ? 1 : Integer.parseInt(pageNo);
		int size = pageSize == null ? 10 : Integer.parseInt(pageSize);
		int pageCount = (rows.size() + size - 1) / size;
		if (number < 1 || number > pageCount) {
			return failure("no data");
		}
		JSONObject counts = holder.has("searchResult") ? holder.getJSONObject("searchResult") : holder;
		counts.put("pageCount", pageCount).put("totalCount", rows.size());
		holder.put("list", new JSONArray(rows.subList((number - 1) * size, Math.min(rows.size(), number * size))));
		return ok(holder).put("page", new JSONObject().put("pageNo", number).put("pageSize", size).put("pageCount", pageCount));
	}

	/** A newer version answers its download's address in userInfo. */
	private JSONObject checkUpdate(String version) throws JSONException {
		String newest = data.getString("version");
		if (version != null && compareVersions(newest, version) > 0) {
			return new JSONObject().put("success", true).put("userInfo", SITE + "/update/" + data.getString("update"));
		}
		return failure("no newer version than " + version);
	}

	static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int left = i < x.length ? Integer.parseInt(x[i]) : 0;
			int right = i < y.length ? Integer.parseInt(y[i]) : 0;
			if (left != right) {
				return Integer.compare(left, right);
			}
		}
		return 0;
	}

	private JSONObject message(String contact, String message) throws JSONException {
		if (message == null || message.trim().isEmpty()) {
			return failure("empty message");
		}
		JSONObject kept = new JSONObject().put("contact", contact == null ? "" : contact).put("message", message);
		messages.add(kept);
		return ok(kept);
	}

	private static List<JSONObject> list(JSONArray array) throws JSONException {
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			result.add(array.getJSONObject(i));
		}
		return result;
	}

	private static Map<String, String> params(String query) throws IOException {
		Map<String, String> result = new HashMap<String, String>();
		if (query != null && !query.isEmpty()) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				String name = eq < 0 ? pair : pair.substring(0, eq);
				result.put(URLDecoder.decode(name, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return result;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}
}
