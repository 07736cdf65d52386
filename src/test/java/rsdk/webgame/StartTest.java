/*
 * Checks what launching MainActivity reports: the platform's init result reaches the pay listener
 * as code 5 or 6 with a fixed message, init runs once, and the plugins report fixed ids, names and
 * versions.
 */
package rsdk.webgame;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.peltetra.framework.Wan37Wrapper;
import com.sqwan.msdk.SQwanCore;
import com.sqwan.msdk.api.SQResultListener;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startInitialisesThePlatformOnceAndReportsToThePayListener() {
        MainActivity app = RunningApp.start(null);
        assertEquals(List.of("5 init succeed"), RunningApp.pays);
        assertEquals(1, ShadowLog.getLogsForTag("SQwanCore").stream().filter(l -> l.msg.startsWith("init appKey=wan37_webgame_appkey")).count());
        assertEquals("160", app.iapPlugin.getPluginId());
        assertEquals("Wan37", Wan37Wrapper.getInstance().getPluginName());
        assertEquals("2.0.0_3.0.0", app.userPlugin.getPluginVersion());
        assertEquals("3.0.0", app.iapPlugin.getSDKVersion());
    }

    @Test
    public void aFailedPlatformInitReachesThePayListenerAsSix() {
        // RunningApp.start stores this subclass as the platform singleton, so the app's init
        // reaches the override; the listener gets the fixed result "6 init fail" rather than the
        // platform's code -2 and message.
        RunningApp.start(new SQwanCore() {
            @Override
            public void init(Activity activity, String appKey, SQResultListener listener) {
                listener.onFailture(-2, "no service");
            }
        });
        assertEquals(List.of("6 init fail"), RunningApp.pays);
    }
}
