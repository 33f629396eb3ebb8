package com.rentavik.dating.service;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;

import com.rentavik.dating.fundate.DatingApp;

import unnamed.ExpectedValueMatcher;
import unnamed.MessageHandler;
import unnamed.PacketMatcher;
import unnamed.Packet;

/**
 * Receives delivery packets (type 4 with "dlvr"), updates the stored message status and broadcasts
 * JSON_STATUS_MESSAGE.
 */
public class StatusService
  extends Service
  implements MessageHandler
{
  private PacketMatcher listener;
  
  @Override
  public IBinder onBind(Intent intent)
  {
    return null;
  }
  
  @Override
  public final boolean onResponse(Packet msg)
  {
    String str = msg.getString("msgid");
    int from = msg.getInt("from");
    int status = msg.getInt("status");
    // A row matched with 0 takes status 3 or 4. A row matched only with 3 can move to 4 but is
    // never set back to 3.
    Cursor localCursor = DatingApp.database.queryChatMessages(str, from, 0, "asc");
    if (localCursor.getCount() > 0) {
        System.out.println("STATUS DB ARRIVE: " + localCursor.getInt(5));
			if (status == 3) {
				DatingApp.database.updateChatStatus(str, 3);
			} else if (status == 4) {
				DatingApp.database.updateChatStatus(str, 4);
			}
    } else {
      localCursor.close();
      localCursor = DatingApp.database.queryChatMessages(str, from, 3, "asc");
      if ((localCursor.getCount() > 0) && (status == 4)) {
        DatingApp.database.updateChatStatus(str, 4);
      }
    }
    localCursor.close();
    // Sent even when no row matched. STATUS is left out for any status other than 3 or 4.
    Intent localIntent = new Intent("JSON_STATUS_MESSAGE");
    if (status == 3) {
      localIntent.putExtra("STATUS", 3);
    } else if (status == 4) {
      localIntent.putExtra("STATUS", 4);
    }
    localIntent.putExtra("MSG_ID", str);
    localIntent.putExtra("FROM", from);
    sendBroadcast(localIntent);
    return true;
  }
  
  @Override
  public void onStart(Intent intent, int startId)
  {
    super.onStart(intent, startId);
    System.out.println("Service Started");
    this.listener = new ExpectedValueMatcher(4, "dlvr");
    DatingApp.getInstance().addMessageListener(this, this.listener);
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
    // Removing the matcher stops DatingApp from routing packets to this destroyed instance.
    DatingApp.getInstance().removeMessageListener(this.listener);
    this.listener = null;
    System.out.println("SERVICE - UNREG");
    System.out.println("Service Stopped");
  }
}
