/*
 * Receives push messages and registration events from Google Cloud Messaging through
 * GCMBaseIntentService. onMessage turns the title and msg extras of each push into a single system
 * notification that opens MainActivity together with its parent stack. onRegistered collects the
 * device model, manufacturer, OS release, subscriber ID and operator name, plus the Android ID,
 * the stored registration ID and the saved user name. It passes them as one form-encoded string to
 * a GcmPoster run on a new thread.
 */
package com.rentavik.dating.fundate;

import android.app.Notification;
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

public class GCMIntentService extends GCMBaseIntentService
{
  /**
   * Static, so each onMessage call overwrites the manager and builder from the previous push.
   */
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
    String title = intent.getStringExtra("title");
    String message = intent.getStringExtra("msg");
    mNotificationManager = (NotificationManager)context.getSystemService("notification");
    Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    notificationBuilder = new NotificationCompat.Builder(context);
    notificationBuilder.setSmallIcon(R.drawable.icon_notif);
    notificationBuilder.setContentTitle(title);
    notificationBuilder.setContentText(message);
    notificationBuilder.setTicker(message);
    // With ongoing and auto-cancel both set, the notification cannot be swiped away but is
    // dismissed when tapped.
    notificationBuilder.setOngoing(true);
    notificationBuilder.setSound(soundUri, Notification.STREAM_DEFAULT);
    notificationBuilder.setAutoCancel(true);
    Intent mainIntent = new Intent(context, MainActivity.class);
    TaskStackBuilder stackBuilder = TaskStackBuilder.from(context);
    stackBuilder.addParentStack(MainActivity.class);
    stackBuilder.addNextIntent(mainIntent);
    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes it on each
    // push.
    PendingIntent contentIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
    notificationBuilder.setContentIntent(contentIntent);
    // The notification ID is fixed at 0, so each push replaces the previous notification instead
    // of adding a new one.
    mNotificationManager.notify(0, notificationBuilder.getNotification());
  }
  
  @Override
  protected final void onRegistered(Context context, String registrationId)
  {
    // The ID sent on is the one GCMRegistrar has stored, not the registrationId argument.
    String storedRegistrationId = GCMRegistrar.getRegistrationId(this);
    String androidId = Settings.Secure.getString(getContentResolver(), "android_id");
    TelephonyManager telephony = (TelephonyManager)getSystemService("phone");
    // Builds a pipe-separated description, |model|manufacturer|release|subscriber_operator, and
    // URL-encodes it as a whole.
    String deviceInfo = URLEncoder.encode("|" + Build.MODEL + "|" + Build.MANUFACTURER + "|" + Build.VERSION.RELEASE + "|" + telephony.getSubscriberId() + "_" + telephony.getNetworkOperatorName());
    String userName = null;
    // The user_name row is read only when a user_login row exists; otherwise userName stays null
    // and is sent as the text "null".
    Cursor cursor = DatingApp.database.querySetting("user_login");
    if (cursor.getCount() > 0)
    {
      cursor.close();
      cursor = DatingApp.database.querySetting("user_name");
      userName = URLEncoder.encode(cursor.getString(3));
    }
    cursor.close();
    System.out.println("GCM USERNAME: " + userName);
    // uid and aid are fixed values. The body carries the fields dev, did, rid, uid, aid and uname,
    // in that order.
    new Thread(new GcmPoster(this, "dev=" + deviceInfo + "&did=" + androidId + "&rid=" + storedRegistrationId + "&uid=" + "123" + "&aid=" + "34" + "&uname=" + userName)).start();
  }
}
