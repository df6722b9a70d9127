/*
 * Tests the QQ plug-in against the Tencent stub by playing the QQ app. Each share or login starts
 * an activity for result, and the test answers that same intent with a result code and an extra.
 * The app id comes from manifest metadata, set before each activity is built.
 */
package com.lt.plugin.qq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lt.plugin.PluginActivity;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class QQTest {
    private final QQ qq = new QQ();
    private final List<Object> results = new ArrayList<>();
    /**
     * Counted down by each login answer. logsInWithUserInfo waits on it before reading results,
     * and countdowns past zero have no effect.
     */
    private final CountDownLatch answered = new CountDownLatch(1);
    private PluginActivity activity;

    private void startPage(String appId) {
        // Must be set before the activity is built. With a null id, PluginHelper.getAppId gives an
        // empty string, which is the no-configuration case.
        Bundle metaData = RuntimeEnvironment.getApplication().getApplicationInfo().metaData = new Bundle();
        metaData.putString("QQ", appId);
        activity = Robolectric.buildActivity(PluginActivity.class).setup().get();
    }

    /** The QQ app's part. */
    private void qqAnswers(String action, int resultCode, String key, String answer) {
        // Feeding back the started intent lets Robolectric match its request code, so
        // PluginActivity passes the result to the plug-in's listener. The action check shows which
        // Tencent call was made.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(action, asked.getAction());
        shadowOf(activity).receiveResult(asked, resultCode, new Intent().putExtra(key, answer));
    }

    private void share(boolean toZone) {
        qq.share(activity, new Bundle(), toZone, results::add);
    }

    private void login() {
        qq.login(activity, (info, error) -> {
            // Both values are kept, so each login adds a pair: info first, then error.
            results.addAll(Arrays.asList(info, error));
            answered.countDown();
        });
    }

    @Test
    public void sharesToFriendsAndZone() {
        startPage("101");
        share(false);
        qqAnswers(Tencent.ACTION_SHARE_TO_QQ, Activity.RESULT_OK, Tencent.KEY_RESPONSE, "{}");
        share(true);
        qqAnswers(Tencent.ACTION_SHARE_TO_QZONE, Activity.RESULT_OK, Tencent.KEY_RESPONSE, "{}");
        share(false);
        qqAnswers(Tencent.ACTION_SHARE_TO_QQ, Activity.RESULT_CANCELED, null, null);
        assertEquals(Arrays.asList(true, true, false), results);
    }

    @Test
    public void logsInWithUserInfo() throws Exception {
        startPage("101");
        login();
        qqAnswers(Tencent.ACTION_LOGIN, Activity.RESULT_OK, Tencent.KEY_RESPONSE,
                "{\"openid\":\"OPEN1\",\"access_token\":\"TOKEN1\"}");
        // OPEN1 reaches userinfo only through the token that the stub UserInfo reads. An empty
        // openid or token would give an error instead.
        assertTrue(answered.await(5, TimeUnit.SECONDS));
        assertEquals("OPEN1", ((JSONObject) results.get(0)).getJSONObject("userinfo").getString("openid"));
        assertNull(results.get(1));
    }

    @Test
    public void loginErrorAndCancelAnswerAMessage() {
        startPage("101");
        login();
        // A KEY_ERROR extra gives its message as the error, and a cancel gives "canceled", each
        // with null info.
        qqAnswers(Tencent.ACTION_LOGIN, Activity.RESULT_OK, Tencent.KEY_ERROR, "denied");
        login();
        qqAnswers(Tencent.ACTION_LOGIN, Activity.RESULT_CANCELED, null, null);
        assertEquals(Arrays.asList(null, "denied", null, "canceled"), results);
    }

    @Test
    public void withoutAppIdToastsAndAnswersNothing() {
        startPage(null);
        share(false);
        // Neither call starts QQ, so nothing is fed back: share answers false and login a null
        // pair.
        login();
        assertEquals("No QQ-connect configuration", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(false, null, null), results);
    }
}
