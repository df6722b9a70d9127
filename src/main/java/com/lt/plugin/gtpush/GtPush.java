/*
 * Connects the plugin layer to the push SDK's PushManager singleton. initPush starts the SDK and
 * routes incoming messages to PushIntentService, and stopPush turns push off. Each bridge method
 * takes a JSON argument object, an activity and a callback, calls PushManager, and passes the
 * return value to PluginBridge.sendResult. The callback stored by setListener is the one
 * sendMessage later dispatches events to.
 */
package com.lt.plugin.gtpush;

import android.content.Context;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.lt.plugin.PluginActivity;
import com.lt.plugin.PluginBridge;
import com.lt.plugin.PluginCallback;
import com.lt.plugin.PluginModule;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GtPush implements PluginModule {
    /**
     * Stays null until setListener runs; sendMessage always reads the current value.
     */
    private PluginCallback listener = null;
    @Override
    public void initPush(final Context context) {
        // Both calls use the application context. initialize starts the SDK with PushService, and
        // the second call makes PushIntentService the receiver of message callbacks.
        PushManager.getInstance().initialize(context.getApplicationContext(),PushService.class);
        PushManager.getInstance().registerPushIntentService(context.getApplicationContext(), PushIntentService.class);
    }
    @Override
    public void stopPush( final Context context) {
        PushManager.getInstance().turnOffPush(context);
    }
    @Override
    public void sendMessage(String message) {
        PluginBridge.dispatchEvent(0,message,listener,true);
    }
    /**
     * The json and activity arguments are ignored. Each call replaces whatever listener was stored
     * before.
     */
    public void setListener(JSONObject json, PluginActivity activity, PluginCallback listener){
        this.listener = listener;
    }
    public void turnOffPush(JSONObject json, PluginActivity activity, PluginCallback listener){
        PushManager.getInstance().turnOffPush(activity);
    }
    public void turnOnPush(JSONObject json, PluginActivity activity, PluginCallback listener){
        PushManager.getInstance().turnOnPush(activity);
    }
    public void isPushTurnedOn(JSONObject json, PluginActivity activity, PluginCallback listener){
        PluginBridge.sendResult(PushManager.getInstance().isPushTurnedOn(activity),listener);
    }
    public void getClientid(JSONObject json, PluginActivity activity, PluginCallback listener){
        PluginBridge.sendResult(PushManager.getInstance().getClientid(activity),listener);
    }
    public void bindAlias(JSONObject json, PluginActivity activity, PluginCallback listener){
        // optString yields an empty string when "alias" is missing, and that value is passed to
        // the SDK unchanged.
        String alias = json.optString("alias");
        PluginBridge.sendResult(PushManager.getInstance().bindAlias(activity,alias),listener);
    }
    public void unBindAlias(JSONObject json, PluginActivity activity, PluginCallback listener){
        String alias = json.optString("alias");
        // If "isSelf" is missing or not a boolean, it defaults to true.
        boolean isSelf = json.optBoolean("isSelf",true);
        PluginBridge.sendResult(PushManager.getInstance().unBindAlias(activity,alias,isSelf),listener);
    }
    public void setTag(JSONObject json, PluginActivity activity, PluginCallback listener){
        //注意标签的命名规则与限制
        JSONArray tagArray = json.optJSONArray("tags");
        boolean result = false;
        // A missing or empty "tags" array leaves result false, and the SDK is never called.
        if(tagArray!=null && tagArray.length()>0){
            ArrayList<Tag> tags = new ArrayList<>(tagArray.length());
            for(int n=0;n<tagArray.length();n++){
                String tagValue = tagArray.optString(n);
                Tag tag = new Tag();
                // Empty strings and values rejected by isValidTagValue are dropped; optString
                // turns non-string entries such as numbers into text first.
                if(!TextUtils.isEmpty(tagValue) && tag.isValidTagValue(tagValue)){
                    tag.setName(tagValue);
                    tags.add(tag);
                }
            }
            // Tags are sent all or nothing. For example, ["a", "", "b"] keeps 2 of 3 entries, so
            // the counts differ and the callback gets false.
            if(tags.size() == tagArray.length()){
                Tag[] tagParam = new Tag[tags.size()];
                tags.toArray(tagParam);
                // Success is reported only when setTag returns 0.
                result = PushManager.getInstance().setTag(activity,tagParam, "sn") == 0;
            }
        }
        PluginBridge.sendResult(result,listener);
    }
    public void setSilentTime(JSONObject json, PluginActivity activity, PluginCallback listener){
        // Missing keys default to 0 through optInt.
        int beginHour = json.optInt("beginHour");
        int duration = json.optInt("duration");
       PluginBridge.sendResult(PushManager.getInstance().setSilentTime(activity, beginHour, duration),listener);
    }
}
