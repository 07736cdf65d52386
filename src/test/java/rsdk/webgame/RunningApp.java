package rsdk.webgame;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.peltetra.framework.ILoginCallback;
import com.peltetra.framework.UserWan37;
import com.peltetra.framework.Wan37Wrapper;
import com.peltetra.framework.java.RSDKIAP;
import com.sqwan.msdk.SQwanCore;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import sdkserver.SdkServer;

/**
 * Starts the app as its launcher does, with the game's pay and user listeners recording what
 * reaches them. The process-wide singletons are cleared first, as in a new process.
 */
final class RunningApp {
    static final List<String> pays = new ArrayList<>();
    static final List<String> users = new ArrayList<>();
    static ActivityController<MainActivity> controller;

    static MainActivity start(SQwanCore platform) {
        set(Wan37Wrapper.class, "mInstance", null);
        set(SQwanCore.class, "sInstance", platform);
        set(RSDKIAP.class, "mInstance", null);
        pays.clear();
        users.clear();
        RSDKIAP.getInstance().setPayListener((code, msg) -> pays.add(code + " " + msg));
        UserWan37.setActionListener((code, msg) -> users.add(code + " " + msg));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    static void set(Class<?> owner, String field, Object value) {
        try {
            java.lang.reflect.Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until done holds, while the HTTP threads answer. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (!done.getAsBoolean()) throw new AssertionError("timed out");
    }

    /** The SDK server stand-in, up for each test until the test stops it. */
    static final class SdkServerRule extends ExternalResource {
        private HttpServer server;

        @Override
        protected void before() throws Exception {
            server = SdkServer.start();
        }

        @Override
        protected void after() {
            stop();
        }

        void stop() {
            if (server != null) server.stop(0);
            server = null;
        }
    }

    /** A login callback that keeps its last result. */
    static final class Result implements ILoginCallback {
        String last;

        @Override
        public void onSuccessed(int code, String msg) {
            last = code + " " + msg;
        }

        @Override
        public void onFailed(int code, String msg) {
            last = code + " " + msg;
        }

        String await() throws InterruptedException {
            idleUntil(() -> last != null);
            return last;
        }
    }
}
