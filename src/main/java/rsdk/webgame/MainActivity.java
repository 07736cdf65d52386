/*
 * Host activity. onCreate loads the settings, builds the payment, user and analytics plug-ins, and
 * then forwards onCreate. Every later lifecycle, result, permission, focus, configuration, save
 * and back event is forwarded the same way to whatever callback PluginWrapper holds at that
 * moment. The static cross-zone fields record the active game area and are replaced together by
 * setCrossZoneData.
 */
package rsdk.webgame;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.peltetra.framework.AnalyticsWan37;
import com.peltetra.framework.IAPOnlineWan37;
import com.peltetra.framework.IActivityCallback;
import com.peltetra.framework.InterfaceAnalytics;
import com.peltetra.framework.InterfaceIAP;
import com.peltetra.framework.InterfaceUser;
import com.peltetra.framework.PluginWrapper;
import com.peltetra.framework.UserWan37;

/**
 * The game's shell: sets up the framework and its plug-ins, and hands its events on to them.
 */
public class MainActivity extends Activity {
    // store names and keys of the multi-area data
    public static final String AreaCommonSubAppId = "AreaCommonSubAppId";
    public static final String DeviceCountryCode = "DeviceCountryCode";
    public static final String DeviceLanguage = "DeviceLanguage";
    public static final String LastLoginInfo = "LastLoginInfo";
    /**
     * The fallback country when no device source gives one; DeviceAndAreaTest expects
     * getDeviceCountryCode to return it in that case.
     */
    public static final String CrossZoneDefaultCommonCountryCode = "US";

    // the game area in use, read by the game
    public static String CrossZoneAppId = "";
    public static String CrossZoneCountryCode = "";
    public static String CrossZoneLanguage = "";

    /**
     * Tests read these directly, e.g. PaymentTest calls iapPlugin.payForProduct.
     */
    public InterfaceIAP iapPlugin;
    public InterfaceUser userPlugin;
    public InterfaceAnalytics analyticsPlugin;

    /**
     * Replaces all three values at once and makes no check on them.
     */
    public static void setCrossZoneData(String appId, String countryCode, String language) {
        CrossZoneAppId = appId;
        CrossZoneCountryCode = countryCode;
        CrossZoneLanguage = language;
    }

    /**
     * The callback is looked up on every event rather than cached, so a callback that is set or
     * replaced later still receives the events after that point; while none is set, the events are
     * skipped.
     */
    private static IActivityCallback callback() {
        return PluginWrapper.getActivityCallback();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the plug-ins: UserWan37's constructor reads the developer info through
        // PluginWrapper.getSetting, which gives null until this load has run.
        PluginWrapper.init(this);
        // The payment plug-in comes first: it starts the platform SDK and reports its init result.
        iapPlugin = new IAPOnlineWan37(this);
        userPlugin = new UserWan37(this);
        analyticsPlugin = new AnalyticsWan37(this);
        // Forwarded last, so a callback set while the plug-ins are built still gets onCreate.
        if (callback() != null) callback().onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (callback() != null) callback().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (callback() != null) callback().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (callback() != null) callback().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (callback() != null) callback().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (callback() != null) callback().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (callback() != null) callback().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (callback() != null) callback().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callback() != null) callback().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (callback() != null) callback().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (callback() != null) callback().onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (callback() != null) callback().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (callback() != null) callback().onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Forwarded before super, which by default finishes the activity, so the callback sees the
        // press while the activity is still live.
        if (callback() != null) callback().onBackPressed();
        super.onBackPressed();
    }
}
