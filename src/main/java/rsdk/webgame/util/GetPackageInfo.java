/*
 * Works out the device's country code and language for callers. getDeviceCountryCode tries the
 * SIM, then the network, then the default locale, then the resources configuration, stopping at
 * the first non-empty value. An empty result falls back to MainActivity's default, and a found
 * code is upper-cased. getDeviceLanguage returns the default locale's language unchanged.
 */
package rsdk.webgame.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.Locale;

import rsdk.webgame.MainActivity;

public class GetPackageInfo {
    private static String MultiAreaTag = "MultiArea-GetPackageInfo";

    /**
     * get this device's country code from the sim card, the network or the locale
     */
    public static String getDeviceCountryCode(Context context) {
        // Starts empty so that a lookup that throws before any assignment still reaches the
        // default-code fallback below.
        String countryCode = "";
        Locale locale = Locale.getDefault();
        // A NullPointerException anywhere in this chain is caught and printed, leaving countryCode
        // at its last assigned value for the final check.
        try {
            TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            //get countryCode
            countryCode = telManager.getSimCountryIso();
            Log.d(MultiAreaTag, "get localDeviceCountryCode from simCard => " + countryCode);

            if ((countryCode == null) || countryCode.isEmpty()) {
                countryCode = telManager.getNetworkCountryIso();
                Log.d(MultiAreaTag, "get countryCode from Network => " + countryCode);
                if ((countryCode == null) || countryCode.isEmpty()) {
                    countryCode = locale.getCountry();
                    Log.d(MultiAreaTag, "get countryCode from locale => " + countryCode);
                    if ((countryCode == null) || countryCode.isEmpty()) {
                        // getLocales() exists only from Android N; older versions read the single
                        // locale field instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            countryCode = context.getResources().getConfiguration().getLocales().get(0).getCountry();
                            Log.d(MultiAreaTag, "get countryCode from android N Resources => " + countryCode);
                        } else {
                            countryCode = context.getResources().getConfiguration().locale.getCountry();
                            Log.d(MultiAreaTag, "get countryCode from Resources => " + countryCode);
                        }
                    }
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // fall back to the default country code
        if ((countryCode == null) || countryCode.isEmpty()) {
            return MainActivity.CrossZoneDefaultCommonCountryCode;
        }
        // Locale.ROOT keeps the upper-casing independent of device language rules: SIM "us"
        // becomes "US", and "in" never turns into a dotted-I form.
        return countryCode.toUpperCase(Locale.ROOT);
    }

    /**
     * get this device language
     */
    public static String getDeviceLanguage() {
        Locale locale = Locale.getDefault();
        // Unlike the country code, the language is neither upper-cased nor given a default.
        String language = locale.getLanguage();
        Log.d(MultiAreaTag, "get device language from locale => " + language);
        return language;
    }
}
