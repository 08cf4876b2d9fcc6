/*
 * Stand-in for the JPush SDK's BasicPushNotificationBuilder (cn.jpush.android.api, not served by any registry):
 * the notification style (icon, flags, defaults) the app sets; with no push connection (see JPushInterface) no
 * notification is built from it.
 */
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {

    public int statusBarDrawable;
    public int notificationFlags;
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
