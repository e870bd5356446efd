package app.betting.socket;

import f.d.a.b.a.a_2;

public final class DisconnectHandler implements a_2 {
    public final BettingSocketClient client;

    public DisconnectHandler(BettingSocketClient bettingSocketClient) {
        this.client = bettingSocketClient;
    }

    @Override
    public final void call(Object[] args) {
        this.client.socket.a_4.clear();
        for (BettingListener onDisconnect : this.client.getListeners()) {
            onDisconnect.onDisconnect();
        }
    }
}
