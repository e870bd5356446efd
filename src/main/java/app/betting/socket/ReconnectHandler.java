/*
 * Relays the socket's reconnect event to each registered BettingListener via onReconnect; the
 * event arguments are ignored.
 */
package app.betting.socket;

import com.github.nkzawa.emitter.Emitter;

public final class ReconnectHandler implements Emitter.Listener {
    public final BettingSocketClient client;

    public ReconnectHandler(BettingSocketClient bettingSocketClient) {
        this.client = bettingSocketClient;
    }

    @Override
    public final void call(Object[] args) {
        for (BettingListener onReconnect : this.client.getListeners()) {
            onReconnect.onReconnect();
        }
    }
}
