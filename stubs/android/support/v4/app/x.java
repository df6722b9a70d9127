// Stand-in for the app shell's notification builder; it hands on to android.app.Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class x {
    public static class b {
        private final Notification.Builder builder;

        public b(Context context, String channelId) {
            builder = new Notification.Builder(context, channelId);
        }

        public b ʻ(CharSequence title) { builder.setContentTitle(title); return this; }

        public b ʼ(CharSequence text) { builder.setContentText(text); return this; }

        public b ʻ(int smallIcon) { builder.setSmallIcon(smallIcon); return this; }

        public b ʼ(int defaults) { builder.setDefaults(defaults); return this; }

        public b ʻ(boolean autoCancel) { builder.setAutoCancel(autoCancel); return this; }

        public b ʻ(PendingIntent contentIntent) { builder.setContentIntent(contentIntent); return this; }

        public Notification ʼ() {
            return builder.build();
        }
    }
}
