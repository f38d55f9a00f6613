// Stand-in for the alarm central and its vendor's cloud (a plain test server, not a rebuild of either): TLS sockets
// speaking the app's XML protocol and the cloud's HTTP calls, answering from the configuration XML it loads and its own state.
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * Serves central.xml on the central port (local and cloud links alike) and demo.xml on the demo port. The
 * {@code StandIn} element of each file holds what only the stand-in knows (passwords, PINs, command effects, alarm
 * triggers, start states, camera image colours, past log entries) and is left out of the configuration it sends.
 */
public class CentralStandIn {
	static final char[] KEY_PASSWORD = "standin".toCharArray();
	static final String SALT = "SALT_PLACEHOLDER";
	static final Set<String> ALARM_TYPES = new HashSet<>(Arrays.asList("ALARM_GENERIC", "ALARM_DOMO_KO", "ALARM_INTRUSION",
			"ALARM_TAMPER_A", "ALARM_H24", "ALARM_MEDICAL", "ALARM_PANIC", "ALARM_ROBBERY"));

	final Path dir;
	final Site central, demo;
	final List<Closeable> servers = new CopyOnWriteArrayList<>();
	final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "stand-in timer"));
	final Map<String, String> registered = new ConcurrentHashMap<>();
	final Map<String, String> tokens = new ConcurrentHashMap<>();
	/** How requests are answered: "normal", "none" (no reply at all) or "garbled" (a reply of no known type). */
	volatile String answers = "normal";
	final List<HttpServer> http = new ArrayList<>();
	/** The cloud's address: the hosts file maps the cloud and demo host names here, the central's own address is 127.0.0.1. */
	static final String CLOUD = "127.0.0.2";
	long lastStamp;

	public CentralStandIn(Path dir) throws Exception {
		this.dir = dir;
		central = new Site(dir.resolve("central.xml"));
		demo = new Site(dir.resolve("demo.xml"));
	}

	/** Listens on 127.0.0.1 and 127.0.0.2: TLS for the central and the demo central, HTTPS for the cloud calls. */
	public void start(int centralPort, int demoPort, int httpPort) throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(dir.resolve("standin.p12"))) {
			ks.load(in, KEY_PASSWORD);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, KEY_PASSWORD);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		// One process plays both the central and the cloud, which are separate systems in real
		// use. It tells the two roles apart only by the loopback address a socket is bound to.
		for (String address : new String[] { "127.0.0.1", CLOUD }) {
			listen(ctx, address, centralPort, central);
			listen(ctx, address, demoPort, demo);
			HttpsServer h = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(address), httpPort), 0);
			h.setHttpsConfigurator(new HttpsConfigurator(ctx));
			h.createContext("/cloud/push/", this::push);
			h.createContext("/cloud/image/download/", this::image);
			h.start();
			http.add(h);
		}
	}

	public void stop() {
		for (Closeable c : servers) {
			try { c.close(); } catch (IOException e) { }
		}
		for (Site s : Arrays.asList(central, demo))
			for (Client c : s.clients)
				try { c.socket.close(); } catch (IOException e) { }
		for (HttpServer h : http) h.stop(0);
		timer.shutdownNow();
	}

	/** A device of the central changes state by itself (e.g. a door contact opens); an armed area then raises an ALARM. */
	public void setDeviceState(String deviceId, String state) {
		central.changeState(deviceId, state);
	}

	/** "normal", "none" (the central keeps silent) or "garbled" (it replies with a type no one knows). */
	public void answers(String how) {
		answers = how;
	}

	/** Devices registered for push through the cloud: "udid/centralId" to user name. */
	public Map<String, String> registeredDevices() {
		return registered;
	}

	/** Push tokens registered through the cloud: udid to token. */
	public Map<String, String> pushTokens() {
		return tokens;
	}

	/**
	 * Arguments: central port, demo port, HTTPS port (default 3333 3335 443). Stdin lines "DEVICE STATE" change a device;
	 * "answers none|garbled|normal" changes how requests are answered.
	 */
	public static void main(String[] args) throws Exception {
		CentralStandIn s = new CentralStandIn(Paths.get(System.getProperty("standin.dir", "stubs/standin")));
		int[] ports = { 3333, 3335, 443 };
		for (int i = 0; i < args.length && i < 3; i++) ports[i] = Integer.parseInt(args[i]);
		s.start(ports[0], ports[1], ports[2]);
		System.out.println("Central stand-in: central TLS " + ports[0] + ", demo TLS " + ports[1] + ", HTTPS " + ports[2]);
		BufferedReader r = new BufferedReader(new InputStreamReader(System.in));
		for (String l; (l = r.readLine()) != null; ) {
			String[] w = l.trim().split("\\s+");
			if (w.length == 2 && w[0].equals("answers")) s.answers(w[1]);
			else if (w.length == 2) s.setDeviceState(w[0], w[1]);
		}
		Thread.currentThread().join();
	}

	void listen(SSLContext ctx, String address, int port, Site site) throws IOException {
		SSLServerSocket ss = (SSLServerSocket) ctx.getServerSocketFactory().createServerSocket();
		ss.setReuseAddress(true);
		ss.bind(new InetSocketAddress(InetAddress.getByName(address), port));
		servers.add(ss);
		daemon(() -> {
			while (!ss.isClosed()) {
				try {
					Client c = new Client((SSLSocket) ss.accept(), site);
					daemon(c::run, "stand-in client").start();
				} catch (IOException e) { }
			}
		}, "stand-in port " + port).start();
	}

	static Thread daemon(Runnable r, String name) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		return t;
	}

	/** Wall-clock ms; not System.currentTimeMillis, which Robolectric turns into its paused clock in classes it loads. */
	static long now() {
		return Instant.now().toEpochMilli();
	}

	/** Epoch seconds, never the same twice, so every state change is newer than the one before. */
	synchronized long stamp() {
		lastStamp = Math.max(now() / 1000, lastStamp + 1);
		return lastStamp;
	}

	// ---- cloud HTTP ----

	void push(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		String q = ex.getRequestURI().getRawQuery();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String kv : ((q == null ? "" : q) + "&" + body).split("&")) {
			int eq = kv.indexOf('=');
			if (eq > 0) p.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
		}
		String op = ex.getRequestURI().getPath().substring("/cloud/push/".length());
		String udid = p.get("udid");
		boolean ok = udid != null && sign(udid).equals(p.get("auth"));
		if (ok && op.equals("registerDevice") && site(p.get("centralId")) != null)
			registered.put(udid + "/" + p.get("centralId"), String.valueOf(p.get("username")));
		else if (ok && op.equals("unregisterDevice"))
			ok = registered.remove(udid + "/" + p.get("centralId")) != null;
		else if (ok && op.equals("registerToken") && p.get("token") != null)
			tokens.put(udid, p.get("token"));
		else
			ok = false;
		reply(ex, ok ? 200 : 403, "text/plain", (ok ? "OK" : "REFUSED").getBytes());
	}

	/** /cloud/image/download/udid/centralId/cameraId/token/index: the raw JPEG. */
	void image(HttpExchange ex) throws IOException {
		String[] seg = ex.getRequestURI().getPath().substring("/cloud/image/download/".length()).split("/");
		byte[] img = null;
		Site s = seg.length == 5 ? site(seg[1]) : null;
		if (s != null) {
			synchronized (s) {
				Element cam = s.device(seg[2]);
				String token = cam == null ? null : text(cam, "CameraAccessToken");
				List<byte[]> imgs = s.images.get(seg[2]);
				if (cam != null && seg[3].equals(token == null ? "EMPTY_TOKEN" : token) && imgs != null
						&& seg[4].matches("\\d{1,3}") && Integer.parseInt(seg[4]) < imgs.size())
					img = imgs.get(Integer.parseInt(seg[4]));
			}
		}
		if (img == null) reply(ex, 404, "text/plain", "NOT FOUND".getBytes());
		else reply(ex, 200, "image/jpeg", img);
	}

	static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(body);
		}
	}

	Site site(String centralId) {
		return central.id.equals(centralId) ? central : demo.id.equals(centralId) ? demo : null;
	}

	static String sign(String s) {
		try {
			return Base64.getEncoder().encodeToString(
					MessageDigest.getInstance("SHA-1").digest((s + SALT).getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- XML helpers ----

	static Element child(Element e, String tag) {
		for (Node n = e == null ? null : e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && ((Element) n).getTagName().equals(tag)) return (Element) n;
		return null;
	}

	static List<Element> children(Element e, String tag) {
		List<Element> l = new ArrayList<>();
		for (Node n = e == null ? null : e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && ((Element) n).getTagName().equals(tag)) l.add((Element) n);
		return l;
	}

	static String text(Element e, String tag) {
		Element c = child(e, tag);
		return c == null ? null : c.getTextContent();
	}

	/** An attribute, null when absent. */
	static String attr(Element e, String name) {
		return e.hasAttribute(name) ? e.getAttribute(name) : null;
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Drops comments and whitespace-only text, so what is sent is compact. */
	static void compact(Node n) {
		for (Node c = n.getFirstChild(), next; c != null; c = next) {
			next = c.getNextSibling();
			if (c.getNodeType() == Node.COMMENT_NODE
					|| c.getNodeType() == Node.TEXT_NODE && c.getNodeValue().trim().isEmpty()) n.removeChild(c);
			else compact(c);
		}
	}

	static Document parse(InputSource src) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setIgnoringComments(true);
		Document d = f.newDocumentBuilder().parse(src);
		compact(d.getDocumentElement());
		return d;
	}

	static Set<String> chars(String s) {
		Set<String> set = new HashSet<>();
		for (char c : (s == null ? "" : s).toCharArray())
			if (c != '-') set.add(String.valueOf(c));
		return set;
	}

	/**
	 * Camera pictures here are plain 16 by 12 JPEGs of a single colour, parsed from a hex RGB
	 * string, not images a camera took.
	 */
	static byte[] jpeg(String rgb) throws IOException {
		BufferedImage img = new BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(Integer.parseInt(rgb, 16)));
		g.fillRect(0, 0, 16, 12);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "jpg", out);
		return out.toByteArray();
	}

	/** An ERROR answer. */
	static class Fail extends Exception {
		final String code;

		Fail(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	record Log(long time, String device, String type, String msg, boolean images) { }

	/** One central: its configuration document and its runtime state. */
	class Site {
		final Document doc;
		final Element root, own;
		final String id, serial;
		final Map<String, String> states = new HashMap<>(), values = new HashMap<>(), alarms = new HashMap<>();
		final Map<String, Integer> zones = new LinkedHashMap<>(), shots = new HashMap<>();
		final Map<String, List<byte[]>> images = new HashMap<>();
		final List<Log> logs = new ArrayList<>();
		final List<Client> clients = new CopyOnWriteArrayList<>();
		List<String> pending;
		boolean enabled = true, manyUsers;

		Site(Path file) throws Exception {
			doc = parse(new InputSource(file.toUri().toString()));
			root = doc.getDocumentElement();
			own = child(root, "StandIn");
			Element c = child(root, "Central");
			id = c.getAttribute("id");
			serial = text(c, "SerialNumber");
			for (Element a : children(child(root, "Areas"), "Area")) zones.put(a.getAttribute("id"), 0);
			for (Element d : children(child(root, "Devices"), "Device")) {
				List<Element> st = children(child(subcategory(text(d, "Subcategory")), "States"), "State");
				if (!st.isEmpty()) states.put(d.getAttribute("id"), st.get(0).getAttribute("id"));
			}
			for (Element s : children(own, "Start")) {
				states.put(s.getAttribute("device"), s.getAttribute("state"));
				if (s.hasAttribute("value")) values.put(s.getAttribute("device"), s.getAttribute("value"));
			}
			for (Element i : children(own, "Images")) {
				List<byte[]> l = new ArrayList<>();
				for (String rgb : i.getAttribute("colors").split(",")) l.add(jpeg(rgb.trim()));
				images.put(i.getAttribute("device"), l);
			}
			// These are not recorded history. They are built at load from the StandIn Log
			// elements, each dated its ago seconds before the load time.
			for (Element l : children(own, "Log"))
				logs.add(new Log(now() / 1000 - Long.parseLong(l.getAttribute("ago")), l.getAttribute("device"),
						l.getAttribute("type"), l.getAttribute("msg"), "true".equals(l.getAttribute("images"))));
		}

		Element device(String devId) {
			for (Element d : children(child(root, "Devices"), "Device"))
				if (d.getAttribute("id").equals(devId)) return d;
			return null;
		}

		Element subcategory(String subId) {
			for (Element cat : children(child(root, "Categories"), "Category"))
				for (Element s : children(child(cat, "Subcategories"), "Subcategory"))
					if (s.getAttribute("id").equals(subId)) return s;
			return null;
		}

		Element scene(String sceneId) {
			for (Element s : children(child(root, "Scenes"), "Scene"))
				if (s.getAttribute("id").equals(sceneId)) return s;
			return null;
		}

		boolean isPanel(Element d) {
			return "ALA001".equals(text(d, "Subcategory"));
		}

		String state(Element d) {
			if (!isPanel(d)) return states.get(d.getAttribute("id"));
			boolean anyArmed = zones.containsValue(2), anyDisarmed = zones.containsValue(0);
			return anyArmed && anyDisarmed ? "S00122" : anyArmed ? "S00120" : "S00121";
		}

		String areasXml() {
			StringBuilder sb = new StringBuilder("<Areas>");
			zones.forEach((z, st) -> sb.append("<Area id=\"").append(esc(z)).append("\" st=\"").append(st).append("\"/>"));
			return sb.append("</Areas>").toString();
		}

		List<String> commands(Element d) {
			String list = text(d, "Commands");
			List<String> l = new ArrayList<>();
			if (list != null) l.addAll(Arrays.asList(list.split(",")));
			else for (Element c : children(child(subcategory(text(d, "Subcategory")), "Commands"), "Command")) l.add(c.getAttribute("id"));
			return l;
		}

		/** The user's element when the login and password match, else a Fail. */
		Element login(String user, String password) throws Fail {
			for (Element l : children(own, "Login"))
				if (l.getAttribute("user").equalsIgnoreCase(user) && l.getAttribute("password").equals(password)) {
					for (Element u : children(child(root, "Users"), "User"))
						if (u.getAttribute("login").equalsIgnoreCase(user)) return u;
					return l;
				}
			throw new Fail("001", "Wrong user name or password");
		}

		void pin(String pin) throws Fail {
			for (Element p : children(own, "Pin"))
				if (p.getTextContent().equals(pin)) return;
			throw new Fail("010", "Wrong PIN");
		}

		/** The configuration as sent: compact, without the stand-in's own element. */
		String configuration() {
			try {
				Element copy = (Element) root.cloneNode(true);
				Element o = child(copy, "StandIn");
				if (o != null) copy.removeChild(o);
				StringWriter w = new StringWriter();
				javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
				t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
				t.transform(new DOMSource(copy), new StreamResult(w));
				return Base64.getEncoder().encodeToString(w.toString().getBytes(StandardCharsets.UTF_8));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}

		void configurationChanged() {
			root.setAttribute("version", String.valueOf(Integer.parseInt(root.getAttribute("version")) + 1));
			event("CONFIGURATION", "<Version>" + root.getAttribute("version") + "</Version><File>" + configuration() + "</File>");
		}

		void event(String type, String body) {
			String xml = "<Event type=\"" + type + "\" source=\"" + esc(id) + "\" protocolVersion=\"1.0\"><Timestamp>" + stamp()
					+ "</Timestamp>" + body + "</Event>";
			if (pending != null) pending.add(xml);
			else for (Client c : clients) c.event(xml);
		}

		void stateEvent(Element d) {
			String devId = d.getAttribute("id"), st = state(d);
			if (st == null) return;
			String extra = isPanel(d) ? areasXml() : values.containsKey(devId) ? "<Value>" + esc(values.get(devId)) + "</Value>" : "";
			event("STATE", "<Device>" + esc(devId) + "</Device><State>" + esc(st) + "</State>" + extra);
		}

		void log(String devId, String type, boolean images) {
			String msg = type;
			for (Element e : children(child(child(root, "Logs"), "LogEvents"), "LogEvent"))
				if (e.getAttribute("id").equals(type) && !e.getAttribute("desc").isEmpty()) msg = e.getAttribute("desc");
			logs.add(new Log(stamp(), devId, type, msg, images));
		}

		synchronized void join(Client c) {
			clients.add(c);
			users();
		}

		synchronized void leave(Client c) {
			if (clients.remove(c)) users();
		}

		void users() {
			int remote = (int) clients.stream().filter(c -> c.remote).count(), local = clients.size() - remote;
			if (clients.size() > 1 || manyUsers)
				event("USERS_CONNECTED", "<Local>" + local + "</Local><Remote>" + remote + "</Remote>");
			manyUsers = clients.size() > 1;
		}

		synchronized void changeState(String devId, String st) {
			Element d = device(devId);
			if (d == null || isPanel(d)) return;
			states.put(devId, st);
			stateEvent(d);
			if ("true".equals(text(d, "Excluded"))) return;
			for (Element a : children(own, "Alarm")) {
				boolean armed = false;
				for (String z : chars(text(d, "Areas"))) armed |= Integer.valueOf(2).equals(zones.get(z));
				if (armed && a.getAttribute("state").equals(st)) {
					alarms.put(devId, a.getAttribute("type"));
					log(devId, a.getAttribute("type"), text(d, "Camera") != null);
					event("ALARM", "<Type>" + esc(a.getAttribute("type")) + "</Type><Device>" + esc(devId) + "</Device>");
				}
			}
		}

		/** Applies a command's effect (StandIn/Effect) to a device; value is the VALUE argument or a step's value. */
		boolean effect(Element d, String cmd, String value) throws Fail {
			for (Element e : children(own, "Effect")) {
				if (!e.getAttribute("command").equals(cmd)) continue;
				String devId = d.getAttribute("id");
				String v = e.hasAttribute("value") ? e.getAttribute("value") : value;
				if (v != null && values.containsKey(devId)) {
					try {
						Double.parseDouble(v);
					} catch (NumberFormatException ex) {
						throw new Fail("020", "Bad value");
					}
					values.put(devId, v);
				}
				states.put(devId, e.getAttribute("state"));
				stateEvent(d);
				return true;
			}
			return false;
		}

		String answer(Element req, String type) throws Fail {
			Element auth = child(req, "Authentication");
			String target = req.getAttribute("target");
			if (type.equals("PAIRING")) {
				if (!target.equals(serial)) throw new Fail("002", "Unknown serial number");
				login(auth.getAttribute("username"), auth.getAttribute("password"));
				return "<Configuration>" + configuration() + "</Configuration>";
			}
			if (type.equals("ALARM_IMAGES") || type.equals("LAST_ALARM")) {
				if (!target.equals("CLOUD") || !id.equals(text(req, "Central"))) throw new Fail("002", "Unknown central");
			} else if (!target.equals(id)) throw new Fail("002", "Unknown central");
			if (type.equals("ALARM_IMAGES")) {
				if (!sign(req.getAttribute("id")).equals(auth.getAttribute("sign"))) throw new Fail("003", "Bad signature");
				List<byte[]> imgs = images.getOrDefault(text(req, "Device"), List.of());
				int i = text(req, "Index") == null ? 0 : Integer.parseInt(text(req, "Index"));
				return i < imgs.size() ? "<Images><Image>" + Base64.getEncoder().encodeToString(imgs.get(i)) + "</Image></Images>" : "<Images/>";
			}
			Element user = login(auth.getAttribute("username"), auth.getAttribute("password"));
			switch (type) {
			case "INFO":
				int remote = (int) clients.stream().filter(c -> c.remote).count();
				return "<Cfg>" + root.getAttribute("version") + "</Cfg><TotalUsers><Local>" + (clients.size() - remote)
						+ "</Local><Remote>" + remote + "</Remote></TotalUsers>";
			case "FILE":
				String ft = text(req, "Type");
				if (ft != null && !ft.equals("CONFIGURATION")) throw new Fail("020", "File not available");
				return "<Type>CONFIGURATION</Type><File>" + configuration() + "</File>";
			case "STATUS":
				return status(text(req, "Device"));
			case "DEVICE_CMD":
				return deviceCommand(req, user);
			case "CHANGE_DEVICE":
				return changeDevice(req);
			case "SCENE_CMD":
				return playScene(req);
			case "SCENE_NEW":
			case "SCENE_EDIT":
			case "SCENE_DELETE":
				return editScenes(req, type);
			case "LOGS":
				return logs(req);
			case "LAST_ALARM":
				for (int i = logs.size() - 1; i >= 0; i--) {
					Log l = logs.get(i);
					if (!ALARM_TYPES.contains(l.type())) continue;
					String cams = text(device(l.device()), "Camera");
					return "<Timestamp>" + l.time() * 1000 + "</Timestamp><Type>" + esc(l.type()) + "</Type><Device>"
							+ esc(l.device()) + "</Device>" + (cams == null ? "" : "<Camera>" + esc(cams.split(",")[0].trim()) + "</Camera>");
				}
				return "";
			default:
				throw new Fail("020", "Not supported");
			}
		}

		String status(String only) throws Fail {
			if (only != null && device(only) == null) throw new Fail("004", "Unknown device");
			StringBuilder sb = new StringBuilder("<Timestamp>" + stamp() + "</Timestamp><Devices>");
			for (Element d : children(child(root, "Devices"), "Device")) {
				String devId = d.getAttribute("id"), st = state(d), ex = text(d, "Excluded");
				if (only != null && !only.equals(devId)) continue;
				sb.append("<Device id=\"").append(esc(devId)).append("\">");
				if (st != null) sb.append("<State>").append(esc(st)).append("</State>");
				if (values.containsKey(devId)) sb.append("<Value>").append(esc(values.get(devId))).append("</Value>");
				sb.append("<Excluded>").append(ex == null ? "false" : esc(ex)).append("</Excluded>");
				if (isPanel(d)) sb.append(areasXml());
				if (alarms.containsKey(devId)) sb.append("<Alarm type=\"").append(esc(alarms.get(devId))).append("\"/>");
				Element set = child(d, "Settings");
				if (set == null) set = child(subcategory(text(d, "Subcategory")), "Settings");
				List<Element> settings = children(set, "Setting");
				if (!settings.isEmpty()) {
					sb.append("<Settings>");
					for (Element s : settings)
						sb.append("<Setting id=\"").append(esc(s.getAttribute("id"))).append("\" value=\"").append(esc(s.getAttribute("value"))).append("\"/>");
					sb.append("</Settings>");
				}
				if (only != null) {
					// the details asked for one device: the name of its state and its areas
					sb.append("<Properties>");
					for (Element s : children(child(subcategory(text(d, "Subcategory")), "States"), "State"))
						if (s.getAttribute("id").equals(st) && !s.getAttribute("desc").isEmpty())
							sb.append("<Property name=\"State\" value=\"").append(esc(s.getAttribute("desc"))).append("\"/>");
					if (text(d, "Areas") != null)
						sb.append("<Property name=\"Areas\" value=\"").append(esc(text(d, "Areas"))).append("\"/>");
					sb.append("</Properties>");
				}
				sb.append("</Device>");
			}
			sb.append("</Devices><Groups>");
			if (only == null) {
				for (Element g : children(child(root, "Groups"), "Group")) {
					String first = text(g, "Devices") == null ? null : text(g, "Devices").split(",")[0].trim();
					String st = device(first) == null ? null : state(device(first));
					if (st != null) sb.append("<Group id=\"").append(esc(g.getAttribute("id"))).append("\"><State>").append(esc(st)).append("</State></Group>");
				}
			}
			return sb.append("</Groups>").toString();
		}

		String deviceCommand(Element req, Element user) throws Fail {
			Element d = device(text(req, "Device"));
			String cmd = text(req, "Command");
			if (d == null) throw new Fail("004", "Unknown device");
			if (!commands(d).contains(cmd)) throw new Fail("005", "Unknown command");
			Map<String, String> args = new HashMap<>();
			for (Element a : children(child(req, "Arguments"), "Argument")) args.put(a.getAttribute("id"), a.getTextContent());
			String devId = d.getAttribute("id");
			if (isPanel(d)) return alarmCommand(d, cmd, args, user);
			if (effect(d, cmd, args.get("VALUE"))) return "";
			List<byte[]> imgs = images.get(devId);
			if (imgs == null || imgs.isEmpty()) return "";
			// A snapshot here takes no new picture. It returns the stored ones in turn and wraps
			// round, so three colours give pictures 0, 1, 2, 0 on four calls.
			int n = shots.merge(devId, 1, Integer::sum) - 1;
			return "<Image timestamp=\"" + stamp() + "\">" + Base64.getEncoder().encodeToString(imgs.get(n % imgs.size())) + "</Image>";
		}

		String alarmCommand(Element panel, String cmd, Map<String, String> args, Element user) throws Fail {
			if (cmd.equals("C00181") || cmd.equals("C00182")) {
				enabled = cmd.equals("C00181");
				return "";
			}
			pin(args.get("PIN"));
			Set<String> mine = user.hasAttribute("areas") ? chars(user.getAttribute("areas")) : new HashSet<>(zones.keySet());
			mine.retainAll(zones.keySet());
			Set<String> arm = new HashSet<>();
			if (!cmd.equals("C00102")) {
				if (!enabled) throw new Fail("011", "System disabled");
				arm.addAll(args.containsKey("AREAS") ? chars(args.get("AREAS")) : mine);
				arm.retainAll(mine);
				if (!cmd.equals("C00108")) {
					StringBuilder open = new StringBuilder();
					for (Element d : children(child(root, "Devices"), "Device")) {
						Set<String> in = chars(text(d, "Areas"));
						in.retainAll(arm);
						for (Element a : children(own, "Alarm"))
							if (!in.isEmpty() && !"true".equals(text(d, "Excluded")) && a.getAttribute("state").equals(states.get(d.getAttribute("id"))))
								open.append("<Device id=\"").append(esc(d.getAttribute("id"))).append("\" state=\"").append(esc(a.getAttribute("state"))).append("\"/>");
					}
					if (open.length() > 0) return "<AlarmErrors>" + open + "</AlarmErrors>";
				}
			} else alarms.clear();
			for (String z : mine) zones.put(z, arm.contains(z) ? 2 : 0);
			log(panel.getAttribute("id"), arm.isEmpty() ? "ALARM_DISARM" : "ALARM_ARM", false);
			stateEvent(panel);
			return "";
		}

		String changeDevice(Element req) throws Fail {
			Element d = device(text(req, "Device"));
			if (d == null) throw new Fail("004", "Unknown device");
			List<Element> changes = children(child(req, "Settings"), "Setting");
			if (!changes.isEmpty() && child(d, "Settings") == null) {
				Element base = child(subcategory(text(d, "Subcategory")), "Settings");
				d.appendChild(base == null ? doc.createElement("Settings") : base.cloneNode(true));
			}
			for (Element c : changes) {
				Element target = null;
				for (Element s : children(child(d, "Settings"), "Setting"))
					if (s.getAttribute("id").equals(c.getAttribute("id"))) target = s;
				if (target == null) throw new Fail("020", "Unknown setting " + c.getAttribute("id"));
				target.setAttribute("value", c.getTextContent());
			}
			String ex = text(req, "Excluded");
			if (ex != null) {
				if (child(d, "Excluded") == null) d.appendChild(doc.createElement("Excluded"));
				child(d, "Excluded").setTextContent(ex);
			}
			configurationChanged();
			return "";
		}

		String playScene(Element req) throws Fail {
			Element s = scene(text(req, "Scene"));
			if (s == null) throw new Fail("006", "Unknown scene");
			if (!"PLAY".equals(text(req, "Command"))) throw new Fail("005", "Unknown command");
			if ("true".equalsIgnoreCase(s.getAttribute("lock"))) {
				String pin = null;
				for (Element a : children(child(req, "Arguments"), "Argument"))
					if (a.getAttribute("id").equals("PIN")) pin = a.getTextContent();
				pin(pin);
			}
			String sceneId = s.getAttribute("id");
			event("STATE", "<Scene>" + esc(sceneId) + "</Scene><State>RUNNING</State>");
			long at = 0;
			for (Element step : children(child(s, "Steps"), "Step")) {
				at += step.hasAttribute("delay") ? Long.parseLong(step.getAttribute("delay")) : 0;
				// Steps drive no device. Each step only replays its command's StandIn Effect, if
				// it has one, after its delay in seconds plus 100 ms. Delays add up, so steps with
				// delays 2 and 3 run at 2.1 s and 5.1 s.
				timer.schedule(() -> {
					synchronized (this) {
						Element d = device(step.getAttribute("deviceId"));
						try {
							if (d != null) effect(d, step.getAttribute("commandId"), attr(step, "value"));
						} catch (Fail f) { }
					}
				}, at * 1000 + 100, TimeUnit.MILLISECONDS);
			}
			timer.schedule(() -> {
				synchronized (this) {
					event("STATE", "<Scene>" + esc(sceneId) + "</Scene><State>IDLE</State>");
				}
			}, at * 1000 + 200, TimeUnit.MILLISECONDS);
			return "";
		}

		String editScenes(Element req, String type) throws Fail {
			Element scenes = child(root, "Scenes");
			if (scenes == null) scenes = (Element) root.insertBefore(doc.createElement("Scenes"), child(root, "System"));
			Element given = type.equals("SCENE_DELETE") ? null : (Element) doc.importNode(child(req, "Scene"), true);
			Element old = type.equals("SCENE_NEW") ? null : scene(type.equals("SCENE_DELETE") ? text(req, "Scene") : given.getAttribute("id"));
			if (old == null && !type.equals("SCENE_NEW")) throw new Fail("006", "Unknown scene");
			if (given == null) {
				scenes.removeChild(old);
			} else if (old == null) {
				int n = 1;
				while (scene("SC" + n) != null) n++;
				given.setAttribute("id", "SC" + n);
				scenes.appendChild(given);
			} else {
				if (old.hasAttribute("lock") && !given.hasAttribute("lock")) given.setAttribute("lock", old.getAttribute("lock"));
				if (child(old, "Areas") != null && child(given, "Areas") == null) given.appendChild(child(old, "Areas").cloneNode(true));
				scenes.replaceChild(given, old);
			}
			configurationChanged();
			return "";
		}

		String logs(Element req) {
			String type = text(req, "Type");
			Element time = child(req, "Time");
			long from = time != null && time.hasAttribute("start") ? Long.parseLong(time.getAttribute("start")) : Long.MIN_VALUE;
			long to = time != null && time.hasAttribute("end") ? Long.parseLong(time.getAttribute("end")) : Long.MAX_VALUE;
			StringBuilder sb = new StringBuilder("<Logs>");
			for (int i = logs.size() - 1; i >= 0; i--) {
				Log l = logs.get(i);
				if (type != null && !type.equals("ALL_APP") && !type.equals(l.type()) || l.time() < from || l.time() > to) continue;
				sb.append("<Log><Timestamp>").append(l.time()).append("</Timestamp><Device>").append(esc(l.device())).append("</Device><Msg>")
						.append(esc(l.msg())).append("</Msg><Type>").append(esc(l.type())).append("</Type><HasImages>").append(l.images())
						.append("</HasImages></Log>");
			}
			return sb.append("</Logs>").toString();
		}
	}

	/** One TLS connection; a client that asked for a host name (SNI) came through the cloud. */
	class Client {
		final SSLSocket socket;
		final Site site;
		final ExecutorService events = Executors.newSingleThreadExecutor(r -> daemon(r, "stand-in events"));
		boolean remote;
		OutputStream out;
		long lastEvent;

		Client(SSLSocket socket, Site site) {
			this.socket = socket;
			this.site = site;
		}

		void run() {
			try {
				socket.startHandshake();
				remote = socket.getLocalAddress().getHostAddress().equals(CLOUD);
				out = socket.getOutputStream();
				site.join(this);
				InputStream in = new BufferedInputStream(socket.getInputStream());
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				boolean inFrame = false;
				for (int b; (b = in.read()) >= 0; ) {
					if (b == 0x04) continue;
					if (b == 0x02) {
						buf.reset();
						inFrame = true;
					} else if (b == 0x03 && inFrame) {
						inFrame = false;
						handle(buf.toString(StandardCharsets.UTF_8));
					} else if (inFrame) buf.write(b);
				}
			} catch (IOException e) {
			} finally {
				site.leave(this);
				events.shutdown();
				try { socket.close(); } catch (IOException e) { }
			}
		}

		void handle(String xml) throws IOException {
			Element req;
			try {
				req = parse(new InputSource(new StringReader(xml))).getDocumentElement();
			} catch (Exception e) {
				System.err.println("Stand-in: unreadable request " + xml);
				return;
			}
			String type = req.getAttribute("type"), body, head;
			if (answers.equals("none")) return;
			List<String> events = new ArrayList<>();
			try {
				synchronized (site) {
					site.pending = events;
					try {
						body = site.answer(req, type);
					} finally {
						site.pending = null;
					}
				}
				head = type;
			} catch (Fail f) {
				head = "ERROR";
				body = "<ErrorCode>" + f.code + "</ErrorCode><ErrorMsg>" + esc(f.getMessage()) + "</ErrorMsg>";
			} catch (RuntimeException e) {
				head = "ERROR";
				body = "<ErrorCode>020</ErrorCode><ErrorMsg>Bad request</ErrorMsg>";
			}
			if (answers.equals("garbled")) head = "GARBLED";
			send("<Response id=\"" + esc(req.getAttribute("id")) + "\" source=\"" + esc(site.id) + "\" target=\""
					+ esc(req.getAttribute("source")) + "\" type=\"" + head + "\">" + body + "</Response>");
			// events caused by the request follow its answer
			for (String e : events)
				for (Client c : site.clients) c.event(e);
		}

		synchronized void send(String xml) throws IOException {
			out.write(0x02);
			out.write(xml.getBytes(StandardCharsets.UTF_8));
			out.write(0x03);
			out.flush();
		}

		/** Events go out in order, at least 250 ms apart (the app keeps one pending event at a time). */
		void event(String xml) {
			events.execute(() -> {
				try {
					Thread.sleep(Math.max(0, lastEvent + 250 - now()));
					send(xml);
					lastEvent = now();
				} catch (Exception e) { }
			});
		}
	}

	/** The central's configuration as it now stands (its StandIn part left out): what scene edits changed. */
	public String configuration() {
		synchronized (central) {
			return new String(Base64.getDecoder().decode(central.configuration()), StandardCharsets.UTF_8);
		}
	}

	/** A device's state on the central now. */
	public String deviceState(String deviceId) {
		synchronized (central) {
			return central.states.get(deviceId);
		}
	}
}
