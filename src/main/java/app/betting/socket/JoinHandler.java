/*
 * Bound to the socket's connect event: sends a join message carrying the payload of the latest
 * connect call, then calls onJoin on every registered listener.
 */
package app.betting.socket;

import com.github.nkzawa.socketio.client.Socket;

import com.github.nkzawa.emitter.Emitter;

public final class JoinHandler implements Emitter.Listener {
    public final BettingSocketClient client;

    public JoinHandler(BettingSocketClient bettingSocketClient) {
        this.client = bettingSocketClient;
    }

    @Override
    public final void call(Object[] args) {
        Socket socket = this.client.socket;
        // Join with the data passed to the last connect call.
        socket.emit("join", this.client.lastData);
        for (BettingListener onJoin : this.client.getListeners()) {
            onJoin.onJoin();
        }
    }
}
