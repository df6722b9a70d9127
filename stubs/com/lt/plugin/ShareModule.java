// Stand-in for the app shell: the share and login module that the shell calls.
package com.lt.plugin;

import android.os.Bundle;

import org.json.JSONObject;

public interface ShareModule {
    void share(PluginActivity activity, Bundle param, boolean toZone, ResultCallback<Boolean> callback);

    void login(PluginActivity activity, JsonResultCallback<JSONObject, String> callback);
}
