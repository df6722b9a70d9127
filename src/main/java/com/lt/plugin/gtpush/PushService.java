/*
 * Runs only as a started service: onBind returns null, so nothing can bind to it.
 */
package com.lt.plugin.gtpush;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 交给个推 SDK initialize 的推送服务
 */
public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
