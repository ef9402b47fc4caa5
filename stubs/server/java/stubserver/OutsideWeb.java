// Stand-in for outside servers the app's law library screen calls (the CNKI sign-in service my.cnki.net and the address lookups pv.sohu.com and www.cmyip.com), written for this project (not the original servers).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The outside web servers of WebResourceBaseAct, reached as an HTTP proxy (the JVM's http.proxyHost /
 * http.proxyPort pointed at this port), told apart by the requested host:
 * <ul>
 * <li>pv.sohu.com/cityjson and www.cmyip.com: the caller's address ("cip" in a flat JSON object, or a line of text);
 * <li>my.cnki.net/IntegrateLogin/IntegrateLogin.asmx, SOAP 1.1 UserLogin(UserName, SubUserName, UserIP): for a CNKI
 * account known to the back end ({@link AppData#cnkiUsers}) and an address, UserLoginResult "1|token", the token
 * made for that account and address; otherwise a SOAP Fault;
 * <li>my.cnki.net/IntegrateLogin/Redirect.ashx?token=...: the signed-in page for a token it gave, else 403.
 * </ul>
 */
class OutsideWeb {

    private final HttpServer http;
    private final ExecutorService pool;
    private final State state;
    /** token -> "account@address" */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    OutsideWeb(String host, int port, State state) throws IOException {
        this.state = state;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(host), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-outside-web");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    int port() {
        return http.getAddress().getPort();
    }

    void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    private void serve(HttpExchange ex) throws IOException {
        byte[] body = FileServer.readAll(ex.getRequestBody());
        String host = ex.getRequestURI().getHost();
        if (host == null) {
            host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        }
        String path = ex.getRequestURI().getPath();
        String caller = ex.getRemoteAddress().getAddress().getHostAddress();
        StubServer.log("outside " + ex.getRequestMethod() + " " + host + path);
        if ("pv.sohu.com".equals(host) && path.startsWith("/cityjson")) {
            text(ex, 200, "application/javascript",
                    "var returnCitySN = {\"cip\": \"" + caller + "\", \"cid\": \"00\", \"cname\": \"\"};");
        } else if ("www.cmyip.com".equals(host)) {
            text(ex, 200, "text/plain", "My IP Address is " + caller);
        } else if ("my.cnki.net".equals(host) && path.equals("/IntegrateLogin/IntegrateLogin.asmx")) {
            userLogin(ex, body);
        } else if ("my.cnki.net".equals(host) && path.equals("/IntegrateLogin/Redirect.ashx")) {
            String query = ex.getRequestURI().getQuery() == null ? "" : ex.getRequestURI().getQuery();
            String user = null;
            for (String p : query.split("&")) {
                if (p.startsWith("token=")) {
                    user = tokens.get(p.substring(6));
                }
            }
            if (user == null) {
                text(ex, 403, "text/html;charset=UTF-8", "<html><body>token 无效</body></html>");
            } else {
                text(ex, 200, "text/html;charset=UTF-8",
                        "<html><head><title>中国知网</title></head><body>已登录：" + user + "</body></html>");
            }
        } else {
            text(ex, 404, "text/plain", "no stand-in for " + host + path);
        }
    }

    private void userLogin(HttpExchange ex, byte[] body) throws IOException {
        String user;
        String ip;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(body));
            user = element(doc, "UserName");
            ip = element(doc, "UserIP");
        } catch (Exception e) {
            fault(ex, "soap:Client", "请求格式错误");
            return;
        }
        if (!state.app.cnkiUsers.containsValue(user)) {
            fault(ex, "soap:Client", "用户不存在：" + user);
            return;
        }
        if (ip.isEmpty()) {
            fault(ex, "soap:Client", "缺少用户IP");
            return;
        }
        String token = State.md5(user + "|" + ip + "|" + state.nextId());
        tokens.put(token, user + "@" + ip);
        text(ex, 200, "text/xml;charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<UserLoginResponse xmlns=\"http://tempuri.org/\"><UserLoginResult>1|" + token
                + "</UserLoginResult></UserLoginResponse></soap:Body></soap:Envelope>");
    }

    private static String element(Document doc, String localName) {
        NodeList l = doc.getElementsByTagNameNS("*", localName);
        return l.getLength() == 0 ? "" : l.item(0).getTextContent().trim();
    }

    private static void fault(HttpExchange ex, String code, String message) throws IOException {
        text(ex, 500, "text/xml;charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><soap:Fault>"
                + "<faultcode>" + code + "</faultcode><faultstring>" + message + "</faultstring>"
                + "</soap:Fault></soap:Body></soap:Envelope>");
    }

    private static void text(HttpExchange ex, int status, String type, String text) throws IOException {
        FileServer.send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }
}
