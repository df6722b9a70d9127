// Stand-in for the app shell: the bridge between the page and the plug-ins.
package com.lt.plugin;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PluginBridge {
    private static final PluginBridge instance = new PluginBridge();
    private final List<PluginModule> pushModules = new ArrayList<>();

    public static PluginBridge getInstance() {
        return instance;
    }

    public void startPush(Context context, PluginModule module) {
        pushModules.add(module);
        module.initPush(context);
    }

    public void dispatchEvent(String message) {
        for (PluginModule module : pushModules) {
            module.sendMessage(message);
        }
    }

    public static void sendResult(Object result, PluginCallback callback) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    public static void dispatchEvent(int status, String message, PluginCallback callback, boolean keepCallback) {
        sendResult(message, callback);
    }
}
