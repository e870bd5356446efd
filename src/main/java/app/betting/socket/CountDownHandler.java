package app.betting.socket;

import app.socket.SocketMessageDataModel;

import f.d.a.b.a.a_2;

import org.json.JSONException;

public final class CountDownHandler implements a_2 {
    public final BettingSocketClient client;

    public CountDownHandler(BettingSocketClient bettingSocketClient) {
        this.client = bettingSocketClient;
    }

    @Override
    public final void call(Object[] args) {
        String message = args[0].toString();
        try {
            n.a.b jsonObject = new n.a.b(message);
            String type = jsonObject.a("type").toString();
            SocketMessageDataModel socketMessageDataModel;
            if (type.equals("count")) {
                socketMessageDataModel = new SocketMessageDataModel(type, jsonObject.d("countDown"), null, null, Boolean.FALSE, null, null);
            } else {
                n.a.b resultObject = jsonObject.f("object");
                int objRandom = resultObject.d("objRandom");
                n.a.b bonusObject = resultObject.f("bornus");
                boolean bonusStatus = bonusObject.b("bornusStatus");
                int bonus = bonusObject.d("bornus");
                int paymentBonus = bonusObject.d("paymentBornus");
                socketMessageDataModel = new SocketMessageDataModel(type, null, jsonObject.e("countDown"), objRandom, bonusStatus, bonus, paymentBonus);
            }
            for (BettingListener onCountDown : this.client.getListeners()) {
                onCountDown.onCountDown(socketMessageDataModel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
