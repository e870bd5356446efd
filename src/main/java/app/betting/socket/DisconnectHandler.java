/*
 * On disconnect, removes every handler from the client's socket and then calls onDisconnect on
 * each listener; after this no socket event reaches the listeners until connect binds the handlers
 * again.
 */
package app.betting.socket;

import com.github.nkzawa.emitter.Emitter;

public final class DisconnectHandler implements Emitter.Listener {
    public final BettingSocketClient client;

    public DisconnectHandler(BettingSocketClient bettingSocketClient) {
        this.client = bettingSocketClient;
    }

    @Override
    public final void call(Object[] args) {
        this.client.socket.off();
        for (BettingListener onDisconnect : this.client.getListeners()) {
            onDisconnect.onDisconnect();
        }
    }
}
