/*
 * Background service that listens for packets matched by ExpectedValueMatcher(4, "msg"). For each
 * one it stores a chat message, sends a delivery request back, and records the latest text,
 * attachment, sender and ID in static fields. The status written and sent is 4 when ChatActivity
 * is showing that sender's chat and 3 otherwise. onStart registers the listener and sets a wake-up
 * alarm that starts the service again; onDestroy removes both. playSound, showToast and
 * showNotification are static helpers that take the service instance and share the cached sound
 * and vibration settings in AppSettings.
 */
package com.rentavik.dating.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.rentavik.dating.activity.ChatActivity;
import com.rentavik.dating.activity.MainActivity;
import com.rentavik.dating.activity.MessagesActivity;
import com.rentavik.dating.fundate.DatingApp;
import com.rentavik.dating.fundate.R;
import com.rentavik.dating.util.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.AppSettings;
import unnamed.DateUtils;
import unnamed.ExpectedValueMatcher;
import unnamed.JsonObjectWrapper;
import unnamed.MediaUtils;
import unnamed.MessageHandler;
import unnamed.MessageRequest;
import unnamed.MessageSaveTask;
import unnamed.MessageUpdateHandler;
import unnamed.OpenTabMatcher;
import unnamed.Packet;
import unnamed.WrappedException;

public class MessageService
  extends Service
  implements MessageHandler
{
  /**
   * These four are static, so they can be read through the getters without a service instance.
   * onResponse sets all four for each accepted packet.
   */
  private static String lastAttachment = "";
  private static String lastMessageId = "";
  private static int lastMessageFrom = 0;
  private static String lastText = "";
  /**
   * Replaced by an empty list on each onStart; onResponse appends every accepted packet.
   */
  private static List<Packet> pendingMessages;
  private PendingIntent alarmIntent;
  private String currentMessageId = "";
  private MessageRequest listener;
  /**
   * Fixed at 1, so showNotification replaces its previous notification and reuses the same
   * PendingIntent request code.
   */
  private int notificationId = 1;
  private ToastUtils toast = new ToastUtils();
  
  public static String getLastAttachment()
  {
    return lastAttachment;
  }
  
  public static String setLastText(String text)
  {
    lastText = text;
    return text;
  }
  
  public static String getLastText()
  {
    return lastText;
  }
  
  public static String setLastAttachment(String attach)
  {
    lastAttachment = attach;
    return attach;
  }
  
  public static int getLastMessageFrom()
  {
    return lastMessageFrom;
  }
  
  public static String setLastMessageId(String id)
  {
    lastMessageId = id;
    return id;
  }
  
  public static String getLastMessageId()
  {
    return lastMessageId;
  }
  
  public static int resetLastMessageFrom()
  {
    return lastMessageFrom = 0;
  }
  
  @Override
  public IBinder onBind(Intent intent)
  {
    // Returning null means the service can only be started, not bound.
    return null;
  }
  
  @Override
  public final boolean onResponse(Packet msg)
  {
    // The test runs on the packet's text form: it must contain the quoted key "msg" and must not
    // contain "error". Any other packet has its msg text handed to MessageSaveTask on the UI
    // thread.
    if ((msg.toString().contains("\"msg\"")) && (!msg.toString().contains("\"error\"")))
    {
      pendingMessages.add(msg);
      String time = DateUtils.formatTime(Long.valueOf(msg.get("tick").toString()));
      String msgId = msg.getString("msgid");
      String text;
      if (msg.has("msg")) {
        text = msg.get("msg").toString();
      } else {
        text = "";
      }
      String messageId = msg.has("msgid") ? msg.get("msgid").toString() : "";
      String attachment = "";
      if (msg.has("attach"))
      {
        // A failure reading the attachment id is printed and leaves attachment empty, so the
        // packet is stored as text.
        JsonObjectWrapper attach = msg.getMap("attach");
        try
        {
          attachment = attach.getString("id");
        }
        catch (WrappedException e)
        {
          e.printStackTrace();
        }
      }
      AppSettings.lastMessageText = text;
      int from = msg.getInt("from");
      this.currentMessageId = msgId;
      // Example: if from is 42, selectedItemId is 42 and ChatActivity is visible, status 4 is
      // used; otherwise 3. The same value goes into the stored row and into the delivery request.
      if ((AppSettings.selectedItemId == from) && (ChatActivity.visible))
      {
        // When there is an attachment the stored text is left empty, so a row written here holds
        // text or an attachment id, never both.
        if (!MediaUtils.isBlank(attachment)) {
          DatingApp.database.insertChatMessage(msgId, "", attachment, from, 0, 4, time, "", "");
        } else {
          DatingApp.database.insertChatMessage(msgId, text, attachment, from, 0, 4, time, "", "");
        }
        DatingApp.getInstance().send(DatingApp.getInstance().messageRequests.deliveryRequest(from, msgId, 4));
      }
      else
      {
        if (!MediaUtils.isBlank(attachment)) {
          DatingApp.database.insertChatMessage(msgId, "", attachment, from, 0, 3, time, "", "");
        } else {
          DatingApp.database.insertChatMessage(msgId, text, attachment, from, 0, 3, time, "", "");
        }
        DatingApp.getInstance().send(DatingApp.getInstance().messageRequests.deliveryRequest(from, msgId, 3));
      }
      // Registered before openTabRequest is sent, so the reply has a listener waiting.
      DatingApp.getInstance().addMessageListener(new MessageUpdateHandler(this), new OpenTabMatcher(from));
      DatingApp.getInstance().send(DatingApp.getInstance().messageRequests.openTabRequest(from));
      System.out.println("ATTACH: " + attachment);
      lastText = text;
      lastAttachment = attachment;
      lastMessageFrom = from;
      lastMessageId = messageId;
    }
    else
    {
      String message = msg.getString("msg");
      MainActivity.currentActivity.runOnUiThread(new MessageSaveTask(this, message));
    }
    // Returns true for every packet, which ends onPacket's walk over the listeners.
    return true;
  }
  
  @Override
  public void onCreate()
  {
    super.onCreate();
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // Removes the matcher registered in onStart, so DatingApp stops routing msg packets here, then
    // cancels the restart alarm.
    DatingApp.getInstance().removeMessageListener(this.listener);
    this.listener = null;
    ((AlarmManager)getSystemService("alarm")).cancel(this.alarmIntent);
  }
  
  @Override
  public void onStart(Intent intent, int startId)
  {
    super.onStart(intent, startId);
    pendingMessages = new ArrayList();
    // Type 4 with the value "msg"; StatusService registers type 4 with "dlvr".
    this.listener = new ExpectedValueMatcher(4, "msg");
    DatingApp.getInstance().addMessageListener(this, this.listener);
    // Request code 0 and flags 0 yield the same PendingIntent on every start, and set with that
    // PendingIntent replaces any earlier alarm, so only one restart is pending and onDestroy can
    // cancel it.
    this.alarmIntent = PendingIntent.getService(this, 0, new Intent(this, MessageService.class), 0);
    AlarmManager alarmManager = (AlarmManager)getSystemService("alarm");
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(System.currentTimeMillis());
    // 10000 s is 2 h 46 min 40 s from now.
    calendar.add(Calendar.SECOND, 10000);
    // The alarm starts this service again, and onDestroy cancels it.
    alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), this.alarmIntent);
  }
  
  /**
   * setting_sound is cached in AppSettings.soundSetting and setting_vibrate in
   * AppSettings.vibrateSetting. They are reloaded only when settingsChanged is set or either value is
   * blank. Clearing settingsChanged stops later reloads.
   */
  public static void playSound(MessageService service)
  {
    if ((AppSettings.settingsChanged) || (MediaUtils.isBlank(AppSettings.soundSetting)) || (MediaUtils.isBlank(AppSettings.vibrateSetting)))
    {
      Cursor cursor = DatingApp.database.querySetting("setting_sound");
      if (cursor.getCount() > 0) {
        AppSettings.soundSetting = cursor.getString(3);
      }
      cursor.close();
      cursor = DatingApp.database.querySetting("setting_vibrate");
      if (cursor.getCount() > 0) {
        AppSettings.vibrateSetting = cursor.getString(3);
      }
      cursor.close();
      AppSettings.settingsChanged = false;
    }
    // Plays the raw notification_sound resource through a Ringtone built from its android.resource
    // URI when setting_sound is "1"; any other value stays silent.
    if (AppSettings.soundSetting.equals("1")) {
      RingtoneManager.getRingtone(service.getApplicationContext(), Uri.parse("android.resource://" + service.getPackageName() + "/" + R.raw.notification_sound)).play();
    }
  }
  
  public static void showToast(MessageService service, String text)
  {
    ToastUtils.show(service, text);
  }
  
  /**
   * Posts, or replaces, notification notificationId, which opens MessagesActivity. The ticker
   * becomes "<title> send an image" when lastText is blank or the string "null".
   */
  public static void showNotification(MessageService service, String title, String text)
  {
    Intent intent = new Intent(service, MessagesActivity.class);
    PendingIntent contentIntent = PendingIntent.getActivity(service, service.notificationId, intent, 0);
    NotificationManager notificationManager = (NotificationManager)service.getSystemService("notification");
    String ticker = title + " : " + text;
    String tickerText = (lastText.equals("null")) || (MediaUtils.isBlank(lastText)) ? title + " send an image" : ticker;
    Notification notification = new NotificationCompat.Builder(service).setSmallIcon(R.drawable.icon_notif).setTicker(tickerText).setWhen(System.currentTimeMillis()).setContentTitle(title).setContentText(text).setContentIntent(contentIntent).getNotification();
    // Auto-cancel dismisses the notification when it is tapped.
    notification.flags |= Notification.FLAG_AUTO_CANCEL;
    if ((AppSettings.settingsChanged) || (MediaUtils.isBlank(AppSettings.soundSetting)) || (MediaUtils.isBlank(AppSettings.vibrateSetting)))
    {
      Cursor cursor = DatingApp.database.querySetting("setting_sound");
      if (cursor.getCount() > 0) {
        AppSettings.soundSetting = cursor.getString(3);
      }
      cursor.close();
      cursor = DatingApp.database.querySetting("setting_vibrate");
      if (cursor.getCount() > 0) {
        AppSettings.vibrateSetting = cursor.getString(3);
      }
      cursor.close();
      AppSettings.settingsChanged = false;
      // defaults is reset only when the settings are reloaded. Example: sound "1" and vibrate "0"
      // give defaults of DEFAULT_SOUND alone, with no vibration pattern.
      notification.defaults = 0;
    }
    if (AppSettings.soundSetting.equals("1")) {
      notification.defaults |= Notification.DEFAULT_SOUND;
    }
    if (AppSettings.vibrateSetting.equals("1"))
    {
      // Alternating wait and buzz times in milliseconds: wait 100, buzz 250, wait 100, buzz 500.
      notification.vibrate = new long[] { 100L, 250L, 100L, 500L };
      notification.defaults |= Notification.DEFAULT_VIBRATE;
    }
    notificationManager.notify(service.notificationId, notification);
  }
}
