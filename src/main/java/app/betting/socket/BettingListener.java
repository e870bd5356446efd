/*
 * Callbacks that a BettingSocketClient fans out to its registered listeners, one per socket event
 * its handlers bind, with the payload parsed where the event carries one.
 */
package app.betting.socket;

import app.socket.SocketMessageDataModel;

import org.json.JSONObject;

public interface BettingListener {
    void onBettingCreated(JSONObject data);

    void onConnectError();

    void onConnectTimeout();

    void onCountDown(SocketMessageDataModel socketMessageDataModel);

    void onDisconnect();

    void onJoin();

    void onReconnect();
}
