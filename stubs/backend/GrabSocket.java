/*
 * Stand-in for the app's grab-order socket.io server (NetRequestURL.GRABORDERSOCKET_SERVER).
 * A client connects, emits "token" with its login token, and from then on gets "message"
 * events for its user: a String holding {"code": "...", "msg": "<JSON text>"}, the shape
 * HomeActivity, HelperSearchingActivity, BeParkingActivity and HasParkingActivity parse.
 */
package backend;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class GrabSocket {

    private final BackendServer srv;
    private final int port;
    private SocketIOServer server;
    /** The token each connection told; a token of an earlier store (before a reset) names nobody. */
    private final Map<SocketIOClient, String> tokens = new ConcurrentHashMap<SocketIOClient, String>();
    /** Every message sent, as {userId, code, msg}, for the control path /stub/messages. */
    final List<String[]> sent = new ArrayList<String[]>();

    GrabSocket(BackendServer srv, int port) {
        this.srv = srv;
        this.port = port;
    }

    int port() {
        return port;
    }

    void start() {
        Configuration cfg = new Configuration();
        cfg.setHostname("127.0.0.1");
        cfg.setPort(port);
        cfg.getSocketConfig().setReuseAddress(true);
        server = new SocketIOServer(cfg);
        server.addEventListener("token", Object.class, (client, data, ack) -> {
            tokens.put(client, data == null ? "" : data.toString());   // the token, whose user is looked up when sending
        });
        server.addDisconnectListener(client -> tokens.remove(client));
        server.start();
    }

    void stop() {
        if (server != null) {
            server.stop();
        }
    }

    /** Has the user a connection that told its token? */
    boolean online(String userId) {
        for (String token : tokens.values()) {
            if (userId.equals(userOf(token))) {
                return true;
            }
        }
        return false;
    }

    private String userOf(String token) {
        synchronized (srv.lock) {
            return srv.store.tokenUser(token);
        }
    }

    /** Sends {code, msg} to every connection of the user. */
    void send(String userId, String code, JsonNode msg) {
        ObjectNode n = BackendServer.obj();
        n.put("code", code);
        n.put("msg", msg.toString());
        String text = n.toString();
        synchronized (sent) {
            sent.add(new String[]{userId, code, msg.toString()});
        }
        for (Map.Entry<SocketIOClient, String> e : tokens.entrySet()) {
            if (userId.equals(userOf(e.getValue()))) {
                e.getKey().sendEvent("message", text);
            }
        }
    }
}
