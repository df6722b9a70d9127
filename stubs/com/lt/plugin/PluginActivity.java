// Stand-in for the app shell: the activity that hosts the page and hands activity results to a plug-in.
package com.lt.plugin;

import android.app.Activity;
import android.content.Intent;

public class PluginActivity extends Activity {
    public interface ActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    private ActivityResultListener resultListener;

    public void addActivityResultListener(ActivityResultListener listener) {
        resultListener = listener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultListener != null) {
            resultListener.onActivityResult(requestCode, resultCode, data);
        }
    }
}
