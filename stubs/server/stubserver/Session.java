/*
 * Part of the stand-in for the app's server (see StubServer.java): one WebSocket connection.
 * Sends the RSA-wrapped AES key on open, decrypts the client's text frames, hands each event to
 * Events and sends replies and pushes as AES binary frames; closes with 4000 and an AES reason.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.PublicKey;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.internal.ws.RealWebSocket;
import okio.ByteString;

final class Session extends WebSocketListener {
    private final StubServer server;
    private final PublicKey clientKey;
    private final String aesKey = Util.chars(32);
    private WebSocket ws;

    Model.Account account;
    Model.Pending registration;
    String language = "";
    boolean started;   // communicationStart received: pushes may flow
    boolean awaiting;  // a push was sent and its receiveCheck has not come yet
    boolean closed;
    JsonObject replied; // the data of the last reply (read by StubServer.act, whose sessions have no socket)

    Session(StubServer server, PublicKey clientKey) {
        this.server = server;
        this.clientKey = clientKey;
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        synchronized (server.lock) {
            ws = webSocket;
            JsonObject hello = Util.o("code", 0, "eventCode", "1000", "statusCode", "0000",
                    "event", "connectionMessage", "data", Util.o("AESKey", aesKey));
            try {
                String wrapped = Util.rsaEncrypt(clientKey, Util.toJson(hello).getBytes(StandardCharsets.UTF_8));
                ws.send(ByteString.encodeUtf8(Util.toJson(Util.o("mode", "B", "message", wrapped))));
            } catch (Exception e) {
                server.log("handshake failed: " + e);
                ws.close(1011, null);
            }
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        frame(text);
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        frame(bytes.utf8());
    }

    private void frame(String text) {
        synchronized (server.lock) {
            String event = "";
            try {
                JsonObject outer = Util.parse(text);
                if (!"C".equals(Util.s(outer, "mode"))) throw new Util.Fail("0004");
                String plain = Util.aesDecrypt(aesKey, Util.s(outer, "message"));
                server.trace("<- " + plain);
                JsonObject request = Util.parse(plain);
                event = Util.s(request, "event");
                JsonObject data = Util.obj(request, "data");
                server.events.handle(this, event, data == null ? new JsonObject() : data);
            } catch (Util.Fail f) {
                reply(event, f.status, new JsonObject());
            } catch (RuntimeException e) {
                server.log("error in " + event + ": " + e);
                reply(event, "0012", new JsonObject());
            }
        }
    }

    /** Reply to a request: event "<request>Message". */
    void reply(String event, String status, JsonObject data) {
        replied = data;
        send(Util.o("code", "0000".equals(status) ? 0 : Integer.parseInt(status), "eventCode", Events.code(event),
                "statusCode", status, "event", event + "Message", "data", data));
    }

    /** Sends a plain message as {"mode":"C","message":AES(plain)} in a binary frame. */
    void send(JsonObject plain) {
        if (ws == null || closed) return;
        String json = Util.toJson(plain);
        server.trace("-> " + json);
        ws.send(ByteString.encodeUtf8(Util.toJson(Util.o("mode", "C", "message", Util.aesEncrypt(aesKey, json)))));
    }

    /** Close 4000 with reason {"mode":"C","message":AES({eventCode,statusCode,timestamp})}. */
    void close4000(String event, String status) {
        if (ws == null || closed) return;
        String inner = Util.toJson(Util.o("eventCode", Events.code(event), "statusCode", status,
                "timestamp", System.currentTimeMillis() / 1000));
        String reason = Util.toJson(Util.o("mode", "C", "message", Util.aesEncrypt(aesKey, inner)));
        if (reason.getBytes(StandardCharsets.UTF_8).length > 123) throw new IllegalStateException("close reason too long");
        closed = true;
        ws.close(4000, reason);
    }

    String aesKey() {
        return aesKey;
    }

    /**
     * Ends the connection at once, with no close frame, as a lost network does: the socket under
     * it is closed (okhttp keeps it in the web socket's private streams).
     */
    void drop() {
        if (ws == null || closed) return;
        closed = true;
        try {
            Field streams = RealWebSocket.class.getDeclaredField("streams");
            streams.setAccessible(true);
            ((RealWebSocket.Streams) streams.get(ws)).getSink().close();
        } catch (ReflectiveOperationException | IOException e) {
            server.log("drop: " + e);
        }
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        webSocket.close(1000, null);
        gone();
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        gone();
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        gone();
    }

    private void gone() {
        synchronized (server.lock) {
            closed = true;
            server.events.detach(this);
        }
    }
}
