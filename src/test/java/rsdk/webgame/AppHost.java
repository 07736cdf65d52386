/*
 * Prints framework logs and each pay result to standard output, with the listener set before
 * startup so results during startup are printed too. Then creates the activity, drains the main
 * thread and cycles the activity to destroyed.
 */
package rsdk.webgame;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.peltetra.framework.java.RSDKIAP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start on Robolectric, Android's part and no more: `mvn test -Dtest=AppHost`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    @Test
    public void run() {
        ShadowLog.stream = System.out;
        RSDKIAP.getInstance().setPayListener(new RSDKIAP.PayListener() {
            @Override
            public void onPayResult(int code, String msg) {
                System.out.println("game pay listener: " + code + " " + msg);
            }
        });
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        // Drains whatever is still queued on the main looper, such as the SDK setup that the
        // plug-ins post.
        shadowOf(Looper.getMainLooper()).idle();
        // The extra pause and resume send repeated events through MainActivity's forwarding.
        app.pause().resume().pause().stop().destroy();
    }
}
