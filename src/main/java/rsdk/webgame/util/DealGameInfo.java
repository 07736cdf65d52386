package rsdk.webgame.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.jetbrains.annotations.NotNull;

import rsdk.webgame.MainActivity;

/**
 * Thin wrapper over named SharedPreferences files. Each preferences name is a separate store, so
 * one key can hold different values in different stores.
 */
public class DealGameInfo {

    private Context mContext;

    public static final int MODE_PRIVATE = Context.MODE_PRIVATE;

    private static String MultiAreaTag = "MultiArea-DealGameInfo";

    public DealGameInfo(Context context) {
        this.mContext = context;
    }

    /**
     * save game info
     */
    public void saveGameInfo(String perferencesName, String key, String value) {
        Log.d(MultiAreaTag, "saveGameInfo invoked!");
        // commit writes synchronously, so a getGameInfo on this store right afterwards already
        // sees the value.
        SharedPreferences.Editor editor = mContext.getSharedPreferences(perferencesName, mContext.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
        Log.d(MultiAreaTag, "saveGameInfo succeed!---key:" + key + "---value:" + value);
    }

    /**
     * save game's common data
     */
    public void saveCompleteGameInfo(@NotNull String perferencesName, @NotNull String pidData, @NotNull String countryCode, @NotNull String language) {
        // The three keys are saved one by one, each with its own commit, not as one atomic change.
        Log.d(MultiAreaTag, "saveCompleteGameInfo invoked!" + "perfenceName is => " + perferencesName);
        //common
        saveGameInfo(perferencesName, MainActivity.AreaCommonSubAppId, pidData);
        saveGameInfo(perferencesName, MainActivity.DeviceCountryCode, countryCode);
        saveGameInfo(perferencesName, MainActivity.DeviceLanguage, language);
    }

    /**
     * get game info
     */
    public String getGameInfo(String perferencesName, String key) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(perferencesName, mContext.MODE_PRIVATE);
        String str = sharedPreferences.getString(key, null);
        Log.d(MultiAreaTag, "getGameInfo succeed!---key:" + key + "---value:" + str);
        // A missing key comes back as an empty string, never null, so callers cannot tell a stored
        // "" from an absent key.
        if (str == null) return "";
        else return str;
    }

    /**
     * clear game info map
     */
    public void clearGameInfo(String perferencesName) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(perferencesName, mContext.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
        Log.d(MultiAreaTag, "ClearInfo succeed!");
    }

    //clear data by key
    public void removeGameInfo(String perferencesName, String key) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(perferencesName, mContext.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.commit();
        // The key was just removed, so this re-read always logs an empty value.
        Log.d(MultiAreaTag, "Remove info succeed！---key" + key + "---value:" + getGameInfo(perferencesName, key));
    }

    //deal zone data when the game area not need change
    public void dealChangeOldGameArea(String appId, String countryCode, String language) {
        // Only LastLoginInfo is overwritten here; the per-area store keyed by appId is left as it
        // was.
        Log.d(MultiAreaTag, "dealChangeOldGameArea invoked!");
        //set CrossZone's instant variate
        MainActivity.setCrossZoneData(appId, countryCode, language);
        //just save lastLoginInfo
        saveCompleteGameInfo(MainActivity.LastLoginInfo, appId, countryCode, language);
    }

    //deal zone data when the game area need change
    public void dealChangeNewGameArea(String appId, String countryCode, String language) {
        Log.d(MultiAreaTag, "dealChangeNewGameArea invoked!");
        //set CrossZone's instant variate
        MainActivity.setCrossZoneData(appId, countryCode, language);
        //save the data both under the app id and as lastLoginInfo
        saveCompleteGameInfo(appId, appId, countryCode, language);
        saveCompleteGameInfo(MainActivity.LastLoginInfo, appId, countryCode, language);
    }

    //deal zone data when login in sdk
    public void getGameInfoByCommonSubAppId(String storeArea) {
        Log.d(MultiAreaTag, "getGameInfoByCommonSubAppId invoked!");
        // If nothing was saved under storeArea, both values are empty strings and are passed on as
        // such.
        String countryCode = getGameInfo(storeArea, MainActivity.DeviceCountryCode);
        String language = getGameInfo(storeArea, MainActivity.DeviceLanguage);
        //set CrossZone's instant variate from the stored data
        MainActivity.setCrossZoneData(storeArea,countryCode,language);
    }
}
