// Stand-in for the app shell: the push module that the shell starts and hands push messages to.
package com.lt.plugin;

import android.content.Context;

public interface PluginModule {
    void initPush(Context context);

    void stopPush(Context context);

    void sendMessage(String message);
}
