package com.rentavik.dating.fundate;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.telephony.TelephonyManager;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.rentavik.dating.activity.MainActivity;

import java.net.URLEncoder;

import unnamed.GcmPoster;

/**
 * Shows a notification for each pushed message and posts the device registration to the server.
 */
public class GCMIntentService extends GCMBaseIntentService
{
  private static NotificationManager mNotificationManager;
  private static NotificationCompat.Builder notificationBuilder;
  
  public GCMIntentService()
  {
    super("YOUR_GCM_SENDER_ID");
  }
  
  @Override
  protected final void onMessage(Context context, Intent intent)
  {
    intent.getStringExtra("blink");
    String str1 = intent.getStringExtra("title");
    String str2 = intent.getStringExtra("msg");
    mNotificationManager = (NotificationManager)context.getSystemService("notification");
    // Type 2 is RingtoneManager.TYPE_NOTIFICATION.
    Uri localUri = RingtoneManager.getDefaultUri(2);
    notificationBuilder = new NotificationCompat.Builder(context);
    notificationBuilder.setSmallIcon(R.drawable.icon_notif);
    notificationBuilder.setContentTitle(str1);
    notificationBuilder.setContentText(str2);
    notificationBuilder.setTicker(str2);
    notificationBuilder.setOngoing(true);
    // -1 is Notification.STREAM_DEFAULT.
    notificationBuilder.setSound(localUri, -1);
    notificationBuilder.setAutoCancel(true);
    Intent localIntent = new Intent(context, MainActivity.class);
    TaskStackBuilder localPendingIntentBuilder = TaskStackBuilder.from(context);
    // Opening the notification rebuilds MainActivity's parent back stack.
    localPendingIntentBuilder.addParentStack(MainActivity.class);
    localPendingIntentBuilder.addNextIntent(localIntent);
    PendingIntent localPendingIntent = localPendingIntentBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
    notificationBuilder.setContentIntent(localPendingIntent);
    // Fixed id 0, so each push replaces the previous notification instead of adding one.
    mNotificationManager.notify(0, notificationBuilder.getNotification());
  }
  
  /**
   * Sends model, manufacturer, OS release, subscriber ID and operator name, pipe-separated and
   * URL-encoded, together with the registration id and user name. The post runs off the calling
   * thread.
   */
  @Override
  protected final void onRegistered(Context context, String registrationId)
  {
    String str1 = GCMRegistrar.getRegistrationId(this);
    String str2 = Settings.Secure.getString(getContentResolver(), "android_id");
    TelephonyManager localTelephonyManager = (TelephonyManager)getSystemService("phone");
    Object localObject = Build.VERSION.RELEASE;
    localObject = URLEncoder.encode("|" + Build.MODEL + "|" + Build.MANUFACTURER + "|" + (String)localObject + "|" + localTelephonyManager.getSubscriberId() + "_" + localTelephonyManager.getNetworkOperatorName());
    String str3 = null;
    Cursor localCursor = DatingApp.database.querySetting("user_login");
    // The user name is read only when a user_login setting exists. Otherwise uname is sent as the
    // text "null".
    if (localCursor.getCount() > 0)
    {
      localCursor.close();
      localCursor = DatingApp.database.querySetting("user_name");
      str3 = URLEncoder.encode(localCursor.getString(3));
    }
    localCursor.close();
    System.out.println("GCM USERNAME: " + str3);
    new Thread(new GcmPoster(this, "dev=" + (String)localObject + "&did=" + str2 + "&rid=" + str1 + "&uid=" + "123" + "&aid=" + "34" + "&uname=" + str3)).start();
  }
}
