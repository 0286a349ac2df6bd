// Stand-in for the app's backends (CMS/CRM and comment service on 203.0.113.10, the v3 API on https://*.example,
// wenzheng, BJH, e-paper, ad and analytics servers), written from the app's calls. It is reached as a proxy:
// absolute-URI requests for http, CONNECT tunnels for https (certificates made per requested host name).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.ExtendedSSLSession;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SNIHostName;
import javax.net.ssl.SNIServerName;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509ExtendedKeyManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * The stand-in server. Two loopback listeners: {@link #httpPort()} takes proxied http requests (absolute URIs),
 * {@link #httpsPort()} takes CONNECT tunnels and then TLS with a certificate made for the SNI host name, signed by a
 * CA that is the same for the whole JVM (so a trust store set once keeps working for every server started later).
 * Every request is routed by host and path: first to the data file's "routes", then to {@link Handlers}.
 */
public final class StandInServer {

    /** One request the server received, with the host the app addressed (not the proxy's). */
    public static final class Call {
        public final String method;
        public final String scheme;
        public final String host;
        public final int port;
        /** Path without query, e.g. /v3/api/articles */
        public final String path;
        public final Map<String, String> query;
        /** Form fields (urlencoded or multipart text parts); multipart files appear as "filename (N bytes)". */
        public final Map<String, String> form;
        /** The bytes of each multipart file, by part name. */
        public final Map<String, byte[]> files;
        public final Headers headers;
        /** Raw body as UTF-8 (empty for GET). */
        public final String body;
        public final long time = System.currentTimeMillis();

        Call(String method, HttpUrl url, Headers headers, String body, Map<String, String> form, Map<String, byte[]> files) {
            this.method = method;
            this.scheme = url.scheme();
            this.host = url.host();
            this.port = url.port();
            this.path = "/" + String.join("/", url.pathSegments());
            Map<String, String> q = new LinkedHashMap<>();
            for (String n : url.queryParameterNames()) {
                q.put(n, url.queryParameter(n) == null ? "" : url.queryParameter(n));
            }
            this.query = Collections.unmodifiableMap(q);
            this.form = Collections.unmodifiableMap(form);
            this.files = Collections.unmodifiableMap(files);
            this.headers = headers;
            this.body = body;
        }

        /** Query parameter, else form field, else null. */
        public String param(String name) {
            String v = query.get(name);
            return v != null ? v : form.get(name);
        }

        /** host[:port] as used in route keys; the port is left out when it is the scheme's default. */
        public String authority() {
            boolean def = port == HttpUrl.defaultPort(scheme);
            return def ? host : host + ":" + port;
        }

        public String url() {
            StringBuilder sb = new StringBuilder(scheme).append("://").append(authority()).append(path);
            if (!query.isEmpty()) {
                char sep = '?';
                for (Map.Entry<String, String> e : query.entrySet()) {
                    sb.append(sep).append(e.getKey()).append('=').append(e.getValue());
                    sep = '&';
                }
            }
            return sb.toString();
        }

        @Override
        public String toString() {
            return method + " " + url() + (form.isEmpty() ? "" : " " + form);
        }
    }

    private static final String TRUST_PASSWORD = "changeit";
    private static final String SELF_CHECK_HOST = "standin-selfcheck.example";
    private static HeldCertificate ca;
    private static File trustStoreFile;

    private final MockWebServer http = new MockWebServer();
    private final MockWebServer tunnel = new MockWebServer();
    private final List<Call> calls = new CopyOnWriteArrayList<>();
    private final Routes routes;
    private final Handlers handlers;
    private Map<String, String> savedProperties;

    private StandInServer(JsonElement data) {
        this.routes = new Routes(data);
        this.handlers = new Handlers(data);
    }

    // ---------------------------------------------------------------- start / stop

    public static StandInServer start(File dataJson) throws IOException {
        try (InputStream in = new FileInputStream(dataJson)) {
            return start(in);
        }
    }

    public static StandInServer start(InputStream dataJson) throws IOException {
        Reader r = new InputStreamReader(dataJson, StandardCharsets.UTF_8);
        return start(new JsonParser().parse(r));
    }

    /** Starts with the data given as JSON text. */
    public static StandInServer startWithJson(String dataJson) throws IOException {
        return start(new JsonParser().parse(dataJson));
    }

    private static StandInServer start(JsonElement data) throws IOException {
        return start(data, 0, 0);
    }

    private static StandInServer start(JsonElement data, int httpPort, int httpsPort) throws IOException {
        StandInServer s = new StandInServer(data);
        s.listen(httpPort, httpsPort);
        return s;
    }

    /** mockwebserver logs every request at INFO; keep it quiet (strong reference: loggers are weakly held). */
    private static final java.util.logging.Logger MWS_LOG = java.util.logging.Logger.getLogger(MockWebServer.class.getName());

    private void listen(int httpPort, int httpsPort) throws IOException {
        MWS_LOG.setLevel(java.util.logging.Level.WARNING);
        http.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return serve(request, "http");
            }
        });
        tunnel.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if ("CONNECT".equals(request.getMethod())) {
                    String[] line = request.getRequestLine().split(" ");
                    HttpUrl target = line.length > 1 ? HttpUrl.parse("https://" + line[1]) : null;
                    CONNECT_HOST.set(target == null ? null : target.host());
                    return new MockResponse().setResponseCode(200).setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
                }
                return serve(request, "https");
            }

            @Override
            public MockResponse peek() {
                // every connection on this port is a CONNECT tunnel
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
        });
        tunnel.useHttps(new ServerSockets(), true);
        tunnel.setProtocolNegotiationEnabled(false); // HTTP/1.1 inside tunnels
        http.start(java.net.InetAddress.getByName("127.0.0.1"), httpPort);
        tunnel.start(java.net.InetAddress.getByName("127.0.0.1"), httpsPort);
    }

    /**
     * Stops both listeners. The proxy properties stay pointed at the closed loopback ports, so a late request from
     * the app fails instead of leaving the machine; call uninstallProxySettings() to put them back.
     */
    public void shutdown() {
        try {
            http.shutdown();
        } catch (IOException ignored) {
        }
        try {
            tunnel.shutdown();
        } catch (IOException ignored) {
        }
    }

    public int httpPort() {
        return http.getPort();
    }

    public int httpsPort() {
        return tunnel.getPort();
    }

    // ---------------------------------------------------------------- what was received, state

    /** Every request received, in order (the self-check and CONNECT lines are not included). */
    public List<Call> requests() {
        return new ArrayList<>(calls);
    }

    /** Requests whose path contains the given text. */
    public List<Call> requests(String pathPart) {
        List<Call> out = new ArrayList<>();
        for (Call c : calls) {
            if (c.path.contains(pathPart)) {
                out.add(c);
            }
        }
        return out;
    }

    public void clearRequests() {
        calls.clear();
    }

    /** The state kept from what clients posted (users, tokens, SMS codes, comments, likes ...). */
    public Handlers state() {
        return handlers;
    }

    // ---------------------------------------------------------------- JVM settings

    /**
     * Points this JVM at the server: http.proxyHost/Port, https.proxyHost/Port and javax.net.ssl.trustStore
     * (a PKCS12 file holding the stand-in CA). Call before any TLS use in the JVM. Then it checks, through the
     * JVM's own ProxySelector and an HttpsURLConnection, that both routes really reach this server, and throws
     * IllegalStateException if not.
     */
    public StandInServer installProxySettings() {
        File ts = trustStore();
        Map<String, String> set = new LinkedHashMap<>();
        set.put("http.proxyHost", "127.0.0.1");
        set.put("http.proxyPort", String.valueOf(httpPort()));
        set.put("https.proxyHost", "127.0.0.1");
        set.put("https.proxyPort", String.valueOf(httpsPort()));
        set.put("http.nonProxyHosts", "localhost|127.*|[::1]");
        set.put("javax.net.ssl.trustStore", ts.getAbsolutePath());
        set.put("javax.net.ssl.trustStorePassword", TRUST_PASSWORD);
        set.put("javax.net.ssl.trustStoreType", "PKCS12");
        if (savedProperties == null) {
            savedProperties = new LinkedHashMap<>();
            for (String k : set.keySet()) {
                savedProperties.put(k, System.getProperty(k));
            }
        }
        for (Map.Entry<String, String> e : set.entrySet()) {
            System.setProperty(e.getKey(), e.getValue());
        }
        checkProxy("http://203.0.113.10:9180/", httpPort());
        checkProxy("https://" + SELF_CHECK_HOST + "/", httpsPort());
        selfCheck();
        return this;
    }

    /** Makes the JVM trust the stand-in's certificates; tests call it before the app builds its HTTP clients. */
    public static void installTrustSettings() {
        System.setProperty("javax.net.ssl.trustStore", trustStore().getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", TRUST_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    /** Puts the proxy/trust-store properties back as they were before installProxySettings(). */
    public void uninstallProxySettings() {
        if (savedProperties == null) {
            return;
        }
        for (Map.Entry<String, String> e : savedProperties.entrySet()) {
            if (e.getValue() == null) {
                System.clearProperty(e.getKey());
            } else {
                System.setProperty(e.getKey(), e.getValue());
            }
        }
        savedProperties = null;
    }

    private static void checkProxy(String url, int port) {
        List<Proxy> proxies = ProxySelector.getDefault().select(URI.create(url));
        Proxy first = proxies.isEmpty() ? Proxy.NO_PROXY : proxies.get(0);
        if (first.type() != Proxy.Type.HTTP || !(first.address() instanceof InetSocketAddress)
                || ((InetSocketAddress) first.address()).getPort() != port) {
            throw new IllegalStateException("stand-in proxy not in effect for " + url + ": ProxySelector gives "
                    + proxies + " (a custom ProxySelector is installed?)");
        }
    }

    private void selfCheck() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("https://" + SELF_CHECK_HOST + "/__standin/ping")
                    .openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(5000);
            int code = c.getResponseCode();
            InputStream in = c.getInputStream();
            String body = readAll(in);
            if (code != 200 || !body.equals("standin " + httpsPort())) {
                throw new IllegalStateException("stand-in self-check answered " + code + " " + body);
            }
        } catch (IOException e) {
            throw new IllegalStateException("stand-in self-check over https failed (was TLS used in this JVM before"
                    + " installProxySettings()? the default SSLContext keeps its first trust store): " + e, e);
        }
    }

    /** A PKCS12 trust store file (password "changeit") with the stand-in CA, one per JVM. */
    public static synchronized File trustStore() {
        if (trustStoreFile == null) {
            try {
                KeyStore ks = KeyStore.getInstance("PKCS12");
                ks.load(null, null);
                ks.setCertificateEntry("standin-ca", ca().certificate());
                File f = File.createTempFile("standin-trust", ".p12");
                f.deleteOnExit();
                try (OutputStream out = new FileOutputStream(f)) {
                    ks.store(out, TRUST_PASSWORD.toCharArray());
                }
                trustStoreFile = f;
            } catch (Exception e) {
                throw new IllegalStateException("cannot write stand-in trust store", e);
            }
        }
        return trustStoreFile;
    }

    /** Trusts the stand-in CA only; for a test that builds its own client. */
    public static X509TrustManager trustManager() {
        return clientCertificates().trustManager();
    }

    public static SSLSocketFactory clientSocketFactory() {
        return clientCertificates().sslSocketFactory();
    }

    private static HandshakeCertificates clientCertificates() {
        return new HandshakeCertificates.Builder().addTrustedCertificate(ca().certificate()).build();
    }

    // ---------------------------------------------------------------- TLS: per-host certificates

    private static synchronized HeldCertificate ca() {
        if (ca == null) {
            ca = new HeldCertificate.Builder().commonName("stand-in CA").certificateAuthority(0).ecdsa256()
                    .duration(3650, TimeUnit.DAYS).build();
        }
        return ca;
    }

    private static final Map<String, HeldCertificate> LEAVES = new ConcurrentHashMap<>();

    private static HeldCertificate leaf(String host) {
        return LEAVES.computeIfAbsent(host, h -> {
            HeldCertificate.Builder b = new HeldCertificate.Builder().commonName(h).ecdsa256().signedBy(ca())
                    .duration(3650, TimeUnit.DAYS);
            b.addSubjectAlternativeName(h);
            return b.build();
        });
    }

    /** The host named in the CONNECT line; the TLS handshake that follows runs on the same thread. */
    private static final ThreadLocal<String> CONNECT_HOST = new ThreadLocal<>();

    /**
     * Server-side TLS from the JVM's current first TLS provider: SunJSSE normally, Conscrypt when Robolectric has
     * put it first (SunJSSE cannot run on Conscrypt's crypto), looked up for each tunnel.
     */
    private static final class ServerSockets extends SSLSocketFactory {
        private final Map<String, SSLSocketFactory> byProvider = new ConcurrentHashMap<>();

        private SSLSocketFactory current() {
            try {
                String provider = SSLContext.getInstance("TLS").getProvider().getName();
                SSLSocketFactory f = byProvider.get(provider);
                if (f == null) {
                    SSLContext ctx = SSLContext.getInstance("TLS", provider);
                    ctx.init(new KeyManager[] {new HostKeyManager()}, null, null);
                    f = ctx.getSocketFactory();
                    byProvider.put(provider, f);
                }
                return f;
            } catch (Exception e) {
                throw new IllegalStateException("cannot make the stand-in TLS context", e);
            }
        }

        @Override
        public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
            return current().createSocket(s, host, port, autoClose);
        }

        @Override
        public String[] getDefaultCipherSuites() {
            return current().getDefaultCipherSuites();
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return current().getSupportedCipherSuites();
        }

        @Override
        public Socket createSocket(String host, int port) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Socket createSocket(String host, int port, java.net.InetAddress local, int localPort) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Socket createSocket(java.net.InetAddress host, int port) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Socket createSocket(java.net.InetAddress a, int port, java.net.InetAddress local, int localPort) {
            throw new UnsupportedOperationException();
        }
    }

    /** Picks (and makes on first use) a certificate for the host of the CONNECT line (else the SNI name). */
    private static final class HostKeyManager extends X509ExtendedKeyManager {
        private static String alias(String keyType, SSLSession s) {
            if (keyType == null || !keyType.startsWith("EC")) {
                return null;
            }
            String host = CONNECT_HOST.get();
            if (host != null) {
                return host;
            }
            if (s instanceof ExtendedSSLSession) {
                for (SNIServerName n : ((ExtendedSSLSession) s).getRequestedServerNames()) {
                    if (n instanceof SNIHostName) {
                        return ((SNIHostName) n).getAsciiName().toLowerCase();
                    }
                }
            }
            return "localhost";
        }

        @Override
        public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket) {
            return alias(keyType, socket instanceof SSLSocket ? ((SSLSocket) socket).getHandshakeSession() : null);
        }

        @Override
        public String chooseEngineServerAlias(String keyType, Principal[] issuers, SSLEngine engine) {
            return alias(keyType, engine.getHandshakeSession());
        }

        @Override
        public X509Certificate[] getCertificateChain(String alias) {
            return new X509Certificate[] {leaf(alias).certificate(), ca().certificate()};
        }

        @Override
        public PrivateKey getPrivateKey(String alias) {
            return leaf(alias).keyPair().getPrivate();
        }

        @Override
        public String[] getServerAliases(String keyType, Principal[] issuers) {
            return null;
        }

        @Override
        public String[] getClientAliases(String keyType, Principal[] issuers) {
            return null;
        }

        @Override
        public String chooseClientAlias(String[] keyType, Principal[] issuers, Socket socket) {
            return null;
        }
    }

    // ---------------------------------------------------------------- routing

    private MockResponse serve(RecordedRequest r, String scheme) {
        try {
            String[] line = r.getRequestLine().split(" "); // getPath() turns absolute URIs into "/"
            String target = line.length > 1 ? line[1] : "/";
            HttpUrl url;
            if (target.startsWith("http://") || target.startsWith("https://")) {
                url = HttpUrl.parse(target);
            } else {
                String host = r.getHeader("Host");
                url = HttpUrl.parse(scheme + "://" + (host == null ? "localhost" : host) + target);
            }
            if (url == null) {
                return text(400, "bad request target " + target);
            }
            if (url.host().equals(SELF_CHECK_HOST)) {
                return text(200, "standin " + httpsPort());
            }
            byte[] bytes = r.getBody().clone().readByteArray();
            String body = new String(bytes, StandardCharsets.UTF_8);
            Map<String, byte[]> files = new LinkedHashMap<>();
            Call call = new Call(r.getMethod(), url, r.getHeaders(), body, form(r.getHeader("Content-Type"), bytes, files), files);
            calls.add(call);
            Reply reply = routes.match(call);
            if (reply == null) {
                reply = handlers.handle(call);
            }
            if (reply == null) {
                System.err.println("standin: no route for " + call);
                return text(404, "{\"code\":404,\"msg\":\"stand-in: no route for " + call.method + " "
                        + call.authority() + call.path + "\"}");
            }
            return reply.toResponse();
        } catch (RuntimeException e) {
            e.printStackTrace();
            return text(500, "{\"code\":500,\"msg\":\"stand-in error: " + e.toString().replace('"', '\'') + "\"}");
        }
    }

    private static MockResponse text(int code, String body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(body);
    }

    /** A response: JSON (object/array/number) or plain text (a JSON string value is sent as bare text). */
    public static final class Reply {
        final int status;
        final JsonElement json;

        Reply(int status, JsonElement json) {
            this.status = status;
            this.json = json;
        }

        MockResponse toResponse() {
            if (json != null && json.isJsonPrimitive() && json.getAsJsonPrimitive().isString()
                    && json.getAsString().matches("(?s)data:[^;,]+;base64,.*")) { // binary, e.g. an image
                String v = json.getAsString();
                return new MockResponse().setResponseCode(status)
                        .setHeader("Content-Type", v.substring(5, v.indexOf(';')))
                        .setBody(new okio.Buffer().write(okio.ByteString.decodeBase64(v.substring(v.indexOf(',') + 1))));
            }
            if (json != null && json.isJsonPrimitive() && json.getAsJsonPrimitive().isString()) {
                return new MockResponse().setResponseCode(status)
                        .setHeader("Content-Type", "text/plain; charset=utf-8").setBody(json.getAsString());
            }
            return text(status, String.valueOf(json));
        }
    }

    // ---------------------------------------------------------------- body parsing

    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"(?:; *filename=\"([^\"]*)\")?");

    static Map<String, String> form(String contentType, byte[] body, Map<String, byte[]> files) {
        Map<String, String> out = new LinkedHashMap<>();
        if (contentType == null || body.length == 0) {
            return out;
        }
        String ct = contentType.toLowerCase();
        if (ct.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                out.put(decode(k), decode(v));
            }
        } else if (ct.startsWith("multipart/")) {
            Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
            if (!bm.find()) {
                return out;
            }
            // ISO-8859-1 keeps one char per byte, so binary parts keep their length
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + Pattern.quote(bm.group(1)))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                Matcher nm = PART_NAME.matcher(part.substring(0, split));
                if (!nm.find()) {
                    continue;
                }
                String content = part.substring(split + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                String value = nm.group(2) != null
                        ? nm.group(2) + " (" + content.length() + " bytes)"
                        : new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                out.put(nm.group(1), value);
                if (nm.group(2) != null) {
                    files.put(nm.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
                }
            }
        }
        return out;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- command line

    /**
     * Runs the server on its own: {@code java -cp ... standin.StandInServer DATA.json [HTTP_PORT HTTPS_PORT]}
     * (ports default to free ones). Prints the ports and the JVM options that point another JVM at it (the trust
     * store file lives while this process runs), then serves until killed.
     */
    public static void main(String[] args) throws Exception {
        if (args.length != 1 && args.length != 3) {
            System.err.println("usage: StandInServer DATA.json [HTTP_PORT HTTPS_PORT]");
            System.exit(2);
        }
        StandInServer s;
        try (InputStream in = new FileInputStream(args[0])) {
            JsonElement data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
            s = args.length == 3 ? start(data, Integer.parseInt(args[1]), Integer.parseInt(args[2])) : start(data);
        }
        System.out.println("stand-in server: http proxy 127.0.0.1:" + s.httpPort() + ", https (CONNECT) proxy 127.0.0.1:"
                + s.httpsPort());
        System.out.println("JVM options: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.httpPort()
                + " -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=" + s.httpsPort() + " -Djavax.net.ssl.trustStore="
                + trustStore().getAbsolutePath() + " -Djavax.net.ssl.trustStorePassword=" + TRUST_PASSWORD
                + " -Djavax.net.ssl.trustStoreType=PKCS12");
        System.out.flush();
        Runtime.getRuntime().addShutdownHook(new Thread(s::shutdown));
        Thread.currentThread().join();
    }
}
