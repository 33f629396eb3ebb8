/*
 * Logs connectivity broadcasts. It prints the network type when the attached NetworkInfo reports
 * CONNECTED, and prints a no-connectivity line when the broadcast's EXTRA_NO_CONNECTIVITY flag is
 * true. Any other broadcast gets only the debug log line.
 */
package com.rentavik.dating.fundate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetworkStateReceiver extends BroadcastReceiver {
 
 @Override
 public void onReceive(Context context, Intent intent) {
 
  Log.d("app","Network connectivity change");
  if(intent.getExtras()!=null) {
   
   NetworkInfo networkInfo=(NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
    
   if(networkInfo!=null && networkInfo.getState()==NetworkInfo.State.CONNECTED) {
       
	   
    System.out.println("Network " + networkInfo.getTypeName() + " connected");
    
   //connected
   }
  
   else if(intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY,Boolean.FALSE)) {
   
    System.out.println("There's no network connectivity");

   
   }
  }
 
 }
 
}
