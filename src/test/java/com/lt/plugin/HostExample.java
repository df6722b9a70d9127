/*
 * Walks both plug-ins in one Robolectric test and asserts nothing, so it fails only if a step
 * throws. Push is started through the bridge before any GtPush call.
 */
package com.lt.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.igexin.sdk.message.GTTransmitMessage;
import com.lt.plugin.gtpush.GtPush;
import com.lt.plugin.gtpush.PushIntentService;
import com.lt.plugin.qq.QQ;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: plays the shell, the push SDK and the QQ app, and prints the plug-ins' answers. */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PluginActivity activity = Robolectric.buildActivity(PluginActivity.class).setup().get();
        GtPush push = new GtPush();
        PluginBridge.getInstance().startPush(app, push);
        // Set before the message near the end is delivered, since events reach the page only after
        // setListener.
        push.setListener(null, activity, event -> System.out.println("push event: " + event));
        push.getClientid(null, activity, id -> System.out.println("client id: " + id));
        push.bindAlias(new JSONObject("{\"alias\":\"user1\"}"), activity, ok -> System.out.println("bindAlias: " + ok));
        PushIntentService service = Robolectric.setupService(PushIntentService.class);
        service.onReceiveMessageData(service, new GTTransmitMessage("msg1", "{\"title\":\"Hi\"}".getBytes()));

        // The QQ plug-in reads its app id from this metadata key; without it, nothing is asked of
        // QQ.
        Bundle metaData = app.getApplicationInfo().metaData = new Bundle();
        metaData.putString("QQ", "101");
        new QQ().share(activity, new Bundle(), false, ok -> System.out.println("QQ share: " + ok));
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Handing back the very intent that was started lets Robolectric match its request code,
        // so RESULT_OK with a JSON response counts as a successful share.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra(Tencent.KEY_RESPONSE, "{}"));
    }
}
