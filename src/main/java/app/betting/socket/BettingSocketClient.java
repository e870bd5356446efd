package app.betting.socket;

import com.github.nkzawa.socketio.client.Manager;
import com.github.nkzawa.socketio.client.Socket;

import app.events.ListenerRegistry;

import f.d.a.b.a.a_2;
import f.d.a.d.a.h_2;
import f.d.a.d.a.k_2;
import f.d.a.d.a.o_2;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;
import java.util.regex.Pattern;

public class BettingSocketClient extends ListenerRegistry<BettingListener> {
    public a_2 bettingCreatedListener = new BettingCreatedHandler(this);
    public a_2 connectErrorListener = new ConnectErrorHandler(this);
    public a_2 connectListener = new JoinHandler(this);
    public a_2 connectTimeoutListener = new ConnectTimeoutHandler(this);
    public a_2 countDownListener = new CountDownHandler(this);
    public n.a.b lastData;
    public a_2 reconnectListener = new ReconnectHandler(this);
    public Socket socket;
    public a_2 disconnectListener = new DisconnectHandler(this);

    public void connect(n.a.b data) {
        this.lastData = data;
        if (this.socket == null) {
            Logger logger = f.d.a.d.a.b.a;
            URI uri;
            try {
                uri = new URI("http://game-server.example:3010/loto-betting");
            } catch (URISyntaxException e) {
                throw rethrow(e);
            }
            f.d.a.d.a.b.a options = new f.d.a.d.a.b.a();
            Pattern urlPattern = o_2.a;
            // Normalise the address: default scheme, default port and root path.
            String scheme = uri.getScheme();
            if (scheme == null || !scheme.matches("^https?|wss?$")) {
                scheme = "https";
            }
            int port = uri.getPort();
            if (port == -1) {
                if (o_2.a.matcher(scheme).matches()) {
                    port = 80;
                } else if (o_2.b.matcher(scheme).matches()) {
                    port = 443;
                }
            }
            String rawPath = uri.getRawPath();
            if (rawPath == null || rawPath.length() == 0) {
                rawPath = "/";
            }
            String rawUserInfo = uri.getRawUserInfo();
            String rawQuery = uri.getRawQuery();
            String rawFragment = uri.getRawFragment();
            URL parsedUrl;
            try {
                parsedUrl = new URL(new StringBuilder().append(scheme).append("://")
                        .append(rawUserInfo != null ? rawUserInfo + "@" : "").append(uri.getHost())
                        .append(port != -1 ? ":" + port : "").append(rawPath)
                        .append(rawQuery != null ? "?" + rawQuery : "")
                        .append(rawFragment != null ? "#" + rawFragment : "").toString());
            } catch (MalformedURLException e) {
                throw new RuntimeException(e);
            }
            URI parsedUri;
            try {
                parsedUri = parsedUrl.toURI();
            } catch (URISyntaxException e) {
                throw new RuntimeException(e);
            }
            String protocol = parsedUrl.getProtocol();
            int managerPort = parsedUrl.getPort();
            if (managerPort == -1) {
                if (o_2.a.matcher(protocol).matches()) {
                    managerPort = 80;
                } else if (o_2.b.matcher(protocol).matches()) {
                    managerPort = 443;
                }
            }
            // Managers are shared per protocol, host and port.
            String managerKey = protocol + "://" + parsedUrl.getHost() + ":" + managerPort;
            ConcurrentHashMap<String, Manager> managers = f.d.a.d.a.b.b_3;
            if (!managers.containsKey(managerKey)) {
                f.d.a.d.a.b.a.fine(String.format("new io instance for %s", parsedUri));
                managers.putIfAbsent(managerKey, new Manager(parsedUri, options));
            }
            Manager manager = managers.get(managerKey);
            String path = parsedUrl.getPath();
            Socket socket = manager.u.get(path);
            if (socket == null) {
                socket = new Socket(manager, path);
                Socket existingSocket = manager.u.putIfAbsent(path, socket);
                if (existingSocket != null) {
                    socket = existingSocket;
                } else {
                    socket.c("connect", new h_2(manager, socket, manager));
                }
            }
            this.socket = socket;
        }
        Socket currentSocket = this.socket;
        currentSocket.c("connect", this.connectListener);
        currentSocket.c("connect_timeout", this.connectTimeoutListener);
        currentSocket.c("disconnect", this.disconnectListener);
        currentSocket.c("start-count-down-loto", this.countDownListener);
        currentSocket.c("created-betting-by-user", this.bettingCreatedListener);
        currentSocket.c("reconnect", this.reconnectListener);
        currentSocket.c("connect_error", this.connectErrorListener);
        f.d.a.e.a.a(new k_2(this.socket));
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
