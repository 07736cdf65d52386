/*
 * Robolectric tests of payForProduct, from the game's product table through login, the order fetch
 * from the test SDK server and the platform payment. Results are read back from the pay results
 * that RunningApp collects and from the SQwanCore log. Codes seen: 0 paid, 1 platform or order
 * failure, 3 no network, 4 bad product data.
 */
package rsdk.webgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.peltetra.framework.Wan37Wrapper;
import com.sqwan.msdk.SQwanCore;
import com.sqwan.msdk.api.SQResultListener;

import java.util.Hashtable;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    @Rule
    public final RunningApp.SdkServerRule sdkServer = new RunningApp.SdkServerRule();

    private static Hashtable<String, String> product(String price, String count) {
        Hashtable<String, String> p = new Hashtable<>();
        p.put("Product_Id", "gem_60");
        p.put("Product_Name", "60 gems");
        p.put("Product_Price", price);
        p.put("Product_Count", count);
        p.put("Role_Id", "r1");
        p.put("Role_Name", "Hero");
        p.put("Role_Level", "12");
        p.put("Server_Id", "s3");
        return p;
    }

    /**
     * Clears earlier results, starts the payment, then runs the main looper until the first result
     * arrives.
     */
    private static String pay(MainActivity app, Hashtable<String, String> product) throws InterruptedException {
        RunningApp.pays.clear();
        app.iapPlugin.payForProduct(product);
        RunningApp.idleUntil(() -> !RunningApp.pays.isEmpty());
        return RunningApp.pays.get(0);
    }

    /**
     * Counts platform pay log lines whose order id starts with the server id "s3" and whose amount
     * matches, e.g. "18.0".
     */
    private static long paidInPlatform(String money) {
        return ShadowLog.getLogsForTag("SQwanCore").stream().filter(l -> l.msg.startsWith("pay orderId=s3-") && l.msg.contains(" money=" + money + " ")).count();
    }

    @Test
    public void paymentLogsInOrdersAndOpensThePlatformPayment() throws Exception {
        MainActivity app = RunningApp.start(null);
        assertFalse(Wan37Wrapper.getInstance().isLogined());
        // Paying while logged out logs in first; the default platform core's payment then fails,
        // which gives code 1.
        assertEquals("1 payInSDK failed", pay(app, product("6", "3")));
        assertTrue(Wan37Wrapper.getInstance().isLogined());
        // A price of 6 times a count of 3 reaches the platform as 18.0.
        assertEquals(1, paidInPlatform("18.0"));
        String firstOrder = app.iapPlugin.getOrderId();
        assertTrue(firstOrder.startsWith("s3-"));

        // A zero price and count are sent as 0.01, and a new order id is fetched.
        assertEquals("1 payInSDK failed", pay(app, product("0", "0")));
        assertEquals(1, paidInPlatform("0.01"));
        assertFalse(firstOrder.equals(app.iapPlugin.getOrderId()));
    }

    @Test
    public void aPlatformThatPaysGivesZero() throws Exception {
        MainActivity app = RunningApp.start(new SQwanCore() {
            @Override
            public void pay(Context context, String orderId, String productName, String coinName, String serverId, String serverName,
                    String ext, String roleId, String roleName, int roleLevel, float money, int radio, SQResultListener listener) {
                listener.onSuccess(new Bundle());
            }
        });
        // A platform success gives code 0.
        assertEquals("0 payInSDK success", pay(app, product("6", "1")));
    }

    @Test
    public void missingKeysNoNetworkAndNoServerEachReachTheGame() throws Exception {
        MainActivity app = RunningApp.start(null);
        Hashtable<String, String> unnamed = product("6", "1");
        unnamed.remove("Product_Name");
        // A missing product field stops the payment before any order is fetched, so no order id is
        // set.
        assertEquals("4 something is null", pay(app, unnamed));
        assertNull(app.iapPlugin.getOrderId());
        // A non-numeric price is also refused with code 4.
        assertEquals("4 something is not a number", pay(app, product("six", "1")));

        sdkServer.stop();
        // An unreachable server fails at the order fetch with code 1.
        assertEquals("1 getPayOrderId onError", pay(app, product("6", "1")));

        assertTrue(Wan37Wrapper.getInstance().networkReachable(app));
        // Clearing the active network makes networkReachable false, and the payment then stops
        // with code 3.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(Wan37Wrapper.getInstance().networkReachable(app));
        assertEquals("3 Network not available!", pay(app, product("6", "1")));
        // Exactly one result is reported for that payment.
        assertEquals(List.of("3 Network not available!"), RunningApp.pays);
    }
}
