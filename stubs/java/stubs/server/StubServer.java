/*
 * Stand-in for the Genero server, which cannot be had here: the app calls
 * https://{server,www.service,www.portal,api,www.app}.example:8080/genero/index.php/... and
 * https://updates.example:8080/app/index.php/deploy/api/version. This is a small working
 * replacement on 127.0.0.1:8080 (the JDK's com.sun.net.httpserver.HttpsServer); the host names reach it
 * through stubs/hosts (-Djdk.net.hosts.file=stubs/hosts). Its certificate, made for those names,
 * is in stubs/server.p12 (-Dstub.keystore=FILE to use another; password genero-stub), which the
 * test JVM trusts (-Djavax.net.ssl.trustStore=stubs/server.p12). Its data starts from the seed file
 * stubs/data/server.json (-Dstub.data=FILE to use another) and lives in memory; the endpoints are
 * in Api. Images and the APK are served under /files/NAME from a temporary folder.
 * Tests: StubServer.start() (re-seeds on every call), StubServer.stop().
 * Start command: java -cp ... -Djdk.net.hosts.file=stubs/hosts -Djavax.net.ssl.trustStore=stubs/server.p12
 * -Djavax.net.ssl.trustStorePassword=genero-stub stubs.server.StubServer
 * (-Dstub.versionCode=N offers version N to the app's update check).
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.simple.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
	public static final int PORT = 8080;
	/** Base of the image and APK URLs that the answers give. */
	public static final String FILES_URL = "https://www.service.example:" + PORT + "/files/";
	static final Charset UTF8 = Charset.forName("UTF-8");

	private static StubServer instance;
	private final HttpsServer server;
	private Api api;

	/**
	 * Binds the port. One left running by another class loader (each Robolectric sandbox has its
	 * own copy of this class) or by the start command is asked to stop through /stub/stop first.
	 */
	private StubServer() throws IOException {
		InetSocketAddress address = new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT);
		HttpsServer created = null;
		for (int tries = 0; created == null; tries++) {
			try {
				created = HttpsServer.create(address, 0);
			} catch (BindException e) {
				if (tries == 20) throw e;
				if (tries == 0) askToStop();
				sleep(100);
			}
		}
		server = created;
		server.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
		server.createContext("/", this::handle);
		server.start();
	}

	private static SSLContext tlsContext() throws IOException {
		char[] password = "genero-stub".toCharArray();
		try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "stubs/server.p12"))) {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			keys.load(in, password);
			KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			managers.init(keys, password);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(managers.getKeyManagers(), null, null);
			return context;
		} catch (GeneralSecurityException e) {
			throw new IOException("stub server certificate: " + e, e);
		}
	}

	private static void askToStop() {
		try {
			((HttpURLConnection) new URL("https://127.0.0.1:" + PORT + "/stub/stop").openConnection()).getResponseCode();
		} catch (IOException e) {
			// not one of ours: binding keeps failing
		}
	}

	/** Starts the server if needed and loads the seed data afresh. */
	public static synchronized StubServer start() {
		try {
			if (instance == null) {
				instance = new StubServer();
			}
			instance.reset();
			return instance;
		} catch (IOException e) {
			throw new IllegalStateException("stub server: " + e, e);
		}
	}

	public static synchronized void stop() {
		if (instance != null) {
			instance.server.stop(0);
			instance.api.deleteFiles();
			instance = null;
			StubServer.class.notifyAll();
		}
	}

	/** Drops everything posted since the start and loads the seed data again. */
	public synchronized void reset() throws IOException {
		if (api != null) {
			api.deleteFiles();
		}
		api = new Api(new File(System.getProperty("stub.data", "stubs/data/server.json")));
	}

	/** The version code that deploy/api/version offers until the next start (the seed gives 1). */
	public static synchronized void setVersionCode(long versionCode) {
		(instance == null ? start() : instance).api.versionCode = versionCode;
	}

	/** The last SMS code sent to the phone, or null: the stand-in's view of the SMS inbox. */
	public static synchronized String lastSmsCode(String phone) {
		return instance == null ? null : instance.api.lastSmsCode(phone);
	}

	public static void main(String[] args) throws Exception {
		start();
		Runtime.getRuntime().addShutdownHook(new Thread(StubServer::stop));
		System.out.println("Stub server on https://127.0.0.1:" + PORT + "/ (Ctrl-C to stop)");
		synchronized (StubServer.class) {
			while (instance != null) {
				StubServer.class.wait();
			}
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			if (path.equals("/stub/stop")) {
				send(exchange, 200, "text/plain", "stopping".getBytes(UTF8));
				new Thread(() -> {
					synchronized (StubServer.class) {
						if (instance == this) stop();
					}
				}).start();
				return;
			}
			if (path.startsWith("/files/")) {
				File file = api.file(path.substring(7));
				if (file == null) {
					send(exchange, 404, "text/plain", "not found".getBytes(UTF8));
				} else {
					String name = file.getName();
					send(exchange, 200, name.endsWith(".apk") ? "application/vnd.android.package-archive"
							: name.endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(file.toPath()));
				}
				return;
			}
			int at = path.indexOf("/index.php/");
			JSONObject reply = null;
			if (at >= 0) {
				Request request = new Request(path.substring(at + 11));
				parseForm(exchange.getRequestURI().getRawQuery(), request);
				readBody(exchange, request);
				synchronized (this) {
					reply = api.call(request);
				}
			}
			if (reply == null) {
				reply = Api.fail("unknown path " + path);
			}
			send(exchange, 200, "application/json; charset=utf-8", reply.toJSONString().getBytes(UTF8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(UTF8));
		}
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Reads an urlencoded (UTF-8) or multipart form body into the request. */
	private static void readBody(HttpExchange exchange, Request request) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		for (int n; (n = in.read(chunk)) > 0; ) {
			buffer.write(chunk, 0, n);
		}
		byte[] body = buffer.toByteArray();
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (body.length == 0) {
			return;
		}
		Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
		if (type != null && type.startsWith("multipart/") && boundary.find()) {
			parseMultipart(body, boundary.group(1), request);
		} else {
			parseForm(new String(body, UTF8), request);
		}
	}

	private static void parseForm(String form, Request request) throws IOException {
		for (String pair : form == null ? new String[0] : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				request.form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private static void parseMultipart(byte[] body, String boundary, Request request) {
		byte[] delimiter = ("--" + boundary).getBytes(UTF8);
		byte[] headerEnd = "\r\n\r\n".getBytes(UTF8);
		int at = indexOf(body, delimiter, 0);
		while (at >= 0) {
			int start = at + delimiter.length + 2;
			int next = indexOf(body, delimiter, start);
			int dataStart = indexOf(body, headerEnd, start);
			if (next < 0 || dataStart < 0 || dataStart > next) {
				break;
			}
			String headers = new String(body, start, dataStart - start, UTF8);
			byte[] data = Arrays.copyOfRange(body, dataStart + 4, next - 2);
			String name = attribute(headers, "name");
			String fileName = attribute(headers, "filename");
			if (name != null && fileName != null) {
				request.files.put(name, new Request.Upload(fileName, data));
			} else if (name != null) {
				request.form.put(name, new String(data, UTF8));
			}
			at = next;
		}
	}

	private static String attribute(String headers, String key) {
		Matcher m = Pattern.compile("(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (data[i + j] != part[j]) continue outer;
			}
			return i;
		}
		return -1;
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
