package stubserver;

import com.google.gson.JsonObject;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.BindException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the app's live chat gateway (ws://chat.example:58282): every connection gets a client id in an
 * {"type":"init","client_id":...} message; the HTTP side binds a client id to the signed-in user (gateway/bind) and
 * to a live room (live/joinLive), and pushes each message sent in a room to the clients in it as
 * {"type":"msg","data":{...}}. Listens on stubserver.ip, port 58282.
 */
public class ChatGateway extends WebSocketServer {

    private final AtomicLong nextId = new AtomicLong(System.currentTimeMillis() % 100000 * 1000);
    private final Map<String, WebSocket> clients = new ConcurrentHashMap<>();
    private final Map<String, String> users = new ConcurrentHashMap<>();
    private final Map<String, String> rooms = new ConcurrentHashMap<>();

    public ChatGateway(InetSocketAddress address) {
        super(address);
        setReuseAddr(true);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String id = "c" + nextId.incrementAndGet();
        conn.setAttachment(id);
        clients.put(id, conn);
        JsonObject init = new JsonObject();
        init.addProperty("type", "init");
        init.addProperty("client_id", id);
        conn.send(StubServer.GSON.toJson(init));
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        String id = conn.getAttachment();
        if (id == null) return;
        clients.remove(id);
        users.remove(id);
        rooms.remove(id);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        // the app only listens; what it sends goes through the HTTP side
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null && ex instanceof BindException) return; // another process already serves the port
        if (Boolean.getBoolean("stubserver.log")) System.out.println("[chat gateway] " + ex);
    }

    @Override
    public void onStart() {
    }

    /** Whether the client id belongs to an open connection. */
    public boolean online(String clientId) {
        return clientId != null && clients.containsKey(clientId);
    }

    /** gateway/bind: the client id now speaks for this user. */
    public void bind(String clientId, String uid) {
        if (online(clientId)) users.put(clientId, uid);
    }

    /** live/joinLive: the client now receives the messages of this room (one room at a time). */
    public void join(String clientId, String room) {
        if (online(clientId)) rooms.put(clientId, room);
    }

    /** Pushes {"type":"msg","data":data} to every open client in the room; returns how many. */
    public int push(String room, JsonObject data) {
        JsonObject msg = new JsonObject();
        msg.addProperty("type", "msg");
        msg.add("data", data);
        String text = StubServer.GSON.toJson(msg);
        List<WebSocket> to = new ArrayList<>();
        for (Map.Entry<String, String> e : rooms.entrySet()) {
            WebSocket c = clients.get(e.getKey());
            if (room.equals(e.getValue()) && c != null && c.isOpen()) to.add(c);
        }
        broadcast(text, to);
        return to.size();
    }

    /** The room a client has joined, or null. */
    public String roomOf(String clientId) {
        return rooms.get(clientId);
    }

    /** The user a client is bound to, or null. */
    public String userOf(String clientId) {
        return users.get(clientId);
    }
}
