/*
 * Turns a created-betting-by-user Socket.IO event into a JSONObject and hands it to every
 * BettingListener registered on the owning BettingSocketClient.
 */
package app.betting.socket;

import com.github.nkzawa.emitter.Emitter;

import org.json.JSONException;
import org.json.JSONObject;

public final class BettingCreatedHandler implements Emitter.Listener {
    public final BettingSocketClient client;

    public BettingCreatedHandler(BettingSocketClient bettingSocketClient) {
        this.client = bettingSocketClient;
    }

    @Override
    public final void call(Object[] args) {
        // The payload is taken as text from the first argument and parsed again; if parsing fails
        // the stack trace is printed and no listener is called.
        String message = args[0].toString();
        try {
            JSONObject jsonObject = new JSONObject(message);
            for (BettingListener onBettingCreated : this.client.getListeners()) {
                onBettingCreated.onBettingCreated(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
