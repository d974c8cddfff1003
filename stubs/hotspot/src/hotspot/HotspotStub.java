/*
 * Stand-in for the JioFi hotspot (stubs/, not the device): an HTTP server on a loopback port that
 * serves the files of one folder, each page by its file name and the root page from index.html,
 * and a 404 for any other path. The app reaches it unchanged through the JVM's HTTP proxy setting
 * (http.proxyHost, http.proxyPort), so requests arrive with an absolute URI and are served by path.
 */
package hotspot;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class HotspotStub {

    private final HttpServer server;

    /** Serves the folder on the given loopback port, 0 for any free one. */
    public HotspotStub(final File folder, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            File page = new File(folder, path.equals("/") ? "index.html" : path.substring(1));
            boolean found = page.isFile() && page.getParentFile().equals(folder);
            byte[] body = found ? Files.readAllBytes(page.toPath()) : new byte[0];
            exchange.sendResponseHeaders(found ? 200 : 404, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Points this JVM's HTTP requests at the stand-in. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    /** java hotspot.HotspotStub FOLDER PORT */
    public static void main(String[] args) throws IOException {
        HotspotStub stub = new HotspotStub(new File(args[0]).getAbsoluteFile(), Integer.parseInt(args[1]));
        System.out.println("Serving " + args[0] + " on 127.0.0.1:" + stub.getPort());
    }
}
