// Stand-in for the push SDK's manager: keeps this install's push state locally; no push server.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class PushManager {
    private static final PushManager instance = new PushManager();
    private String clientId;
    private boolean turnedOn;
    private final Set<String> aliases = new HashSet<>();

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context, Class<? extends Service> pushService) {
        context.startService(new Intent(context, pushService));
        if (clientId == null) {
            clientId = UUID.randomUUID().toString();
        }
        turnedOn = true;
    }

    /**
     * Empty body. The SDK routes its messages to the registered service, but here tests call the
     * service directly.
     */
    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
    }

    public void turnOnPush(Context context) {
        turnedOn = true;
    }

    public void turnOffPush(Context context) {
        turnedOn = false;
    }

    public boolean isPushTurnedOn(Context context) {
        return turnedOn;
    }

    public String getClientid(Context context) {
        return clientId;
    }

    public boolean bindAlias(Context context, String alias) {
        if (clientId == null || TextUtils.isEmpty(alias)) {
            return false;
        }
        aliases.add(alias);
        return true;
    }

    public boolean unBindAlias(Context context, String alias, boolean isSelf) {
        return aliases.remove(alias);
    }

    public int setTag(Context context, Tag[] tags, String sn) {
        return clientId == null ? 1 : tags.length == 0 ? 2 : 0;
    }

    public boolean setSilentTime(Context context, int beginHour, int duration) {
        return beginHour >= 0 && beginHour <= 23 && duration >= 0 && duration <= 23;
    }
}
