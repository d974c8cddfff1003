/*
 * Stand-in for the JioFi hotspot (stubs/, not the device): an HTTP server on a loopback port that
 * serves the files of one folder, each page by its file name and the root page from index.html,
 * and a 404 for any other path. The app reaches it unchanged through the JVM's HTTP proxy setting
 * (http.proxyHost, http.proxyPort), so the request line holds the absolute URI, such as
 * "GET http://jiofi.local.html HTTP/1.1" for the root page, and is served by its path.
 */
package hotspot;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class HotspotStub {

    private final File folder;
    private final ServerSocket server;
    private final Thread thread;

    /** Serves the folder on the given loopback port, 0 for any free one. */
    public HotspotStub(File folder, int port) throws IOException {
        this.folder = folder;
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        thread = new Thread(this::serve, "hotspot");
        thread.setDaemon(true);
        thread.start();
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
                String[] request = in.readLine().split(" ");
                while (!in.readLine().isEmpty()) {
                    // the headers are not needed
                }
                String path = URI.create(request[1]).getPath();
                File page = new File(folder, path.length() <= 1 ? "index.html" : path.substring(1));
                boolean found = page.isFile() && page.getParentFile().equals(folder);
                byte[] body = found ? Files.readAllBytes(page.toPath()) : new byte[0];
                OutputStream out = socket.getOutputStream();
                out.write(((found ? "HTTP/1.1 200 OK" : "HTTP/1.1 404 Not Found") + "\r\nContent-Length: " + body.length
                        + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                out.write(body);
                out.flush();
            } catch (Exception e) {
                // a broken request or a closed server ends only that connection
            }
        }
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** Points this JVM's HTTP requests at the stand-in. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
    }

    public void stop() throws IOException, InterruptedException {
        server.close();
        thread.join();
    }

    /** java hotspot.HotspotStub FOLDER PORT */
    public static void main(String[] args) throws Exception {
        HotspotStub stub = new HotspotStub(new File(args[0]).getAbsoluteFile(), Integer.parseInt(args[1]));
        System.out.println("Serving " + args[0] + " on 127.0.0.1:" + stub.getPort());
        Thread.currentThread().join();
    }
}
