/*
 * Stand-in for the app's server, which can't be had. It replaces the real messenger server for
 * the launcher and the Robolectric tests, in-process on 127.0.0.1, and speaks the protocol the
 * app's code implies: one TLS port (MockWebServer from okhttp) serving
 *   - wss://127.0.0.1:PORT/socket?token=<Base64 X.509 RSA public key> : on open a binary frame
 *     {"mode":"B","message":Base64(RSA/ECB/PKCS1 blocks of {"code","eventCode","statusCode",
 *     "event":"connectionMessage","data":{"AESKey":K}})}; then text frames from the app and
 *     binary frames to it, {"mode":"C","message":AES(plain)} with AES as the app's AesManager
 *     (key = sha256hex(K)[0:32], IV = md5hex(K)[0:16], AES/CBC/PKCS5Padding, Base64);
 *     replies {"code","eventCode","statusCode","event":"<request>Message","data"}; `receive`
 *     pushes one at a time, each released by the app's receiveCheck; logout and a second login
 *     of the same account close the socket with 4000 and an AES reason (status 0118 / 0127);
 *   - POST /uploadAvatar (photo), /uploadChatPicture (photo), /uploadVoiceChat (file),
 *     /uploadGroupAvatar (avatar), multipart, header `authorization` from the matching
 *     getUp*Authorization reply (one use each);
 *   - GET /files/<id> with header `token` (else 403); GET /privacy; GET /platform/<id>.
 * Everything (accounts, friends, requests, groups, messages, uploads, red envelopes, points,
 * exchange records) lives in memory and every answer is computed from it.
 *
 * Manager rule (account type "A"): an account registered with the platform invitation code
 * ("888888") is a manager; it gets its own 6-digit invitation code and 10000 points. An account
 * registered with a manager's code is a member (type "M") of that manager and starts as the
 * manager's friend (a member cannot remove that friend, 0064).
 * Any other code is refused with 0020. Only managers create groups and red envelopes; only members
 * exchange points; only manager accounts can be group managers or group owners.
 *
 * Registration: registerValidate answers data.result = "registered" (with nickname and avatar:
 * the phone has an account), "securePass" (with secureCode: the safety check comes first), or
 * "sendSms" (with smsTimer: the code was sent). The safety check is asked when the phone was
 * already sent a registration code before (a repeated attempt). securePass, sendRegisterSms
 * (resend) and register follow.
 *
 * SMS codes are not sent anywhere: each is written to stdout and to the log file (default
 * target/stub-server.log, or -Dstubserver.log) as a line "SMS +886 0912345678 code 123456";
 * lastSmsCode(country, phone) returns the latest one.
 *
 * TLS material, made once with (password "stubpass", 100 years):
 *   keytool -genkeypair -alias stubserver -keyalg RSA -keysize 2048 -validity 36500 -dname "CN=127.0.0.1"
 *     -ext "SAN=ip:127.0.0.1,dns:localhost" -keystore stubs/stub-server.p12 -storetype PKCS12
 *     -storepass stubpass -keypass stubpass
 *   keytool -exportcert -alias stubserver -keystore stubs/stub-server.p12 -storepass stubpass -rfc -file stub.crt
 *   keytool -importcert -noprompt -alias stubserver -file stub.crt -keystore stubs/stub-truststore.p12
 *     -storetype PKCS12 -storepass stubpass
 * Clients trust it with -Djavax.net.ssl.trustStore=stubs/stub-truststore.p12
 * -Djavax.net.ssl.trustStorePassword=stubpass -Djavax.net.ssl.trustStoreType=PKCS12.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.MultipartReader;
import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public final class StubServer {
    private static final Map<Integer, StubServer> RUNNING = new HashMap<>();
    private static final Logger QUIET = Logger.getLogger(MockWebServer.class.getName());
    private static final String PASSWORD = "stubpass";

    final Object lock = new Object();
    final Events events = new Events(this);
    Model.State st = new Model.State();
    String version = "1.0.0";
    /** The platform invitation code whose users become managers (type "A"). */
    final String managerInviteCode = "888888";
    /** Seconds before another SMS code may be sent to the same phone for the same purpose. */
    final int smsCooldownSeconds = 59;
    volatile PushChannel pushChannel;
    /** The picture every new account and group starts with as its avatar. */
    final byte[] defaultAvatar = defaultAvatar();
    private final String logFile = System.getProperty("stubserver.log", "target/stub-server.log");
    private final boolean trace = Boolean.getBoolean("stubserver.trace");
    private final MockWebServer web = new MockWebServer();
    private final int requestedPort;

    private StubServer(int port) {
        requestedPort = port;
    }

    /** Starts the server on 127.0.0.1:port, or returns the one already running there. */
    public static synchronized StubServer start(int port) {
        StubServer running = RUNNING.get(port);
        if (running != null) return running;
        StubServer server = new StubServer(port);
        try {
            server.open();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        RUNNING.put(port, server);
        return server;
    }

    public String baseUrl() {
        return "https://127.0.0.1:" + web.getPort();
    }

    /** The version checkVersion answers (the app's versionName, "1.0.0", by default). */
    public void setVersion(String version) {
        synchronized (lock) {
            this.version = version;
        }
    }

    /** The push vendor's service, which takes a notification to the device with a client id. */
    public interface PushChannel {
        void push(String clientId, String payload);
    }

    /**
     * Where notifications for accounts without a connection go (see Events.notifyOffline); none
     * are sent while this is null.
     */
    public void setPushChannel(PushChannel channel) {
        pushChannel = channel;
    }

    /** The last SMS code written for this phone (country with or without "+"), or null. */
    public String lastSmsCode(String country, String phone) {
        synchronized (lock) {
            return st.lastSms.get(country.replaceAll("[^0-9]", "") + "|" + phone);
        }
    }

    /**
     * Creates an account directly, as registration would: a manager when manager is true, else a
     * member of managerId's manager (0 for none). Returns the member id.
     */
    public int addAccount(String country, String phone, String plainPassword, String nickname, boolean manager, int managerId) {
        synchronized (lock) {
            Model.Account superior = manager ? null : st.accounts.get(managerId);
            Model.Account a = events.create(country.replaceAll("[^0-9]", ""), phone, Util.md5Hex(plainPassword), nickname, superior);
            if (!manager && superior == null) {
                a.type = "M";
                a.inviteCode = "";
                a.wallet = 0;
            }
            return a.id;
        }
    }

    /** The member id of the account with this phone, or -1. */
    public int memberId(String country, String phone) {
        synchronized (lock) {
            Model.Account a = events.byPhone(country.replaceAll("[^0-9]", ""), phone);
            return a == null ? -1 : a.id;
        }
    }

    /** App ID and invitation code of an account: {appId, inviteCode}. */
    public String[] accountInfo(int memberId) {
        synchronized (lock) {
            Model.Account a = st.accounts.get(memberId);
            return a == null ? null : new String[]{a.appId, a.inviteCode};
        }
    }

    /**
     * What the server keeps of an account: its login reply (ProfileMessage with language,
     * notification settings, phone and md5 password) plus the push client id it was last given.
     */
    public JsonObject profile(int memberId) {
        synchronized (lock) {
            Model.Account a = st.accounts.get(memberId);
            JsonObject p = Events.profile(a, true);
            p.addProperty("notificationCID", a.notificationCID);
            return p;
        }
    }

    /** The bytes of a file the server serves at url (an avatar, a chat picture), or null. */
    public byte[] file(String url) {
        synchronized (lock) {
            Model.FileEntry f = st.files.get(url.substring(url.lastIndexOf('/') + 1));
            return f == null ? null : f.data;
        }
    }

    /** Makes two accounts friends (both get an acceptFriendRequest push). */
    public void makeFriends(int a, int b) {
        synchronized (lock) {
            events.befriend(st.accounts.get(a), st.accounts.get(b), 1);
        }
    }

    /** The single conversation id of two accounts. */
    public static String singleConversation(int a, int b) {
        return Events.single(a, b);
    }

    /** Posts a text message as memberId into a conversation; every participant gets the push. */
    public void sendText(int memberId, String conversation, String text) {
        synchronized (lock) {
            events.sendText(st.accounts.get(memberId), conversation, text);
        }
    }

    /**
     * The messages of a conversation, oldest first, each as "senderId type content" (image and
     * sound: "senderId image" / "senderId sound 3" with the seconds), with " (recalled)" after a
     * recalled one.
     */
    public List<String> messages(String conversation) {
        synchronized (lock) {
            List<Model.Message> list = new ArrayList<>();
            for (Model.Message m : st.messages.values()) if (m.conversation.equals(conversation)) list.add(m);
            list.sort(Comparator.comparingLong((Model.Message m) -> m.sendTime)
                    .thenComparingLong(m -> Long.parseLong(m.id.substring(m.id.lastIndexOf('_') + 1))));
            List<String> out = new ArrayList<>();
            for (Model.Message m : list) {
                String line = m.sender + " " + m.type;
                if (m.type.equals("sound")) line += " " + m.file.sec;
                else if (!m.type.equals("image")) line += " " + m.content;
                out.add(m.unsent ? line + " (recalled)" : line);
            }
            return out;
        }
    }

    /** The member ids of a group (owner first), or an empty list. */
    public List<Integer> members(String group) {
        synchronized (lock) {
            Model.Group g = st.groups.get(group);
            return g == null ? new ArrayList<>() : new ArrayList<>(g.members);
        }
    }

    /** Adds (or with a negative delta removes) points; a connected app gets updateMemberPointMessage. */
    public void addPoints(int memberId, double delta) {
        synchronized (lock) {
            events.points(st.accounts.get(memberId), delta);
        }
    }

    /** A login QR code ("L-<token>") for the account, as decodeLoginQRCode reads it. */
    public String loginQrCode(int memberId) {
        synchronized (lock) {
            return events.loginQrCode(st.accounts.get(memberId));
        }
    }

    /**
     * Performs one event as memberId through the server's own event code, as that account's app sends it (data: the
     * event's data as JSON), on a connection of its own: the other accounts get their pushes, the account's own live
     * connection none. Returns the reply's data; a refusal throws IllegalStateException with the status as message.
     */
    public JsonObject act(int memberId, String event, String data) {
        synchronized (lock) {
            Session s = new Session(this, null);
            s.account = st.accounts.get(memberId);
            try {
                events.handle(s, event, Util.parse(data));
            } catch (Util.Fail f) {
                throw new IllegalStateException(f.status);
            }
            return s.replied;
        }
    }

    /** Changes a group's avatar as memberId, as the app does: getUpGroupAvatarAuthorization, then the upload. */
    public JsonObject uploadGroupAvatar(int memberId, String conversation, byte[] picture) {
        synchronized (lock) {
            String auth = act(memberId, "getUpGroupAvatarAuthorization", Util.toJson(Util.o("conversationID", conversation)))
                    .get("authorization").getAsString();
            try {
                return events.upload("groupAvatar", auth, picture, "image/jpeg");
            } catch (Util.Fail f) {
                throw new IllegalStateException(f.status);
            }
        }
    }

    /** Reviews a points exchange: pass sets status 1, else status 2 and the points go back. */
    public void reviewExchange(int exchangeId, boolean pass, String remark) {
        synchronized (lock) {
            for (Model.Exchange x : st.exchanges) {
                if (x.id != exchangeId || x.status != 0) continue;
                x.status = pass ? 1 : 2;
                x.remark = remark == null ? "" : remark;
                if (!pass) events.points(st.accounts.get(x.member), x.point);
            }
        }
    }

    /** The AES key the live connection of memberId was given in its handshake, or null when it has none. */
    public String aesKey(int memberId) {
        synchronized (lock) {
            Model.Account a = st.accounts.get(memberId);
            return a == null || a.live == null ? null : a.live.aesKey();
        }
    }

    /**
     * Drops the live connection of memberId without a close handshake, as a lost network does: the account is
     * offline at once (messages meanwhile are notified, see Events.notifyOffline), and its app connects again.
     */
    public void dropConnection(int memberId) {
        synchronized (lock) {
            Model.Account a = st.accounts.get(memberId);
            if (a == null || a.live == null) return;
            Session live = a.live;
            events.detach(live);
            live.drop();
        }
    }

    /** The 4-digit eventCode the server puts in its answers to an event. */
    public static String eventCode(String event) {
        return Events.code(event);
    }

    // ---- internals --------------------------------------------------------------------------

    void log(String line) {
        System.out.println(line);
        File file = new File(logFile);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (PrintWriter out = new PrintWriter(new FileWriter(file, true))) {
            out.println(line);
        } catch (IOException e) {
            System.out.println("stub server log: " + e);
        }
    }

    void trace(String line) {
        if (trace) log(line);
    }

    /** A file under stubs/ (system property stubserver.<name> first), looked up from the working folder upwards. */
    private static File stubFile(String name) {
        String set = System.getProperty("stubserver." + name);
        if (set != null) return new File(set);
        for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File f = new File(dir, "stubs/" + name);
            if (f.isFile()) return f;
        }
        return new File("stubs/" + name);
    }

    private void open() throws IOException {
        QUIET.setLevel(Level.WARNING);
        try (InputStream in = new FileInputStream(stubFile("stub-server.p12"))) {
            java.security.KeyStore keyStore = java.security.KeyStore.getInstance("PKCS12");
            keyStore.load(in, PASSWORD.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            // Robolectric puts Conscrypt first among the security providers, and the JDK's TLS
            // then takes some algorithms from it: its X25519 key pairs fail, and its EC parameters
            // break the JDK's tables of named groups if those are built afterwards. So: EC and
            // finite-field groups only, and the tables built now.
            if (System.getProperty("jdk.tls.namedGroups") == null) {
                System.setProperty("jdk.tls.namedGroups", "secp256r1,secp384r1,secp521r1,ffdhe2048,ffdhe3072");
            }
            context.getSocketFactory().createSocket().close();
            web.useHttps(context.getSocketFactory(), false);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("TLS setup: " + e, e);
        }
        web.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return route(request);
            }
        });
        web.start(InetAddress.getByName("127.0.0.1"), requestedPort);
        synchronized (lock) {
            loadBanners();
        }
        log("stub server listening on " + baseUrl());
    }

    /** Banners from stubs/banners.json; each gets a generated picture served under /files/. */
    private void loadBanners() {
        File file = stubFile("banners.json");
        if (!file.isFile()) return;
        try {
            JsonObject data = Util.parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            for (JsonElement e : data.getAsJsonArray("banners")) {
                JsonObject b = e.getAsJsonObject();
                Model.Banner banner = new Model.Banner();
                banner.platformId = Util.i(b, "platformID", 0);
                banner.name = Util.s(b, "name");
                JsonObject link = Util.obj(b, "link");
                banner.option = Util.b(link, "option", false);
                banner.link = Util.s(link, "link").replace("{base}", baseUrl());
                banner.image = events.store(picture(Util.s(b, "color")), "image/png");
                st.banners.add(banner);
            }
        } catch (Exception ex) {
            log("banners: " + ex);
        }
    }

    private static byte[] defaultAvatar() {
        try {
            return picture("#8EBCA6");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static byte[] picture(String color) throws IOException {
        BufferedImage image = new BufferedImage(720, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        Color base = Color.decode(color.isEmpty() ? "#C62828" : color);
        g.setColor(base);
        g.fillRect(0, 0, 720, 300);
        g.setColor(base.brighter());
        g.fillOval(460, -80, 360, 360);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static MockResponse json(int code, JsonObject body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(Util.toJson(body));
    }

    private static MockResponse html(int code, String title, String body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<!DOCTYPE html><html lang=\"zh-Hant\"><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                        + "content=\"width=device-width\"><title>" + title + "</title></head><body><h1>" + title + "</h1>"
                        + body + "</body></html>");
    }

    private MockResponse route(RecordedRequest request) {
        try {
            while (web.takeRequest(0, TimeUnit.MILLISECONDS) != null) {
                // drop the copies MockWebServer keeps of every request
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        String target = request.getPath() == null ? "/" : request.getPath();
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        String method = request.getMethod();
        if (path.equals("/socket") && "websocket".equalsIgnoreCase(request.getHeader("Upgrade"))) {
            // the raw query: '+' in the Base64 key must stay '+'
            String query = q < 0 ? "" : target.substring(q + 1);
            String token = "";
            for (String part : query.split("&")) if (part.startsWith("token=")) token = part.substring(6);
            try {
                return new MockResponse().withWebSocketUpgrade(new Session(this, Util.publicKey(percentDecode(token))));
            } catch (Exception e) {
                log("socket refused: " + e);
                return new MockResponse().setResponseCode(403);
            }
        }
        if ("POST".equals(method) && path.startsWith("/upload")) return upload(path.substring(7), request);
        if ("GET".equals(method) && path.startsWith("/files/")) {
            synchronized (lock) {
                Model.FileEntry f = st.files.get(path.substring(7));
                if (f == null || !f.token.equals(request.getHeader("token"))) return new MockResponse().setResponseCode(403);
                return new MockResponse().setHeader("Content-Type", f.contentType).setBody(new Buffer().write(f.data));
            }
        }
        if ("GET".equals(method) && path.equals("/privacy")) {
            return html(200, "隱私權政策", "<p>本服務僅在您的裝置與伺服器之間傳送完成通訊所需的資料："
                    + "手機號碼、暱稱、頭像、好友與群組關係及聊天內容。</p><p>我們不會將您的個人資料出售或提供給第三方，"
                    + "除非法律另有規定。</p><p>您可以隨時在設定中修改個人資料或登出帳號。</p>");
        }
        if ("GET".equals(method) && path.startsWith("/platform/")) {
            synchronized (lock) {
                for (Model.Banner b : st.banners) {
                    if (path.equals("/platform/" + b.platformId)) return html(200, b.name, "<p>歡迎光臨" + b.name + "。</p>");
                }
            }
        }
        return new MockResponse().setResponseCode(404);
    }

    private static String percentDecode(String s) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length()) {
                out.append((char) Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    private MockResponse upload(String name, RecordedRequest request) {
        Map<String, String[]> kinds = new HashMap<>();
        kinds.put("Avatar", new String[]{"avatar", "photo"});
        kinds.put("ChatPicture", new String[]{"chatPicture", "photo"});
        kinds.put("VoiceChat", new String[]{"voiceChat", "file"});
        kinds.put("GroupAvatar", new String[]{"groupAvatar", "avatar"});
        String[] kind = kinds.get(name);
        if (kind == null) return new MockResponse().setResponseCode(404);
        byte[] data = null;
        String type = "application/octet-stream";
        String contentType = request.getHeader("Content-Type");
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at >= 0) {
            String boundary = contentType.substring(at + 9).split(";")[0].replace("\"", "").trim();
            try (MultipartReader reader = new MultipartReader(request.getBody(), boundary)) {
                MultipartReader.Part part;
                while ((part = reader.nextPart()) != null) {
                    String disposition = part.headers().get("Content-Disposition");
                    byte[] body = part.body().readByteArray();
                    if (disposition != null && disposition.contains("name=\"" + kind[1] + "\"")) {
                        data = body;
                        String partType = part.headers().get("Content-Type");
                        if (partType != null) type = partType;
                    }
                }
            } catch (IOException e) {
                data = null;
            }
        }
        synchronized (lock) {
            try {
                return json(200, events.upload(kind[0], request.getHeader("authorization"), data, type));
            } catch (Util.Fail f) {
                return json(f.status.equals("0001") ? 401 : 400, Util.o("code", Integer.parseInt(f.status),
                        "eventCode", Events.code("upload" + name), "statusCode", f.status, "data", new JsonObject()));
            }
        }
    }
}
