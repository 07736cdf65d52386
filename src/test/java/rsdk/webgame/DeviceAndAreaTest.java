/*
 * Robolectric tests that pin what DeviceInfo reports for faked identifiers, how DealGameInfo keeps
 * values per named store and moves between game areas, and the order in which GetPackageInfo looks
 * for a country code.
 */
package rsdk.webgame;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.cyroza.engine.controller.DeviceInfo;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import rsdk.webgame.util.DealGameInfo;
import rsdk.webgame.util.GetPackageInfo;

@RunWith(RobolectricTestRunner.class)
public class DeviceAndAreaTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Saved so that restoreLocale can undo the Locale.setDefault calls, which would otherwise leak
     * into later tests in the same JVM.
     */
    private final Locale defaultLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(defaultLocale);
    }

    @Test
    public void deviceIdentifiersAndTheirUdid() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setDeviceId("355000111222333");
        shadowOf(phone).setSubscriberId("460001234567890");
        // Every identifier is faked, so each getter can be checked against a known value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f6a7b8c");
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("02:11:22:33:44:55");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

        DeviceInfo device = new DeviceInfo(app);
        assertEquals("02:11:22:33:44:55", device.getMAddress());
        assertEquals("460001234567890", device.getSubscriberId());
        assertEquals("355000111222333", device.getDId());
        assertEquals("a1b2c3d4e5f6a7b8c", device.getAId());
        assertEquals(Build.SERIAL, device.getSerial());
        // Robolectric reports the serial as "unknown"; pinning it keeps the expected UDID below
        // fixed.
        assertEquals("unknown", Build.SERIAL);
        // The UDID is pinned as an exact string for the inputs faked above, so any change in how
        // DeviceInfo computes it fails here.
        assertEquals("0162b60574302c25212926967045bafa", device.getUdid());
    }

    @Test
    public void gameInfoIsKeptPerStore() {
        DealGameInfo store = new DealGameInfo(app);
        store.saveGameInfo("area1", "token", "a");
        store.saveGameInfo("area2", "token", "b");
        store.saveGameInfo("area1", "name", "n");
        assertEquals("a", store.getGameInfo("area1", "token"));
        assertEquals("b", store.getGameInfo("area2", "token"));
        // A missing key reads as "", not null.
        assertEquals("", store.getGameInfo("area1", "missing"));
        store.removeGameInfo("area1", "token");
        assertEquals("", store.getGameInfo("area1", "token"));
        assertEquals("n", store.getGameInfo("area1", "name"));
        // Clearing empties only the named store; area2 keeps its token.
        store.clearGameInfo("area1");
        assertEquals("", store.getGameInfo("area1", "name"));
        assertEquals("b", store.getGameInfo("area2", "token"));
    }

    @Test
    public void gameAreasAreSavedAndRestored() {
        DealGameInfo store = new DealGameInfo(app);
        // A new area updates the cross-zone fields, stores its country under its own id, and
        // records its id as the last login's area.
        store.dealChangeNewGameArea("1001", "TW", "zh");
        assertEquals("1001 TW zh", crossZone());
        assertEquals("TW", store.getGameInfo("1001", MainActivity.DeviceCountryCode));
        assertEquals("1001", store.getGameInfo(MainActivity.LastLoginInfo, MainActivity.AreaCommonSubAppId));

        // An old area updates the fields and the last-login store but writes nothing under its own
        // id, so "1002" has no country.
        store.dealChangeOldGameArea("1002", "JP", "ja");
        assertEquals("1002 JP ja", crossZone());
        assertEquals("JP", store.getGameInfo(MainActivity.LastLoginInfo, MainActivity.DeviceCountryCode));
        assertEquals("", store.getGameInfo("1002", MainActivity.DeviceCountryCode));

        // Looking an area up by id restores its saved country and language; "1003" was never
        // saved, so only its id is set and the other two become "".
        store.getGameInfoByCommonSubAppId("1001");
        assertEquals("1001 TW zh", crossZone());
        store.getGameInfoByCommonSubAppId("1003");
        assertEquals("1003  ", crossZone());
    }

    private static String crossZone() {
        return MainActivity.CrossZoneAppId + " " + MainActivity.CrossZoneCountryCode + " " + MainActivity.CrossZoneLanguage;
    }

    @Test
    public void countryComesFromSimNetworkLocaleConfigurationThenTheDefault() {
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM comes first: "us" comes back upper-cased as "US", although the network and the
        // locale also give countries.
        shadowOf(phone).setSimCountryIso("us");
        shadowOf(phone).setNetworkCountryIso("kr");
        Locale.setDefault(Locale.GERMANY);
        assertEquals("US", GetPackageInfo.getDeviceCountryCode(app));
        shadowOf(phone).setSimCountryIso("");
        // With the SIM country empty, the network's "kr" is used.
        assertEquals("KR", GetPackageInfo.getDeviceCountryCode(app));
        shadowOf(phone).setNetworkCountryIso("");
        assertEquals("DE", GetPackageInfo.getDeviceCountryCode(app));
        RuntimeEnvironment.setQualifiers("fr-rCA");
        // A default locale with no country lets the configuration's "fr-rCA" supply "CA".
        Locale.setDefault(new Locale("fr"));
        assertEquals("CA", GetPackageInfo.getDeviceCountryCode(app));
        RuntimeEnvironment.setQualifiers("fr");
        Locale.setDefault(new Locale("fr"));
        // With no country anywhere, the result falls back to MainActivity's default.
        assertEquals(MainActivity.CrossZoneDefaultCommonCountryCode, GetPackageInfo.getDeviceCountryCode(app));
        assertEquals("fr", GetPackageInfo.getDeviceLanguage());
    }
}
