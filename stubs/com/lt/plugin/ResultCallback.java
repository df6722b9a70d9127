// Stand-in for the app shell: a plug-in's answer to the shell.
package com.lt.plugin;

public interface ResultCallback<T> {
    void onResult(T result);
}
