/*
 * Serves fixed bodies by path from the JDK's HttpServer on a port the system chooses, and counts
 * every request by path. On construction it points AppConfig's promo links at itself. Tests fill
 * bodies before they launch activities and read hits afterwards. Both maps are concurrent because
 * the handler runs on the server's threads while tests read them from their own. waitFor spins the
 * Robolectric main looper so that results posted by background fetches get delivered.
 */
package dalnotro.lovecollage;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Shadows;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import dalnotro.lovecollage.parser.AppConfig;

/** The tests' own promo server: a body per path on a free local port, which AppConfig's links reach. */
class TestServer {
    final Map<String, String> bodies = new ConcurrentHashMap<>();
    final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
    private final HttpServer server;

    TestServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Counted before the lookup, so requests for unknown paths show up in hits too.
            hits.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
            String body = bodies.get(path);
            byte[] bytes = (body == null ? "" : body).getBytes("UTF-8");
            // Unknown paths get 404, and a length of -1 tells HttpServer there is no body, which
            // covers every empty reply.
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        AppConfig.promoServer = "http://localhost:" + server.getAddress().getPort() + "/";
        AppConfig.appLink = AppConfig.promoServer + "apps.json";
        AppConfig.promoLink = AppConfig.promoServer + "more_apps.json";
    }

    int hits(String path) {
        AtomicInteger n = hits.get(path);
        return n == null ? 0 : n.get();
    }

    void stop() {
        server.stop(0);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // 500 rounds with a 20 ms sleep each make up the ten seconds.
        for (int i = 0; i < 500; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
