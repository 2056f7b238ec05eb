// Stand-in for every server the app names (hosts under .example): one local HTTP server reached as the JVM's
// http proxy. GET serves data/<url path>; SOAP POSTs answer URLSearch's methods from the data folders:
// get_url_as_asked(category, subcategory) -> sub-folders of data/<category>/<subcategory>/,
// get_url_at_notification_android(category) -> sub-folders of data/<category>/,
// get_category_by_appname(appname) -> sub-folders of data/nameart/category/ (the categories, for any app name).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Answers every proxied request through handle, using one static HttpServer that start creates
 * lazily and stop drops, both under the class lock. GET paths map straight to files under the data
 * directory. Any POST goes to soap, which parses the envelope, picks a folder from the SOAPAction
 * method and its parameters, and answers with that folder's sorted sub-folder names as a string
 * array. Both paths share send and escape, and handle closes every exchange.
 */
public class StandInServer {
    /**
     * SOAP 1.1 envelope namespace, used in both result and fault envelopes.
     */
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    /**
     * Null until start and again after stop, so a start after stop builds a new server on a new
     * port.
     */
    private static HttpServer server;

    /** Starts the server once (ephemeral port on 127.0.0.1) and points http.proxyHost/Port at it. */
    public static synchronized int start() {
        if (server == null) {
            try {
                // Port 0 lets the system pick a free port, and a backlog of 0 asks for the system
                // default.
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            server.createContext("/", StandInServer::handle);
            server.start();
        }
        // These properties are set on every call, even when the server already runs, so a repeated
        // start restores them.
        int port = server.getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        // Removes any exclusion list set earlier, so no configured host bypasses the proxy.
        System.clearProperty("http.nonProxyHosts");
        return port;
    }

    /** Stops the server: the app is offline, its requests refused at the closed proxy port. */
    public static synchronized void stop() {
        if (server != null) {
            // Delay 0 does not wait for open exchanges; the proxy properties stay set, pointing at
            // the now closed port.
            server.stop(0);
            server = null;
        }
    }

    /**
     * Starts the server and prints its port; the HttpServer's own threads keep serving after main
     * returns.
     */
    public static void main(String[] args) {
        System.out.println("Stand-in server on 127.0.0.1:" + start() + ", data " + dataDir());
    }

    /**
     * The standin.data property wins; otherwise basedir (default ".") plus /stubs/server/data,
     * e.g. basedir /w gives /w/stubs/server/data, made absolute and normalized so startsWith
     * checks compare clean paths.
     */
    private static Path dataDir() {
        return Paths.get(System.getProperty("standin.data", System.getProperty("basedir", ".") + "/stubs/server/data")).toAbsolutePath().normalize();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            // Every POST is treated as SOAP, whatever its path.
            if ("POST".equals(exchange.getRequestMethod())) {
                soap(exchange);
                return;
            }
            Path root = dataDir();
            // Behind a proxy the host is dropped and only the path counts, so all hosts share one
            // tree; /img/a.jpg becomes data/img/a.jpg after the leading slash is cut.
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            // After normalizing, a path with .. that leaves the data root, or that names a
            // directory, gets a 404.
            if (!file.startsWith(root) || !Files.isRegularFile(file)) {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String name = file.getFileName().toString().toLowerCase();
            // Lower-casing makes the extension match case-insensitive, e.g. A.JPG gives
            // image/jpeg.
            String type = name.endsWith(".jpg") ? "image/jpeg" : name.endsWith(".png") ? "image/png"
                    : name.endsWith(".json") ? "application/json" : name.endsWith(".ttf") ? "font/ttf"
                    : name.endsWith(".txt") ? "text/plain" : name.endsWith(".html") ? "text/html; charset=utf-8"
                    : "application/octet-stream";
            send(exchange, 200, type, Files.readAllBytes(file));
        } finally {
            // Runs even when reading a file or answering SOAP throws, so the exchange is never
            // left open.
            exchange.close();
        }
    }

    private static void soap(HttpExchange exchange) throws IOException {
        // Quotes are removed and only the text after the last slash is kept, so
        // "ns/get_url_as_asked" gives get_url_as_asked; a missing header becomes "null" and ends
        // in the unknown-action fault.
        String action = String.valueOf(exchange.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
        String method = action.substring(action.lastIndexOf('/') + 1);
        Element request;
        Map<String, String> params = new HashMap<>();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            // Goes Envelope, then its first element child, then that element's first element
            // child, the method element; a missing level yields null, and the NullPointerException
            // on the next line becomes the Client fault below.
            request = firstChild(firstChild(factory.newDocumentBuilder().parse(exchange.getRequestBody()).getDocumentElement()));
            for (Node n = request.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    // Text nodes between elements are skipped, and a repeated parameter name keeps
                    // its last value.
                    params.put(n.getLocalName(), n.getTextContent());
                }
            }
        } catch (Exception e) {
            fault(exchange, "soap:Client", "Unreadable SOAP request.");
            return;
        }
        String folder;
        if (method.equals("get_url_as_asked")) {
            // Both parameters are required, e.g. category a and subcategory b give folder a/b.
            folder = params.containsKey("category") && params.containsKey("subcategory")
                    ? params.get("category") + "/" + params.get("subcategory") : null;
        } else if (method.equals("get_url_at_notification_android")) {
            folder = params.get("category");
        } else if (method.equals("get_category_by_appname")) {
            // The appname value itself is never used, so every app name gets the same categories.
            folder = params.containsKey("appname") ? "nameart/category" : null;
        } else {
            fault(exchange, "soap:Client", "Server did not recognize the value of HTTP Header SOAPAction: " + action + ".");
            return;
        }
        // A missing parameter is a Server fault, while an unknown action above is a Client fault.
        if (folder == null) {
            fault(exchange, "soap:Server", "Server was unable to process request. ---> Missing parameter.");
            return;
        }
        // The response element reuses the request element's namespace, so the client finds the
        // Result element where it expects it.
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"")
                .append(ENV).append("\"><soap:Body><").append(method).append("Response xmlns=\"")
                .append(escape(request.getNamespaceURI())).append("\"><").append(method).append("Result>");
        // An empty or absent folder yields an empty Result element, not a fault.
        for (String name : folders(folder)) {
            xml.append("<string>").append(escape(name)).append("</string>");
        }
        xml.append("</").append(method).append("Result></").append(method).append("Response></soap:Body></soap:Envelope>");
        send(exchange, 200, "text/xml; charset=utf-8", xml.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Sorted names of the sub-folders of data/<folder>/ (none if it is absent or outside the data dir). */
    private static List<String> folders(String folder) throws IOException {
        // Only direct sub-folders count; files are skipped, and names sort lexicographically.
        Path root = dataDir();
        Path dir = root.resolve(folder).normalize();
        List<String> names = new ArrayList<>();
        if (dir.startsWith(root) && Files.isDirectory(dir)) {
            // try-with-resources closes the directory stream that Files.list opens.
            try (Stream<Path> list = Files.list(dir)) {
                list.filter(Files::isDirectory).map(p -> p.getFileName().toString()).sorted().forEach(names::add);
            }
        }
        return names;
    }

    private static void fault(HttpExchange exchange, String code, String message) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>"
                + "<soap:Fault><faultcode>" + code + "</faultcode><faultstring>" + escape(message)
                + "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
        // Faults go out with HTTP status 500.
        send(exchange, 500, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Returns null when the parent has no element child; soap relies on the resulting exception
     * being caught.
     */
    private static Element firstChild(Element parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // Headers with the exact body length must go out before the body stream is written.
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String escape(String s) {
        // Null becomes the text "null"; & is replaced first so the entities added after it are not
        // escaped twice, e.g. a<b&c gives a&lt;b&amp;c.
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
