package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stands in for the app's own HTTP server (the hosts named in LoginOrRegService and ServiceInter, routed by the
 * query parameter s=/Interfacev-&lt;name&gt;.php), which cannot be had. The app reaches it through the system property
 * udangqi.server read by NetUtils. State lives in memory; every answer is computed from it. SMS codes go
 * to the log (stdout) and {@link #smsCode}. Days and months are cut in the
 * JVM default time zone, as the app does. Start alone: see README ("Run"), or {@code main(port)}.
 */
public class AppServer {

	static final String[] TYPES = {"通告", "商业演出", "走秀站台", "饭局", "开会", "拍摄拍戏", "婚礼庆典", "其他"};
	/** Letter, name, "*" when hot. City ids are the position plus 2, so "2" is 北京. */
	static final String CITIES = "B北京* S上海* G广州* S深圳* T天津 C重庆* H杭州* N南京 C成都* W武汉 X西安 C长沙 S苏州 Z郑州 "
			+ "Q青岛 S沈阳 D大连 X厦门 F福州 J济南 H合肥 N南昌 K昆明 G贵阳 N南宁 H海口 S三亚 T太原 S石家庄 H呼和浩特 H哈尔滨 "
			+ "C长春 L兰州 X西宁 Y银川 W乌鲁木齐 L拉萨 N宁波 W无锡 W温州 F佛山 D东莞 Z珠海 S汕头 Q泉州 Y烟台 W潍坊 X徐州 C常州 "
			+ "N南通 Y扬州 J嘉兴 S绍兴 J金华 T台州 L洛阳 T唐山 B保定 D大同 B包头 J吉林 D大庆 G桂林 L柳州 Z遵义 M绵阳 Y宜昌 "
			+ "X襄阳 Y岳阳 Z株洲 G赣州 W芜湖 Q秦皇岛 W威海 L丽江 D大理 X香港 A澳门 T台北";
	/** Subtypes of 502 商业演出, the breakdown statistics_type gives for it. */
	static final String SUBTYPES = "夜店 品牌活动 祝寿结婚 代言活动 拼盘";
	static final String MEDIA = "中央电视台 湖南卫视 浙江卫视 江苏卫视 东方卫视 北京卫视 安徽卫视 深圳卫视";
	static final String MIN_VERSION = "1";
	static final String AD = "/Uploads/ad/splash.jpg";
	static final String USER_FIELDS = "user_id user_token is_login registration_id about username rname email avatar mobile "
			+ "sex city user_group_id domain_admin_id system_version qr_code push_number platform status createtime updatetime";
	static final List<String> PROFILE = List.of("rname", "email", "sex", "city");
	static final Pattern PART_NAME = Pattern.compile("\\bname=\"([^\"]*)\"");

	private final HttpServer http;
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final Random rnd = new Random();
	private int seq = 100;
	private final List<Map<String, String>> users = new ArrayList<>(), teams = new ArrayList<>(),
			members = new ArrayList<>(), entries = new ArrayList<>(), logs = new ArrayList<>(),
			feedback = new ArrayList<>(), catalogue = new ArrayList<>(), cities = new ArrayList<>(),
			media = new ArrayList<>();
	private final Map<String, String> codes = new HashMap<>(), typeNames = new HashMap<>();
	private final Map<String, Long> codeTimes = new HashMap<>();
	private final Map<String, byte[]> files = new HashMap<>();

	private static class Refuse extends RuntimeException {
		final int status;

		Refuse(int status, String info) {
			super(info);
			this.status = status;
		}
	}

	private AppServer(int port) throws IOException {
		String[] c = CITIES.split(" ");
		for (int i = 0; i < c.length; i++) {
			cities.add(row("city", "" + (i + 2), "name", c[i].substring(1).replace("*", ""),
					"aleph", c[i].substring(0, 1), "hot", c[i].endsWith("*") ? "1" : "0"));
		}
		for (int i = 0; i < TYPES.length; i++) {
			catalogue.add(row("auction_calendar_type_id", "" + (501 + i), "name", TYPES[i], "parentid", "0",
					"isnormal", "0", "hot", "1", "listorder", "" + i, "about", ""));
		}
		for (String n : SUBTYPES.split(" ")) {
			catalogue.add(row("auction_calendar_type_id", id(), "name", n, "parentid", "502", "isnormal", "0", "hot", "0",
					"listorder", "" + catalogue.size(), "about", ""));
		}
		String[] m = MEDIA.split(" ");
		for (int i = 0; i < m.length; i++) {
			media.add(row("type_id", "" + (601 + i), "name", m[i], "genera_id", "5", "city", "0", "listorder", "" + i));
		}
		BufferedImage img = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(new Color(0x1ea5f2));
		g.fillRect(0, 0, 360, 640);
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		ImageIO.write(img, "jpg", o);
		files.put(AD, o.toByteArray());
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "AppServer");
			t.setDaemon(true);
			return t;
		}));
		http.start();
	}

	/** Starts on 127.0.0.1; port 0 picks a free port. */
	public static AppServer start(int port) {
		try {
			return new AppServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** The last SMS code issued for a mobile (it is only written to the log), or null. */
	public synchronized String smsCode(String mobile) {
		return codes.get(mobile);
	}

	public static void main(String[] a) {
		AppServer s = start(a.length > 0 ? Integer.parseInt(a[0]) : 8080);
		System.out.println("AppServer listening on http://127.0.0.1:" + s.port());
	}

	// ---- transport

	private void handle(HttpExchange x) throws IOException {
		try {
			Map<String, String> p = new HashMap<>();
			Map<String, byte[]> f = new HashMap<>();
			String path = x.getRequestURI().getPath(), json;
			int code;
			try {
				form(x.getRequestURI().getRawQuery(), p);
				if (!p.containsKey("s") && path.contains("/Uploads/")) {
					byte[] b;
					synchronized (this) {
						b = files.get(path.substring(path.indexOf("/Uploads/")));
					}
					send(x, b == null ? 404 : 200, "image/jpeg", b == null ? new byte[0] : b);
					return;
				}
				byte[] body = x.getRequestBody().readAllBytes();
				String ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
				if (ct.startsWith("multipart/")) {
					multipart(body, ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), p, f);
				} else {
					form(new String(body, UTF_8), p);
				}
			} catch (IllegalArgumentException e) {
				log("bad request: " + e.getMessage());
			}
			String name = p.getOrDefault("s", "").replaceAll(".*Interface\\w?-", "").replace(".php", "");
			synchronized (this) {
				Object r = answer(name, p, f);
				code = r == null ? 404 : 200;
				json = gson.toJson(r == null ? out(0, "没有该接口：" + name, null) : r);
			}
			send(x, code, "application/json; charset=utf-8", json.getBytes(UTF_8));
		} finally {
			x.close();
		}
	}

	private static void send(HttpExchange x, int code, String type, byte[] b) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		try (OutputStream o = x.getResponseBody()) {
			o.write(b);
		}
	}

	private static void form(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
		}
	}

	private static void multipart(byte[] b, String boundary, Map<String, String> p, Map<String, byte[]> f) {
		byte[] d = ("--" + boundary).getBytes(UTF_8), crlf2 = "\r\n\r\n".getBytes(UTF_8);
		int i = indexOf(b, d, 0);
		while (i >= 0 && i + d.length + 1 < b.length && b[i + d.length] != '-') {
			int h = indexOf(b, crlf2, i), n = h < 0 ? -1 : indexOf(b, d, h);
			if (n < 0) break;
			String head = new String(b, i + d.length, h - i - d.length, UTF_8);
			byte[] v = Arrays.copyOfRange(b, h + 4, n - 2);
			Matcher m = PART_NAME.matcher(head);
			String name = m.find() ? m.group(1).trim() : "";
			if (head.contains("filename=")) f.put(name, v);
			else p.put(name, new String(v, UTF_8));
			i = n;
		}
	}

	private static int indexOf(byte[] b, byte[] t, int from) {
		outer:
		for (int i = from; i <= b.length - t.length; i++) {
			for (int j = 0; j < t.length; j++) if (b[i + j] != t[j]) continue outer;
			return i;
		}
		return -1;
	}

	// ---- helpers

	private static Map<String, Object> out(int status, String info, Object data) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("status", status);
		m.put("info", info);
		if (data != null) m.put("data", data);
		return m;
	}

	private static Map<String, String> row(String... kv) {
		Map<String, String> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
		return m;
	}

	private static Map<String, String> pick(Map<String, String> r, String... keys) {
		Map<String, String> m = new LinkedHashMap<>();
		for (String k : keys) m.put(k, r.getOrDefault(k, ""));
		return m;
	}

	private static Map<String, String> first(List<Map<String, String>> t, String k, String v) {
		return t.stream().filter(r -> r.get(k).equals(v)).findFirst().orElse(null);
	}

	private static Stream<Map<String, String>> where(List<Map<String, String>> t, String k, String v) {
		return t.stream().filter(r -> r.get(k).equals(v));
	}

	/** A form value; missing and the literal "null" both read as "". */
	private static String v(Map<String, String> p, String k) {
		String s = p.getOrDefault(k, "");
		return s.equals("null") ? "" : s.trim();
	}

	private static long num(String s) {
		return Long.parseLong(s.trim());
	}

	private static List<Map<String, String>> page(Stream<Map<String, String>> s, Map<String, String> p, int rows) {
		String f = v(p, "firstRow"), n = v(p, "listRows");
		return s.skip(f.isEmpty() ? 0 : num(f)).limit(n.isEmpty() ? rows : num(n)).collect(Collectors.toList());
	}

	private String id() {
		return "" + ++seq;
	}

	private static String now() {
		return "" + Instant.now().getEpochSecond();
	}

	private static LocalDate date(long sec) {
		return Instant.ofEpochSecond(sec).atZone(ZoneId.systemDefault()).toLocalDate();
	}

	private static long at(LocalDate d) {
		return d.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
	}

	private static String day(long sec) {
		return date(sec).toString().replace("-", "");
	}

	private static boolean overlaps(Map<String, String> e, long from, long to) {
		return num(e.get("start_time")) <= to && num(e.get("end_time")) >= from;
	}

	private static void log(String s) {
		System.out.println("[AppServer] " + s);
	}

	private Map<String, String> me(Map<String, String> p) {
		String t = v(p, "user_token");
		Map<String, String> u = t.isEmpty() ? null : first(users, "user_token", t);
		if (u == null) throw new Refuse(0, "请先登录");
		return u;
	}

	private Map<String, String> team(String id) {
		Map<String, String> t = first(teams, "entertainers_id", id);
		if (t == null) throw new Refuse(0, "团队不存在");
		return t;
	}

	private Map<String, String> member(String team, String user, int refuse) {
		Map<String, String> m = where(members, "entertainers_id", team).filter(r -> r.get("user_id").equals(user))
				.findFirst().orElse(null);
		if (m == null && refuse >= 0) throw new Refuse(refuse, "你不是该团队的成员");
		return m;
	}

	private Map<String, String> admin(String team, Map<String, String> me) {
		Map<String, String> m = member(team, me.get("user_id"), 5);
		if (!m.get("level").equals("2")) throw new Refuse(5, "您没有该权限");
		return m;
	}

	private void teamLog(String team, Map<String, String> u, String type, String about) {
		logs.add(row("entertainers_id", team, "rname", u.get("rname"), "user_id", u.get("user_id"), "type", type,
				"createtime", now(), "about", u.get("rname") + " " + about));
	}

	private String typeName(String team, String type) {
		return typeNames.getOrDefault(team + "/" + type, TYPES[Integer.parseInt(type) - 501]);
	}

	private String cityName(String id) {
		Map<String, String> c = first(cities, "city", id);
		return c == null ? "" : c.get("name");
	}

	private String save(byte[] b) {
		String path = "/Uploads/" + YearMonth.now() + "/" + Long.toHexString(System.currentTimeMillis()) + id() + ".jpg";
		files.put(path, b == null ? new byte[0] : b);
		return path;
	}

	private List<Map<String, String>> teamEntries(String team, long from, long to) {
		return where(entries, "entertainers_id", team).filter(e -> overlaps(e, from, to))
				.sorted(Comparator.comparingLong(e -> num(e.get("start_time")))).collect(Collectors.toList());
	}

	private Map<String, String> item(Map<String, String> e) {
		Map<String, String> r = pick(e, "auction_calendar_id", "type_id", "city", "title", "start_time", "end_time", "content");
		String n = first(users, "user_id", e.get("user_id")).get("rname");
		r.put("city_name", cityName(e.get("city")));
		r.put("rname", n.isEmpty() ? first(teams, "entertainers_id", e.get("entertainers_id")).get("rname") : n);
		return r;
	}

	// ---- endpoints

	private Object answer(String name, Map<String, String> p, Map<String, byte[]> f) {
		try {
			return route(name, p, f);
		} catch (RuntimeException e) {
			int status = e instanceof Refuse ? ((Refuse) e).status : 0;
			String info = e instanceof Refuse ? e.getMessage() : "参数错误";
			Object data = switch (name) {
				case "getEntertainers_img" -> row("entertainers_id", v(p, "entertainers_id"), "about", "", "avatar", "");
				case "getInvitationCode" -> row("msg", info);
				case "getTeamReviewAndLog" -> List.of();
				default -> null;
			};
			return out(status, info, data);
		}
	}

	private Object route(String name, Map<String, String> p, Map<String, byte[]> f) {
		return switch (name) {
			case "check_mobile" -> first(users, "mobile", v(p, "mobile")) != null ? out(11, "账号已存在", null)
					: out(1, "用户名不存在", null);
			case "getMobileCode" -> getMobileCode(p);
			case "check_mobile_code" -> checkMobileCode(p);
			case "register" -> register(p);
			case "login" -> login(p);
			case "pwd_edit" -> pwdEdit(p);
			case "setUserInfo" -> setUserInfo(p);
			case "set_registration_id" -> setRegistrationId(p);
			case "file_upload" -> fileUpload(p, f);
			case "addEntertainers" -> addEntertainers(p);
			case "getInvitationCode" -> getInvitationCode(p);
			case "addEntertainersByCode" -> addEntertainersByCode(p);
			case "getEntertainersList" -> getEntertainersList(p);
			case "getentertainers_user" -> getEntertainersUser(p);
			case "set_entertainers_name" -> setEntertainersName(p);
			case "set_entertainers_about" -> setEntertainersAbout(p);
			case "set_entertainers_avatar" -> setEntertainersAvatar(p, f);
			case "getEntertainers_img" -> getEntertainersImg(p);
			case "setEntertainers_userLevel" -> setUserLevel(p);
			case "entertainers_delete" -> removeMember(p);
			case "delEntertainers" -> delEntertainers(p);
			case "saveAuctionCalendar" -> saveAuctionCalendar(p);
			case "getAuctionCalendarContent" -> getAuctionCalendarContent(p);
			case "getAuctionCalendarList" -> getAuctionCalendarList(p);
			case "getAuctionCalendarListAll" -> getAuctionCalendarListAll(p);
			case "getDayAreaType" -> getDayAreaType(p);
			case "delAuctionCalendar" -> delAuctionCalendar(p);
			case "delAuctionCalendarALL" -> delAuctionCalendarAll(p);
			case "getTypeList" -> getTypeList(p);
			case "updateAuctionCalendarType" -> updateType(p);
			case "getAuctionCalendarType" -> getAuctionCalendarType();
			case "getHotAuctionCalendarType" -> out(1, "ok", where(catalogue, "hot", "1").collect(Collectors.toList()));
			case "getAllAuctionCalendarType" -> out(1, "ok", page(catalogue.stream(), p, 20));
			case "getAuctionCalendarTypeByName" -> out(1, "ok", where(catalogue, "name", v(p, "name")).collect(Collectors.toList()));
			case "searchAuctionCalendarType" -> out(1, "ok", where(catalogue, "auction_calendar_type_id", v(p, "id")).collect(Collectors.toList()));
			case "addAuctionCalendarType" -> addType(p);
			case "getMediaByType" -> out(1, "ok", page(where(media, "genera_id", v(p, "type_id")), p, 100));
			case "getTeamReviewAndLog" -> getTeamReviewAndLog(p);
			case "statistics_month" -> statistics(p, false);
			case "statistics_type" -> statistics(p, true);
			case "getCityList" -> out(1, "ok", cities.stream().map(c -> pick(c, "name", "aleph", "city")).collect(Collectors.toList()));
			case "getHotCity" -> out(1, "ok", where(cities, "hot", "1").map(c -> pick(c, "name", "aleph", "city")).collect(Collectors.toList()));
			case "add_feedback" -> addFeedback(p);
			case "check_version_number" -> compareVersions(v(p, "version_number"), MIN_VERSION) >= 0
					? out(1, "版本可用", null) : out(3, "您的版本过低，请更新", null);
			case "get_ad" -> out(1, "ok", row("ad_image", AD));
			default -> null;
		};
	}

	private Object getMobileCode(Map<String, String> p) {
		String m = v(p, "mobile");
		if (m.isEmpty()) return out(0, "手机号为空", null);
		String c = String.format("%06d", rnd.nextInt(1000000));
		codes.put(m, c);
		codeTimes.put(m, Instant.now().getEpochSecond() + 600);
		log("SMS code for " + m + ": " + c);
		return out(1, "验证码已发送", null);
	}

	private Object checkMobileCode(Map<String, String> p) {
		String m = v(p, "mobile"), c = codes.get(m);
		boolean ok = c != null && c.equals(v(p, "code")) && codeTimes.get(m) >= Instant.now().getEpochSecond();
		return ok ? out(1, "验证成功", null) : out(0, "验证码错误或已过期", null);
	}

	private Object register(Map<String, String> p) {
		String m = v(p, "mobile");
		if (m.isEmpty() || v(p, "password").isEmpty()) return out(0, "参数不全", null);
		if (first(users, "mobile", m) != null) return out(0, "该手机号已注册", null);
		Map<String, String> u = new LinkedHashMap<>();
		for (String k : USER_FIELDS.split(" ")) u.put(k, "");
		u.putAll(row("user_id", id(), "user_token", Long.toHexString(rnd.nextLong()) + Long.toHexString(rnd.nextLong()),
				"username", m, "mobile", m, "rname", v(p, "rname"), "user_group_id", "1", "domain_admin_id", "0",
				"status", "1", "is_login", "0", "createtime", now(), "updatetime", now(), "password", v(p, "password")));
		users.add(u);
		return out(1, "注册成功", row("user_id", u.get("user_id")));
	}

	private Object login(Map<String, String> p) {
		Map<String, String> u = first(users, "mobile", v(p, "username"));
		if (u == null) return out(10, "用户不存在", null);
		if (!u.get("password").equals(v(p, "password"))) return out(9, "密码错误", null);
		u.put("is_login", "1");
		u.put("updatetime", now());
		Map<String, String> d = new LinkedHashMap<>(u);
		d.remove("password");
		return out(1, "登录成功", d);
	}

	private Object pwdEdit(Map<String, String> p) {
		Map<String, String> u = first(users, "mobile", v(p, "mobile"));
		if (u == null || v(p, "password").isEmpty()) return out(0, "修改失败", null);
		u.put("password", v(p, "password"));
		u.put("updatetime", now());
		return out(1, "修改成功", null);
	}

	private Object setUserInfo(Map<String, String> p) {
		Map<String, String> u = me(p);
		p.forEach((k, val) -> {
			if (PROFILE.contains(k)) u.put(k, val);
		});
		u.put("updatetime", now());
		return out(1, "修改成功", null);
	}

	private Object setRegistrationId(Map<String, String> p) {
		Map<String, String> u = first(users, "user_id", v(p, "user_id"));
		if (u == null) return out(0, "用户不存在", null);
		u.put("registration_id", v(p, "registration_id"));
		u.put("platform", v(p, "platform"));
		return out(1, "ok", null);
	}

	private Object fileUpload(Map<String, String> p, Map<String, byte[]> f) {
		Map<String, String> u = first(users, "user_id", v(p, "user_id"));
		if (u == null || f.isEmpty()) return out(0, "上传失败", null);
		u.put("avatar", "." + save(f.values().iterator().next()));
		return out(1, "上传成功", row("avatar", u.get("avatar")));
	}

	private Object addEntertainers(Map<String, String> p) {
		Map<String, String> u = me(p);
		String n = v(p, "name");
		if (n.isEmpty()) return out(0, "团队名称为空", null);
		if (first(teams, "rname", n) != null) return out(7, "团队已存在", null);
		Map<String, String> t = row("entertainers_id", id(), "rname", n, "avatar", "", "about", "",
				"user_id", u.get("user_id"), "createtime", now(), "code", "");
		teams.add(t);
		members.add(row("user_entertainers_id", id(), "entertainers_id", t.get("entertainers_id"),
				"user_id", u.get("user_id"), "level", "2", "attestation", "1"));
		teamLog(t.get("entertainers_id"), u, "1", "创建了团队" + n);
		return out(1, "创建成功", row("entertainers_id", t.get("entertainers_id"), "name", n));
	}

	private Object getInvitationCode(Map<String, String> p) {
		Map<String, String> u = me(p), t = team(v(p, "entertainers_id"));
		member(t.get("entertainers_id"), u.get("user_id"), 0);
		if (t.get("code").isEmpty()) {
			String c;
			do c = String.format("%06d", rnd.nextInt(1000000)); while (first(teams, "code", c) != null);
			t.put("code", c);
		}
		return out(1, "ok", row("msg", u.get("rname") + "邀请你加入「" + t.get("rname") + "」的档期表，打开有档期，输入邀请码"
				+ t.get("code") + "即可加入。"));
	}

	private Object addEntertainersByCode(Map<String, String> p) {
		Map<String, String> u = me(p), t = v(p, "code").isEmpty() ? null : first(teams, "code", v(p, "code"));
		if (t == null) return out(0, "邀请码错误", null);
		if (member(t.get("entertainers_id"), u.get("user_id"), -1) == null) {
			members.add(row("user_entertainers_id", id(), "entertainers_id", t.get("entertainers_id"),
					"user_id", u.get("user_id"), "level", "1", "attestation", "1"));
			teamLog(t.get("entertainers_id"), u, "1", "加入了团队");
		}
		return out(1, "加入成功", row("name", t.get("rname")));
	}

	private Object getEntertainersList(Map<String, String> p) {
		String me = me(p).get("user_id");
		List<Map<String, String>> l = where(members, "user_id", me)
				.map(m -> pick(first(teams, "entertainers_id", m.get("entertainers_id")), "entertainers_id", "rname", "avatar", "about", "user_id"))
				.collect(Collectors.toList());
		return out(1, "ok", l.isEmpty() ? null : l);
	}

	private Object getEntertainersUser(Map<String, String> p) {
		String t = v(p, "entertainers_id");
		member(t, me(p).get("user_id"), 0);
		return out(1, "ok", where(members, "entertainers_id", t).map(m -> {
			Map<String, String> r = pick(m, "user_entertainers_id", "attestation", "user_id", "level");
			Map<String, String> u = first(users, "user_id", m.get("user_id"));
			r.put("rname", u.get("rname"));
			r.put("avatar", u.get("avatar"));
			return r;
		}).collect(Collectors.toList()));
	}

	private Object setEntertainersName(Map<String, String> p) {
		Map<String, String> u = me(p), t = team(v(p, "entertainers_id"));
		member(t.get("entertainers_id"), u.get("user_id"), 0);
		String n = v(p, "name");
		if (n.isEmpty()) return out(0, "团队名称为空", null);
		Map<String, String> other = first(teams, "rname", n);
		if (other != null && other != t) return out(7, "团队已存在", null);
		t.put("rname", n);
		teamLog(t.get("entertainers_id"), u, "1", "将团队名称修改为" + n);
		return out(1, "修改成功", null);
	}

	private Object setEntertainersAbout(Map<String, String> p) {
		Map<String, String> u = me(p), t = team(v(p, "entertainers_id"));
		member(t.get("entertainers_id"), u.get("user_id"), 0);
		t.put("about", v(p, "about"));
		teamLog(t.get("entertainers_id"), u, "1", "修改了团队介绍");
		return out(1, "修改成功", null);
	}

	private Object setEntertainersAvatar(Map<String, String> p, Map<String, byte[]> f) {
		Map<String, String> u = me(p), t = team(v(p, "entertainers_id"));
		member(t.get("entertainers_id"), u.get("user_id"), 0);
		if (f.isEmpty()) return out(0, "上传失败", null);
		t.put("avatar", save(f.values().iterator().next()));
		teamLog(t.get("entertainers_id"), u, "1", "更换了团队封面");
		return out(1, "上传成功", row("avatar", t.get("avatar")));
	}

	private Object getEntertainersImg(Map<String, String> p) {
		Map<String, String> t = team(v(p, "entertainers_id"));
		member(t.get("entertainers_id"), me(p).get("user_id"), 0);
		return out(1, "ok", pick(t, "entertainers_id", "about", "avatar"));
	}

	private Object setUserLevel(Map<String, String> p) {
		Map<String, String> u = me(p);
		String t = v(p, "entertainers_id");
		Map<String, String> mine = admin(t, u), target = member(t, v(p, "user_id"), 0);
		if (target == mine) return out(0, "您已经是管理员", null);
		mine.put("level", "1");
		target.put("level", "2");
		teamLog(t, u, "1", "将管理员转移给了" + first(users, "user_id", target.get("user_id")).get("rname"));
		return out(1, "转移成功", List.of());
	}

	private Object removeMember(Map<String, String> p) {
		Map<String, String> u = me(p);
		String t = v(p, "entertainers_id");
		Map<String, String> mine = admin(t, u), target = member(t, v(p, "user_id"), 0);
		if (target == mine) return out(0, "不能移除管理员", null);
		members.remove(target);
		teamLog(t, u, "1", "将" + first(users, "user_id", target.get("user_id")).get("rname") + "移出了团队");
		return out(1, "移除成功", List.of());
	}

	private Object delEntertainers(Map<String, String> p) {
		Map<String, String> u = me(p);
		String t = v(p, "entertainers_id");
		admin(t, u);
		for (List<Map<String, String>> l : List.of(teams, members, entries, logs)) {
			l.removeIf(r -> r.get("entertainers_id").equals(t));
		}
		typeNames.keySet().removeIf(k -> k.startsWith(t + "/"));
		return out(1, "解散成功", List.of());
	}

	private Object saveAuctionCalendar(Map<String, String> p) {
		Map<String, String> u = me(p);
		String t = v(p, "entertainers_id"), id = v(p, "auction_calendar_id");
		member(t, u.get("user_id"), 2);
		if (num(v(p, "start_time")) > num(v(p, "end_time")) || !v(p, "type_id").matches("50[1-8]")) {
			return out(0, "参数错误", null);
		}
		Map<String, String> e = id.isEmpty() ? null : where(entries, "entertainers_id", t)
				.filter(r -> r.get("auction_calendar_id").equals(id)).findFirst().orElse(null);
		if (!id.isEmpty() && e == null) return out(0, "行程不存在", null);
		if (e == null) {
			e = row("auction_calendar_id", id(), "entertainers_id", t, "user_id", u.get("user_id"), "createtime", now(),
					"user_ids", u.get("user_id"), "type", "", "content", "");
			entries.add(e);
		}
		for (String k : List.of("title", "city", "start_time", "end_time", "type_id", "payout", "user_ids", "type", "content")) {
			if (p.containsKey(k)) e.put(k, v(p, k));
		}
		e.put("income", v(p, p.containsKey("payin") ? "payin" : "income"));
		teamLog(t, u, "2", (id.isEmpty() ? "新增了行程：" : "修改了行程：") + e.get("title"));
		return out(1, "保存成功", row("auction_calendar_id", e.get("auction_calendar_id")));
	}

	private Object getAuctionCalendarContent(Map<String, String> p) {
		Map<String, String> u = me(p), e = first(entries, "auction_calendar_id", v(p, "auction_calendar_id"));
		if (e == null) return out(0, "行程不存在", null);
		member(e.get("entertainers_id"), u.get("user_id"), 0);
		return out(1, "ok", pick(e, "auction_calendar_id", "entertainers_id", "start_time", "end_time", "type_id", "title",
				"income", "payout", "user_ids", "city", "content", "user_id", "type"));
	}

	private Object getAuctionCalendarList(Map<String, String> p) {
		String t = v(p, "entertainers_id");
		member(t, me(p).get("user_id"), 2);
		List<Map<String, String>> l = teamEntries(t, num(v(p, "start_time")), num(v(p, "end_time")))
				.stream().map(this::item).collect(Collectors.toList());
		return out(1, "ok", l.isEmpty() ? null : l);
	}

	private Object getAuctionCalendarListAll(Map<String, String> p) {
		String t = v(p, "entertainers_id");
		member(t, me(p).get("user_id"), 2);
		long from = at(date(num(v(p, "now_day"))));
		Map<String, List<Map<String, String>>> days = new LinkedHashMap<>();
		for (Map<String, String> e : page(teamEntries(t, from, Long.MAX_VALUE).stream(), p, 100)) {
			days.computeIfAbsent(day(Math.max(from, num(e.get("start_time")))), k -> new ArrayList<>()).add(item(e));
		}
		Map<String, Object> d = new LinkedHashMap<>();
		if (!days.isEmpty()) {
			d.put("auctionCalendars", days.entrySet().stream()
					.map(x -> Map.of("key", x.getKey(), "value", x.getValue())).collect(Collectors.toList()));
		}
		return out(1, "ok", d);
	}

	private Object getDayAreaType(Map<String, String> p) {
		String t = v(p, "entertainers_id");
		member(t, me(p).get("user_id"), 2);
		LocalDate m = date(num(v(p, "start_time"))).withDayOfMonth(1);
		return out(1, "ok", teamEntries(t, at(m), at(m.plusMonths(1)) - 1).stream().map(e -> {
			Map<String, String> r = pick(e, "entertainers_id", "type_id", "city");
			r.put("start_time", day(num(e.get("start_time"))));
			r.put("end_time", day(num(e.get("end_time"))));
			r.put("titles", e.get("title"));
			return r;
		}).collect(Collectors.toList()));
	}

	private Object delAuctionCalendar(Map<String, String> p) {
		Map<String, String> u = me(p), e = first(entries, "auction_calendar_id", v(p, "auction_calendar_id"));
		if (e == null) return out(0, "行程不存在", null);
		member(e.get("entertainers_id"), u.get("user_id"), 2);
		entries.remove(e);
		teamLog(e.get("entertainers_id"), u, "2", "删除了行程：" + e.get("title"));
		return out(1, "删除成功", null);
	}

	private Object delAuctionCalendarAll(Map<String, String> p) {
		Map<String, String> u = me(p);
		String t = v(p, "entertainers_id");
		member(t, u.get("user_id"), 2);
		LocalDate d = date(num(v(p, "del_time")));
		List<Map<String, String>> l = teamEntries(t, at(d), at(d.plusDays(1)) - 1);
		entries.removeAll(l);
		if (!l.isEmpty()) teamLog(t, u, "2", "删除了" + d.getYear() + "年" + d.getMonthValue() + "月" + d.getDayOfMonth() + "日的全部行程");
		return out(1, "删除了" + l.size() + "个行程", null);
	}

	private Object getTypeList(Map<String, String> p) {
		String t = v(p, "entertainers_id");
		List<Map<String, String>> l = new ArrayList<>();
		for (int i = 501; i <= 508; i++) l.add(row("type_id", "" + i, "type_name", typeName(t, "" + i)));
		return out(1, "ok", l);
	}

	private Object updateType(Map<String, String> p) {
		Map<String, String> u = me(p);
		String t = v(p, "entertainers_id"), type = v(p, "type_id"), n = v(p, "type_name");
		member(t, u.get("user_id"), 2);
		if (!type.matches("50[1-8]") || n.isEmpty()) return out(0, "修改失败", null);
		String old = typeName(t, type);
		typeNames.put(t + "/" + type, n);
		teamLog(t, u, "1", "将类型" + old + "改名为" + n);
		return out(1, "修改成功", List.of());
	}

	private Object getAuctionCalendarType() {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, String> c : where(catalogue, "parentid", "0").filter(c -> c.get("hot").equals("1"))
				.collect(Collectors.toList())) {
			String id = c.get("auction_calendar_type_id");
			Map<String, Object> r = new LinkedHashMap<>(row("type_id", id, "name", c.get("name"), "genera_id", "0",
					"city", "0", "listorder", c.get("listorder")));
			r.put("lowerlevel", where(catalogue, "parentid", id).map(s -> row("type_id", s.get("auction_calendar_type_id"),
					"name", s.get("name"), "genera_id", id, "city", "0", "listorder", s.get("listorder"))).collect(Collectors.toList()));
			l.add(r);
		}
		return out(1, "ok", l);
	}

	private Object addType(Map<String, String> p) {
		String n = v(p, "name");
		if (n.isEmpty()) return out(0, "类型名称为空", null);
		Map<String, String> c = first(catalogue, "name", n);
		if (c == null) {
			c = row("auction_calendar_type_id", id(), "name", n, "parentid", "0", "isnormal", "0", "hot", "0",
					"listorder", "" + catalogue.size(), "about", "");
			catalogue.add(c);
		}
		return out(1, "ok", row("auction_calendar_type_id", c.get("auction_calendar_type_id")));
	}

	private Object getTeamReviewAndLog(Map<String, String> p) {
		String t = v(p, "entertainers_id");
		member(t, me(p).get("user_id"), 2);
		List<Map<String, String>> l = where(logs, "entertainers_id", t).collect(Collectors.toList());
		Collections.reverse(l);
		return out(1, "ok", page(l.stream(), p, 50));
	}

	private Object statistics(Map<String, String> p, boolean byType) {
		String t = v(p, "entertainers_id"), type = byType ? v(p, "type_id") : "0";
		member(t, v(p, "action_user_id"), 2);
		List<Map<String, String>> l = teamEntries(t, num(v(p, "start_time")), num(v(p, "end_time")));
		Map<String, String> counts = new LinkedHashMap<>();
		where(catalogue, "parentid", type).forEach(c -> counts.put(c.get("name"), "" + l.stream()
				.filter(e -> e.get("type_id").equals(c.get("auction_calendar_type_id"))).count()));
		if (byType) l.removeIf(e -> !e.get("type_id").equals(type));
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("count", "" + l.size());
		if (!counts.isEmpty()) d.put("type", counts);
		return out(1, "ok", d);
	}

	private Object addFeedback(Map<String, String> p) {
		Map<String, String> u = me(p);
		if (v(p, "about").isEmpty()) return out(0, "反馈内容为空", null);
		feedback.add(row("user_id", u.get("user_id"), "about", v(p, "about"), "contact", v(p, "contact"), "createtime", now()));
		log("feedback from " + u.get("user_id") + ": " + v(p, "about"));
		return out(1, "提交成功", null);
	}

	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Long.compare(i < x.length ? part(x[i]) : 0, i < y.length ? part(y[i]) : 0);
			if (d != 0) return d;
		}
		return 0;
	}

	private static long part(String s) {
		String d = s.replaceAll("\\D", "");
		return d.isEmpty() ? 0 : Long.parseLong(d.length() > 9 ? d.substring(0, 9) : d);
	}
}
