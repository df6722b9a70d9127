/*
 * Receives the push SDK's message callbacks through the GTIntentService subclass that
 * GtPush.initPush registers. Both pass-through and notification messages are forwarded as a JSON
 * event with messageId and payload fields to PluginBridge.getInstance().dispatchEvent. A
 * pass-through payload that parses as JSON is then handed to showNotification, which either opens
 * a URL after a delay or posts a local notification. The handler and notifyId fields hold state
 * shared across messages for the life of this service instance.
 */
package com.lt.plugin.gtpush;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.lt.plugin.PluginBridge;
import com.lt.plugin.PluginHelper;

import org.json.JSONObject;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 */
public class PushIntentService extends GTIntentService {

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the service, and
     * the delayed URL opening in showNotification runs there.
     */
    private Handler handler = new Handler();
    /**
     * Incremented before each notify, so ids start at 1 and later notifications get new ids
     * instead of replacing earlier ones.
     */
    private int notifyId = 0;

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {

        Log.d("GTIntentService", "[PushIntentService] 接收到推送下来的消息 messageId: " + msg.getMessageId());
        // Declared outside the try block so the second stage can use it. It stays "" when the
        // payload is null.
        String content ="";
        try {
            JSONObject result = new JSONObject();
            result.put("messageId", msg.getMessageId());
            if(msg.getPayload()!=null){
                // The payload bytes are decoded with the platform default charset.
                content = new String(msg.getPayload());
            }
            result.put("payload", content);
            // The event is dispatched for every message, including ones whose payload is not JSON.
            PluginBridge.getInstance().dispatchEvent(result.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty payload ends processing here, after the event has already been sent.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {
            // A payload that is not a JSON object throws here, and the exception is caught below,
            // so no notification is shown.
            final JSONObject msgBean = new JSONObject(content);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                showNotification(context, msgBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onReceiveClientId(Context context, String clientid) {

    }
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }
    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {

    }

    /**
     * Three cases. With no "notify" key, only "url" is used and opened after a delay, e.g.
     * {"url":"x"}. If "notify" is false, nothing happens, e.g. {"notify":false,"url":"x"}. If
     * "notify" is true, a local notification is built from title, content and url.
     */
    private void showNotification(final Context context, final JSONObject msgBean) {
        if(!msgBean.has("notify")){
            final String url = msgBean.optString("url");
            if (!TextUtils.isEmpty(url)) {
                // Waits 1000 ms, then opens the URI on the handler's thread.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PluginHelper.openUri(context, Uri.parse(url));
                    }
                }, 1000);
            }
            return;
        }
        // optBoolean also accepts the string "true"; any other non-boolean value counts as false.
        if (!msgBean.optBoolean("notify",false)) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if(notificationManager == null) {
            return;
        }
        String contentTitle = msgBean.optString("title");
        String contentText = msgBean.optString("content");
        Intent notificationIntent = null;
        int iconId = 0;
        try {
            PackageManager packageManager = context.getPackageManager();
            // The tap target is the app's own launch intent. An app with no launch intent gets no
            // notification.
            notificationIntent =packageManager.getLaunchIntentForPackage(context.getPackageName());
            if(notificationIntent==null){
                return;
            }
            String url = msgBean.optString("url");
            if(!TextUtils.isEmpty(url)){
                // Attaching the URL as intent data means a tap opens the app with that URI.
                notificationIntent.setData(Uri.parse(url));
            }
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),0);
            iconId = packageInfo.applicationInfo.icon;
            // Without a "title", the title falls back to the app label resource, then to the
            // non-localized label.
            if(TextUtils.isEmpty(contentTitle)){
                int labelId = packageInfo.applicationInfo.labelRes;
                if(labelId>0) {
                    contentTitle = context.getResources().getString(labelId);
                }else{
                    contentTitle = packageInfo.applicationInfo.nonLocalizedLabel.toString();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // On API 26 and later a notification must belong to a channel, so the channel is created
        // first. Its id has to match the one passed to the builder below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("com.ym.app", "push.example", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // Auto-cancel removes the notification once it is tapped. The content intent opens the
        // launch intent prepared above.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext(),"com.ym.app")
                .setContentTitle(contentTitle)
                .setContentText(contentText!=null?contentText:"")
                .setSmallIcon(iconId)
                .setDefaults(3)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, notificationIntent, 0));
        notifyId++;
        notificationManager.notify(notifyId,builder.build());
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        try {
            JSONObject result = new JSONObject();
            result.put("messageId", msg.getMessageId());
            result.put("payload", msg.getContent());
            PluginBridge.getInstance().dispatchEvent(result.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        // Any click on an SDK-shown notification calls openUri with a null URI, so no message data
        // is passed on.
        PluginHelper.openUri(context, null);
    }
}
