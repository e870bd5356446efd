/*
 * Parses a start-count-down-loto event into a SocketMessageDataModel and passes it to each
 * registered BettingListener; a count message carries only the remaining number, any other type
 * carries a result block.
 */
package app.betting.socket;

import app.socket.SocketMessageDataModel;

import com.github.nkzawa.emitter.Emitter;

import org.json.JSONException;
import org.json.JSONObject;

public final class CountDownHandler implements Emitter.Listener {
    public final BettingSocketClient client;

    public CountDownHandler(BettingSocketClient bettingSocketClient) {
        this.client = bettingSocketClient;
    }

    @Override
    public final void call(Object[] args) {
        // args must hold at least one element; its text is parsed as JSON, and any missing or
        // mistyped key below ends in the catch, so no listener hears about that message.
        String message = args[0].toString();
        try {
            JSONObject jsonObject = new JSONObject(message);
            String type = jsonObject.get("type").toString();
            SocketMessageDataModel socketMessageDataModel;
            if (type.equals("count")) {
                // For example {"type":"count","countDown":5} yields a model with countDown 5, the
                // bonus flag FALSE and every other field null.
                socketMessageDataModel = new SocketMessageDataModel(type, jsonObject.getInt("countDown"), null, null, Boolean.FALSE, null, null);
            } else {
                JSONObject resultObject = jsonObject.getJSONObject("object");
                int objRandom = resultObject.getInt("objRandom");
                JSONObject bonusObject = resultObject.getJSONObject("bornus");
                boolean bonusStatus = bonusObject.getBoolean("bornusStatus");
                int bonus = bonusObject.getInt("bornus");
                int paymentBonus = bonusObject.getInt("paymentBornus");
                // Here countDown must be a JSON array, and the bonus values come from the nested
                // bornus object under the keys exactly as spelled.
                socketMessageDataModel = new SocketMessageDataModel(type, null, jsonObject.getJSONArray("countDown"), objRandom, bonusStatus, bonus, paymentBonus);
            }
            for (BettingListener onCountDown : this.client.getListeners()) {
                onCountDown.onCountDown(socketMessageDataModel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
