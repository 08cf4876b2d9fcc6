/*
 * Handles JPush broadcasts by switching on the intent action. A custom message or an opened
 * notification brings MainActivity forward. Registration, notification-received and
 * connection-change broadcasts only read their extras into locals, and rich-push callbacks are
 * ignored. printBundle turns an extras Bundle into readable text, expanding the JSON extra field
 * by field.
 */
package com.evrivex.pandacellar.jpush.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.evrivex.pandacellar.main.MainActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * jpush 自定义广播接收者
 */
public class JpushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Extras for the registration, message, notification and opened branches come from this
        // Bundle; the connection flag is read from the intent directly.
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            // Custom messages and opened notifications take the same path: both open MainActivity.
            processCustomMessage(context, bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            processCustomMessage(context, bundle);

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            //RICH PUSH 回调不做处理

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
        }
    }

    // 将 intent extra 数据拼接为字符串，跳过通知ID与连接状态
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // Skips the notification id and the connection flag; any other key except the JSON extra
        // is printed with its string value.
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID) || key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                continue;
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // An empty extra string adds nothing to the output.
                if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
                    continue;
                }

                try {
                    // The raw JSON is appended before parsing, so after a JSONException the text
                    // still holds it but has no per-field lines. For {"a":"1"}, the output gains
                    // extra:{"a":"1"} and then a line naming the extra key with value [a - 1].
                    sb.append("extra:" + bundle.getString(JPushInterface.EXTRA_EXTRA));
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // 解析失败时跳过
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    //打开 MainActivity
    private void processCustomMessage(Context context, Bundle bundle) {
        Intent i = new Intent(context, MainActivity.class);
        // NEW_TASK is required to start an activity from a receiver's non-activity context.
        // CLEAR_TOP removes any activities above an existing MainActivity in its task.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

}
