package app.betting.socket;

import app.socket.SocketMessageDataModel;

public interface BettingListener {
    void onBettingCreated(n.a.b data);

    void onConnectError();

    void onConnectTimeout();

    void onCountDown(SocketMessageDataModel socketMessageDataModel);

    void onDisconnect();

    void onJoin();

    void onReconnect();
}
