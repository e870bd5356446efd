package app.betting.socket;

import f.d.a.b.a.a_2;

public final class ConnectErrorHandler implements a_2 {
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
