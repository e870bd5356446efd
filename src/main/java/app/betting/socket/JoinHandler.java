package app.betting.socket;

import com.github.nkzawa.socketio.client.Socket;

import f.d.a.b.a.a_2;

public final class JoinHandler implements a_2 {
    public final BettingSocketClient client;

    public JoinHandler(BettingSocketClient bettingSocketClient) {
        this.client = bettingSocketClient;
    }

    @Override
    public final void call(Object[] args) {
        Socket socket = this.client.socket;
        // Join with the data passed to the last connect call.
        socket.a("join", this.client.lastData);
        for (BettingListener onJoin : this.client.getListeners()) {
            onJoin.onJoin();
        }
    }
}
