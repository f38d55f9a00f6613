package it.nice.hs3.connection;

import static org.junit.Assert.assertTrue;

import java.io.*;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.Scanner;
import java.util.function.BooleanSupplier;
import java.util.regex.*;
import javax.net.ssl.*;

import it.nice.hs3.central.Central;
import it.nice.hs3.central.SocketEndpoint;
import it.nice.hs3.config.SystemConfiguration;
import it.nice.hs3.event.EventDispatcher;

/** Test helper: loads the central's configuration and plays the central's end of the app's socket (TLS, stand-in key),
 *  so replies and events go SocketReader -> MessageParser -> CommandHandler / EventDispatcher as in the app. */
public class TestCentral {

    private static final char[] PASSWORD = "standin".toCharArray();
    private static final File STORAGE = new File("target/test-storage");
    private static SSLSocket peer;
    private static Scanner requests;

    /** stubs/standin/central.xml parsed (REMOTE, as pairing does) for a user, whose central becomes current. */
    public static SystemConfiguration load(String user) throws Exception {
        com.codename1.io.Storage.useFolder(STORAGE);
        com.codename1.io.Util.register("Central", Central.class); // as SplashForm registers it
        SystemConfiguration config = SystemConfiguration.fromBytes(bytes(), user);
        config.getCentral().setUsername(user);
        config.getCentral().setPassword(user);
        Central.setCurrent(config.getCentral());
        return config;
    }

    public static byte[] bytes() throws IOException {
        return Files.readAllBytes(Paths.get("stubs/standin/central.xml"));
    }

    /** Connects ConnectionManager to this end, once per run. */
    public static synchronized void connect() throws Exception {
        if (peer != null) return;
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/standin/standin.p12")) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        SSLServerSocket server = (SSLServerSocket) tls.getServerSocketFactory()
                .createServerSocket(0, 1, InetAddress.getLoopbackAddress());
        server.setSoTimeout(10000);
        SocketEndpoint endpoint = new SocketEndpoint("127.0.0.1", server.getLocalPort());
        ConnectionManager.getInstance().connectToAddress(endpoint, false, null);
        peer = (SSLSocket) server.accept();
        peer.setSoTimeout(10000);
        peer.startHandshake();
        requests = new Scanner(peer.getInputStream(), "UTF-8").useDelimiter("\u0003");
        assertTrue("link up", await(() -> ConnectionManager.getInstance().isConnectedTo(endpoint)));
        EventDispatcher.getInstance(); // started early, as SplashForm does
    }

    /** The next request frame (STX ... ETX) the app sent, without the framing. */
    public static String request() {
        String frame = requests.next();
        return frame.substring(frame.indexOf('\u0002') + 1);
    }

    public static void reply(String request, String type, String body) throws Exception {
        Matcher id = Pattern.compile("<Request id=\"(\\d+)\"").matcher(request);
        assertTrue(request, id.find());
        send("<Response id=\"" + id.group(1) + "\" source=\"C0123\" target=\"app\" type=\"" + type + "\">" + body
                + "</Response>");
    }

    /** Sends one message once the event dispatcher waits for work (it holds one event at a time). */
    public static void send(String xml) throws Exception {
        assertTrue("dispatcher idle", await(() -> Thread.getAllStackTraces().keySet().stream().anyMatch(
                t -> t.getName().equals("Dispatch event thread") && t.getState() == Thread.State.WAITING)));
        OutputStream out = peer.getOutputStream();
        out.write(2);
        out.write(("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + xml).getBytes(StandardCharsets.UTF_8));
        out.write(3);
        out.flush();
    }

    /** Runs work with the app's socket set aside, as when no link is up. */
    public static void unlinked(Runnable work) {
        ConnectionManager manager = ConnectionManager.getInstance();
        net.socket.ssl.client.SocketConnection socket = manager.socket;
        manager.socket = null;
        try {
            work.run();
        } finally {
            manager.socket = socket;
        }
    }

    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            if (condition.getAsBoolean()) return true;
        }
        return false;
    }
}
