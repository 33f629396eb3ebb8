/*
 * Parses a JSON text of users off the UI thread and feeds the rows into ViewMeActivity's item list
 * one at a time. doInBackground posts a clear of the list to the UI thread. It then turns each
 * element of the "list" array into a string map and hands it to publishProgress. onProgressUpdate
 * appends each map on the UI thread and refreshes; onPostExecute refreshes once more only when
 * nothing was added.
 */
package unnamed;

import android.os.AsyncTask;

import com.rentavik.dating.activity.ViewMeActivity;

import java.util.HashMap;

public final class UserListLoadTask extends AsyncTask<String, HashMap<String, String>, String> {
	final ViewMeActivity activity;
	
	public UserListLoadTask(ViewMeActivity activity) {
		this.activity = activity;
	}
	
    @Override
    protected String doInBackground(String... params) {
    	return loadUsers(params);
    }
    
    private String loadUsers(final String... jsonTexts) {
        try {
            // Only the first argument is used; executing with no arguments throws
            // ArrayIndexOutOfBoundsException, which the outer catch prints.
            String jsonString = jsonTexts[0];
            try{
            	// The old rows are cleared on the UI thread, ahead of the first new row and with the
            	// grid redrawn.
            	activity.runOnUiThread(new Runnable() {
            		public void run() {
            			ViewMeActivity.getItems(activity).clear();
            			ViewMeActivity.getAdapter(activity).notifyDataSetChanged();
            		}
            	});
                // If this line throws, no rows are published but the clear is already posted, so
                // the list ends up empty.
                JsonArrayWrapper list = new JsonObjectWrapper(jsonString).getArray("list");
                for (int i = 0; i < list.items.size(); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    JsonObjectWrapper listObj = list.getObject(i);
                    int userId = listObj.getInt("user_id");
                    boolean onActive = listObj.getBoolean("onactive");
                    int age = listObj.getInt("age");
                    String avatar = listObj.getString("avatar");
                    boolean onFav = listObj.getBoolean("onfav");
                    String displayName = listObj.getString("display_name");

                    map.put("id", Integer.toString(userId));
                    map.put("name", displayName);
                    map.put("avatar", avatar);
                    map.put("age", Integer.toString(age));
                    // Booleans are stored as "1" or "0" strings and ints as decimal strings.
                    // Example: user_id 57, age 30, onactive true and onfav false give "57", "30",
                    // "1" and "0".
                    if (onActive) {
                    	map.put("onactive", "1");
                    } else {
                    	map.put("onactive", "0");
                    }
                    if (onFav) {
                    	map.put("onfav", "1");
                    } else {
                    	map.put("onfav", "0");
                    }
                    
                    // If a later element throws, the rows already published stay in the list and
                    // the loop stops.
                    publishProgress(map);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }
    
	@Override
    protected void onPostExecute(String result) {
        // Size 0 means no row was published, so one refresh runs for the empty list.
        if (ViewMeActivity.getItems(activity).size() == 0) {
        	ViewMeActivity.refreshItems(activity);
        }
    }
    
    @SuppressWarnings("unchecked")
	@Override
    protected void onProgressUpdate(HashMap<String, String>... params) {
	    super.onProgressUpdate(params);
	    ViewMeActivity.getItems(activity).add(params[0]);
    	ViewMeActivity.refreshItems(activity);
    }
}
