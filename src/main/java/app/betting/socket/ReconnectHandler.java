package app.betting.socket;

import f.d.a.b.a.a_2;

public final class ReconnectHandler implements a_2 {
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
