// Stand-in for the app shell: helpers that the plug-ins call.
package com.lt.plugin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

public class PluginHelper {
    public static String getAppId(Context context, String name) {
        Bundle metaData = context.getApplicationInfo().metaData;
        Object appId = metaData == null ? null : metaData.get(name);
        return appId == null ? "" : appId.toString();
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void openUri(Context context, Uri uri) {
        Intent intent = uri != null ? new Intent(Intent.ACTION_VIEW, uri)
                : context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
