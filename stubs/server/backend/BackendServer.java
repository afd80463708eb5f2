package backend;

// Stand-in for the app's server, which can't be had here: the SOAP service at
// http://service.example/Apps/app/service/service.php (soap/SoapCall), the RSS feeds its news sources
// link to, and the images (logos, category and ad images) and streams its data names. The app reaches it
// as its HTTP proxy (http.proxyHost=127.0.0.1, http.proxyPort=<port>), so requests arrive with absolute
// URLs and this program answers them from a data folder:
//   <data>/soap/<method>.xml   the payload of each SOAP get method, read at the time of the call
//   <data>/www/<host><path>    every other request (feeds, images, streams)
//   <data>/sent.log            one line per sendFeedback, sendSuggestions, sendReports_1_0_2, registerUsers
// Start: java -cp target/test-classes backend.BackendServer <port> <data folder>

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class BackendServer implements HttpHandler {

    private static final String SOAP_HOST = "service.example";
    private static final String SOAP_PATH = "/Apps/app/service/service.php";
    private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String NAMESPACE = "http://schemas.xmlsoap.org/soap/http";

    // methods answered with the content of <data>/soap/<method>.xml
    private static final List<String> DATA_METHODS = Arrays.asList("getResources", "getCategories",
            "getTv", "getRadio", "getAboutContent", "getHelpContent", "getMarketingContent",
            "getSplashAd", "isEnableAndroid");

    // checkDeployments entries in the order ActivitySplash reads them: 0 news sources, 1 categories,
    // 2 TV, 3 radio, 4 not read by the app, 5 about, 6 help, 7 marketing, 8 splash ads
    private static final String[] DEPLOYMENTS = {"getResources", "getCategories", "getTv", "getRadio",
            "isEnableAndroid", "getAboutContent", "getHelpContent", "getMarketingContent", "getSplashAd"};

    // methods whose parameters are appended to <data>/sent.log
    private static final List<String> SEND_METHODS = Arrays.asList("sendFeedback", "sendSuggestions",
            "sendReports_1_0_2", "registerUsers");

    private final File dataDir;
    private final HttpServer server;
    private final ExecutorService executor;

    private BackendServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    /**
     * Starts the server on 127.0.0.1; port 0 takes a free port (see getPort).
     */
    public static BackendServer start(int port, File dataDir) throws IOException {
        return new BackendServer(port, dataDir);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        File dataDir = new File(args[1]);
        BackendServer backend = start(Integer.parseInt(args[0]), dataDir);
        System.out.println("BackendServer listening on 127.0.0.1:" + backend.getPort() + " data=" + dataDir);
        // the server's own threads keep the program running until it is killed
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String host = uri.getHost();
            if (host == null) {
                // not in proxy form: take the host from the Host header, without its port
                host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            }
            host = host.toLowerCase();
            if (host.equals(SOAP_HOST) && SOAP_PATH.equals(uri.getPath())
                    && exchange.getRequestMethod().equals("POST")) {
                handleSoap(exchange);
            } else {
                handleFile(exchange, host, uri.getPath());
            }
        } finally {
            exchange.close();
        }
    }

    /*
     ************************************* SOAP ****************************************
     */

    private void handleSoap(HttpExchange exchange) throws IOException {
        String method = null;
        Element call = null;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            Document doc = dbf.newDocumentBuilder().parse(exchange.getRequestBody());
            Node body = doc.getElementsByTagNameNS(SOAP_ENV, "Body").item(0);
            call = firstElement(body == null ? null : body.getFirstChild());
            if (call != null)
                method = call.getLocalName();
        } catch (Exception e) {
            // an unreadable request gets the fault below
        }
        if (method == null) {
            sendFault(exchange, "SOAP-ENV:Client", "No SOAP Body element");
        } else if (DATA_METHODS.contains(method)) {
            File file = new File(new File(dataDir, "soap"), method + ".xml");
            if (file.isFile()) {
                String payload = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                sendResponse(exchange, method, payload.replace("\uFEFF", "").trim());
            } else {
                sendFault(exchange, "SOAP-ENV:Server", "No data for " + method);
            }
        } else if (method.equals("checkDeployments")) {
            sendResponse(exchange, method, deployments());
        } else if (SEND_METHODS.contains(method)) {
            log(method, call);
            sendResponse(exchange, method, "<response>True</response>");
        } else {
            sendFault(exchange, "SOAP-ENV:Client", "Unknown method " + method);
        }
    }

    /**
     * Each entry is stamped (UTC) from the last-modified time of its section's file, so changing a file
     * makes the app fetch that section again and nothing else. A missing file is stamped 1970.
     */
    private String deployments() {
        StringBuilder xml = new StringBuilder("<deployments>");
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        for (String type : DEPLOYMENTS) {
            cal.setTimeInMillis(new File(new File(dataDir, "soap"), type + ".xml").lastModified());
            xml.append("<deployment><type>").append(type).append("</type>")
                    .append("<day>").append(two(cal.get(Calendar.DAY_OF_MONTH))).append("</day>")
                    .append("<month>").append(two(cal.get(Calendar.MONTH) + 1)).append("</month>")
                    .append("<year>").append(cal.get(Calendar.YEAR)).append("</year>")
                    .append("<hour>").append(two(cal.get(Calendar.HOUR_OF_DAY))).append("</hour>")
                    .append("<min>").append(two(cal.get(Calendar.MINUTE))).append("</min>")
                    .append("<sec>").append(two(cal.get(Calendar.SECOND))).append("</sec>")
                    .append("</deployment>");
        }
        return xml.append("</deployments>").toString();
    }

    private static String two(int n) {
        return n < 10 ? "0" + n : "" + n;
    }

    /**
     * Appends one line: the method, then a TAB and name=value for each parameter in order.
     */
    private synchronized void log(String method, Element call) throws IOException {
        StringBuilder line = new StringBuilder(method);
        for (Element p = firstElement(call.getFirstChild()); p != null; p = firstElement(p.getNextSibling())) {
            line.append('\t').append(p.getLocalName()).append('=')
                    .append(p.getTextContent().replaceAll("[\t\r\n]", " "));
        }
        try (Writer out = new OutputStreamWriter(new FileOutputStream(new File(dataDir, "sent.log"), true),
                StandardCharsets.UTF_8)) {
            out.write(line.append('\n').toString());
        }
    }

    private static Element firstElement(Node node) {
        while (node != null && node.getNodeType() != Node.ELEMENT_NODE)
            node = node.getNextSibling();
        return (Element) node;
    }

    private void sendResponse(HttpExchange exchange, String method, String payload) throws IOException {
        send(exchange, 200, "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"" + SOAP_ENV + "\"><SOAP-ENV:Body>"
                + "<ns1:" + method + "Response xmlns:ns1=\"" + NAMESPACE + "\"><return>" + escape(payload)
                + "</return></ns1:" + method + "Response></SOAP-ENV:Body></SOAP-ENV:Envelope>");
    }

    private void sendFault(HttpExchange exchange, String code, String message) throws IOException {
        send(exchange, 500, "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"" + SOAP_ENV + "\"><SOAP-ENV:Body>"
                + "<SOAP-ENV:Fault><faultcode>" + code + "</faultcode><faultstring>" + escape(message)
                + "</faultstring></SOAP-ENV:Fault></SOAP-ENV:Body></SOAP-ENV:Envelope>");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void send(HttpExchange exchange, int status, String envelope) throws IOException {
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /*
     ************************************* FILES ***************************************
     */

    /**
     * Serves <data>/www/<host><path>; a folder (or a path ending in "/") gives its index.xml.
     */
    private void handleFile(HttpExchange exchange, String host, String path) throws IOException {
        File www = new File(dataDir, "www").getCanonicalFile();
        File file = new File(www, host + (path == null ? "/" : path)).getCanonicalFile();
        if (file.isDirectory())
            file = new File(file, "index.xml");
        // the canonical path keeps ".." from leaving the www folder
        if (!file.getPath().startsWith(www.getPath() + File.separator) || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        String name = file.getName().toLowerCase();
        String type;
        if (name.endsWith(".xml") || name.endsWith(".rss"))
            type = "application/rss+xml; charset=utf-8";
        else
            // images too: the app reads them with (InputStream) new URL(u).getContent(), and on the JVM an
            // image/* type gives an image producer instead of a stream
            type = "application/octet-stream";
        byte[] bytes = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
