/*
 * Part of the Genero server stand-in (see StubServer): its data, loaded from the seed file, and
 * the endpoints of index.php. Users log in with phone and password and get a key that identifies
 * them; SMS codes are printed ("SMS code for <phone>: <code>") in place of the SMS. Dates in the
 * seed are days or months from today ("day": -1, "month": 0), so notices and bills are current;
 * its lists (flea items, feedback) are newest first, as the answers give them.
 * Every value that the app turns into a DataRow is a string; "status" is "1" or "0".
 */
package stubs.server;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

class Api {
	long versionCode;
	private final JSONObject version;
	private final File filesDir;
	private final Random random = new Random();
	private int nextId = 1000;

	private final Map<String, JSONObject> communities = new LinkedHashMap<String, JSONObject>();
	private final List<JSONObject> users = new ArrayList<JSONObject>();
	/** key -> user id */
	private final Map<String, String> keys = new HashMap<String, String>();
	/** phone -> last SMS sent: code, type, token, verified */
	private final Map<String, JSONObject> sms = new HashMap<String, JSONObject>();
	/** token of a password check -> user id */
	private final Map<String, String> passwordTokens = new HashMap<String, String>();
	private final List<JSONObject> subaccounts, notices, bills, myServices, comments, feedback, flea, reports, ads;

	Api(File seedFile) throws IOException {
		JSONObject seed;
		Reader reader = new InputStreamReader(new FileInputStream(seedFile), StubServer.UTF8);
		try {
			seed = (JSONObject) new JSONParser().parse(reader);
		} catch (ParseException e) {
			throw new IOException(seedFile + ": " + e);
		} finally {
			reader.close();
		}
		filesDir = Files.createTempDirectory("stub-server").toFile();
		version = (JSONObject) seed.get("version");
		versionCode = Long.getLong("stub.versionCode", (Long) version.get("versioncode"));
		writeApk(new File(filesDir, (String) version.get("apk")));
		for (Object e : ((JSONObject) seed.get("images")).entrySet()) {
			Map.Entry image = (Map.Entry) e;
			writePng(new File(filesDir, (String) image.getKey()), (String) image.getValue());
		}
		for (Object e : ((JSONObject) seed.get("cities")).entrySet()) {
			Map.Entry city = (Map.Entry) e;
			for (JSONObject c : objects(city.getValue())) {
				c.put("city", city.getKey());
				for (JSONObject s : objects(c.get("services"))) {
					s.put("date", day(-30));
				}
				communities.put((String) c.get("id"), c);
			}
		}
		users.addAll(objects(seed.get("users")));
		subaccounts = objects(seed.get("subaccounts"));
		ads = objects(seed.get("ads"));
		for (JSONObject ad : ads) {
			ad.put("img", StubServer.FILES_URL + ad.get("img"));
		}
		notices = new ArrayList<JSONObject>();
		for (JSONObject n : objects(seed.get("notices"))) {
			notices.add(obj("id", id(), "community_id", n.get("community_id"), "title", n.get("title"),
					"description", n.get("description"), "date", day(n.get("day"))));
		}
		bills = new ArrayList<JSONObject>();
		for (JSONObject b : objects(seed.get("bills"))) {
			bills.add(bill(b));
		}
		myServices = new ArrayList<JSONObject>();
		for (JSONObject o : objects(seed.get("orders"))) {
			order(user(o.get("uid")), o, day(o.get("day")) + " 10:00:00");
		}
		comments = new ArrayList<JSONObject>();
		feedback = new ArrayList<JSONObject>();
		for (JSONObject f : objects(seed.get("feedback"))) {
			for (JSONObject r : objects(f.get("reply"))) {
				r.put("date", day(r.remove("day")) + " 10:00:00");
			}
			f.put("date", day(f.remove("day")) + " 09:00:00");
			f.put("name", user(f.get("uid")).get("nickname"));
			f.put("id", id());
			feedback.add(f);
		}
		flea = new ArrayList<JSONObject>();
		for (JSONObject f : objects(seed.get("flea"))) {
			f.put("id", id());
			f.put("date", day(f.remove("day")) + " 12:00:00");
			JSONArray urls = new JSONArray();
			for (Object photo : (JSONArray) f.remove("photos")) {
				urls.add(StubServer.FILES_URL + photo);
			}
			f.put("thumbnail", urls);
			f.put("fullsize", urls.clone());
			flea.add(f);
		}
		reports = new ArrayList<JSONObject>();
	}

	JSONObject call(Request r) throws IOException {
		String a = r.action;
		// answers that need no login
		if (a.equals("deploy/version")) return obj("status", "1", "versioncode", versionCode,
				"content", version.get("content"), "update_url", StubServer.FILES_URL + version.get("apk"));
		if (a.equals("users/login")) return login(r.get("name"), r.get("pwd"));
		if (a.equals("sms/send")) return sendSms(r.get("phone"), r.get("type"));
		if (a.equals("sms/check")) return checkSms(r.get("phone"), r.get("vcode"));
		if (a.equals("sms/register")) return register(r);
		if (a.equals("common/forgotten_password")) return resetPassword(r);
		if (a.equals("common/community")) return communityList(r.get("city"));
		if (a.equals("message/message")) return home(user(keys.get(r.get("key"))));
		JSONObject u = user(keys.get(r.get(a.equals("flea/report") ? "uid" : "key")));
		if (u == null) return a.matches("(users|notice|bill|service|comment|feedback|flea)/.*") ? fail("请先登录") : null;
		if (a.equals("users/bind")) return ok("绑定成功");
		if (a.equals("users/update")) return updatePassword(u, r.get("pwd"), r.get("newpwd"), r.get("key"));
		if (a.equals("users/check_password")) return checkPassword(u, r.get("pwd"));
		if (a.equals("users/modify_phone")) return modifyPhone(u, r);
		if (a.equals("users/subaccounts")) return subaccountList(u, r.get("community_id"));
		if (a.equals("users/subaccountBind")) return bindSubaccount(u, r.get("phone"), r.get("community"), r.get("number"));
		if (a.equals("users/subaccountUnbind")) return unbindSubaccount(u, r.get("phone"), r.get("community"), r.get("number"));
		if (a.equals("notice/index")) return list(select(notices, "community_id", r.get("community_id"), "date", r.get("data")));
		if (a.equals("bill/index")) return bill(u, r.get("community_id"), r.get("number"), r.get("date"));
		if (a.equals("service/index")) return services(r.get("community_id"));
		if (a.equals("service/order")) return order(u, r);
		if (a.equals("service/add")) return addService(u, r);
		if (a.equals("service/my")) return list(select(myServices, "uid", u.get("id")));
		if (a.equals("comment/add")) return comment(u, r);
		if (a.equals("feedback/index")) return list(select(feedback, "uid", u.get("id"), "community_id", r.get("community_id")));
		if (a.equals("feedback/add")) return addFeedback(u, r);
		if (a.equals("flea/index")) return list(select(flea, "community_id", r.get("community_id")));
		if (a.equals("flea/my")) return list(select(flea, "uid", u.get("id"), "community_id", r.get("community_id")));
		if (a.equals("flea/add")) return addFlea(u, r);
		if (a.equals("flea/report")) return reportFlea(u, r.get("id"));
		if (a.equals("flea/delete")) return deleteFlea(u, r.get("id"));
		return null;
	}

	// ---- users, sessions and SMS codes

	private JSONObject login(String phone, String password) {
		JSONObject u = userByPhone(phone);
		if (u == null || !password.equals(u.get("password"))) {
			return fail("用户名或密码错误");
		}
		String key = UUID.randomUUID().toString().replace("-", "");
		keys.put(key, (String) u.get("id"));
		return loginReply(u, key, "登录成功");
	}

	/** The login answer: key and user, with the communities and house numbers the user holds. */
	private JSONObject loginReply(JSONObject u, String key, String message) {
		JSONObject byCommunity = new JSONObject();
		for (String[] house : houses(u)) {
			JSONObject c = communities.get(house[0]);
			JSONObject number = number(c, house[1]);
			JSONObject entry = (JSONObject) byCommunity.get(house[0]);
			if (entry == null) {
				entry = obj("id", house[0], "name", c.get("name"), "number", new JSONArray());
				byCommunity.put(house[0], entry);
			}
			JSONArray numbers = (JSONArray) entry.get("number");
			JSONObject row = obj("id", number.get("id"), "name", number.get("name"));
			if (!numbers.contains(row)) numbers.add(row);
		}
		JSONObject content = obj("community_id", communityOf(u), "name", u.get("nickname"), "tel", u.get("phone"),
				"is_member", !byCommunity.isEmpty(), "community", byCommunity);
		return obj("status", "1", "message", message, "key", key, "content", content);
	}

	/** The user's own community if the user still holds a house there, else that of a house held, else "0". */
	private String communityOf(JSONObject u) {
		List<String[]> houses = houses(u);
		for (String[] house : houses) {
			if (house[0].equals(u.get("community_id"))) return house[0];
		}
		return houses.isEmpty() ? "0" : houses.get(0)[0];
	}

	/** The user's houses as {community id, number id}: own ones, then those bound to the phone. */
	private List<String[]> houses(JSONObject u) {
		List<String[]> houses = new ArrayList<String[]>();
		for (JSONObject h : objects(u.get("houses"))) {
			houses.add(new String[] {(String) h.get("community_id"), (String) h.get("number")});
		}
		for (JSONObject s : select(subaccounts, "phone", u.get("phone"))) {
			houses.add(new String[] {(String) s.get("community_id"), (String) s.get("number")});
		}
		return houses;
	}

	private boolean holds(JSONObject u, String communityId, String numberId) {
		for (String[] house : houses(u)) {
			if (house[0].equals(communityId) && house[1].equals(numberId)) return true;
		}
		return false;
	}

	private JSONObject sendSms(String phone, String type) {
		if (!phone.matches("1\\d{10}")) return fail("手机号码格式错误");
		boolean known = userByPhone(phone) != null;
		if (type.equals("forgotten") ? !known : known) {
			return fail(known ? "该手机号已注册" : "该手机号未注册");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		String token = UUID.randomUUID().toString().replace("-", "");
		sms.put(phone, obj("code", code, "type", type, "token", token, "verified", false));
		System.out.println("SMS code for " + phone + ": " + code);
		return obj("status", "1", "message", "验证码已发送", "token", token);
	}

	String lastSmsCode(String phone) {
		JSONObject sent = sms.get(phone);
		return sent == null ? null : (String) sent.get("code");
	}

	private JSONObject checkSms(String phone, String code) {
		JSONObject sent = sms.get(phone);
		if (sent == null || !sent.get("code").equals(code)) return fail("验证码错误");
		sent.put("verified", true);
		return ok("验证成功");
	}

	/** The SMS sent to the phone for the type, if the code (or, with none given, the check) and token fit. */
	private JSONObject smsFor(String phone, String type, String code, String token) {
		JSONObject sent = sms.get(phone);
		boolean fits = sent != null && sent.get("type").equals(type)
				&& (code.length() == 0 ? Boolean.TRUE.equals(sent.get("verified")) : sent.get("code").equals(code))
				&& (token.length() == 0 || token.equals(sent.get("token")));
		return fits ? sent : null;
	}

	private JSONObject register(Request r) {
		String phone = r.get("phone");
		if (smsFor(phone, "register", "", r.get("token")) == null) return fail("请先验证手机号");
		if (userByPhone(phone) != null) return fail("该手机号已注册");
		if (r.get("password").length() == 0) return fail("密码不能为空");
		sms.remove(phone);
		users.add(obj("id", id(), "phone", phone, "password", r.get("password"),
				"nickname", r.get("display_name"), "houses", new JSONArray()));
		return ok("注册成功");
	}

	private JSONObject resetPassword(Request r) {
		String phone = r.get("phone");
		JSONObject u = userByPhone(phone);
		if (u == null || smsFor(phone, "forgotten", r.get("vcode"), r.get("token")) == null) return fail("验证码错误");
		if (r.get("pwd").length() == 0) return fail("密码不能为空");
		sms.remove(phone);
		u.put("password", r.get("pwd"));
		return ok("密码重置成功");
	}

	private JSONObject updatePassword(JSONObject u, String password, String newPassword, String key) {
		if (!password.equals(u.get("password"))) return fail("原密码错误");
		if (newPassword.length() == 0) return fail("新密码不能为空");
		u.put("password", newPassword);
		return loginReply(u, key, "密码修改成功");
	}

	private JSONObject checkPassword(JSONObject u, String password) {
		if (!password.equals(u.get("password"))) return fail("密码错误");
		String token = UUID.randomUUID().toString().replace("-", "");
		passwordTokens.put(token, (String) u.get("id"));
		return obj("status", "1", "message", "密码正确", "token", token);
	}

	private JSONObject modifyPhone(JSONObject u, Request r) {
		String phone = r.get("name");
		if (!u.get("id").equals(passwordTokens.get(r.get("token")))) return fail("请先验证密码");
		if (smsFor(phone, "modify", r.get("vcode"), "") == null) return fail("验证码错误");
		if (userByPhone(phone) != null) return fail("该手机号已注册");
		sms.remove(phone);
		passwordTokens.remove(r.get("token"));
		u.put("phone", phone);
		return ok("手机号修改成功");
	}

	private JSONObject subaccountList(JSONObject u, String communityId) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject s : select(subaccounts, "owner", u.get("id"), "community_id", communityId)) {
			JSONObject number = number(communities.get(communityId), (String) s.get("number"));
			rows.add(obj("phone", s.get("phone"), "number", number.get("name"), "community_id", communityId));
		}
		return list(rows);
	}

	private JSONObject bindSubaccount(JSONObject u, String phone, String communityId, String numberId) {
		if (!phone.matches("1\\d{10}")) return fail("手机号码格式错误");
		if (!objects(u.get("houses")).contains(obj("community_id", communityId, "number", numberId))) {
			return fail("只能绑定自己的房屋");
		}
		JSONObject binding = obj("owner", u.get("id"), "phone", phone, "community_id", communityId, "number", numberId);
		if (subaccounts.contains(binding)) return fail("该手机号已绑定此房屋");
		subaccounts.add(binding);
		return ok("绑定成功");
	}

	/** The number is the house's id or its name (the app sends the name it shows). */
	private JSONObject unbindSubaccount(JSONObject u, String phone, String communityId, String number) {
		for (JSONObject s : select(subaccounts, "owner", u.get("id"), "phone", phone, "community_id", communityId)) {
			JSONObject house = number(communities.get(communityId), (String) s.get("number"));
			if (number.equals(house.get("id")) || number.equals(house.get("name"))) {
				subaccounts.remove(s);
				return ok("解绑成功");
			}
		}
		return fail("未找到该绑定");
	}

	// ---- communities, home, notices, bills

	private JSONObject communityList(String city) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject c : communities.values()) {
			if (c.get("city").equals(city)) rows.add(communityRow(c));
		}
		return list(rows);
	}

	private static JSONObject communityRow(JSONObject c) {
		return obj("id", c.get("id"), "community_id", c.get("id"), "name", c.get("name"),
				"description", c.get("description"), "phone", c.get("phone"));
	}

	/** Ads; with a user, the notices of today in the user's community; the latest notices; the newest flea item. */
	private JSONObject home(JSONObject u) {
		String communityId = u == null ? null : communityOf(u);
		List<JSONObject> ofCommunity = communityId == null ? notices : select(notices, "community_id", communityId);
		List<JSONObject> rolls = new ArrayList<JSONObject>(ofCommunity);
		Collections.sort(rolls, (x, y) -> ((String) y.get("date")).compareTo((String) x.get("date")));
		JSONObject newest = null;
		for (JSONObject f : communityId == null ? flea : select(flea, "community_id", communityId)) {
			if (newest == null && !((JSONArray) f.get("thumbnail")).isEmpty()) newest = f;
		}
		JSONObject reply = obj("status", "1", "ads", ads, "notice_roll", rolls.subList(0, Math.min(5, rolls.size())),
				"notice", u == null ? new JSONArray() : select(ofCommunity, "date", day(0)));
		if (newest != null) reply.put("flea", newest);
		return reply;
	}

	private JSONObject bill(JSONObject u, String communityId, String numberId, String month) {
		if (!holds(u, communityId, numberId)) return fail("无权查看该房屋账单");
		List<JSONObject> found = select(bills, "community_id", communityId, "number", numberId, "date", month);
		if (found.isEmpty()) return fail("暂无账单");
		JSONObject row = (JSONObject) found.get(0).clone();
		row.remove("community_id");
		row.remove("number");
		return list(Collections.singletonList(row));
	}

	/** A seed bill: the month from today, and the totals worked out from the meter readings. */
	private static JSONObject bill(JSONObject b) {
		Calendar month = Calendar.getInstance();
		month.add(Calendar.MONTH, ((Long) b.remove("month")).intValue());
		b.put("date", new SimpleDateFormat("yyyy-MM").format(month.getTime()));
		double total = 0;
		for (String part : new String[] {"estate", "parking", "garbage"}) {
			total += Double.parseDouble((String) b.get(part));
		}
		for (String part : new String[] {"electricity", "gas", "water"}) {
			JSONObject meter = (JSONObject) b.get(part);
			double cost = (Double.parseDouble((String) meter.get("num")) - Double.parseDouble((String) meter.get("pre_num")))
					* Double.parseDouble((String) meter.get("rate"));
			meter.put("total", String.format("%.2f", cost));
			total += cost;
		}
		b.put("total", String.format("%.2f", total));
		return b;
	}

	// ---- services, orders, comments, feedback

	private JSONObject services(String communityId) {
		JSONObject c = communities.get(communityId);
		if (c == null) return fail("小区不存在");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject s : objects(c.get("services"))) {
			rows.add(obj("id", s.get("id"), "title", s.get("title"), "tel", s.get("tel"),
					"description", s.get("description"), "date", s.get("date")));
		}
		JSONObject reply = list(rows);
		reply.put("contact", c.get("phone"));
		return reply;
	}

	private JSONObject order(JSONObject u, Request r) {
		if (r.get("name").length() == 0 || r.get("tel").length() == 0) return fail("请填写联系人和电话");
		JSONObject order = obj("service_id", r.get("id"), "name", r.get("name"), "tel", r.get("tel"), "address", r.get("address"));
		return order(u, order, now()) ? ok("预约成功") : fail("服务不存在");
	}

	/** Adds an order of a service to the user's services: the service's details and the contact. */
	private boolean order(JSONObject u, JSONObject order, String date) {
		for (JSONObject c : communities.values()) {
			for (JSONObject s : select(objects(c.get("services")), "id", order.get("service_id"))) {
				String address = (String) order.get("address");
				myServices.add(0, obj("id", id(), "uid", u.get("id"), "service_id", s.get("id"), "title", s.get("title"),
						"date", date, "description", s.get("description") + (address.length() > 0 ? "（" + address + "）" : ""),
						"tel", s.get("tel"), "contact", order.get("name"), "phone", order.get("tel")));
				return true;
			}
		}
		return false;
	}

	private JSONObject addService(JSONObject u, Request r) {
		if (r.get("title").length() == 0 || r.get("tel").length() == 0) return fail("请填写完整");
		if (!communities.containsKey(r.get("community_id"))) return fail("小区不存在");
		myServices.add(0, obj("id", id(), "uid", u.get("id"), "service_id", "", "title", r.get("title"), "date", now(),
				"description", "房号：" + r.get("number"), "tel", r.get("tel"), "contact", r.get("name"), "phone", r.get("tel")));
		return ok("提交成功，我们会尽快与您联系");
	}

	private JSONObject comment(JSONObject u, Request r) {
		if (select(myServices, "uid", u.get("id"), "id", r.get("service_id")).isEmpty()) return fail("服务不存在");
		if (r.get("content").length() == 0) return fail("评论不能为空");
		comments.add(obj("service_id", r.get("service_id"), "uid", u.get("id"), "score", r.get("score"),
				"content", r.get("content"), "date", now()));
		return ok("评论成功");
	}

	private JSONObject addFeedback(JSONObject u, Request r) {
		if (r.get("content").length() == 0) return fail("内容不能为空");
		String date = r.get("date").length() > 0 ? r.get("date") : now();
		feedback.add(0, obj("id", id(), "uid", u.get("id"), "community_id", r.get("community_id"), "name", u.get("nickname"),
				"content", r.get("content"), "date", date, "reply", new JSONArray()));
		return ok("提交成功");
	}

	// ---- flea market

	private JSONObject addFlea(JSONObject u, Request r) throws IOException {
		if (r.get("title").length() == 0) return fail("标题不能为空");
		JSONArray urls = new JSONArray();
		for (Request.Upload upload : r.files.values()) {
			String name = "upload" + id() + (upload.fileName.toLowerCase().endsWith(".png") ? ".png" : ".jpg");
			FileOutputStream out = new FileOutputStream(new File(filesDir, name));
			out.write(upload.data);
			out.close();
			urls.add(StubServer.FILES_URL + name);
		}
		JSONObject item = obj("id", id(), "uid", u.get("id"), "community_id", r.get("community_id"),
				"date", r.get("date").length() > 0 ? r.get("date") : now(), "thumbnail", urls, "fullsize", urls.clone());
		for (String field : new String[] {"title", "description", "price", "cost", "name", "tel", "quality", "qq", "wx"}) {
			item.put(field, r.get(field));
		}
		flea.add(0, item);
		return ok("发布成功");
	}

	private JSONObject reportFlea(JSONObject u, String id) {
		if (select(flea, "id", id).isEmpty()) return fail("商品不存在");
		reports.add(obj("id", id, "uid", u.get("id"), "date", now()));
		return ok("举报成功");
	}

	private JSONObject deleteFlea(JSONObject u, String id) {
		List<JSONObject> found = select(flea, "id", id, "uid", u.get("id"));
		if (found.isEmpty()) return fail("只能取消自己发布的商品");
		flea.remove(found.get(0));
		return ok("已取消发布");
	}

	// ---- files

	File file(String name) {
		File file = new File(filesDir, name);
		return name.contains("/") || name.contains("..") || !file.isFile() ? null : file;
	}

	void deleteFiles() {
		File[] files = filesDir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			files[i].delete();
		}
		filesDir.delete();
	}

	/** A seed photo: one solid colour. */
	private static void writePng(File file, String colour) throws IOException {
		BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = image.getGraphics();
		g.setColor(new Color(Integer.parseInt(colour, 16)));
		g.fillRect(0, 0, 160, 120);
		g.dispose();
		ImageIO.write(image, "png", file);
	}

	/** The APK that the update URL gives: a placeholder archive. */
	private void writeApk(File file) throws IOException {
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
		zip.putNextEntry(new ZipEntry("README.txt"));
		zip.write("Genero update placeholder\n".getBytes(StubServer.UTF8));
		zip.putNextEntry(new ZipEntry("payload.bin"));
		byte[] payload = new byte[32 * 1024];
		random.nextBytes(payload);
		zip.write(payload);
		zip.close();
	}

	// ---- helpers

	private JSONObject user(Object id) {
		return id == null ? null : first(select(users, "id", id));
	}

	private JSONObject userByPhone(String phone) {
		return first(select(users, "phone", phone));
	}

	private static JSONObject number(JSONObject community, String id) {
		return first(select(objects(community.get("numbers")), "id", id));
	}

	private String id() {
		return String.valueOf(nextId++);
	}

	private static String day(Object offset) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, ((Number) offset).intValue());
		return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
	}

	/** The objects whose values equal the given ones (pairs of key and value). */
	private static List<JSONObject> select(List<JSONObject> from, Object... pairs) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		outer:
		for (JSONObject o : from) {
			for (int i = 0; i < pairs.length; i += 2) {
				if (!pairs[i + 1].equals(o.get(pairs[i]))) continue outer;
			}
			found.add(o);
		}
		return found;
	}

	private static JSONObject first(List<JSONObject> list) {
		return list.isEmpty() ? null : list.get(0);
	}

	@SuppressWarnings("unchecked")
	private static List<JSONObject> objects(Object array) {
		return array == null ? new ArrayList<JSONObject>() : (List<JSONObject>) array;
	}

	@SuppressWarnings("unchecked")
	static JSONObject obj(Object... pairs) {
		JSONObject o = new JSONObject();
		for (int i = 0; i < pairs.length; i += 2) {
			o.put(pairs[i], pairs[i + 1]);
		}
		return o;
	}

	private static JSONObject list(List<JSONObject> rows) {
		JSONArray array = new JSONArray();
		array.addAll(rows);
		return obj("status", "1", "list", array);
	}

	static JSONObject ok(String message) {
		return obj("status", "1", "message", message);
	}

	static JSONObject fail(String message) {
		return obj("status", "0", "message", message);
	}
}
