/*
 * Stand-in for a payment provider SDK. Answers "not paid" unless a test's own call sets
 * setPaid(true); when paid, it sends the provider's notice to the shop server
 * (POST {shop.server}/mall/pay/notify, orderId) and reports, on the main looper, paid only
 * when the server's JSON answer has code 200, else not paid with the server's own msg.
 */
package paystub;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PaymentService {
    private static volatile boolean paid;

    public interface Callback {
        void onResult(boolean paid, String msg);
    }

    public static void setPaid(boolean paid) {
        PaymentService.paid = paid;
    }

    public static void pay(final String orderId, String amount, final Callback cb) {
        if (!paid) {
            cb.onResult(false, "支付未完成");
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String server = System.getProperty("shop.server", "http://127.0.0.1:8080");
                Request request = new Request.Builder()
                        .url(server + "/mall/pay/notify")
                        .post(new FormBody.Builder().add("orderId", orderId).build())
                        .build();
                boolean sent;
                String answer;
                try (Response response = new OkHttpClient().newCall(request).execute()) {
                    JSONObject json = new JSONObject(response.body().string());
                    sent = json.optInt("code") == 200;
                    answer = sent ? "支付成功" : json.optString("msg", "支付未完成");
                } catch (Exception e) {
                    sent = false;
                    answer = "支付未完成";
                }
                final boolean ok = sent;
                final String msg = answer;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onResult(ok, msg);
                    }
                });
            }
        }).start();
    }
}
