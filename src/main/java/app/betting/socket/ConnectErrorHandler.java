/*
 * Relays a connect_error event to every listener registered on the client through onConnectError;
 * the event's arguments are ignored, so listeners get no error detail.
 */
package app.betting.socket;

import com.github.nkzawa.emitter.Emitter;

public final class ConnectErrorHandler implements Emitter.Listener {
    public final BettingSocketClient client;

    public ConnectErrorHandler(BettingSocketClient bettingSocketClient) {
        this.client = bettingSocketClient;
    }

    @Override
    public final void call(Object[] args) {
        for (BettingListener onConnectError : this.client.getListeners()) {
            onConnectError.onConnectError();
        }
    }
}
