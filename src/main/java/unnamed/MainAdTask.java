/*
 * Loads the banner ad for the main screen. fetchAdInfo opens the URL from params[0] via
 * HttpHelper, keeps the connection on the activity and stores the response body in MainActivity's
 * static ad JSON. onPostExecute ignores its argument and reparses that static value to show, link
 * or hide the banner view.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import com.rentavik.dating.activity.MainActivity;
import com.rentavik.dating.fundate.DatingApp;

import org.json.JSONException;
import org.json.JSONObject;

public final class MainAdTask extends AsyncTask
{
	
	final MainActivity activity;
	
	private MainAdTask(final MainActivity activity)
	{
		
		this.activity = activity;
		
	}
	
	public MainAdTask(final MainActivity activity, final byte unused)
	{
		
		this(activity);
		
	}
	
	@Override
	protected final Object doInBackground(Object[] params)
	{
		
		// The params array must really be a String[], since it is cast as a whole.
		return fetchAdInfo((String[])params);
		
	}
	
	@Override
	protected final void onPostExecute(Object result)
	{
		
		// The stored JSON, not result, is passed to the superclass.
		super.onPostExecute(MainActivity.getAdJson());
		
		try
		{
			
			final JSONObject json = new JSONObject(MainActivity.getAdJson());
			
			if (json.getString("result").equals("ok"))
			{
				
				final String img = json.getString("img");
				
				// When result is "ok" but img is blank, the banner's visibility and click listener
				// stay as they were.
				if (!MediaUtils.isBlank(img))
				{
					
					final String link = json.getString("link");
					
					MainActivity.getBannerView(activity).setOnClickListener(
							new MainAdLinkListener(this, link));
					
					DatingApp.imageLoader.displayImage(img,
							MainActivity.getBannerView(activity));
					MainActivity.getBannerView(activity).setVisibility(
							View.VISIBLE);
					
				}
				
			} else
			{
				
				// Any result other than "ok" hides the banner; a missing key or unparsable text
				// goes to the catch blocks and leaves the banner unchanged.
				MainActivity.getBannerView(activity).setVisibility(View.GONE);
				
			}
			
		}
		catch (final JSONException e)
		{
			
			e.printStackTrace();
			
		} catch (final Exception e)
		{
			
			e.printStackTrace();
			
		}
		
	}
	
	private String fetchAdInfo(final String... params)
	{
		
		try
		{
			
			final String url = params[0];
			
			MainActivity.setConnection(activity,
			                           HttpHelper.openConnection(url));
			
			MainActivity.setAdJson(HttpHelper.readStream(
					MainActivity.getConnection(activity).getInputStream()));
			
		} catch (final Exception e)
		{
			
			// on failure the previous status text is kept
			
		}
		
		// Returns the stored value, which is still the earlier response when this fetch threw.
		return MainActivity.getAdJson();
		
	}
	
}
