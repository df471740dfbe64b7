/*
 * Stand-in for the app's back-end services, written for local runs and tests. It is not the real
 * service: it answers from the request and its stored state by simple rules of its own (per-user lists
 * and counts, fee quotes, pricing with APRs, MI quotes, accounts and passwords, credit imports). The
 * analysis engine is not rebuilt: report documents are the seed's.
 * It answers by path, whatever the host name:
 *   SOAP  .../EdgeService.svc (editor and mobile service), .../PricingAPI.svc, .../MI_API.svc
 *   JSON  .../EdgeService.svc/json/<op>, .../FeeProviderAPI.svc/json/<op>, .../PlanService.svc/json/<op>
 *   GET   short links and reports' long links (302 with Location), the disclaimer text, images, the video probe.
 *   AWS   by host name: Cognito Identity and STS (a plain stand-in for the SDK's sign-in), S3 PUT, multipart upload and GET of objects.
 * State lives in memory, seeded from seed.json beside this file; saves are kept until it stops.
 * Quotes are computed from the seed's rates and fees for the request's state, county and loan amount.
 * Start from the project root:  java stubs/backend/Backend.java [httpsPort httpPort]   (443 and 80)
 * (-Dbackend.dir=<dir> if seed.json and backend.p12 are elsewhere). Prints "backend ready" once listening.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Backend {
    static final Path DIR = Paths.get(System.getProperty("backend.dir", "stubs/backend"));
    static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    static final Object VOID = new Object();
    static final Random RND = new Random();
    // Text fields the app URL-encodes before its JSON saves (DataUtils.convertToUTF*).
    static final Set<String> ENCODED = Set.of("summarySideBar", "midTermSideBar", "longTermSideBar", "disclaimer", "extDisclaimer",
            "additionalNotes", "welcomeMsg", "disclaimer_sp", "extDisclaimer_sp", "additionalNotes_sp", "welcomeMsg_sp");
    static final Set<String> LISTS = Set.of("debts", "loanFees", "loanReductions", "savingsPayments", "accumulationPayments", "armAdjustments");
    static final Map<String, Map<String, Function<Args, Object>>> SOAP = new HashMap<>(), JSON = new HashMap<>();
    static Map<String, Object> db;

    public static void main(String[] argv) throws Exception {
        db = m(Json.parse(Files.readString(DIR.resolve("seed.json"))));
        armLists(db);
        register();
        int httpsPort = argv.length > 0 ? Integer.parseInt(argv[0]) : 443, httpPort = argv.length > 1 ? Integer.parseInt(argv[1]) : 80;
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(DIR.resolve("backend.p12"))) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpsPort), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 50);
        for (HttpServer s : List.of(https, http)) {
            s.createContext("/", Backend::handle);
            s.setExecutor(Executors.newCachedThreadPool());
            s.start();
        }
        System.out.println("backend ready on " + httpsPort + " (https) and " + httpPort + " (http)");
    }

    // ---------------------------------------------------------------- HTTP

    record Reply(int status, String type, byte[] body, String location) {
        Reply(int status, String type, String body) {
            this(status, type, body.getBytes(StandardCharsets.UTF_8), null);
        }
    }

    static class Fault extends RuntimeException {
        final int status;

        Fault(int status, String msg) {
            super(msg);
            this.status = status;
        }

        Fault(String msg) {
            this(400, msg);
        }
    }

    static void handle(HttpExchange x) {
        Reply r;
        String path = x.getRequestURI().getPath(), lp = path.toLowerCase();
        try {
            byte[] body = x.getRequestBody().readAllBytes();
            synchronized (Backend.class) {
                int j = lp.indexOf(".svc/json/");
                Reply a = aws(x, path, body);
                if (a != null) {
                    r = a;
                } else if (j >= 0) {
                    r = json(service(lp.substring(0, j + 4)), path.substring(j + 10), x, body);
                } else if (lp.endsWith(".svc") && x.getRequestMethod().equals("POST")) {
                    r = soap(service(lp), body);
                } else {
                    r = plain(path, x);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            r = new Reply(500, "text/plain", String.valueOf(e));
        }
        System.out.println(x.getRequestMethod() + " " + x.getRequestHeaders().getFirst("Host") + x.getRequestURI() + " -> " + r.status);
        try {
            if (r.location != null) {
                x.getResponseHeaders().set("Location", r.location);
            }
            x.getResponseHeaders().set("Content-Type", r.type);
            x.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
            x.getResponseBody().write(r.body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        x.close();
    }

    static String service(String lp) {
        for (String s : List.of("pricingapi", "mi_api", "feeproviderapi", "planservice", "edgeservice")) {
            if (lp.endsWith("/" + s + ".svc")) {
                return s;
            }
        }
        return "";
    }

    static class Args {
        final List<String> names = new ArrayList<>();
        final List<Object> values = new ArrayList<>();
        final Map<String, String> header = new HashMap<>();
        String host, path;

        void put(String n, Object v) {
            names.add(n);
            values.add(v);
        }

        Object o(String n) {
            int i = names.indexOf(n);
            return i < 0 ? null : values.get(i);
        }

        String s(String n) {
            return str(o(n));
        }

        long i(String n) {
            return num(o(n));
        }

        boolean b(String n) {
            return bool(o(n));
        }

        Map<String, Object> m(String n) {
            return Backend.m(o(n));
        }
    }

    static Reply soap(String svc, byte[] body) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Element env = f.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
        Args a = new Args();
        Element op = null;
        for (Element part : kids(env)) {
            if (part.getLocalName().equals("Header")) {
                for (Element h : kids(part)) {
                    for (Element e : kids(h)) {
                        a.header.put(e.getLocalName(), e.getTextContent());
                    }
                }
            } else if (part.getLocalName().equals("Body") && !kids(part).isEmpty()) {
                op = kids(part).get(0);
            }
        }
        if (op == null) {
            return fault("The SOAP body holds no operation");
        }
        String name = op.getLocalName(), ns = op.getNamespaceURI() == null ? "" : op.getNamespaceURI();
        System.out.println("SOAP " + name);
        for (Element p : kids(op)) {
            a.put(p.getLocalName(), tree(p));
        }
        Function<Args, Object> fn = SOAP.getOrDefault(svc, Map.of()).get(name);
        if (fn == null) {
            return fault("The operation " + name + " is not available on this service");
        }
        Object res;
        try {
            res = fn.apply(a);
        } catch (Fault e) {
            return fault(e.getMessage());
        }
        StringBuilder sb = new StringBuilder("<s:Envelope xmlns:s=\"" + ENV + "\"><s:Body><" + name + "Response xmlns=\"" + esc(ns) + "\">");
        if (res != VOID && res != null) {
            xml(sb, name + "Result", wire(res, ""));
        }
        sb.append("</").append(name).append("Response></s:Body></s:Envelope>");
        return new Reply(200, "text/xml; charset=utf-8", sb.toString());
    }

    static Reply fault(String msg) {
        return new Reply(500, "text/xml; charset=utf-8", "<s:Envelope xmlns:s=\"" + ENV + "\"><s:Body><s:Fault><faultcode>s:Client</faultcode><faultstring>"
                + esc(msg) + "</faultstring></s:Fault></s:Body></s:Envelope>");
    }

    static Reply json(String svc, String op, HttpExchange x, byte[] body) {
        Args a = new Args();
        a.host = x.getRequestHeaders().getFirst("Host");
        a.path = x.getRequestURI().getPath().toLowerCase();
        String q = x.getRequestURI().getRawQuery();
        if (q != null) {
            for (String kv : q.split("&")) {
                int eq = kv.indexOf('=');
                String k = eq < 0 ? kv : kv.substring(0, eq), v = eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8);
                a.put(k, v.length() > 1 && v.startsWith("\"") && v.endsWith("\"") ? v.substring(1, v.length() - 1) : v);
            }
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (!text.isEmpty()) {
            Object parsed = Json.parse(text);
            if (parsed instanceof Map) {
                m(parsed).forEach(a::put);
            } else {
                a.put("", parsed);
            }
        }
        Function<Args, Object> fn = JSON.getOrDefault(svc, Map.of()).get(op);
        if (fn == null) {
            return new Reply(404, "text/plain", "No operation " + op);
        }
        try {
            Object res = fn.apply(a);
            return res instanceof Reply ? (Reply) res : new Reply(200, "application/json; charset=utf-8", Json.write(wire(res, "")));
        } catch (Fault e) {
            return new Reply(e.status, "text/plain", e.getMessage());
        }
    }

    static Reply plain(String path, HttpExchange x) {
        String link = str(table("shortLinks").get(path.substring(1)));
        if (link != null) {
            return new Reply(302, "text/plain", new byte[0], link);
        }
        // A report's long link asked for with its '#' encoded (/%23<GUID>) is sent on to the link, the GUID after '#'.
        if (find(list("reports"), "guid", path.substring(path.indexOf('#') + 1)) != null) {
            return new Reply(302, "text/plain", new byte[0], "https://" + x.getRequestHeaders().getFirst("Host") + path);
        }
        Object text = table("static").get(path.toLowerCase());
        if (text != null) {
            return new Reply(200, path.endsWith("/") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8", str(text));
        }
        String file = path.substring(path.lastIndexOf('/') + 1);
        Object image = table("images").get(file);
        if (image != null) {
            return new Reply(200, file.endsWith(".png") ? "image/png" : "image/jpeg", Base64.getDecoder().decode(str(image)), null);
        }
        // The video probe: a report's stream (named by analysis-client-type-contact) exists when its VideoState is set.
        if (file.endsWith(".m3u8") || file.endsWith(".mp4")) {
            for (Object r : list("reports")) {
                if (num(at(r, "report.VideoState")) != 0 && path.contains(reportName(r))) {
                    return new Reply(200, "application/vnd.apple.mpegurl", "#EXTM3U\n#EXT-X-ENDLIST\n");
                }
            }
        }
        return new Reply(404, "text/plain", "Not found");
    }

    // ---------------------------------------------------------------- AWS: Cognito Identity, STS, S3 (the app's uploads)
    // A plain stand-in for the sign-in services the AWS SDK's classic Cognito flow calls (GetId, GetOpenIdToken on
    // cognito-identity.<region>.amazonaws.com, then AssumeRoleWithWebIdentity on sts.amazonaws.com), and a small S3:
    // PUT (or a multipart upload) keeps an object's bytes by bucket and key (answering the MD5 ETag the SDK checks), GET returns it.

    /** The reply for a request to an AWS host, or null for any other request (and for S3 GETs of objects not kept here). */
    static Reply aws(HttpExchange x, String path, byte[] body) throws Exception {
        String host = String.valueOf(x.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase();
        if (host.startsWith("cognito-identity.") && host.endsWith(".amazonaws.com")) {
            return cognito(host.split("\\.")[1], str(x.getRequestHeaders().getFirst("X-Amz-Target")), m(Json.parse(new String(body, StandardCharsets.UTF_8))));
        }
        if (host.equals("sts.amazonaws.com")) {
            Map<String, String> f = new HashMap<>();
            for (String kv : new String(body, StandardCharsets.UTF_8).split("&")) {
                f.put(URLDecoder.decode(kv.substring(0, kv.indexOf('=')), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(kv.indexOf('=') + 1), StandardCharsets.UTF_8));
            }
            return sts(f);
        }
        // Virtual-hosted style (bucket.s3[.region].amazonaws.com/key) or path style (s3[.region].amazonaws.com/bucket/key).
        int bucketEnd = host.indexOf(".s3.");
        if (!host.endsWith(".amazonaws.com") || bucketEnd < 0 && (!host.startsWith("s3.") || path.indexOf('/', 1) < 0)) {
            return null;
        }
        String bucket = bucketEnd > 0 ? host.substring(0, bucketEnd) : path.substring(1, path.indexOf('/', 1)), key = bucket + path.substring(bucketEnd > 0 ? 0 : bucket.length() + 1);
        // A multipart upload (the SDK's for files over 5 MiB): POST ?uploads starts it, PUT ?partNumber=N&uploadId=ID keeps a part,
        // POST ?uploadId=ID joins the parts listed, in part-number order, into the object.
        String q = String.valueOf(x.getRequestURI().getQuery()), id = q.replaceAll(".*uploadId=([^&]*).*", "$1"), part = q.replaceAll(".*partNumber=(\\d+).*", "$1");
        if (q.startsWith("uploads")) {
            return new Reply(200, "application/xml", "<InitiateMultipartUploadResult><Bucket>" + bucket + "</Bucket><Key>" + esc(key.substring(bucket.length() + 1))
                    + "</Key><UploadId>" + UUID.randomUUID() + "</UploadId></InitiateMultipartUploadResult>");
        }
        if (x.getRequestMethod().equals("PUT") || x.getRequestMethod().equals("POST")) {
            // The SDK signs the body in aws-chunked encoding: "<hex size>;chunk-signature=...\r\n<bytes>\r\n", ending with size 0.
            byte[] data = body;
            if (str(x.getRequestHeaders().getFirst("x-amz-content-sha256")).startsWith("STREAMING-")) {
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                for (int p = 0, n; (n = Integer.parseInt(new String(body, p, indexOf(body, ';', p) - p, StandardCharsets.US_ASCII), 16)) > 0; p += n + 2) {
                    p = indexOf(body, '\n', p) + 1;
                    out.write(body, p, n);
                }
                data = out.toByteArray();
            }
            if (x.getRequestMethod().equals("POST")) {
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                java.util.regex.Pattern.compile("<PartNumber>(\\d+)</PartNumber>").matcher(new String(body, StandardCharsets.UTF_8)).results().map(p -> Integer.valueOf(p.group(1)))
                        .sorted().forEach(n -> out.writeBytes(Base64.getDecoder().decode(str(table("s3Parts").remove(id + "/" + n)))));
                data = out.toByteArray();
            }
            String etag = "\"" + java.util.HexFormat.of().formatHex(java.security.MessageDigest.getInstance("MD5").digest(data)) + "\"";
            table(part.equals(q) ? "s3Objects" : "s3Parts").put(part.equals(q) ? key : id + "/" + part, Base64.getEncoder().encodeToString(data));
            x.getResponseHeaders().set("ETag", etag);
            System.out.println("S3 stored " + key + (part.equals(q) ? "" : " part " + part) + " (" + data.length + " bytes)");
            return x.getRequestMethod().equals("PUT") ? new Reply(200, "text/plain", new byte[0], null) : new Reply(200, "application/xml", "<CompleteMultipartUploadResult><Location>https://"
                    + host + path + "</Location><Bucket>" + bucket + "</Bucket><Key>" + esc(key.substring(bucket.length() + 1)) + "</Key><ETag>" + esc(etag) + "</ETag></CompleteMultipartUploadResult>");
        }
        // The service publishes the images uploaded to example-upload-bucket at the images addresses (production's and dev's buckets).
        Object kept = table("s3Objects").get(bucket.equals("images.app.example") || bucket.equals("app-images-dev") ? "example-upload-bucket" + key.substring(bucket.length()) : key);
        return kept == null ? null : new Reply(200, "application/octet-stream", Base64.getDecoder().decode(str(kept)), null);
    }

    static int indexOf(byte[] b, char c, int from) {
        while (b[from] != c) {
            from++;
        }
        return from;
    }

    // Cognito Identity (JSON 1.1, the operation in X-Amz-Target): a new identity id per GetId, an open id token for a known identity.
    static Reply cognito(String region, String target, Map<String, Object> req) {
        String op = target.substring(target.indexOf('.') + 1);
        Object res;
        if (op.equals("GetId") && req.get("IdentityPoolId") != null) {
            String id = region + ":" + UUID.randomUUID();
            table("cognitoIdentities").put(id, req.get("IdentityPoolId"));
            res = obj("IdentityId", id);
        } else if (op.equals("GetOpenIdToken") && table("cognitoIdentities").containsKey(str(req.get("IdentityId")))) {
            String token = Base64.getUrlEncoder().withoutPadding().encodeToString(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
            table("openIdTokens").put(token, req.get("IdentityId"));
            res = obj("IdentityId", req.get("IdentityId"), "Token", token);
        } else {
            res = obj("__type", "ResourceNotFoundException", "message", op + ": no identity pool or identity in " + Json.write(req));
        }
        return new Reply(m(res).containsKey("__type") ? 400 : 200, "application/x-amz-json-1.1", Json.write(res));
    }

    // STS (query protocol, XML answer): temporary credentials for a token GetOpenIdToken gave.
    static Reply sts(Map<String, String> f) {
        String identity = str(table("openIdTokens").get(f.get("WebIdentityToken")));
        if (!"AssumeRoleWithWebIdentity".equals(f.get("Action")) || identity == null || f.get("RoleArn") == null) {
            return new Reply(400, "text/xml", "<ErrorResponse><Error><Type>Sender</Type><Code>InvalidIdentityToken</Code><Message>"
                    + esc("No valid web identity token for " + f.get("Action")) + "</Message></Error><RequestId>" + UUID.randomUUID() + "</RequestId></ErrorResponse>");
        }
        String key = "ASIA" + UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase();
        return new Reply(200, "text/xml", "<AssumeRoleWithWebIdentityResponse xmlns=\"https://sts.amazonaws.com/doc/2011-06-15/\"><AssumeRoleWithWebIdentityResult>"
                + "<SubjectFromWebIdentityToken>" + esc(identity) + "</SubjectFromWebIdentityToken><Credentials><AccessKeyId>" + key + "</AccessKeyId><SecretAccessKey>"
                + UUID.randomUUID() + "</SecretAccessKey><SessionToken>" + UUID.randomUUID() + "</SessionToken><Expiration>"
                + java.time.Instant.now().plus(1, ChronoUnit.HOURS).truncatedTo(ChronoUnit.SECONDS) + "</Expiration></Credentials>"
                + "</AssumeRoleWithWebIdentityResult><ResponseMetadata><RequestId>" + UUID.randomUUID() + "</RequestId></ResponseMetadata></AssumeRoleWithWebIdentityResponse>");
    }

    // ---------------------------------------------------------------- XML

    static List<Element> kids(Element e) {
        List<Element> out = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                out.add((Element) n);
            }
        }
        return out;
    }

    // An element holding several children of one name, or one child named like a type (capital or
    // xsd primitive, as the client writes vector items), is a list; other parents are objects.
    static Object tree(Element e) {
        if ("true".equals(e.getAttributeNS(XSI, "nil"))) {
            return null;
        }
        List<Element> k = kids(e);
        if (k.isEmpty()) {
            return e.getTextContent();
        }
        String first = k.get(0).getLocalName();
        if (k.stream().allMatch(c -> c.getLocalName().equals(first))
                && (k.size() > 1 || Character.isUpperCase(first.charAt(0)) || Set.of("string", "int", "long", "boolean", "anyType").contains(first))) {
            List<Object> list = new ArrayList<>();
            for (Element c : k) {
                list.add(tree(c));
            }
            return list;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        for (Element c : k) {
            Object v = tree(c);
            if (v != null) {
                map.put(c.getLocalName(), v);
            }
        }
        return map;
    }

    // Lists of numbers are byte arrays (JSON arrays in WCF's JSON, base64 in its XML).
    static void xml(StringBuilder sb, String name, Object v) {
        if (v == null) {
            return;
        }
        sb.append('<').append(name).append('>');
        if (v instanceof Map) {
            m(v).forEach((k, c) -> xml(sb, k, c));
        } else if (v instanceof List && !l(v).isEmpty() && l(v).stream().allMatch(i -> i instanceof Number)) {
            byte[] bytes = new byte[l(v).size()];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) num(l(v).get(i));
            }
            sb.append(Base64.getEncoder().encodeToString(bytes));
        } else if (v instanceof List) {
            String item = name.endsWith("s") ? Character.toUpperCase(name.charAt(0)) + name.substring(1, name.length() - 1) : name + "Item";
            for (Object i : l(v)) {
                xml(sb, i instanceof String ? "string" : i instanceof Map ? item : "anyType", i);
            }
        } else {
            sb.append(esc(str(v)));
        }
        sb.append("</").append(name).append('>');
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- JSON (no libraries)

    static class Json {
        final String s;
        int p;

        Json(String s) {
            this.s = s;
        }

        static Object parse(String s) {
            Json j = new Json(s);
            Object v = j.value();
            j.ws();
            if (j.p != s.length()) {
                throw new Fault("Trailing text in JSON at " + j.p);
            }
            return v;
        }

        void ws() {
            while (p < s.length() && Character.isWhitespace(s.charAt(p))) {
                p++;
            }
        }

        Object value() {
            ws();
            char c = s.charAt(p);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                p++;
                ws();
                if (s.charAt(p) == '}') {
                    p++;
                    return m;
                }
                do {
                    ws();
                    String k = string();
                    ws();
                    p++;
                    m.put(k, value());
                    ws();
                } while (s.charAt(p++) == ',');
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                p++;
                ws();
                if (s.charAt(p) == ']') {
                    p++;
                    return l;
                }
                do {
                    l.add(value());
                    ws();
                } while (s.charAt(p++) == ',');
                return l;
            }
            if (c == '"') {
                return string();
            }
            for (String w : List.of("true", "false", "null")) {
                if (s.startsWith(w, p)) {
                    p += w.length();
                    return w.equals("null") ? null : Boolean.valueOf(w);
                }
            }
            int st = p;
            while (p < s.length() && "+-0123456789.eE".indexOf(s.charAt(p)) >= 0) {
                p++;
            }
            String n = s.substring(st, p);
            if (n.isEmpty()) {
                throw new Fault("Bad JSON at " + st);
            }
            return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n);
        }

        String string() {
            StringBuilder b = new StringBuilder();
            p++;
            for (char c; (c = s.charAt(p++)) != '"'; ) {
                if (c == '\\') {
                    c = s.charAt(p++);
                    if (c == 'u') {
                        b.append((char) Integer.parseInt(s.substring(p, p + 4), 16));
                        p += 4;
                    } else {
                        b.append(c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c == 'b' ? '\b' : c == 'f' ? '\f' : c);
                    }
                } else {
                    b.append(c);
                }
            }
            return b.toString();
        }

        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(b, v);
            return b.toString();
        }

        static void write(StringBuilder b, Object v) {
            if (v == null) {
                b.append("null");
            } else if (v instanceof Map) {
                b.append('{');
                String sep = "";
                for (Map.Entry<String, Object> e : m(v).entrySet()) {
                    b.append(sep);
                    write(b, e.getKey());
                    b.append(':');
                    write(b, e.getValue());
                    sep = ",";
                }
                b.append('}');
            } else if (v instanceof List) {
                b.append('[');
                String sep = "";
                for (Object i : l(v)) {
                    b.append(sep);
                    write(b, i);
                    sep = ",";
                }
                b.append(']');
            } else if (v instanceof Number || v instanceof Boolean) {
                b.append(str(v));
            } else {
                b.append('"');
                for (char c : str(v).toCharArray()) {
                    if (c == '"' || c == '\\') {
                        b.append('\\').append(c);
                    } else if (c < 0x20 || c > 0x7e) {
                        b.append(String.format("\\u%04x", (int) c));
                    } else {
                        b.append(c);
                    }
                }
                b.append('"');
            }
        }
    }

    // ---------------------------------------------------------------- tree helpers

    @SuppressWarnings("unchecked")
    static Map<String, Object> m(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : null;
    }

    @SuppressWarnings("unchecked")
    static List<Object> l(Object o) {
        return o instanceof List ? (List<Object>) o : new ArrayList<>();
    }

    static String str(Object v) {
        if (v instanceof Double) {
            double d = (Double) v;
            return d == Math.rint(d) && Math.abs(d) < 1e15 ? String.valueOf((long) d) : BigDecimal.valueOf(d).toPlainString();
        }
        return v == null || v instanceof Map || v instanceof List ? null : v.toString();
    }

    static long num(Object v) {
        String s = str(v);
        try {
            return s == null || s.isEmpty() ? 0 : (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double dbl(Object v) {
        String s = str(v);
        try {
            return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean bool(Object v) {
        return "true".equalsIgnoreCase(str(v));
    }

    static Object at(Object o, String path) {
        for (String k : path.split("\\.")) {
            o = m(o) == null ? null : m(o).get(k);
        }
        return o;
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            out.put((String) kv[i], kv[i + 1]);
        }
        return out;
    }

    static Object copy(Object o) {
        return Json.parse(Json.write(o));
    }

    // The seed list or map under key (created empty when absent).
    static List<Object> list(String key) {
        if (!(db.get(key) instanceof List)) {
            db.put(key, new ArrayList<>());
        }
        return l(db.get(key));
    }

    static Map<String, Object> table(String key) {
        if (!(db.get(key) instanceof Map)) {
            db.put(key, new LinkedHashMap<>());
        }
        return m(db.get(key));
    }

    static Map<String, Object> find(List<Object> items, String path, Object value) {
        for (Object i : items) {
            if (str(value) != null && str(value).equals(str(at(i, path)))) {
                return m(i);
            }
        }
        return null;
    }

    static Map<String, Object> need(Map<String, Object> item, String what) {
        if (item == null) {
            throw new Fault(404, what + " was not found");
        }
        return item;
    }

    static List<Object> where(List<Object> items, Function<Map<String, Object>, Boolean> test) {
        List<Object> out = new ArrayList<>();
        for (Object i : items) {
            if (test.apply(m(i))) {
                out.add(i);
            }
        }
        return out;
    }

    static void upsert(List<Object> items, String idPath, Map<String, Object> item) {
        Map<String, Object> old = find(items, idPath, at(item, idPath));
        if (old != null) {
            items.set(items.indexOf(old), item);
        } else {
            items.add(item);
        }
    }

    static boolean remove(List<Object> items, String idPath, Object id) {
        return items.removeIf(i -> str(id) != null && str(id).equals(str(at(i, idPath))));
    }

    static long newId() {
        long id = num(db.getOrDefault("nextId", 90000)) + 1;
        db.put("nextId", id);
        return id;
    }

    static void ensureId(Map<String, Object> item, String key) {
        if (item != null && num(item.get(key)) <= 0) {
            item.put(key, newId());
        }
    }

    static String now() {
        return LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }

    // Replies carry the state's ISO dates in the form the app reads, "11/02/2026 10:15:00 AM": it parses that (the
    // partner list) or keeps the date before the space (first payment and quote dates). The billing's nextPaymentDate
    // is read as yyyy-MM-dd and stays ISO.
    static Object wire(Object o, String key) {
        if (m(o) != null) {
            Map<String, Object> out = new LinkedHashMap<>();
            m(o).forEach((k, v) -> out.put(k, wire(v, k)));
            return out;
        }
        if (o instanceof List) {
            List<Object> out = new ArrayList<>();
            l(o).forEach(v -> out.add(wire(v, key)));
            return out;
        }
        return o instanceof String && ((String) o).matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d(:\\d\\d)?") && !key.equals("nextPaymentDate")
                ? LocalDateTime.parse((String) o).format(DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm:ss a", Locale.US)) : o;
    }

    static long userId() {
        return num(at(db, "account.userId"));
    }

    // Drops the serializer's innerText/propertyCount keys and the empty strings the app's JSON
    // saves put in place of nulls, and decodes the report texts the app URL-encoded. A null list
    // of a stored record is kept as an empty one, as a read of the record returns it.
    static Object clean(Object o, String key) {
        if (m(o) != null) {
            Map<String, Object> out = new LinkedHashMap<>();
            m(o).forEach((k, v) -> {
                Object c = v == null && LISTS.contains(k) ? new ArrayList<>() : clean(v, k);
                if (c != null && !"".equals(c) && !k.equals("innerText") && !k.equals("propertyCount")) {
                    out.put(k, c);
                }
            });
            return out;
        }
        if (o instanceof List) {
            List<Object> out = new ArrayList<>();
            l(o).forEach(v -> out.add(clean(v, key)));
            return out;
        }
        if (o instanceof String && ENCODED.contains(key)) {
            try {
                return URLDecoder.decode((String) o, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return o;
            }
        }
        return o;
    }

    // ---------------------------------------------------------------- domain

    static Map<String, Object> login(String email, String password, boolean checkPassword) {
        Map<String, Object> acc = m(db.get("account")), r = obj();
        r.putAll(m(db.get("login")));
        if (email == null || !email.equalsIgnoreCase(str(acc.get("email")))) {
            return status(r, 1, "The user name is not valid.");
        }
        Object until = acc.get("lockedUntil");
        if (until != null && LocalDateTime.now().isBefore(LocalDateTime.parse(str(until)))) {
            return status(r, 5, "The account is locked after too many failed attempts. Please try again later.");
        }
        if (checkPassword && !str(acc.get("password")).equals(password)) {
            long fails = num(acc.get("failedAttempts")) + 1;
            acc.put("failedAttempts", fails);
            if (fails >= num(acc.get("maxAttempts"))) {
                acc.put("failedAttempts", 0);
                acc.put("lockedUntil", LocalDateTime.now().plusMinutes(num(r.get("LockOutMinutes"))).toString());
                return status(r, 5, "The account is locked after too many failed attempts. Please try again later.");
            }
            return status(r, 2, "The password is not valid.");
        }
        acc.put("failedAttempts", 0);
        // Two-factor sign-in follows the user's saved setting (Settings' require2FAuth).
        m(at(db, "userInfo.userSetting")).put("isTwoFactor", bool(at(db, "userInfo.userSetting.require2FAuth")));
        String key = UUID.randomUUID().toString();
        r.putAll(obj("UID", userId(), "Status", 0, "StatusMessage", "", "SessionId", newId(), "key", key,
                "ForcePasswordChange", bool(acc.get("forcePasswordChange")), "userInfo", db.get("userInfo"), "reportCount",
                reportCount("clients", userId()) + reportCount("partners", userId()), "hasLeads", !where(list("leads"), d -> !bool(d.get("claimed"))).isEmpty()));
        return r;
    }

    // The account signs on through its identity provider: with its email when "sso" is set, or with its "ssoEmail".
    static boolean ssoUser(String email) {
        return email != null && (bool(at(db, "account.sso")) && email.equalsIgnoreCase(str(at(db, "account.email")))
                || email.equalsIgnoreCase(str(at(db, "account.ssoEmail"))));
    }

    static Map<String, Object> status(Map<String, Object> r, int status, String msg) {
        r.putAll(obj("UID", -1, "Status", status, "StatusMessage", msg));
        return r;
    }

    // Clients and partners are Client/Partner trees whose contact.analysis is the analysis: one tree per analysis.
    static Map<String, Object> byAnalysis(String coll, Object analysisId) {
        return find(list(coll), "contact.analysis.analysisId", analysisId);
    }

    static Map<String, Object> anyAnalysis(Object analysisId) {
        Map<String, Object> c = byAnalysis("clients", analysisId);
        return m(at(c != null ? c : byAnalysis("partners", analysisId), "contact.analysis"));
    }

    // The seed's ARM details have no rate adjustments: they come back with an empty list.
    static void armLists(Object o) {
        if (m(o) != null) {
            m(o).forEach((k, v) -> {
                if (k.equals("armDetail") && m(v) != null) {
                    m(v).putIfAbsent("armAdjustments", new ArrayList<>());
                }
                armLists(v);
            });
        } else {
            l(o).forEach(Backend::armLists);
        }
    }

    static Map<String, Object> saveContact(String coll, String idKey, Object value) {
        Map<String, Object> item = m(value);
        if (item == null || m(item.get("contact")) == null) {
            throw new Fault("A " + idKey.replace("Id", "") + " with its contact is required");
        }
        ensureId(item, idKey);
        Map<String, Object> c = m(item.get("contact")), an = m(c.get("analysis"));
        ensureId(c, "contactId");
        if (num(c.get("userId")) <= 0) {
            c.put("userId", userId());
        }
        c.put("lastUpdated", now());
        if (an != null) {
            ensureId(an, "analysisId");
            an.put("contactId", c.get("contactId"));
            an.put("lastUpdated", now());
        }
        upsert(list(coll), an != null ? "contact.analysis.analysisId" : idKey, item);
        return item;
    }

    static boolean contains(Object field, Object wanted) {
        String w = str(wanted);
        return w == null || w.isEmpty() || (str(field) != null && str(field).toLowerCase().contains(w.toLowerCase()));
    }

    static List<Object> search(String coll, String idKey, Map<String, Object> req) {
        List<Object> out = new ArrayList<>();
        for (Object i : list(coll)) {
            Map<String, Object> c = m(at(i, "contact")), an = m(c.get("analysis"));
            if (num(c.get("userId")) == num(asUser(req.get("userId"))) && contains(c.get("firstName"), req.get("firstName")) && contains(c.get("lastName"), req.get("lastName"))
                    && contains(c.get("email"), req.get("email")) && contains(at(an, "analysisName"), req.get("analysisName"))
                    && contains(at(i, "referredBy"), req.get("referredBy"))
                    && (num(req.get("analysisType")) == 0 || (num(req.get("analysisType")) == -2 ? bool(at(an, "isAutomation"))
                            : num(at(an, "analysisType")) == num(req.get("analysisType"))))
                    && contains(at(an, "property.address.StreetAddress"), req.get("propertyStreet"))
                    && contains(at(an, "property.address.City"), req.get("propertyCity"))) {
                Map<String, Object> ua = obj("analysisId", at(an, "analysisId"), "contactId", c.get("contactId"), "firstName", c.get("firstName"),
                        "lastName", c.get("lastName"), "email", c.get("email"), "analysisName", at(an, "analysisName"), "lastUpdated",
                        at(an, "lastUpdated"), "applicationName", at(an, "applicationName"), "closedLoanProductId", at(an, "closedLoanProductId"),
                        "IsViewed", !where(list("views"), v -> str(v.get("analysisId")).equals(str(at(an, "analysisId")))).isEmpty());
                Map<String, Object> row = obj(idKey, at(i, idKey), "contactId", c.get("contactId"), "userAnalysis", List.of(ua));
                if (idKey.equals("clientId")) {
                    row.put("isRenter", at(i, "isRenter"));
                }
                out.add(row);
            }
        }
        return out;
    }

    static List<Object> recent(String coll, String idKey, Object user, String... extra) {
        List<Object> out = new ArrayList<>();
        for (Object i : owned(coll, asUser(user))) {
            Map<String, Object> c = m(at(i, "contact")), an = m(c.get("analysis"));
            Map<String, Object> row = obj(idKey, at(i, idKey), "firstName", c.get("firstName"), "lastName", c.get("lastName"), "email",
                    c.get("email"), "lastUpdated", c.get("lastUpdated"), "LastAnalysisId", at(an, "analysisId"), "contactId", c.get("contactId"),
                    "analysisName", at(an, "analysisName"));
            for (String k : extra) {
                row.put(k, at(i, k));
            }
            if (idKey.equals("clientId")) {
                row.put("isClosed", num(at(an, "closedLoanProductId")) > 0);
            }
            out.add(row);
        }
        out.sort((a, b) -> String.valueOf(at(b, "lastUpdated")).compareTo(String.valueOf(at(a, "lastUpdated"))));
        // A client with several analyses is listed once, with the one saved last.
        Map<String, Object> listed = new HashMap<>();
        out.removeIf(r -> listed.put(str(at(r, idKey)), r) != null);
        return out;
    }

    // A record of the user a request names: the signed-in officer's at the seed's top, a team member's under users.<id>.
    static Object forUser(Object user, String key) {
        return num(user) == userId() ? db.get(key) : at(db, "users." + num(user) + "." + key);
    }

    // The user a list, search or views request names, or the member that officer edits in a held team-access session.
    static Object asUser(Object user) {
        Map<String, Object> s = find(list("impersonationSessions"), "ImpersonatingUserId", user);
        return s == null ? user : s.get("ImpersonatedUserId");
    }

    // The user's clients or partners.
    static List<Object> owned(String coll, Object user) {
        return where(list(coll), i -> num(at(i, "contact.userId")) == num(user));
    }

    // The reports of the user's clients or partners.
    static long reportCount(String coll, Object user) {
        long n = 0;
        for (Object i : owned(coll, user)) {
            n += l(at(i, "contact.analysis.reports")).size();
        }
        return n;
    }

    // The views (openings, which GetLiveReport records) of the reports of the user's clients or partners.
    static List<Object> views(String coll, Object user) {
        List<Object> mine = owned(coll, user);
        return where(list("views"), v -> mine.contains(byAnalysis(coll, v.get("analysisId"))));
    }

    // Per report of the user's clients or partners: its views and the last one, the latest first.
    static List<Object> recentViews(String coll, Object user) {
        Map<String, Object> rows = new LinkedHashMap<>();
        for (Object v : views(coll, asUser(user))) {
            Map<String, Object> c = m(at(byAnalysis(coll, at(v, "analysisId")), "contact"));
            Map<String, Object> row = m(rows.computeIfAbsent(at(v, "analysisId") + "-" + at(v, "reportType"), k -> obj("firstName", c.get("firstName"),
                    "lastName", c.get("lastName"), "contactId", c.get("contactId"), "analysisId", at(v, "analysisId"), "analysisType", coll.equals("clients") ? 0 : 1,
                    "analysisName", at(c, "analysis.analysisName"), "reportType", at(v, "reportType"), "viewCount", 0,
                    "reportGUID", at(report(at(v, "analysisId"), at(v, "reportType")), "guid"))));
            row.put("lastViewed", at(v, "date"));
            row.put("viewCount", num(row.get("viewCount")) + 1);
        }
        List<Object> out = new ArrayList<>(rows.values());
        out.sort((a, b) -> str(at(b, "lastViewed")).compareTo(str(at(a, "lastViewed"))));
        return out;
    }

    // Chart points for the user's client or partner reports of the type asked (-1: any): one a day over the last week
    // (period 0) or month (1) to today, else one over every view (the admin menu asks 3 and reads one point).
    // totalReports counts the reports viewed, totalViews their views.
    static List<Object> chart(String coll, Args a) {
        long period = a.i("period");
        LocalDate today = LocalDate.now(), first = period == 0 ? today.minusDays(6) : period == 1 ? today.minusMonths(1).plusDays(1) : today;
        List<Object> out = new ArrayList<>();
        for (LocalDate d = first; !d.isAfter(today); d = d.plusDays(1)) {
            String day = d.toString();
            List<Object> seen = where(views(coll, a.o("userId")), v -> (a.i("reportType") < 0 || num(v.get("reportType")) == a.i("reportType"))
                    && (period > 1 || period < 0 || str(v.get("date")).startsWith(day)));
            out.add(obj("viewDate", String.format("%02d/%02d/%d", d.getMonthValue(), d.getDayOfMonth(), d.getYear()), "totalReports",
                    seen.stream().map(v -> at(v, "analysisId") + "-" + at(v, "reportType")).distinct().count(), "totalViews", seen.size()));
        }
        return out;
    }

    static String reportName(Object r) {
        return str(at(r, "analysisId")) + "-" + str(at(r, "clientId")) + "-" + str(at(r, "reportType")) + "-" + str(at(r, "contactId"));
    }

    // A password-protected report without the right password gives only its header, IsPassword set.
    static Object reportDoc(Map<String, Object> r, String password) {
        if (r == null) {
            throw new Fault(404, "The report was not found");
        }
        Map<String, Object> doc = m(copy(r.get("report")));
        fill(doc, r);
        doc.put("ReportId", reportName(r));
        doc.put("ReportGuid", r.get("guid"));
        doc.put("Language", db.get("reportLanguage"));
        boolean locked = r.get("password") != null && !str(r.get("password")).equals(password);
        doc.put("IsPassword", locked);
        if (locked) {
            doc.keySet().retainAll(Set.of("ReportId", "ReportGuid", "AnalysisName", "VideoState", "VideoName", "IsNoTranslation", "IsPassword",
                    "IsPending", "contact", "user", "ThemeId", "ThemeSetting", "ThemeSetting2"));
        }
        return doc;
    }

    // The report of an analysis for a report type: the seeded one, or else one made on first request, with a new GUID
    // and the seeded report of that type, without its views and video, as its body.
    static Map<String, Object> report(Object analysisId, Object reportType) {
        for (Object r : list("reports")) {
            if (Objects.equals(str(at(r, "analysisId")), str(analysisId)) && Objects.equals(str(at(r, "reportType")), str(reportType))) {
                return m(r);
            }
        }
        Map<String, Object> c = byAnalysis("clients", analysisId), p = byAnalysis("partners", analysisId), t = find(list("reports"), "reportType", reportType);
        if (c == null && p == null || t == null) {
            return null;
        }
        Map<String, Object> body = m(copy(t.get("report")));
        body.putAll(obj("NumViews", 0, "VideoName", "", "VideoState", 0));
        Map<String, Object> r = obj("guid", UUID.randomUUID().toString().toUpperCase(), "analysisId", num(analysisId), "clientId", c != null ? 0 : at(p, "partnerId"),
                "reportType", num(reportType), "contactId", at(c != null ? c : p, "contact.contactId"), "isClient", c != null, "report", body);
        list("reports").add(r);
        return r;
    }

    // A report shows what its analysis holds now: the loan officer, the borrower (with the co-borrower's first name, as
    // the report's greeting names both), the report's texts, the property value, the debts and each product's name,
    // amounts, rates and terms. The figures the analysis engine computes stay the seeded report's.
    static void fill(Map<String, Object> doc, Map<String, Object> r) {
        Map<String, Object> item = byAnalysis(bool(r.get("isClient")) ? "clients" : "partners", r.get("analysisId"));
        if (item == null) {
            return;
        }
        Map<String, Object> an = m(at(item, "contact.analysis")), contact = m(doc.get("contact"));
        put(m(doc.get("user")), at(db, "userInfo.user"), "FirstName", "FirstName", "LastName", "LastName", "Email", "Email", "MobilePhone", "CellPhone",
                "WorkPhone", "Phone", "Fax", "Fax", "Company", "CompanyName", "Website", "URL", "License", "License");
        put(contact, item, "FirstName", "contact.firstName", "LastName", "contact.lastName", "Email", "contact.email", "MobilePhone", "contact.mobilePhone",
                "WorkPhone", "contact.workPhone", "HomePhone", "contact.homePhone", "Fax", "contact.fax", "Company", "company", "Website", "website",
                "License", "license", "ContactAddress", "contact.contactAddress.StreetAddress", "ContactCity", "contact.contactAddress.City",
                "ContactState", "contact.contactAddress.State", "ContactZip", "contact.contactAddress.Zip", "PropertyAddress",
                "contact.analysis.property.address.StreetAddress", "PropertyCity", "contact.analysis.property.address.City", "PropertyState",
                "contact.analysis.property.address.State", "PropertyZip", "contact.analysis.property.address.Zip");
        String co = Objects.toString(item.get("coborrowerfirstName"), "").trim();
        contact.put("FirstName", contact.get("FirstName") + (co.isEmpty() ? "" : " & " + co));
        contact.put("UserId", at(item, "contact.contactId"));
        put(doc, find(l(an.get("reports")), "reportType", r.get("reportType")), "WelcomeMsg", "welcomeMsg", "SummarySideBar", "summarySideBar",
                "MidTermSideBar", "midTermSideBar", "LongTermSideBar", "longTermSideBar", "Notes", "additionalNotes");
        doc.putAll(obj("AnalysisName", an.get("analysisName"), "PropertyValue", dbl(at(an, "property.propertyValue")), "Debts", l(an.get("debts")),
                "LastUpdateDate", Objects.toString(an.get("lastUpdated"), "").replace('T', ' ')));
        List<Object> products = new ArrayList<>(), seeded = l(doc.get("LoanProducts"));
        for (Object p : where(l(an.get("loanProducts")), p -> !bool(p.get("deleted")))) {
            Map<String, Object> q = m(copy(seeded.get(Math.min(products.size(), seeded.size() - 1))));
            boolean second = m(at(p, "secondTd")) != null && !bool(at(p, "secondTd.deleted"));
            q.putAll(obj("Name", at(p, "productName"), "LoanAmount", money(at(p, "firstTd.loanAmount")), "LoanAmount1", money(at(p, "firstTd.loanAmount")),
                    "LoanAmount2", money(second ? at(p, "secondTd.loanAmount") : 0), "InterestRate", rate(at(p, "firstTd.interestRate")),
                    "InterestRate1", rate(at(p, "firstTd.interestRate")), "InterestRate2", rate(second ? at(p, "secondTd.interestRate") : 0),
                    "TermMonths", str(num(at(p, "firstTd.term"))), "TermMonths2", str(second ? num(at(p, "secondTd.term")) : 0),
                    "PurchasePriceOrPropertyValue", money(at(p, "firstTd.purchasePriceOrPropertyValue")), "Debts", l(at(p, "debts")),
                    "ExistingBalance", money(at(an, "clientAnalysis.existingFirst.currentBalance")),
                    "ExistingBalance2", money(at(an, "clientAnalysis.existingSecond.currentBalance"))));
            products.add(q);
        }
        doc.put("LoanProducts", products);
    }

    static void put(Map<String, Object> to, Object from, String... names) {
        for (int i = 0; i < names.length; i += 2) {
            to.put(names[i], Objects.toString(at(from, names[i + 1]), ""));
        }
    }

    static String money(Object v) {
        return String.format(Locale.US, "$%,.0f", dbl(v));
    }

    static String rate(Object v) {
        return String.format(Locale.US, "%.3f%%", dbl(v) * 100);
    }

    // GetShortUrl: the short link of the report a long URL names (by GUID or analysis-client-type-contact), made on first request.
    static String shortLink(String url, String prefix) {
        String key = url.contains("#") ? url.substring(url.indexOf('#') + 1) : url;
        for (Object r : list("reports")) {
            if (key.equalsIgnoreCase(str(at(r, "guid"))) || key.equals(reportName(r))) {
                url = "https://report.acmelend.example/#" + str(at(r, "guid"));
            }
        }
        Map<String, Object> links = table("shortLinks");
        for (Map.Entry<String, Object> e : links.entrySet()) {
            if (url.equals(e.getValue())) {
                return prefix + e.getKey();
            }
        }
        String code = Long.toString(36L * 36 * 36 * 36 + RND.nextInt(36 * 36 * 36 * 36 * 35), 36);
        links.put(code, url);
        return prefix + code;
    }

    static Map<String, Object> liveReport(Object analysisId, Object reportType) {
        String k = str(analysisId) + "-" + str(reportType);
        if (m(table("liveReports").get(k)) == null) {
            table("liveReports").put(k, obj("ReportTrackingId", newId(), "HighlightItems", new ArrayList<>()));
        }
        return m(table("liveReports").get(k));
    }

    static Object saveLive(Args a) {
        long id = newId();
        l(liveReport(a.o("analysisId"), a.o("reportType")).get("HighlightItems")).add(obj("LiveReportId", id, "ControlName", a.s("control"),
                "Mapping", a.s("control"), "Index", a.i("index"), "Type", a.i("type"), "IsHighlight", a.b("isHighlight"), "Area", a.s("area"), "CreateDate", now()));
        return id;
    }

    // Quotes: the most specific seeded entry for the state (and county, when one names it).
    static Map<String, Object> forPlace(List<Object> items, String state, String county) {
        Map<String, Object> best = null;
        for (Object i : items) {
            String s = str(at(i, "State")), c = str(at(i, "County"));
            if ((s == null || s.equalsIgnoreCase(state)) && (c == null || c.equalsIgnoreCase(county))
                    && (best == null || (c != null && best.get("County") == null) || (s != null && best.get("State") == null))) {
                best = m(i);
            }
        }
        return best;
    }

    static double payment(double amount, double ratePct, long months) {
        double r = ratePct / 1200;
        return months <= 0 ? 0 : r == 0 ? amount / months : amount * r / (1 - Math.pow(1 + r, -months));
    }

    // The APR (a fraction, as the rate): the rate at which the note payment repays the loan amount less the APR-affecting
    // finance charges, found by bisection.
    static double apr(double rate, long months, double amount, double charges) {
        double pay = payment(amount, rate * 100, months), lo = 0, hi = 1;
        for (int i = 0; i < 60 && months > 0; i++) {
            double mid = (lo + hi) / 2;
            if (payment(amount - charges, mid * 100, months) < pay) {
                lo = mid;
            } else {
                hi = mid;
            }
        }
        return months > 0 ? Math.round(lo * 1e6) / 1e6 : rate;
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static List<Object> priceProducts(String state, String county, double loanAmount, long term) {
        Map<String, Object> adj = forPlace(l(at(db, "pricing.adjustments")), state, county);
        if (adj == null) {
            throw new Fault("No pricing is available for " + state);
        }
        List<Object> out = new ArrayList<>();
        for (Object p : l(at(db, "pricing.products"))) {
            if (loanAmount > dbl(at(p, "maxLoanAmount")) || (term > 0 && num(at(p, "term")) != term)) {
                continue;
            }
            Map<String, Object> q = m(copy(p));
            // Rates and points are fractions as the app keeps them (0.0625, 0.0025); prices are in points of par (100.125).
            // closingCost is the APR-affecting part of the closing costs, nonAPRClosingCosts the rest (the place's flat amount).
            double rate = dbl(q.get("rate")) + dbl(adj.get("rateAdjustment")), points = (100 - dbl(q.get("price"))) / 100;
            double cost = round2(loanAmount * dbl(adj.get("closingCostPercent")) / 100), discount = round2(Math.max(points, 0) * loanAmount),
                    rebate = round2(Math.max(-points, 0) * loanAmount);
            q.putAll(obj("rate", rate, "closingCost", cost, "nonAPRClosingCosts", dbl(adj.get("nonAprClosingCosts")), "discount", discount,
                    "rebate", rebate, "points", points, "principalAndInterest", round2(payment(loanAmount, rate * 100, num(q.get("term")))),
                    "apr", apr(rate, num(q.get("term")), loanAmount, Math.max(cost + discount - rebate, 0))));
            out.add(q);
        }
        return out;
    }

    // The county is named (LodeStar) or given by its FIPS code (Closing Corp); fee percents are fractions, as the app keeps them.
    static Map<String, Object> fees(Map<String, Object> req) {
        String state = str(req.get("State")), county = str(req.get("CountyName"));
        if (county == null || county.isEmpty()) {
            county = str(at(find(list("counties"), "CountyFIPS", req.get("CountyFIPS")), "CountyName"));
        }
        Map<String, Object> sched = forPlace(l(at(db, "fees.schedules")), state, county);
        String tx = UUID.randomUUID().toString();
        if (sched == null) {
            return obj("StatusCode", 1, "StatusMessage", "No fee schedule for " + state + (county == null ? "" : ", " + county), "TransactionId", tx,
                    "LoanFees", List.of());
        }
        List<Object> items = new ArrayList<>();
        for (Object f : l(sched.get("fees"))) {
            Map<String, Object> fee = m(copy(f));
            double base = bool(fee.get("calcOnPropertyValue")) ? dbl(req.get("PropertyValue")) : dbl(req.get("LoanAmount"));
            fee.put("feeTotal", round2(dbl(fee.get("feeAmount")) + base * dbl(fee.get("feePercent"))));
            items.add(fee);
        }
        Map<String, Object> r = obj("StatusCode", 0, "StatusMessage", "", "TransactionId", tx, "SmartGFEId", tx, "Disclaimer", at(db, "fees.disclaimer"),
                "DiscountAvailable", !l(at(db, "fees.discountQuestions")).isEmpty(), "DiscountApplied", false, "DiscountQuestions",
                at(db, "fees.discountQuestions"), "LoanFees", items, "Criteria", List.of(obj("Name", "State", "Value", state), obj("Name", "County", "Value", county)));
        table("feeQuotes").put(tx, r);
        return r;
    }

    // ---------------------------------------------------------------- operations

    static void soap(String svc, String op, Function<Args, Object> fn) {
        SOAP.computeIfAbsent(svc, k -> new HashMap<>()).put(op, fn);
    }

    static void json(String svc, String op, Function<Args, Object> fn) {
        JSON.computeIfAbsent(svc, k -> new HashMap<>()).put(op, fn);
    }

    static void both(String op, Function<Args, Object> fn) {
        soap("edgeservice", op, fn);
        json("edgeservice", op, fn);
    }

    static Object done(Runnable r) {
        r.run();
        return VOID;
    }

    static void register() {
        String E = "edgeservice";
        // login and session
        soap(E, "loginDevice", a -> login(a.s("username"), a.s("password"), true));
        soap(E, "login", a -> login(a.header.get("UserName"), a.header.get("Password"), true));
        soap(E, "LoginFromHash", a -> {
            String email = str(table("ssoHashes").remove(a.s("hashCode")));
            return email == null ? status(obj(), 1, "The sign-on link is not valid or has expired.") : login(email, null, false);
        });
        json(E, "IsUserSSO", a -> ssoUser(a.s("email")));
        json(E, "loginSamlRequestUrl", a -> {
            String page = "https://" + a.host + "/mc-editor/#g$";
            if (a.b("isLogout")) {
                return new Reply(302, "text/plain", new byte[0], "https://" + a.host + "/mc-editor/#logout");
            }
            if (!ssoUser(a.s("email"))) {
                return new Reply(302, "text/plain", new byte[0], page + "error$" + URLEncoder.encode("Single sign-on is not set up for " + a.s("email"), StandardCharsets.UTF_8));
            }
            String hash = UUID.randomUUID().toString().replace("-", "");
            table("ssoHashes").put(hash, str(at(db, "account.email")));
            return new Reply(302, "text/plain", new byte[0], page + hash + "_isSSO$true");
        });
        // The temporary password goes out by email; the stand-in prints it. It must be changed at the next sign-in.
        soap(E, "resetPassword", a -> {
            if (a.s("email") == null || !a.s("email").equalsIgnoreCase(str(at(db, "account.email")))) {
                return obj("hasError", true, "message", "No account uses the email " + a.s("email") + ".");
            }
            String temp = String.format("Tmp#%06d", RND.nextInt(1000000));
            m(db.get("account")).putAll(obj("password", temp, "forcePasswordChange", true));
            System.out.println("temporary password for " + a.s("email") + ": " + temp);
            return obj("hasError", false, "message", "A temporary password has been sent to your email. You will be prompted to choose a new password when you login to your account.");
        });
        soap(E, "SendLoginCode", a -> done(() -> {
            String code = String.format("%06d", RND.nextInt(1000000));
            table("loginCodes").put(a.s("deviceKey"), code);
            System.out.println("login code for user " + a.s("userId") + ": " + code);
        }));
        soap(E, "LoginWithCode", a -> {
            String device = a.s("deviceKey"), code = a.s("code");
            if (code == null || code.isEmpty()) {
                return list("trustedDevices").contains(device);
            }
            boolean ok = code.equals(table("loginCodes").get(device));
            if (ok) {
                table("loginCodes").remove(device);
                list("trustedDevices").add(device);
            }
            return ok;
        });
        json(E, "GetLoginCode", a -> {
            long code = 100000 + RND.nextInt(900000);
            table("remoteLoginCodes").put(a.s("userId"), code);
            return code;
        });
        soap(E, "registerMobileDevice", a -> {
            if (a.i("userId") != userId()) {
                return false;
            }
            table("devices").put(a.s("token"), obj("userId", a.o("userId"), "deviceOS", a.o("deviceOS")));
            return true;
        });
        soap(E, "removeMobileDevice", a -> done(() -> table("devices").remove(a.s("token"))));
        soap(E, "saveImpersonationSession", a -> {
            Map<String, Object> s = a.m("session");
            ensureId(s, "ImpersonationSessionId");
            list("impersonationSessions").add(s);
            return s.get("ImpersonationSessionId");
        });
        soap(E, "clearUserImpersonationSessions", a -> done(() -> list("impersonationSessions")
                .removeAll(where(list("impersonationSessions"), s -> str(a.o("userId")).equals(str(s.get("ImpersonatingUserId")))))));
        soap(E, "saveAnalysisSession", a -> {
            Map<String, Object> lock = m(table("analysisLocks").get(a.s("analysisId")));
            if (lock != null && num(lock.get("userId")) != a.i("userId")) {
                return obj("AnalysisSessionId", -1, "LockUserName", lock.get("userName"));
            }
            long id = newId();
            table("analysisLocks").put(a.s("analysisId"), obj("userId", a.o("userId"), "sessionId", id, "userName",
                    at(forUser(a.o("userId"), "userInfo"), "user.DisplayName")));
            return obj("AnalysisSessionId", id, "LockUserName", "");
        });
        soap(E, "clearUserAnalysisSessions", a -> done(() -> table("analysisLocks").values().removeIf(v -> num(at(v, "userId")) == a.i("userId"))));

        // user info and settings
        soap(E, "getUserInfo", a -> forUser(a.o("userId"), "userInfo"));
        Function<Args, Object> saveUserInfo = a -> {
            Map<String, Object> info = m(clean(a.o("value"), "value"));
            if (info == null || m(info.get("user")) == null) {
                throw new Fault("The user info to save is missing");
            }
            String newPassword = str(at(info, "user.NewPassword")), current = str(at(info, "user.Password"));
            if (newPassword != null && !newPassword.isEmpty()) {
                // The change screen sends the current password with the new one.
                if (current != null && !current.equals(str(at(db, "account.password")))) {
                    throw new Fault("The current password is not valid.");
                }
                m(db.get("account")).put("password", newPassword);
                m(db.get("account")).put("forcePasswordChange", false);
                m(info.get("user")).remove("NewPassword");
            }
            db.put("userInfo", info);
            // The user info carries the user's auto-price template: one stored template for both.
            if (m(info.get("PriceTemplate")) != null) {
                db.put("priceTemplate", copy(info.get("PriceTemplate")));
            }
            return info;
        };
        both("saveUserInfo", saveUserInfo);
        soap(E, "getUserLosSetting", a -> forUser(a.o("userId"), "losSetting"));
        soap(E, "saveUserLosSetting", a -> done(() -> db.put("losSetting", a.o("userLosSetting"))));
        soap(E, "getPriceTemplate", a -> db.get("priceTemplate"));
        both("updatePriceTemplate", a -> {
            db.put("priceTemplate", clean(a.o("priceTemplate"), ""));
            m(db.get("userInfo")).put("PriceTemplate", copy(db.get("priceTemplate")));
            return true;
        });
        soap(E, "getRecurringInfo", a -> forUser(a.o("userId"), "billing"));
        soap(E, "encryptString", a -> "ENC:" + Base64.getEncoder().encodeToString(a.s("stringToEncrypt").getBytes(StandardCharsets.UTF_8)));
        soap(E, "updateRecurringInfo", a -> {
            Map<String, Object> bill = m(db.get("billing")), card = a.m("creditCardInfo");
            if (bill == null || num(bill.get("recurringID")) != a.i("recurringID") || card == null) {
                return obj("hasError", true, "message", "No recurring payment plan " + a.s("recurringID") + " for this user.");
            }
            bill.put("cCMonth", card.get("Month"));
            bill.put("cCYear", card.get("Year"));
            return obj("hasError", false, "message", "Your billing information has been updated.");
        });
        // A goal's actual is the count of the user's client (goal type 0) or partner reports.
        soap(E, "getUserGoals", a -> {
            List<Object> out = new ArrayList<>();
            for (Object g : l(forUser(a.o("userId"), "goals"))) {
                Map<String, Object> goal = m(copy(g));
                goal.put("actual", reportCount(num(goal.get("goalType")) == 0 ? "clients" : "partners", a.o("userId")));
                out.add(goal);
            }
            return out;
        });
        soap(E, "getClientNotificationChartData", a -> chart("clients", a));
        soap(E, "getPartnerNotificationChartData", a -> chart("partners", a));
        // The score cards of the user's organization.
        json(E, "GetScoreList", a -> where(l(at(db, a.b("isOrgan") ? "scoreList.organization" : "scoreList.branch")),
                s -> num(s.get("OrganizationId")) == num(at(forUser(a.o("userId"), "userInfo"), "user.OrganizationId"))));

        // clients, partners and analyses
        soap(E, "getClientAnalysis", a -> byAnalysis("clients", a.o("analysisId")));
        // Analysis ids are shared by clients and partners; the list's edit action asks this for a client's analysis too.
        soap(E, "getPartnerAnalysis", a -> byAnalysis("partners", a.o("analysisId")) != null ? byAnalysis("partners", a.o("analysisId"))
                : byAnalysis("clients", a.o("analysisId")));
        json(E, "saveClientAnalysis", a -> saveContact("clients", "clientId", clean(a.o("value"), "")));
        soap(E, "savePartnerAnalysis", a -> saveContact("partners", "partnerId", a.o("value")));
        json(E, "savePartnerAnalysis", a -> saveContact("partners", "partnerId", clean(a.o("value"), "")));
        soap(E, "deleteAnalysis", a -> done(() -> {
            if (!remove(list("clients"), "contact.analysis.analysisId", a.o("analysisId")) && !remove(list("partners"), "contact.analysis.analysisId", a.o("analysisId"))) {
                throw new Fault(404, "Analysis " + a.s("analysisId") + " was not found");
            }
        }));
        soap(E, "deleteContact", a -> done(() -> {
            if (!remove(list("clients"), "contact.contactId", a.o("contactId")) && !remove(list("partners"), "contact.contactId", a.o("contactId"))) {
                throw new Fault(404, "Contact " + a.s("contactId") + " was not found");
            }
        }));
        soap(E, "CopyAnalysisToExisting", a -> {
            Map<String, Object> from = need(anyAnalysis(a.o("copyFromAnalysisId")), "Analysis " + a.s("copyFromAnalysisId"));
            Map<String, Object> to = need(anyAnalysis(a.o("copyToAnalysisId")), "Analysis " + a.s("copyToAnalysisId"));
            m(copy(from)).forEach((k, v) -> {
                if (!Set.of("analysisId", "contactId", "analysisName", "dateCreated").contains(k)) {
                    to.put(k, v);
                }
            });
            to.put("lastUpdated", now());
            return to;
        });
        soap(E, "getRecentClients", a -> recent("clients", "clientId", a.o("userId"), "referredBy", "isRenter"));
        soap(E, "getRecentPartners", a -> recent("partners", "partnerId", a.o("userId"), "company"));
        soap(E, "getRecentClientViews", a -> recentViews("clients", a.o("userId")));
        soap(E, "getRecentPartnerViews", a -> recentViews("partners", a.o("userId")));
        both("searchClientAnalysis", a -> search("clients", "clientId", a.m("request")));
        both("searchPartnerAnalysis", a -> search("partners", "partnerId", a.m("request")));
        soap(E, "getReportParameters", a -> {
            Map<String, Object> r = find(list("reports"), "guid", a.o("reportGUID"));
            return r == null ? null : obj("AnalysisId", r.get("analysisId"), "AnalysisType", bool(r.get("isClient")) ? 0 : 1, "ReportType",
                    r.get("reportType"), "ContactId", r.get("contactId"), "UserId", userId());
        });
        json(E, "getAnalysisReportGUIDs", a -> {
            List<Object> out = new ArrayList<>();
            for (Object r : where(list("reports"), r -> str(r.get("analysisId")).equals(a.s("analysisId")))) {
                out.add(obj("ReportType", at(r, "reportType"), "ReportGUID", at(r, "guid")));
            }
            return out;
        });

        // leads
        soap(E, "getUserLeads", a -> {
            List<Object> out = new ArrayList<>();
            for (Object d : where(list("leads"), d -> !bool(d.get("claimed")))) {
                out.add(obj("ID", at(d, "LeadId"), "IDSpecified", true, "FirstName", at(d, "FirstName"), "LastName", at(d, "LastName"), "CreateDate",
                        at(d, "CreateDate"), "CreateDateSpecified", true));
            }
            return out;
        });
        soap(E, "getLead", a -> find(list("leads"), "LeadId", a.o("leadId")));
        soap(E, "claimLead", a -> done(() -> need(find(list("leads"), "LeadId", a.o("leadId")), "Lead " + a.s("leadId")).put("claimed", true)));

        // reference lists
        soap(E, "getStateList", a -> db.get("states"));
        soap(E, "getCityList", a -> where(list("cities"), c -> contains(c.get("State"), a.o("state")) && contains(c.get("County"), a.o("county"))));
        soap(E, "getIndices", a -> db.get("armIndices"));
        soap(E, "GetPropertyTypes", a -> db.get("propertyTypes"));
        json(E, "getCountyList", a -> where(list("counties"), c -> a.s("zipCode").equals(str(c.get("ZipCode")))));
        json(E, "getCountyListByState", a -> {
            List<Object> out = new ArrayList<>();
            for (Object c : where(list("counties"), c -> a.s("state").equalsIgnoreCase(str(c.get("StateCode"))))) {
                if (find(out, "CountyName", at(c, "CountyName")) == null) {
                    out.add(c);
                }
            }
            return out;
        });
        soap(E, "getReverseVisionAvailablePrograms", a -> where(list("reversePrograms"), p -> l(p.get("states")).contains(a.s("stateCode"))));

        // fee and loan product templates, custom fees
        soap(E, "getUserFeeListing", a -> db.get("feeListing"));
        Function<Args, Object> feeTemplates = a -> {
            List<Object> out = new ArrayList<>();
            for (Object t : list("feeTemplates")) {
                Map<String, Object> c = m(copy(t));
                c.remove("feeItems");
                out.add(c);
            }
            return out;
        };
        both("getUserFeeTemplates", feeTemplates);
        soap(E, "getFeeTemplate", a -> find(list("feeTemplates"), "feeTemplateId", a.o("templateId")));
        both("saveUserFeeTemplate", a -> {
            Map<String, Object> t = m(clean(a.o("feeTemplate"), ""));
            ensureId(t, "feeTemplateId");
            // A template saved without its fee items (the settings list never loads them) keeps the stored ones.
            Map<String, Object> old = find(list("feeTemplates"), "feeTemplateId", t.get("feeTemplateId"));
            if (old != null && !t.containsKey("feeItems")) {
                t.put("feeItems", old.get("feeItems"));
            }
            if (num(t.get("identityId")) <= 0) {
                t.putAll(obj("identityId", userId(), "identityType", 3));
            }
            for (Object i : l(t.get("feeItems"))) {
                ensureId(m(i), "feeTemplateItemId");
                m(i).put("feeTemplateId", t.get("feeTemplateId"));
            }
            upsert(list("feeTemplates"), "feeTemplateId", t);
            return t;
        });
        soap(E, "deleteFeeTemplate", a -> done(() -> remove(list("feeTemplates"), "feeTemplateId", a.o("feeTemplateId"))));
        Function<Object, Object> saveFee = v -> {
            Map<String, Object> f = m(clean(v, ""));
            ensureId(f, "feeItemCustomId");
            f.putAll(obj("identityId", userId(), "isCustom", true));
            upsert(list("feeListing"), "feeItemCustomId", f);
            return f;
        };
        soap(E, "saveCustomFees", a -> {
            List<Object> out = new ArrayList<>();
            l(a.o("customFees")).forEach(v -> out.add(saveFee.apply(v)));
            return out;
        });
        json(E, "saveUserCustomFee", a -> saveFee.apply(a.o("customFee")));
        soap(E, "deleteCustomFees", a -> done(() -> {
            remove(list("feeListing"), "feeItemCustomId", a.o("customFeeId"));
            // The fee also leaves the fee and product templates holding it.
            String id = str(a.o("customFeeId"));
            for (Object t : list("feeTemplates")) {
                l(at(t, "feeItems")).removeIf(i -> id.equals(str(at(i, "feeItemCustomId"))));
            }
            for (Object t : list("productTemplates")) {
                l(at(t, "templateFees")).removeIf(i -> id.equals(str(at(i, "feeItemCustomId"))));
            }
        }));
        soap(E, "getProductTemplateListing", a -> {
            List<Object> out = new ArrayList<>();
            for (Object t : list("productTemplates")) {
                out.add(obj("loanProductTemplateId", at(t, "loanProductTemplateId"), "templateName", at(t, "templateName"), "isOrganizationTemplate", false));
            }
            return out;
        });
        soap(E, "getLoanProductTemplate", a -> find(list("productTemplates"), "loanProductTemplateId", a.o("templateId")));
        both("saveLoanProductTemplate", a -> {
            Map<String, Object> t = m(clean(a.o("value"), ""));
            ensureId(t, "loanProductTemplateId");
            t.put("userId", userId());
            upsert(list("productTemplates"), "loanProductTemplateId", t);
            return t;
        });
        soap(E, "deleteProductTemplate", a -> done(() -> remove(list("productTemplates"), "loanProductTemplateId", a.o("loanProductTemplateId"))));

        // integrations: credit (CRA) and Encompass LOS
        soap(E, "getApplicableIntegrationSettingsByUser", a -> where(list("integrationSettings"), s -> str(s.get("IntegrationType")).equals(a.s("integrationType"))));
        soap(E, "updateIntegrationSetting", a -> {
            Map<String, Object> s = find(list("integrationSettings"), "IntegrationId", a.o("integrationId"));
            if (s != null) {
                s.putAll(obj("Secret", a.s("secret"), "Other", a.s("other"), "IdentityType", a.o("identityType"), "IdentityId", a.o("identityId"), "IsActive", a.b("isActive")));
            }
            return obj("HasError", s == null);
        });
        soap(E, "clearIntegrationSetting", a -> {
            Map<String, Object> s = find(list("integrationSettings"), "IntegrationId", a.o("integrationId"));
            if (s != null) {
                s.putAll(obj("Secret", "", "Other", ""));
            }
            return obj("HasError", s == null);
        });
        soap(E, "importCreditLiabitilies", a -> {
            Map<String, Object> s = find(list("integrationSettings"), "IntegrationId", a.o("craIntegrationId"));
            if (s == null || !bool(s.get("IsActive")) || str(s.get("Secret")) == null || str(s.get("Secret")).isEmpty()) {
                throw new Fault("The credit reporting integration " + a.s("craIntegrationId") + " is not set up");
            }
            need(anyAnalysis(a.o("analysisId")), "Analysis " + a.s("analysisId"));
            // The bureaus' liabilities of the borrower the request names; an unknown borrower has none.
            Map<String, Object> who = a.m("request");
            List<Object> found = where(list("creditLiabilities"), b -> str(b.get("FirstName")).equalsIgnoreCase(str(who.get("FirstName")))
                    && str(b.get("LastName")).equalsIgnoreCase(str(who.get("LastName"))));
            return found.isEmpty() ? List.of() : at(found.get(0), "liabilities");
        });
        soap(E, "checkEncompassConnection", a -> {
            Map<String, Object> enc = m(db.get("encompass"));
            boolean ok = a.s("server").equalsIgnoreCase(str(enc.get("server"))) && a.s("losUid").equals(str(enc.get("losUid")))
                    && a.s("losPwd").equals(str(enc.get("losPwd")));
            return ok ? obj("hasError", false, "version", a.s("losVersion"), "serverVersion", enc.get("serverVersion"), "versionError", false)
                    : obj("hasError", true, "errorMsg", "Could not connect to the Encompass server with these settings.");
        });
        soap(E, "getEncompassFolders", a -> obj("folderNames", at(db, "encompass.folders"), "apiResult", obj("hasError", false)));
        soap(E, "FindEncompassLoan", a -> obj("apiResult", obj("hasError", false), "searchItems", where(l(at(db, "encompass.loans")),
                n -> (contains(n.get("loanName"), a.o("name")) || contains(n.get("borrowerLastName"), a.o("name")))
                        && contains(n.get("loanNumber"), a.o("loanNumber")) && contains(n.get("loanFolder"), a.o("folder")))));
        soap(E, "EncompassToEdgeClient", a -> {
            Map<String, Object> loan = find(l(at(db, "encompass.loans")), "loanGUID", a.o("loanGuid"));
            if (loan == null) {
                return obj("hasError", true, "errorMsg", "Loan " + a.s("loanGuid") + " was not found in Encompass.");
            }
            Map<String, Object> c = saveContact("clients", "clientId", copy(loan.get("client")));
            return obj("hasError", false, "saveId", at(c, "contact.analysis.analysisId"));
        });
        soap(E, "EdgeClientToEncompass", a -> {
            Map<String, Object> c = byAnalysis("clients", a.o("analysisId"));
            if (c == null) {
                return obj("hasError", true, "errorMsg", "Analysis " + a.s("analysisId") + " was not found.");
            }
            // The LOS loan is the loan the request names: a product's lien, with that product (its amount and rate) as the
            // loan's only one, or the current (not deleted) mortgage. Like the LOS, it refuses a loan id the analysis does
            // not hold. It keeps no analysis id, so importing it makes a new analysis.
            Map<String, Object> los = m(copy(c)), an = m(at(los, "contact.analysis"));
            String id = a.s("loanId");
            List<Object> products = where(l(an.get("loanProducts")), p -> id.equals(str(at(p, "firstTd.loanId"))) || id.equals(str(at(p, "secondTd.loanId"))));
            if (products.isEmpty() && !(id.equals(str(at(an, "clientAnalysis.existingFirst.loanId"))) && !bool(at(an, "clientAnalysis.existingFirst.deleted")))
                    && !(id.equals(str(at(an, "clientAnalysis.existingSecond.loanId"))) && !bool(at(an, "clientAnalysis.existingSecond.deleted")))) {
                return obj("hasError", true, "errorMsg", "Loan " + id + " was not found in analysis " + a.s("analysisId") + ".");
            }
            an.put("loanProducts", products);
            an.remove("analysisId");
            String guid = UUID.randomUUID().toString();
            long number = newId();
            l(at(db, "encompass.loans")).add(obj("loanNumber", String.valueOf(number), "loanName", at(c, "contact.analysis.analysisName"),
                    "borrowerFirstName", at(c, "contact.firstName"), "borrowerLastName", at(c, "contact.lastName"), "loanFolder", a.s("folder"),
                    "loanGUID", guid, "client", los));
            // The app reads saveId as a number (EncompassAPIResult.saveId is an int).
            return obj("hasError", false, "saveId", number);
        });
        soap(E, "UploadFile", a -> {
            table("uploads").put(a.s("filename"), obj("fileType", a.o("fileType"), "content", a.s("content")));
            return true;
        });

        // reports: documents, short links, settings, live presentation, tracking
        // The editor service serves the loan officer's own reports: it asks for no report password.
        json(E, "GetAnalysisDisplay", a -> {
            Map<String, Object> r = report(a.o("analysisId"), a.o("reportType"));
            return reportDoc(r, r != null && a.path.contains("/edgeeditorservice/") ? str(r.get("password")) : a.s("password"));
        });
        json(E, "GetAnalysisGuidDisplay", a -> reportDoc(find(list("reports"), "guid", a.o("guid")), a.s("password")));
        json(E, "GetShortUrl", a -> shortLink(a.s("url"), "https://shortlink.example/"));
        json("planservice", "GetShortUrl", a -> shortLink(a.s("url"), "https://shortlinks.example/"));
        json(E, "SendReportPassword", a -> {
            Map<String, Object> r = find(where(list("reports"), r1 -> r1.get("password") != null), "analysisId", a.o("analysisId"));
            if (r != null) {
                list("sentReportPasswords").add(obj("analysisId", a.o("analysisId"), "device", a.o("device"), "date", now()));
            }
            return r != null;
        });
        // A report without saved settings has the defaults: no video link, no loop.
        soap(E, "getUserReportSetting", a -> table("reportSettings").getOrDefault(a.s("analysisId") + "-" + a.s("reportType"),
                obj("analysisId", a.o("analysisId"), "reportType", a.o("reportType"), "repeatVideo", false, "mediaAttached", false)));
        soap(E, "saveUserReportSetting", a -> done(() -> {
            Map<String, Object> old = m(table("reportSettings").get(a.s("analysisId") + "-" + a.s("reportType")));
            Map<String, Object> s = old != null ? old : obj("analysisId", a.o("analysisId"), "reportType", a.o("reportType"));
            if (a.b("updateShortLink") || old == null) {
                s.put("shortLink", a.s("shortLink"));
            }
            if (a.b("updateRepeatVideo") || old == null) {
                s.put("repeatVideo", a.b("repeatVideo"));
            }
            s.put("mediaAttached", s.get("shortLink") != null);
            table("reportSettings").put(a.s("analysisId") + "-" + a.s("reportType"), s);
        }));
        // A view is one opening of a report: the viewer asks with reportTrackingId 0 as it opens the report, then polls
        // and leaves with the id this answer gave it (-1 if it got none).
        json(E, "GetLiveReport", a -> {
            Map<String, Object> live = liveReport(a.o("analysisId"), a.o("reportType"));
            Map<String, Object> r = report(a.o("analysisId"), a.o("reportType"));
            if (r != null && a.i("reportTrackingId") == 0) {
                m(r.get("report")).put("NumViews", num(at(r, "report.NumViews")) + 1);
                list("views").add(obj("analysisId", a.i("analysisId"), "reportType", a.i("reportType"), "date", now()));
            }
            live.put("ShortUrl", a.s("url"));
            return live;
        });
        json(E, "SaveLiveReport", Backend::saveLive);
        soap(E, "SaveLiveReport", a -> done(() -> saveLive(a)));
        soap(E, "clearAllLiveReport", a -> done(() -> table("liveReports").remove(a.s("analysisId") + "-" + a.s("reportType"))));
        json(E, "UpdateSurveyImpression", a -> {
            table("surveyImpressions").put(a.s("reportId"), num(table("surveyImpressions").get(a.s("reportId"))) + 1);
            return true;
        });
        json(E, "sendNotification", a -> list("notifications").add(obj("userId", a.o("userId"), "Msg", a.o("Msg"), "date", now())));

        // PricingAPI
        String P = "pricingapi";
        soap(P, "GetOriginatorChannels", a -> at(db, "pricing.channels"));
        soap(P, "GetOBStateCounties", a -> at(db, "pricing.stateCounties"));
        // A question with a businessChannelId is asked for that channel only.
        soap(P, "GetCustomQuestions", a -> where(l(at(db, "pricing.customQuestions")),
                q -> q.get("businessChannelId") == null || num(q.get("businessChannelId")) == a.i("businessChannelId")));
        soap(P, "GetOBProducts", a -> {
            Map<String, Object> req = a.m("productRequest");
            double amount = dbl(req.get("loanAmount")), value = dbl(req.get("appraisedValue")) > 0 ? dbl(req.get("appraisedValue")) : dbl(req.get("salesPrice"));
            String searchId = UUID.randomUUID().toString();
            List<Object> products = priceProducts(str(req.get("state")), str(req.get("county")), amount, num(req.get("loanTerm")));
            table("searches").put(searchId, products);
            return obj("searchId", searchId, "searchTime", now(), "ltv", value > 0 ? round2(amount * 100 / value) : 0, "cltv",
                    value > 0 ? round2((amount + dbl(req.get("secondLienAmount"))) * 100 / value) : 0, "products", products);
        });
        soap(P, "GetOBProductDetail", a -> {
            Map<String, Object> p = need(find(l(table("searches").get(a.s("searchId"))), "productId", a.o("productId")), "Product " + a.s("productId"));
            return obj("productId", p.get("productId"), "productName", p.get("productName"), "searchId", a.s("searchId"), "points", p.get("points"),
                    "closingCosts", p.get("closingCost"), "originationFees", p.get("discount"), "nonAPRClosingCosts", p.get("nonAPRClosingCosts"), "armIndex", p.get("armIndex"),
                    "armIndexDescription", p.get("armIndexDescription"), "firstAdjCap", p.get("firstAdjCap"), "firstAdjMonth", p.get("firstAdjMonth"),
                    "periodicAdjCap", p.get("periodicAdjCap"), "periodicAdjMonth", p.get("periodicAdjMonth"), "lifeCap", p.get("lifeCap"));
        });
        soap(P, "GetProductPricing", a -> {
            Map<String, Object> req = a.m("request");
            double amount = dbl(req.get("loanAmount")), value = dbl(req.get("appraisedValue")) > 0 ? dbl(req.get("appraisedValue")) : dbl(req.get("salesPrice"));
            String searchId = UUID.randomUUID().toString();
            List<Object> out = new ArrayList<>();
            for (Object o : priceProducts(str(req.get("state")), str(req.get("county")), amount, num(req.get("loanTerm")))) {
                Map<String, Object> p = m(o);
                List<Object> quotes = new ArrayList<>();
                for (Object s : l(at(db, "pricing.quoteSteps"))) {
                    double rate = dbl(p.get("rate")) + dbl(at(s, "rate")), points = dbl(p.get("points")) - dbl(at(s, "price")) / 100;
                    double discount = round2(Math.max(points, 0) * amount), rebate = round2(Math.max(-points, 0) * amount);
                    quotes.add(obj("rate", rate, "price", 100 - points * 100, "points", points, "apr", apr(rate, num(p.get("term")), amount,
                            Math.max(dbl(p.get("closingCost")) + discount - rebate, 0)), "lockPeriod", p.get("lockPeriod"), "discountDollar", discount,
                            "rebateDollar", rebate));
                }
                out.add(obj("productId", p.get("productId"), "productName", p.get("productName"), "rate", p.get("rate"), "price", p.get("price"),
                        "points", p.get("points"), "term", p.get("term"), "amortizationType", p.get("amortizationType"), "loanType", p.get("loanType"),
                        "lockPeriod", p.get("lockPeriod"), "investor", p.get("investor"), "closingCosts", p.get("closingCost"), "nonAPRClosingCosts",
                        p.get("nonAPRClosingCosts"), "discount", p.get("discount"),
                        "rebate", p.get("rebate"), "margin", p.get("margin"), "armIndexDescription", p.get("armIndexDescription"), "searchId", searchId,
                        "quotes", quotes));
            }
            return obj("searchId", searchId, "searchTime", now(), "ltv", value > 0 ? round2(amount * 100 / value) : 0, "cltv",
                    value > 0 ? round2((amount + dbl(req.get("secondLienAmount"))) * 100 / value) : 0, "message", out.isEmpty() ? "No products match this loan." : "", "products", out);
        });

        // MI_API
        String M = "mi_api";
        soap(M, "GetAuDecisions", a -> at(db, "mi.auDecisions"));
        soap(M, "GetSpecialPrograms", a -> at(db, "mi.specialPrograms"));
        soap(M, "GetDefaultMICoverage", a -> {
            for (Object c : l(at(db, "mi.coverage"))) {
                if (dbl(a.o("LTV")) <= dbl(at(c, "maxLtv"))) {
                    return at(c, "coverage");
                }
            }
            throw new Fault("No MI coverage is defined for an LTV of " + a.s("LTV"));
        });
        soap(M, "GetRates", a -> {
            Map<String, Object> req = a.m("MiRequest"), best = null;
            double ltv = dbl(req.get("LTV")), amount = dbl(req.get("BaseLoanAmount"));
            for (Object o : where(l(at(db, "mi.rates")), r -> (r.get("State") == null || str(r.get("State")).equalsIgnoreCase(str(req.get("PropertyStateCode")))))) {
                if (ltv > dbl(at(o, "minLtv")) && ltv <= dbl(at(o, "maxLtv")) && num(req.get("LoanLevelCreditScoreValue")) >= num(at(o, "minFico"))
                        && (best == null || num(at(o, "minFico")) > num(best.get("minFico")) || (at(o, "State") != null && best.get("State") == null))) {
                    best = m(o);
                }
            }
            if (best == null) {
                return obj("StatusCode", "2", "ErrorDescription", "No MI rate for an LTV of " + str(ltv) + " and a score of " + str(req.get("LoanLevelCreditScoreValue")) + ".");
            }
            double pct = dbl(best.get("ratePercent")), total = round2(amount * pct / 100);
            return obj("StatusCode", "0", "RateQuoteID", "MIQ-" + newId(), "RateQuoteDisclaimer", at(db, "mi.disclaimer"), "Rate",
                    obj("MIRatePercent", pct, "MITotalAmount", total, "MIAmount", round2(total / 12), "PDF_Link", ""));
        });

        // FeeProviderAPI
        String F = "feeproviderapi";
        json(F, "GetFees", a -> fees(a.m("request")));
        json(F, "ApplyDiscount", a -> {
            Map<String, Object> quote = m(table("feeQuotes").get(str(at(a.o("request"), "SmartGFEId"))));
            if (quote == null) {
                return obj("StatusCode", 1, "StatusMessage", "No fee quote " + str(at(a.o("request"), "SmartGFEId")));
            }
            // The answers sent decide the discount; the app works each fee out again from its amount and percent, so all three are discounted.
            if (!bool(quote.get("DiscountApplied")) && l(at(a.o("request"), "DiscountQuestions")).stream().anyMatch(q -> "1".equals(str(at(q, "Value"))))) {
                double k = (100 - dbl(at(db, "fees.discountPercent"))) / 100;
                for (Object f : l(quote.get("LoanFees"))) {
                    if (bool(at(f, "discountable"))) {
                        m(f).putAll(obj("feeAmount", round2(dbl(at(f, "feeAmount")) * k), "feePercent", dbl(at(f, "feePercent")) * k, "feeTotal", round2(dbl(at(f, "feeTotal")) * k)));
                    }
                }
                quote.put("DiscountApplied", true);
            }
            return quote;
        });
        json(F, "GetTaxQuestions", a -> {
            Map<String, Object> q = forPlace(l(at(db, "fees.taxQuestions")), str(at(a.o("request"), "State")), str(at(a.o("request"), "CountyName")));
            return obj("StatusCode", 0, "TransactionId", UUID.randomUUID().toString(), "TaxQuestions", q == null ? List.of() : q.get("questions"));
        });
        json(F, "GetTownships", a -> {
            Map<String, Object> t = forPlace(l(at(db, "fees.townships")), a.s("state"), a.s("county"));
            return obj("GetTownshipsResult", obj("Status", t == null ? "NoTownships" : "Success", "Message", "", "Error", "", "SessionId", a.s("transactionid"),
                    "TownshipNames", t == null ? List.of() : t.get("names")));
        });
        json(F, "GetAgents", a -> {
            Map<String, Object> t = forPlace(l(at(db, "fees.agents")), a.s("state"), a.s("county"));
            return obj("GetAgentsResult", obj("Status", t == null ? "NoAgents" : "Success", "Message", t == null ? "No agents serve " + a.s("county") + ", " + a.s("state") : "",
                    "TransactionId", a.s("transactionId"), "AgentList", t == null ? List.of() : t.get("agents")));
        });
        json(F, "GetTransactionTypeList", a -> at(db, "fees.transactionTypes"));
        json(F, "GetFATransactionTypeList", a -> at(db, "fees.faTransactionTypes"));
    }
}
