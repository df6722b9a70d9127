// Stand-in for the app shell: the page's callback, which gets what the bridge hands on.
package com.lt.plugin;

public interface PluginCallback {
    void onResult(Object value);
}
