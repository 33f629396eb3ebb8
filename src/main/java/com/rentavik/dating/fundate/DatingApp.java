/*
 * Application singleton that owns the local database, the image loader, one ConnectionWorker and
 * eight request-builder groups, and routes each incoming Packet to the listener whose matcher
 * accepts it. connect builds the worker and run opens its streams on a background thread; when the
 * worker calls onConnected, a login packet chosen by loginMode is sent. onPacket either hands a
 * packet to the registered listeners or, for a "need login" error, schedules a LogoutRunnable on
 * the current activity's UI thread. logout wipes the stored tables, restores four default
 * settings, stops both services and disconnects. The static fields, set in the constructor and in
 * onCreate, are how MessageService, StatusService and GCMIntentService reach the database and the
 * running instance.
 */
package com.rentavik.dating.fundate;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;

import com.rentavik.dating.activity.MainActivity;
import com.rentavik.dating.service.MessageService;
import com.rentavik.dating.service.StatusService;
import com.rentavik.dating.util.ToastUtils;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AuthRequests;
import unnamed.BlogRequests;
import unnamed.ConnectionWorker;
import unnamed.ExtraRequests;
import unnamed.ImageRequests;
import unnamed.LocalDatabase;
import unnamed.LogoutRunnable;
import unnamed.MessageHandler;
import unnamed.MessageRequest;
import unnamed.MessageRequests;
import unnamed.Packet;
import unnamed.PacketHandler;
import unnamed.RequestBase;
import unnamed.RestartRunnable;
import unnamed.SettingRequests;
import unnamed.SocialRequests;
import unnamed.SocketSource;
import unnamed.ProfileRequests;
import unnamed.StreamEndpoint;

public class DatingApp
  extends Application
  implements Runnable, PacketHandler
{
  /**
   * Opened in onCreate and closed in onTerminate; it stays null until onCreate has run.
   */
  public static LocalDatabase database;
  public static ImageLoader imageLoader;
  /**
   * Set by the constructor, so getInstance returns the most recently constructed DatingApp, or
   * null before any exists.
   */
  public static DatingApp instance;
  public static Intent messageServiceIntent;
  public static Intent statusServiceIntent;
  /**
   * Replaced by each connect call; disconnect and send catch and print the NullPointerException
   * raised if they run before any connect.
   */
  private ConnectionWorker connection;
  public AuthRequests authRequests;
  public SocialRequests socialRequests;
  public ProfileRequests profileRequests;
  public ImageRequests imageRequests;
  public MessageRequests messageRequests;
  public BlogRequests blogRequests;
  public SettingRequests settingRequests;
  public ExtraRequests extraRequests;
  /**
   * Defaults to 0, so onConnected sends authRequests's own login request unless setLoginMode chose
   * another mode.
   */
  private int loginMode;
  /**
   * Keyed by integer group number; the constructor fills eight entries under keys 1, 3, 4, 5, 6,
   * 7, 8 and 16.
   */
  private Map<Integer, RequestBase> requestGroups = new HashMap();
  /**
   * Holds one listener per matcher. Registering an equal matcher again replaces the earlier
   * listener, and onPacket visits entries in no fixed order. Matchers may remove themselves while
   * onPacket walks the map. Removing a null matcher does nothing, so a screen may remove its
   * matcher twice.
   */
  private Map<MessageRequest, MessageHandler> messageListeners = new ConcurrentHashMap();
  private ToastUtils toast = new ToastUtils();
  
  /**
   * Publishes this object through instance before building the groups, then registers each group
   * under its key; the keys are not contiguous, so for example 2 has no entry.
   */
  public DatingApp()
  {
    instance = this;
    this.authRequests = new AuthRequests();
    this.socialRequests = new SocialRequests();
    this.profileRequests = new ProfileRequests();
    this.imageRequests = new ImageRequests();
    this.messageRequests = new MessageRequests();
    this.blogRequests = new BlogRequests();
    this.settingRequests = new SettingRequests();
    this.extraRequests = new ExtraRequests();
    this.requestGroups.put(Integer.valueOf(1), this.authRequests);
    this.requestGroups.put(Integer.valueOf(6), this.socialRequests);
    this.requestGroups.put(Integer.valueOf(7), this.profileRequests);
    this.requestGroups.put(Integer.valueOf(8), this.imageRequests);
    this.requestGroups.put(Integer.valueOf(4), this.messageRequests);
    this.requestGroups.put(Integer.valueOf(3), this.blogRequests);
    this.requestGroups.put(Integer.valueOf(5), this.settingRequests);
    this.requestGroups.put(Integer.valueOf(16), this.extraRequests);
  }
  
  public static DatingApp getInstance()
  {
    return instance;
  }
  
  /**
   * Registers listener for packets that matcher accepts. ConcurrentHashMap rejects nulls, so a
   * null matcher or listener makes put throw NullPointerException.
   */
  public final void addMessageListener(MessageHandler listener, MessageRequest matcher)
  {
    this.messageListeners.put(matcher, listener);
  }
  
  public final void removeMessageListener(MessageRequest matcher)
  {
    if (matcher != null) {
      this.messageListeners.remove(matcher);
    }
  }
  
  /**
   * run() opens the streams on a new thread, so this call returns at once.
   */
  public final void connect(String host)
  {
    // The worker receives this object as its PacketHandler, so it can call back onConnected,
    // onPacket and createAttachment.
    this.connection = new ConnectionWorker(new SocketSource(host), this);
    new Thread(this).start();
  }
  
  @Override
  public final StreamEndpoint createAttachment(Packet msg)
  {
    // Delegates to ImageRequests.parseImageResponse, so every packet passed here is turned into an
    // attachment endpoint the same way.
    return ImageRequests.parseImageResponse(msg);
  }
  
  public final void disconnect()
  {
    try
    {
      // The dispatcher is shut down before the streams close and again in the finally block, so it
      // is stopped even when closing a stream throws. A null connection or stream ends up in the
      // outer catch and is only printed.
      this.connection.dispatcher.shutdown();
      ConnectionWorker worker = this.connection;
      try
      {
        worker.input.close();
        worker.output.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
      finally
      {
        worker.dispatcher.shutdown();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Picks the login packet by loginMode. 0 sends authRequests's own request, 1 sends the stored
   * user_name and user_pwd values (column 3), and any other mode sends nothing.
   */
  @Override
  public final void onConnected()
  {
    if (this.loginMode == 0) {
      this.connection.send(this.authRequests.loginRequest());
    } else if (this.loginMode == 1) {
      try
      {
        // Reads column 3 of each setting row. Any exception in this block, such as a missing row,
        // is printed and no login packet goes out.
        Cursor cursor = database.querySetting("user_name");
        String userName = cursor.getString(3);
        cursor.close();
        cursor = database.querySetting("user_pwd");
        String password = cursor.getString(3);
        cursor.close();
        this.connection.send(AuthRequests.loginWithMd5Request(userName, password));
      }
      catch (Exception e)
      {
        System.out.println("GAGAL LOGIN: " + e.getMessage());
      }
    }
  }
  
  @Override
  public final boolean onPacket(Packet response)
  {
    try
    {
      // Packets without an error field are offered to the listeners, and the first listener that
      // accepts one ends the walk with true. Example: with two type-4 matchers that both match, if
      // the listener visited first returns false, the second listener still sees the packet.
      if (!response.has("error"))
      {
        Iterator<Map.Entry<MessageRequest, MessageHandler>> iterator = this.messageListeners.entrySet().iterator();
        while (iterator.hasNext())
        {
          Map.Entry<MessageRequest, MessageHandler> entry = iterator.next();
          MessageRequest matcher = entry.getKey();
          MessageHandler listener = entry.getValue();
          // The type check comes first, so matches and onResponse are called only for matchers of
          // the packet's type.
          if ((matcher.getType() == response.type) && (matcher.matches(response)) && (listener.onResponse(response))) {
            return true;
          }
        }
        return false;
      }
      // Error packets never reach the listeners and always return false. Only "need login",
      // compared ignoring case, triggers LogoutRunnable with the server's msg text.
      if (response.getString("error").equalsIgnoreCase("need login"))
      {
        String message = response.getString("msg");
        // Needs MainActivity.currentActivity to be set; if it is null, the exception is caught
        // below and no logout happens.
        MainActivity.currentActivity.runOnUiThread(new LogoutRunnable(this, message));
      }
      return false;
    }
    catch (Exception e)
    {
      // Any exception from a listener or a field lookup is printed, and the packet is reported as
      // unhandled.
      e.printStackTrace();
      System.out.println("KENA EXCEPTION :" + e.getMessage());
      return false;
    }
  }
  
  @Override
  public void onCreate()
  {
    super.onCreate();
    
    // Every image shown through the loader shows default_avatar while loading, for an empty URI
    // and on failure. Images are cached in memory, and the view is cleared before each load.
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).showImageOnLoading(R.drawable.default_avatar).showImageForEmptyUri(R.drawable.default_avatar).showImageOnFail(R.drawable.default_avatar).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.ARGB_8888).resetViewBeforeLoading(true).build();
    // The global ImageLoader must be initialised before it is used. Tasks run in FIFO order, and
    // disk-cache files are named by the MD5 hash of their URI.
    ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).tasksProcessingOrder(QueueProcessingType.FIFO).diskCacheFileNameGenerator(new Md5FileNameGenerator()).defaultDisplayImageOptions(displayOptions).writeDebugLogs().build());
    imageLoader = ImageLoader.getInstance();
    // The database is opened before the service intents are created, so services started from
    // those intents find DatingApp.database ready.
    database = new LocalDatabase(this);
    database.open();
    statusServiceIntent = new Intent(this, StatusService.class);
    messageServiceIntent = new Intent(this, MessageService.class);
  }
  
  @Override
  public void onTerminate()
  {
    // Skips closing when onCreate never opened the database.
    if (database != null) {
      database.close();
    }
    super.onTerminate();
  }
  
  /**
   * The output stream is opened before the input stream. The worker reads on its own thread while
   * the dispatcher runs on its own thread. An IOException while opening ends this thread
   * with only a stack trace.
   */
  @Override
  public void run()
  {
    try
    {
      ConnectionWorker worker = this.connection;
      worker.output = worker.source.openOutput();
      worker.input = worker.source.openInput();
      new Thread(worker).start();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }
  
  public final void send(Packet packet)
  {
    try
    {
      // packet contents may carry login credentials, so they are not printed
      System.out.println("SEND");
      // A failure from the worker is only printed, so callers cannot tell whether the packet went
      // out.
      this.connection.send(packet);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Used by onConnected: 0 or 1.
   */
  public final void setLoginMode(int mode)
  {
    this.loginMode = mode;
  }
  
  public final void logout(String msg)
  {
    try
    {
      // Clears the setting, chat_message and list_cache tables, then re-inserts four cat_user
      // defaults with value "1". A later settings reload in MessageService therefore reads
      // setting_sound and setting_vibrate as "1".
      database.deleteTable("setting");
      database.deleteTable("chat_message");
      database.deleteTable("list_cache");
      database.insertSetting("cat_user", "setting_birthday", "1");
      database.insertSetting("cat_user", "setting_location", "1");
      database.insertSetting("cat_user", "setting_sound", "1");
      database.insertSetting("cat_user", "setting_vibrate", "1");
      // Both services are stopped and the connection is closed before RestartRunnable is queued
      // with msg on the UI thread.
      stopService(messageServiceIntent);
      stopService(statusServiceIntent);
      instance.disconnect();
      MainActivity.currentActivity.runOnUiThread(new RestartRunnable(this, msg));
    }
    catch (Exception e)
    {
      // Any failure, including a null currentActivity, stops the remaining steps and is only
      // printed.
      System.out.println("ERROR INI: " + e.getMessage());
    }
  }
  
  public static ToastUtils getToast(DatingApp app) {
		return app.toast;
}
}
