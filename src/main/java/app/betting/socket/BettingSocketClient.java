/*
 * Wraps a Socket.IO connection to the betting namespace. connect stores the join payload, creates
 * the socket once, drops any old handlers, binds one handler per event and opens the connection.
 * Each handler then reads this client's listener set from ListenerRegistry and calls the matching
 * BettingListener method on all of them. On the connect event JoinHandler sends lastData as a join
 * message, so connect sets lastData before the socket opens.
 */
package app.betting.socket;

import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;

import app.events.ListenerRegistry;

import org.json.JSONObject;

import java.net.URI;
import java.net.URISyntaxException;

public class BettingSocketClient extends ListenerRegistry<BettingListener> {
    public Emitter.Listener bettingCreatedListener = new BettingCreatedHandler(this);
    public Emitter.Listener connectErrorListener = new ConnectErrorHandler(this);
    public Emitter.Listener connectListener = new JoinHandler(this);
    public Emitter.Listener connectTimeoutListener = new ConnectTimeoutHandler(this);
    public Emitter.Listener countDownListener = new CountDownHandler(this);
    /**
     * Join payload from the latest connect call; JoinHandler reads it on every connect event, so
     * each later connect replaces what is sent.
     */
    public JSONObject lastData;
    public Emitter.Listener reconnectListener = new ReconnectHandler(this);
    /**
     * Created by the first connect call and reused by every later one, which only rebinds the
     * handlers and connects again.
     */
    public Socket socket;
    public Emitter.Listener disconnectListener = new DisconnectHandler(this);

    public void connect(JSONObject data) {
        this.lastData = data;
        if (this.socket == null) {
            URI uri;
            try {
                // The lotto.socket.url system property overrides the built-in address; a malformed
                // value escapes as the checked URISyntaxException.
                uri = new URI(System.getProperty("lotto.socket.url", "http://game-server.example:3010/loto-betting"));
            } catch (URISyntaxException e) {
                throw rethrow(e);
            }
            this.socket = IO.socket(uri);
        }
        Socket currentSocket = this.socket;
        // Handlers left from an earlier connect are dropped, so each event is handled once.
        currentSocket.off();
        currentSocket.on("connect", this.connectListener);
        currentSocket.on("connect_timeout", this.connectTimeoutListener);
        currentSocket.on("disconnect", this.disconnectListener);
        currentSocket.on("start-count-down-loto", this.countDownListener);
        currentSocket.on("created-betting-by-user", this.bettingCreatedListener);
        currentSocket.on("reconnect", this.reconnectListener);
        currentSocket.on("connect_error", this.connectErrorListener);
        this.socket.connect();
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Declared to return RuntimeException so callers can write throw rethrow(e), which lets
        // the compiler treat uri as always assigned after the catch.
        throw (T) thrown;
    }
}
