/*
 * Robolectric tests of Wan37Wrapper.userLogin against the SdkServerRule's server, with the
 * platform login faked through SQwanCore overrides. Results are compared as "code message"
 * strings: 2 with the user JSON on success, 5 with a cause on failure, and 15 for a game reset
 * reported to the user listener.
 */
package rsdk.webgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.peltetra.framework.Wan37Wrapper;
import com.sqwan.msdk.SQwanCore;
import com.sqwan.msdk.api.SQResultListener;

import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public final RunningApp.SdkServerRule sdkServer = new RunningApp.SdkServerRule();

    /**
     * Blocks until the login result reaches the Result, then returns it.
     */
    private static String login() throws InterruptedException {
        RunningApp.Result result = new RunningApp.Result();
        Wan37Wrapper.getInstance().userLogin(result);
        return result.await();
    }

    @Test
    public void loginGivesTheServersUserDataAndEachAccountItsOwn() throws Exception {
        // A null override runs the default platform core, whose login the test expects to succeed.
        RunningApp.start(null);
        String first = login();
        assertTrue(first, first.startsWith("2 "));
        // The message after "2 " is the user's JSON, and its pid must equal the wrapper's user id.
        JSONObject user = new JSONObject(first.substring(2));
        Wan37Wrapper w = Wan37Wrapper.getInstance();
        assertTrue(w.isLogined());
        assertEquals(user.getString("pid"), w.getUserID());
        assertEquals("wan37_", w.getUserIDPrefix());
        assertEquals("wan37_" + w.getUserID(), w.getUserIDWithPrefix());
        assertEquals("1", w.getLoginUserType());
        String firstId = w.getUserIDWithPrefix();
        assertTrue(login().startsWith("2 "));
        // A second login is expected to bring a different account, so the prefixed id changes.
        assertNotEquals(firstId, w.getUserIDWithPrefix());
    }

    @Test
    public void aFailedPlatformLoginOrARefusedOrUnreachableServerGivesFive() throws Exception {
        RunningApp.start(new SQwanCore() {
            @Override
            public void login(Activity activity, SQResultListener listener) {
                listener.onFailture(-1, "cancelled");
            }
        });
        // The platform's own failure message is passed through after code 5.
        assertEquals("5 cancelled", login());

        RunningApp.start(new SQwanCore() {
            @Override
            public void login(Activity activity, SQResultListener listener) {
                // A platform success without a pid must still end in code 5 and leave nobody
                // logged in.
                Bundle noPid = new Bundle();
                noPid.putString("token", "t");
                noPid.putString("gid", "1");
                listener.onSuccess(noPid);
            }
        });
        assertEquals("5 getAccessToken error", login());
        assertFalse(Wan37Wrapper.getInstance().isLogined());

        RunningApp.start(null);
        assertTrue(login().startsWith("2 "));
        // With the server stopped, the post fails and the login reports the onError cause.
        sdkServer.stop();
        assertEquals("5 getAccessToken onError", login());
        assertFalse(Wan37Wrapper.getInstance().isLogined());
    }

    @Test
    public void accountSwitchTellsTheGameAndLogsTheNewAccountIn() throws Exception {
        RunningApp.start(null);
        RunningApp.Result loginCallback = new RunningApp.Result();
        Wan37Wrapper.getInstance().userLogin(loginCallback);
        loginCallback.await();
        String before = Wan37Wrapper.getInstance().getUserID();
        // Clearing last drops the first login's result, so the next await waits for the login that
        // the switch sets off.
        loginCallback.last = null;

        Wan37Wrapper.getInstance().accountSwitch();
        assertTrue(loginCallback.await().startsWith("2 "));
        assertNotEquals(before, Wan37Wrapper.getInstance().getUserID());
        // The switch must report exactly one code 15 result to the user listener.
        assertEquals(List.of("15 重置游戏状态，回到游戏的登录界面，用户需要重新登录s"), RunningApp.users);

        RunningApp.users.clear();
        // Firing the two platform listeners directly must give one more code 15 each.
        SQwanCore.getInstance().switchAccountListener.onSuccess(new Bundle());
        SQwanCore.getInstance().backToGameLoginListener.onSuccess(new Bundle());
        assertEquals(2, RunningApp.users.stream().filter(u -> u.startsWith("15 ")).count());
    }
}
