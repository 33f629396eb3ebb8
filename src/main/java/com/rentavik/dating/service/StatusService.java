/*
 * Background service that listens for packets matched by ExpectedValueMatcher(4, "dlvr"). For each
 * one it updates the stored status of the chat message the packet names. It then broadcasts
 * JSON_STATUS_MESSAGE with the status, message ID and sender.
 */
package com.rentavik.dating.service;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;

import com.rentavik.dating.fundate.DatingApp;

import unnamed.ExpectedValueMatcher;
import unnamed.MessageHandler;
import unnamed.MessageRequest;
import unnamed.Packet;

public class StatusService
  extends Service
  implements MessageHandler
{
  private MessageRequest listener;
  
  @Override
  public IBinder onBind(Intent intent)
  {
    return null;
  }
  
  @Override
  public final boolean onResponse(Packet msg)
  {
    String messageId = msg.getString("msgid");
    int from = msg.getInt("from");
    int status = msg.getInt("status");
    // The first query passes 0; if it finds a row, a status of 3 or 4 is written. Otherwise the
    // query is repeated with 3, and only a status of 4 is written. Example: status 3 with no row
    // for 0 updates nothing.
    Cursor cursor = DatingApp.database.queryChatMessages(messageId, from, 0, "asc");
    if (cursor.getCount() > 0) {
        System.out.println("STATUS DB ARRIVE: " + cursor.getInt(5));
			if (status == 3) {
				DatingApp.database.updateChatStatus(messageId, 3);
			} else if (status == 4) {
				DatingApp.database.updateChatStatus(messageId, 4);
			}
    } else {
      cursor.close();
      cursor = DatingApp.database.queryChatMessages(messageId, from, 3, "asc");
      if ((cursor.getCount() > 0) && (status == 4)) {
        DatingApp.database.updateChatStatus(messageId, 4);
      }
    }
    cursor.close();
    // The broadcast goes out even when no row was updated, and for a status other than 3 or 4 it
    // carries no STATUS extra.
    Intent broadcast = new Intent("JSON_STATUS_MESSAGE");
    if (status == 3) {
      broadcast.putExtra("STATUS", 3);
    } else if (status == 4) {
      broadcast.putExtra("STATUS", 4);
    }
    broadcast.putExtra("MSG_ID", messageId);
    broadcast.putExtra("FROM", from);
    sendBroadcast(broadcast);
    // Returning true stops onPacket at this listener for matching packets.
    return true;
  }
  
  @Override
  public void onStart(Intent intent, int startId)
  {
    super.onStart(intent, startId);
    System.out.println("Service Started");
    this.listener = new ExpectedValueMatcher(4, "dlvr");
    // Registered on each start and removed in onDestroy.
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
    DatingApp.getInstance().removeMessageListener(this.listener);
    this.listener = null;
    System.out.println("SERVICE - UNREG");
    System.out.println("Service Stopped");
  }
}
