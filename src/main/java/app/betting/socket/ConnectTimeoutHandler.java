/*
 * Relays a connect_timeout event to every registered BettingListener via onConnectTimeout,
 * ignoring the event arguments; it is bound again on every BettingSocketClient.connect call.
 */
package app.betting.socket;

import com.github.nkzawa.emitter.Emitter;

public final class ConnectTimeoutHandler implements Emitter.Listener {
    public final BettingSocketClient client;

    public ConnectTimeoutHandler(BettingSocketClient bettingSocketClient) {
        this.client = bettingSocketClient;
    }

    @Override
    public final void call(Object[] args) {
        for (BettingListener onConnectTimeout : this.client.getListeners()) {
            onConnectTimeout.onConnectTimeout();
        }
    }
}
