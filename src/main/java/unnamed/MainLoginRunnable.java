/*
 * Picks the login mode and connects. A stored "user_login" setting selects mode 1 and its absence
 * selects mode 0; the app then connects and MainActivity.autoLogin runs.
 */
package unnamed;

import android.database.Cursor;

import com.rentavik.dating.activity.MainActivity;
import com.rentavik.dating.fundate.DatingApp;


public final class MainLoginRunnable implements Runnable
{
	
	public MainLoginRunnable()
	{
		
	}
	
	@Override
	public final void run()
	{
		
		DatingApp app = DatingApp.getInstance();
		
		Cursor cursor = DatingApp.database.querySetting("user_login");
		
		// Only the row count matters; the setting's value is never read.
		if (cursor.getCount() > 0)
		{
			System.out.println("MAIN ACTIVITY LOGIN USER");
			
			app.setLoginMode(1);
		} else
		{
			System.out.println("MAIN ACTIVITY LOGIN ANONIMUS");
			app.setLoginMode(0);
			
		}
		cursor.close();
		
		try
		{
			// A failed connect is only printed, and autoLogin is still called afterwards.
			app.connect("a.messaging-host.example");
		} catch (final Exception e)
		{
			
			e.printStackTrace();
			
		}
		
		MainActivity.autoLogin();
		
	}
	
}
