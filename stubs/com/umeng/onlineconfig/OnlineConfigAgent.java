package com.umeng.onlineconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Stand-in for the online parameter service, whose SDK is not served. It keeps the parameters in
 * the app's SharedPreferences file "online_config", where a run or a test writes them as the
 * service's console would have delivered them.
 */
public class OnlineConfigAgent {
    private static OnlineConfigAgent instance;
    private SharedPreferences parameters;
    private boolean debug;

    public static synchronized OnlineConfigAgent getInstance() {
        if (instance == null) {
            instance = new OnlineConfigAgent();
        }
        return instance;
    }

    /** Refreshes: opens the store that the parameters are delivered to. */
    public void updateOnlineConfig(Context context) {
        // Here this only opens a local preferences file; Umeng's agent fetches the parameters from
        // its server.
        parameters = context.getApplicationContext().getSharedPreferences("online_config", Context.MODE_PRIVATE);
    }

    public void setDebugMode(boolean debug) {
        this.debug = debug;
    }

    /** The parameter's value, or null when none was delivered. */
    public String getConfigParams(Context context, String key) {
        updateOnlineConfig(context);
        String value = parameters.getString(key, null);
        if (debug) {
            Log.d("OnlineConfig", key + " = " + value);
        }
        return value;
    }
}
