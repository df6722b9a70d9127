// Stand-in for the app shell: a plug-in's answer to the shell, with an error beside it.
package com.lt.plugin;

public interface JsonResultCallback<T, E> {
    void onResult(T result, E error);
}
