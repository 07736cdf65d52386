package rsdk.webgame;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.sqwan.msdk.SQwanCore;

import java.util.Hashtable;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PluginEventsTest {
    private static List<String> platformCalls() {
        return ShadowLog.getLogsForTag("SQwanCore").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void roleEventsReachTheMatchingPlatformCalls() {
        MainActivity app = RunningApp.start(null);
        Hashtable<String, String> role = new Hashtable<>();
        role.put("game_user_name", "Hero");
        role.put("server_name", "S3");
        role.put("level", "12");
        role.put("vip_level", "2");
        role.put("server_id", "s3");
        role.put("game_user_id", "r1");
        role.put("timestamp", "1700000000");
        ShadowLog.clear();
        app.analyticsPlugin.logEvent("completed_registration", role);
        app.analyticsPlugin.logEvent("user_update", role);
        app.analyticsPlugin.logEvent("completed_login", role);
        app.analyticsPlugin.logEvent("level_up", role);
        List<String> calls = platformCalls();
        // The four events must yield exactly three calls, and in the order of the names below.
        assertEquals(3, calls.size());
        String[] names = {"creatRoleInfo", "upgradeRoleInfo", "submitRoleInfo"};
        for (int i = 0; i < 3; i++) {
            String call = calls.get(i);
            assertEquals(call, true, call.startsWith(names[i]) && call.contains("serverId=s3") && call.contains("roleName=Hero")
                    && call.contains("roleLevel=12") && call.contains("vipLevel=2") && call.contains("roleCTime=1700000000"));
        }
    }

    @Test
    public void theActivitysEventsReachThePlatform() {
        RunningApp.start(null);
        ShadowLog.clear();
        // The expected list shows restart producing both onRestart and onStart without a separate
        // start step.
        RunningApp.controller.pause().stop().restart().resume().newIntent(new Intent("game.open"));
        MainActivity app = RunningApp.controller.get();
        app.onActivityResult(7, 1, null);
        app.onRequestPermissionsResult(9, new String[] {"android.permission.READ_PHONE_STATE"}, new int[] {0});
        RunningApp.controller.pause().stop().destroy();
        assertEquals(List.of("onPause", "onStop", "onRestart", "onStart", "onResume",
                "onNewIntent Intent { act=game.open }", "onActivityResult 7 1",
                "onRequestPermissionsResult 9 [android.permission.READ_PHONE_STATE] [0]", "onPause", "onStop", "onDestroy"), platformCalls());
    }

    @Test
    public void thePlatformsScreenshotIsTheWindowsSize() {
        MainActivity app = RunningApp.start(null);
        Bitmap shot = SQwanCore.getInstance().screenshotListener.createScreenshot();
        View window = app.getWindow().getDecorView();
        // Without this check, the test would pass if both sizes were zero.
        assertEquals(true, window.getWidth() > 0);
        assertEquals(window.getWidth(), shot.getWidth());
        assertEquals(window.getHeight(), shot.getHeight());
    }
}
