/*
 * Drives GtPush through the same reflective path a page call takes, and checks what reaches the
 * page, the notification manager and started activities. Before each test a launcher activity is
 * registered, push is started through the bridge, and PushIntentService is created. Alias, tag and
 * switch answers come from the local PushManager stub's in-memory state. Message delivery is
 * simulated by calling the service's callbacks directly.
 */
package com.lt.plugin.gtpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.lt.plugin.PluginActivity;
import com.lt.plugin.PluginBridge;
import com.lt.plugin.PluginCallback;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GtPushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Collects every value the plug-in hands its callback. call clears it, but messages delivered
     * afterwards keep adding to it.
     */
    private final List<Object> page = new ArrayList<>();
    private final GtPush push = new GtPush();
    private PushIntentService service;

    @Before
    public void startPush() {
        // the shell's part: its launcher activity, and push started through the bridge
        ComponentName launcher = new ComponentName(app, PluginActivity.class);
        // Opening the app without a URL goes through getLaunchIntentForPackage, which finds
        // nothing unless an activity with MAIN and LAUNCHER is registered.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        // The PushManager stub's initialize starts PushService, makes a client id and turns push
        // on, which the first test checks.
        PluginBridge.getInstance().startPush(app, push);
        service = Robolectric.setupService(PushIntentService.class);
    }

    /**
     * Looks up the method by name with the (JSONObject, PluginActivity, PluginCallback) signature.
     * It returns the first value handed back, or null if none was: call("bindAlias",
     * "{\"alias\":\"user1\"}") gives true. The activity is built but never created.
     */
    private Object call(String method, String json) throws Exception {
        page.clear();
        GtPush.class.getMethod(method, JSONObject.class, PluginActivity.class, PluginCallback.class).invoke(push,
                new JSONObject(json), Robolectric.buildActivity(PluginActivity.class).get(), (PluginCallback) page::add);
        return page.isEmpty() ? null : page.get(0);
    }

    private void receive(String payload) {
        service.onReceiveMessageData(service, new GTTransmitMessage("m1", payload.getBytes()));
    }

    private List<Notification> shown() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /**
     * The first started service must be PushService, started by initialize. The switch state then
     * follows each call, and stopPush from the shell side leaves push off.
     */
    @Test
    public void startsStopsAndSwitchesPush() throws Exception {
        assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(true, call("isPushTurnedOn", "{}"));
        call("turnOffPush", "{}");
        assertEquals(false, call("isPushTurnedOn", "{}"));
        call("turnOnPush", "{}");
        assertEquals(true, call("isPushTurnedOn", "{}"));
        push.stopPush(app);
        assertEquals(false, call("isPushTurnedOn", "{}"));
    }

    @Test
    public void answersTheClientId() throws Exception {
        // The stub's id is a random UUID, so only non-emptiness is checked. A missing answer would
        // fail on toString.
        assertNotEquals("", call("getClientid", "{}").toString());
    }

    @Test
    public void bindsAndUnbindsAlias() throws Exception {
        // The unbind succeeds only because user1 was bound on the line before, since the stub
        // removes from a set. The stub rejects an empty alias.
        assertEquals(true, call("bindAlias", "{\"alias\":\"user1\"}"));
        assertEquals(true, call("unBindAlias", "{\"alias\":\"user1\",\"isSelf\":true}"));
        assertEquals(false, call("bindAlias", "{\"alias\":\"\"}"));
    }

    @Test
    public void setsTagsOnlyWhenEveryTagIsValid() throws Exception {
        // a,b breaks the comma rule of the stub Tag, and a single bad tag must fail the whole
        // call.
        assertEquals(true, call("setTag", "{\"tags\":[\"vip\",\"beijing\"]}"));
        assertEquals(false, call("setTag", "{\"tags\":[\"vip\",\"a,b\"]}"));
        assertEquals(false, call("setTag", "{\"tags\":[]}"));
    }

    @Test
    public void setsSilentTime() throws Exception {
        assertEquals(true, call("setSilentTime", "{\"beginHour\":22,\"duration\":8}"));
    }

    @Test
    public void pushMessagesReachThePage() throws Exception {
        // setListener must come first. A non-JSON payload still arrives, wrapped in JSON under
        // payload, and neither event posts a notification.
        call("setListener", "{}");
        receive("not json");
        service.onNotificationMessageArrived(service, new GTNotificationMessage("m2", "hello"));
        assertEquals("not json", new JSONObject((String) page.get(0)).getString("payload"));
        assertEquals("{\"messageId\":\"m2\",\"payload\":\"hello\"}", page.get(1));
        assertTrue(shown().isEmpty());
    }

    @Test
    public void notifyPayloadShowsANotificationThatOpensTheApp() {
        receive("{\"notify\":false}");
        assertTrue(shown().isEmpty());
        receive("{\"notify\":true,\"title\":\"Sale\",\"content\":\"Half price\",\"url\":\"app://a\"}");
        Notification notification = shown().get(0);
        assertEquals("Sale", shadowOf(notification).getContentTitle());
        assertEquals("Half price", shadowOf(notification).getContentText());
        assertEquals("app://a", shadowOf(notification.contentIntent).getSavedIntent().getDataString());
    }

    @Test
    public void urlPayloadOpensTheUrlASecondLater() {
        receive("{\"url\":\"app://a\"}");
        // The URL opens after a delay on the main looper, so nothing has started until one second
        // of looper time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("app://a", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void clickedNotificationOpensTheApp() {
        // With no URL, the click opens the launcher activity registered in startPush.
        service.onNotificationMessageClicked(service, new GTNotificationMessage("m1", "hello"));
        assertEquals(PluginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
