package app.betting.socket;

import f.d.a.b.a.a_2;

public final class ConnectTimeoutHandler implements a_2 {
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
