/*
 * Static getters and setters over app settings kept in SharedPreferences. Almost all of them use
 * the private file reached through getSharedPreferenceObject, while getTimeFormat and getUserAgent
 * each read their own file and have no setter here. Each call reopens the file from the given
 * Context, and nothing is cached in this class. Every setter writes with apply, which updates the
 * in-memory values at once and writes to disk in the background. Getters return a fixed default
 * when a key was never written.
 */
package com.pelrolix.mtopprotvbox.iptv_panel_apis.database;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    /**
     * Defaults to true, so automation counts as on until false is stored.
     */
    public static Boolean getAutomation(Context context) {
        SharedPreferences userpref = getSharedPreferenceObject(context);
        Boolean automation = userpref.getBoolean("automation", true);
        return automation;
    }

    public static void setAutomation(Boolean stream,Context context) {
        SharedPreferences userpref = getSharedPreferenceObject(context);
        SharedPreferences.Editor editor = userpref.edit();
        editor.putBoolean("automation", stream);
        // apply returns without waiting for the disk write; a getter called right after it in the
        // same process already sees the new value.
        editor.apply();
    }

    /**
     * Kept under its own key, independent of "automation", and also defaults to true.
     */
    public static Boolean getEpgAutomation(Context context) {
        SharedPreferences userpref = getSharedPreferenceObject(context);
        Boolean automation = userpref.getBoolean("epg_automation", true);
        return automation;
    }

    public static void setEpgAutomation(Boolean epg,Context context) {
        SharedPreferences userpref = getSharedPreferenceObject(context);
        SharedPreferences.Editor editor = userpref.edit();
        editor.putBoolean("epg_automation", epg);
        editor.apply();
    }
    public static String getUrl(Context context) {
        SharedPreferences userpref = getSharedPreferenceObject(context);
        // Returns "" when the key is absent.
        String url = userpref.getString("url", "");
        return url;
    }
    public static void setUrl(String url,Context context) {
        SharedPreferences userpref = getSharedPreferenceObject(context);
        SharedPreferences.Editor editor = userpref.edit();
        editor.putString("url", url);
        editor.apply();
    }
    public static String getLocalUrl(Context context) {
        SharedPreferences userpref = getSharedPreferenceObject(context);
        // Stored under a separate key from "url", so the two addresses are kept side by side.
        String localUrl = userpref.getString("localurl", "");
        return localUrl;
    }
    public static void setLocalUrl(String localurl, Context context) {
        SharedPreferences userpref = getSharedPreferenceObject(context);
        SharedPreferences.Editor editor = userpref.edit();
        editor.putString("localurl", localurl);
        editor.apply();
    }
    public static String getUsername(Context context) {
        SharedPreferences userpref = getSharedPreferenceObject(context);
        String username = userpref.getString("username", "");

        return username;
    }
    public static void setUsername(String username,Context context) {
        SharedPreferences userpref = getSharedPreferenceObject(context);
        SharedPreferences.Editor editor = userpref.edit();
        editor.putString("username", username);
        editor.apply();
    }
    public static String getPassword(Context context) {
        SharedPreferences userpref = getSharedPreferenceObject(context);
        String password = userpref.getString("password", "");
        return password;
    }

    public static void setPassword(String password, Context context) {
        SharedPreferences userpref = getSharedPreferenceObject(context);
        SharedPreferences.Editor editor = userpref.edit();
        editor.putString("password", password);
        editor.apply();
    }

    /**
     * MODE_PRIVATE limits the file to this app. Every accessor except getTimeFormat and
     * getUserAgent goes through here, so changing the file name would make values saved under the
     * old name read back as defaults.
     */
    private static SharedPreferences getSharedPreferenceObject(Context context) {
        return context.getSharedPreferences("SharePreferenceFileName", Context.MODE_PRIVATE);
    }

    public static String getUserLogin(Context context) {
        SharedPreferences userpref = getSharedPreferenceObject(context);
        // Key "userLogin" with default "no". Keys are case-sensitive, so this is a separate entry
        // from the "userlogin" key of getLoginFlag, whose default is "0".
        String userlogin = userpref.getString("userLogin", "no");
        return userlogin;
    }

    public static void setUserLogin(String login, Context context) {
        SharedPreferences userpref = getSharedPreferenceObject(context);
        SharedPreferences.Editor editor = userpref.edit();
        editor.putString("userLogin", login);
        editor.apply();
    }

    public static String getMovieDataStatus(Context context) {
        SharedPreferences userpref = getSharedPreferenceObject(context);
        // Status flags are stored as strings, with "0" as the default when nothing was written.
        String movieStatus = userpref.getString("MovieDataStatus", "0");
        return movieStatus;
    }

    public static void setMovieDataStatus(String status, Context context) {
        SharedPreferences userpref = getSharedPreferenceObject(context);
        SharedPreferences.Editor editor = userpref.edit();
        editor.putString("MovieDataStatus", status);
        editor.apply();
    }

    public static String getLoginFlag(Context context) {
        SharedPreferences userpref = getSharedPreferenceObject(context);
        String userlogin = userpref.getString("userlogin", "0");
        return userlogin;
    }

    public static void setLoginFlag(String loginflag, Context context) {
        SharedPreferences userpref = getSharedPreferenceObject(context);
        SharedPreferences.Editor editor = userpref.edit();
        editor.putString("userlogin", loginflag);
        editor.apply();
    }

    public static String getTimeFormat(Context context) {
        // Reads the "timeFormat" file, not the shared one, and this class has no setter for it.
        // With the key absent the pattern is "HH:mm", which formats 2:05 pm as 14:05.
        SharedPreferences userpref = context
                .getSharedPreferences("timeFormat", Context.MODE_PRIVATE);
        String timeFormat = userpref.getString("timeformat", "HH:mm");
        return timeFormat;
    }

    /**
     * Stored under "localpassword", apart from the "password" key used by setPassword.
     */
    public static void setLocalPassword(String password, Context context) {
        SharedPreferences userpref = getSharedPreferenceObject(context);
        SharedPreferences.Editor editor = userpref.edit();
        editor.putString("localpassword", password);
        editor.apply();
    }


    public static String getLocalPassword(Context context) {
        SharedPreferences userpref = getSharedPreferenceObject(context);
        String password = userpref.getString("localpassword", "");
        return password;
    }

    /**
     * Stored under "localusername", apart from the "username" key used by setUsername.
     */
    public static void setLocalUsername(String username,Context context) {
        SharedPreferences userpref = getSharedPreferenceObject(context);
        SharedPreferences.Editor editor = userpref.edit();
        editor.putString("localusername", username);
        editor.apply();
    }
    public static String getLocalUsername(Context context) {
        SharedPreferences userpref = getSharedPreferenceObject(context);
        String username = userpref.getString("localusername", "");
        return username;
    }

    public static void setDataLoadedDate(String date,Context context) {
        SharedPreferences userpref = getSharedPreferenceObject(context);
        SharedPreferences.Editor editor = userpref.edit();
        editor.putString("dataloadeddate", date);
        editor.apply();
    }
    /**
     * Returns "" until setDataLoadedDate has stored a value.
     */
    public static String getDataLoadedDate(Context context) {
        SharedPreferences userpref = getSharedPreferenceObject(context);
        String date = userpref.getString("dataloadeddate", "");
        return date;
    }
    /**
     * PanelEPGImportActivity writes this before each EPG fetch; the value may be "" when no
     * current date was available.
     */
    public static void setEpgDataLoadedDate(String date, Context context) {
        SharedPreferences userpref = getSharedPreferenceObject(context);
        SharedPreferences.Editor editor = userpref.edit();
        editor.putString("epgdataloadeddate", date);
        editor.apply();
    }
    public static String getEpgDataLoadedDate(Context context) {
        SharedPreferences userpref = getSharedPreferenceObject(context);
        String date = userpref.getString("epgdataloadeddate", "");
        return date;
    }

    public static void setName(String name,  Context context) {
        SharedPreferences userpref = getSharedPreferenceObject(context);
        SharedPreferences.Editor editor = userpref.edit();
        editor.putString("name", name);
        editor.apply();
    }
    public static String getName(Context context) {
        SharedPreferences userpref = getSharedPreferenceObject(context);
        String name = userpref.getString("name", "");
        return name;
    }
    public static void setEmail(String email,Context context) {
        SharedPreferences userpref = getSharedPreferenceObject(context);
        SharedPreferences.Editor editor = userpref.edit();
        editor.putString("email", email);
        editor.apply();
    }
    public static String getEmail(Context context) {
        SharedPreferences userpref = getSharedPreferenceObject(context);
        String email = userpref.getString("email", "");
        return email;
    }
    public static void setPhone(String phone,Context context) {
        SharedPreferences userpref = getSharedPreferenceObject(context);
        SharedPreferences.Editor editor = userpref.edit();
        editor.putString("phone", phone);
        editor.apply();
    }
    public static String getPhone(Context context) {
        SharedPreferences userpref = getSharedPreferenceObject(context);
        String phone = userpref.getString("phone", "");
        return phone;
    }
    public static void setAddress(String address,Context context) {
        SharedPreferences userpref = getSharedPreferenceObject(context);
        SharedPreferences.Editor editor = userpref.edit();
        editor.putString("address", address);
        editor.apply();
    }
    public static String getAddress(Context context) {
        SharedPreferences userpref = getSharedPreferenceObject(context);
        String address = userpref.getString("address", "");
        return address;
    }
    public static void setCity(String city,Context context) {
        SharedPreferences userpref = getSharedPreferenceObject(context);
        SharedPreferences.Editor editor = userpref.edit();
        editor.putString("city", city);
        editor.apply();
    }
    public static String getCity(Context context) {
        SharedPreferences userpref = getSharedPreferenceObject(context);
        String city = userpref.getString("city", "");
        return city;
    }

    public static void setCountry(String country,Context context) {
        SharedPreferences userpref = getSharedPreferenceObject(context);
        SharedPreferences.Editor editor = userpref.edit();
        editor.putString("country", country);
        editor.apply();
    }
    public static String getCountry(Context context) {
        SharedPreferences userpref = getSharedPreferenceObject(context);
        String country = userpref.getString("country", "");
        return country;
    }
    public static void setDevicePin(String pin,Context context) {
        SharedPreferences userpref = getSharedPreferenceObject(context);
        SharedPreferences.Editor editor = userpref.edit();
        editor.putString("device_pin", pin);
        editor.apply();
    }
    /**
     * Returns "" when no PIN was stored; MoviesDetailsActivity treats an empty PIN as none and
     * plays restricted titles without asking.
     */
    public static String getDevicePin(Context context) {
        SharedPreferences userpref = getSharedPreferenceObject(context);
        String pin = userpref.getString("device_pin", "");
        return pin;
    }
    public static void setEndDate(String date,Context context) {
        SharedPreferences userpref = getSharedPreferenceObject(context);
        SharedPreferences.Editor editor = userpref.edit();
        editor.putString("end_date", date);
        editor.apply();
    }
    public static String getEndDate(Context context) {
        SharedPreferences userpref = getSharedPreferenceObject(context);
        String date = userpref.getString("end_date", "");
        return date;
    }

    public static void setLiveDataStatus(String status,Context context) {
        SharedPreferences userpref = getSharedPreferenceObject(context);
        SharedPreferences.Editor editor = userpref.edit();
        editor.putString("LiveDataStatus", status);
        editor.apply();
    }
    public static String getLiveDataStatus(Context context) {
        SharedPreferences userpref = getSharedPreferenceObject(context);
        String status = userpref.getString("LiveDataStatus", "0");
        return status;
    }
    /**
     * PanelEPGImportActivity stores "1" after an EPG answer and "0" after an EPG error.
     */
    public static void setEpgDataStatus(String status,Context context) {
        SharedPreferences userpref = getSharedPreferenceObject(context);
        SharedPreferences.Editor editor = userpref.edit();
        editor.putString("EPGDataStatus", status);
        editor.apply();
    }
    /**
     * Reads as "0" until the first import has written a value.
     */
    public static String getEpgDataStatus(Context context) {
        SharedPreferences userpref = getSharedPreferenceObject(context);
        String status = userpref.getString("EPGDataStatus", "0");
        return status;
    }

    public static void setProtocol(String protocol,Context context) {
        SharedPreferences userpref = getSharedPreferenceObject(context);
        SharedPreferences.Editor editor = userpref.edit();
        // Setter and getter both use the key spelt "protocal", so any change to the key must be
        // made in both places, or stored values will no longer be found.
        editor.putString("protocal", protocol);
        editor.apply();
    }
    public static String getProtocol(Context context) {
        SharedPreferences userpref = getSharedPreferenceObject(context);
        // Unlike the URL getters, the default here is "0", not "".
        String protocol = userpref.getString("protocal", "0");
        return protocol;
    }
    public static void setSecondUrl(String url,Context context) {
        SharedPreferences userpref = getSharedPreferenceObject(context);
        SharedPreferences.Editor editor = userpref.edit();
        editor.putString("secondurl", url);
        editor.apply();
    }
    /**
     * Kept under "secondurl", independent of the "url" and "localurl" entries, and defaults to "".
     */
    public static String getSecondUrl(Context context) {
        SharedPreferences userpref = getSharedPreferenceObject(context);
        String url = userpref.getString("secondurl", "");
        return url;
    }
    public static void setCmsUrl(String url,Context context) {
        SharedPreferences userpref = getSharedPreferenceObject(context);
        SharedPreferences.Editor editor = userpref.edit();
        editor.putString("cmsurl", url);
        editor.apply();
    }
    public static String getCmsUrl(Context context) {
        SharedPreferences userpref = getSharedPreferenceObject(context);
        String url = userpref.getString("cmsurl", "");
        return url;
    }

    public static void setAnyName(String name,Context context) {
        SharedPreferences userpref = getSharedPreferenceObject(context);
        SharedPreferences.Editor editor = userpref.edit();
        editor.putString("anyname", name);
        editor.apply();
    }
    public static String getAnyName(Context context) {
        SharedPreferences userpref = getSharedPreferenceObject(context);
        String name = userpref.getString("anyname", "");
        return name;
    }


    public static String getUserAgent(Context context) {
        // Opens a file named "user_agent" and reads the key of the same name; nothing in this
        // class writes it, and the default is "".
        SharedPreferences pref = context.getSharedPreferences("user_agent", Context.MODE_PRIVATE);
        String userAgent = pref.getString("user_agent", "");
        return userAgent;
    }
}
