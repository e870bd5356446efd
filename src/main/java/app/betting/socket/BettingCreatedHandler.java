package app.betting.socket;

import f.d.a.b.a.a_2;

import org.json.JSONException;

public final class BettingCreatedHandler implements a_2 {
    public final BettingSocketClient client;

    public BettingCreatedHandler(BettingSocketClient bettingSocketClient) {
        this.client = bettingSocketClient;
    }

    @Override
    public final void call(Object[] args) {
        String message = args[0].toString();
        try {
            n.a.b jsonObject = new n.a.b(message);
            for (BettingListener onBettingCreated : this.client.getListeners()) {
                onBettingCreated.onBettingCreated(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
