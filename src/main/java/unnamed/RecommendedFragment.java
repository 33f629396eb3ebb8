/*
 * Shows recommended users in a horizontal gallery and a grid, both filled from one JSON payload
 * cached under "rec" in the app database. Building the view registers the fragment for matching
 * packets, then either parses a fresh cache or sends a request. A reply reaching onResponse is
 * cached and parsed the same way. Parsing runs through FetchRecommendedTask and then
 * ParseMoreRecommendedTask, which write the lists and adapters held here. The handler posts
 * rotateRunnable to cycle the gallery.
 */
package unnamed;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import android.os.Bundle;
import android.app.Activity;
import android.database.Cursor;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.rentavik.dating.fundate.DatingApp;
import com.rentavik.dating.fundate.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class RecommendedFragment extends Fragment
  implements MessageHandler
{
  RelativeLayout loadingPanel;
  Activity activity;
  private Gallery gallery;
  private View rootView;
  private GridView gridView;
  FriendListAdapter galleryAdapter;
  FriendListAdapter gridAdapter;
  /**
   * Rows from the payload's "list" array. They back gridAdapter, and the grid click listener reads
   * them by position.
   */
  ArrayList<HashMap<String, String>> recommendedItems;
  /**
   * Rows from the payload's "recommended" array. They back galleryAdapter, are reordered by
   * rotateRunnable and are read by the gallery click listener.
   */
  ArrayList<HashMap<String, String>> galleryItems;
  private MessageRequest subscription;
  /**
   * Last payload handed to FetchRecommendedTask, kept so ParseMoreRecommendedTask can parse the
   * same text.
   */
  String lastResponse = "";
  private boolean unregistering = false;
  /**
   * Cleared once the gallery has one item or fewer. While it is false, no rotation is scheduled.
   */
  boolean autoRotate = true;
  /**
   * Schedules rotateRunnable. onDestroyView removes any pending run.
   */
  Handler handler = new Handler();
  private int rotateDelay = 500;

  public RecommendedFragment()
  {
  }

  public static Fragment newInstance()
  {
    return new RecommendedFragment();
  }

  @Override
  public final void onAttach(Activity activity)
  {
    super.onAttach(activity);
    this.activity = activity;
    System.out.println("ON ATTACH");
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    try {
      this.unregistering = true;
      DatingApp.getInstance().removeMessageListener(this.subscription);
      this.subscription = null;
      System.out.println("REC - UNREG");
      // Drops a queued rotation, so it does not touch the gallery after the view is gone.
      this.handler.removeCallbacks(this.rotateRunnable);
    }
    catch (Exception e) {
      DebugLog.log();
    }
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.unregistering = false;
    DebugLog.log();
    this.rootView = inflater.inflate(R.layout.recommended_layout, null);
    this.rootView.setDrawingCacheEnabled(true);
    this.gridView = ((GridView)this.rootView.findViewById(R.id.gridRecommended));
    // New lists for each view, so a rebuilt view starts empty and is filled again by parsing.
    this.recommendedItems = new ArrayList();
    this.gridAdapter = new FriendListAdapter(this.activity, this.recommendedItems);
    this.gridView.setAdapter(this.gridAdapter);
    this.gridView.setOnItemClickListener(new RecommendedGridClickListener(this));

    this.loadingPanel = ((RelativeLayout)this.rootView.findViewById(R.id.panelLoading));
    this.galleryItems = new ArrayList();
    this.galleryAdapter = new FriendListAdapter(this.activity, this.galleryItems);
    this.gallery = ((Gallery)this.rootView.findViewById(R.id.galleryRec));
    DisplayMetrics metrics = new DisplayMetrics();
    this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    this.gallery.setSpacing(1);
    ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams)this.gallery.getLayoutParams();
    // The left margin is minus half the screen width plus 30. On a 720 px wide screen that is
    // -(360 - 30) = -330 px.
    margins.setMargins(-(metrics.widthPixels / 2 - 30), margins.topMargin, margins.rightMargin, margins.bottomMargin);
    this.gallery.setAdapter(this.galleryAdapter);
    this.gallery.setOnItemClickListener(new RecommendedGalleryClickListener(this));

    // Registered before the cache check so that the reply to a request sent below reaches
    // onResponse.
    this.subscription = new ExpectedValueMatcher(6, "recom");
    DatingApp.getInstance().addMessageListener(this, this.subscription);

    // If the cache is fresh, the saved payload in column 0 is parsed. If it is stale (column 3
    // older than AppSettings.cacheMinutes allows) or missing, the server is asked and the reply
    // comes through onResponse.
    Cursor cursor = DatingApp.database.queryListCache("rec");
    if (cursor.getCount() > 0) {
      if (DateUtils.isOverDuration(cursor.getString(3), DateUtils.currentTime(), AppSettings.cacheMinutes)) {
        cursor.close();
        new RecommendedRefreshTask(this).execute(new Void[0]);
      } else {
        // The payload text is read before the cursor is closed, since a closed cursor cannot be
        // read.
        String data = cursor.getString(0);
        cursor.close();
        new FetchRecommendedTask(this).execute(new String[] { data });
      } } else { cursor.close();
      new RecommendedRefreshTask(this).execute(new Void[0]);
    }

    // Image loading keeps going during normal scrolling and pauses only during a fling.
    PauseOnScrollListener scrollListener = new PauseOnScrollListener(DatingApp.imageLoader, false, true);
    this.gridView.setOnScrollListener(scrollListener);

    return this.rootView;
  }

  @Override
  public final void onDestroy()
  {
    super.onDestroy();
    DatingApp.getInstance().removeMessageListener(this.subscription);
  }

  @Override
  public final boolean onResponse(Packet packet)
  {
    try {
      // The whole packet text is the payload. Only packets containing the quoted key "recom" are
      // handled.
      String json = packet.toString();
      System.out.println("ISI RECOM: " + json);
      if (json.contains("\"recom\"")) {
        AppSettings.twitterId = packet.getString("notif");
        AppSettings.emailAddress = packet.getString("sms");
        AppSettings.facebookId = packet.getString("sc");

        Cursor cursor = DatingApp.database.queryListCache("rec");
        // Deleting first when a row exists keeps one "rec" entry. Its current-time stamp feeds the
        // freshness check in onCreateView.
        if (cursor.getCount() == 0) {
          DatingApp.database.insertListCache(packet.toString(), "rec", DateUtils.currentTime());
         } else {
          DatingApp.database.deleteListCache("rec");
          DatingApp.database.insertListCache(packet.toString(), "rec", DateUtils.currentTime());
        }
        cursor.close();
        // Parsed from the same text that was just cached.
        new FetchRecommendedTask(this).execute(new String[] { json });

        DebugLog.log();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Returns true on every path, including exceptions and packets without "recom".
    return true;
  }

  public final void animatePromoteIn()
  {
    // Starts 400 px left of its final place and slides in. Fill-after keeps the end position.
    TranslateAnimation animation = new TranslateAnimation(-400.0F, 0.0F, 0.0F, 0.0F);
    animation.setDuration(AppSettings.animationDuration);
    animation.setFillAfter(true);
    RelativeLayout promotePanel = (RelativeLayout)this.activity.findViewById(R.id.panelButtonPromote);
    if (promotePanel != null) {
      promotePanel.setAnimation(animation);
      promotePanel.setVisibility(View.VISIBLE);
    }
  }

  public final void animateSeparatorIn()
  {
    // Mirror of animatePromoteIn: it starts 400 px to the right and slides left into place.
    TranslateAnimation animation = new TranslateAnimation(400.0F, 0.0F, 0.0F, 0.0F);
    animation.setDuration(AppSettings.animationDuration);
    animation.setFillAfter(true);
    // Looked up in the activity rather than the fragment view. A view that is not found is
    // skipped.
    View separator = this.activity.findViewById(R.id.separator);
    if (separator != null) {
      separator.setAnimation(animation);
      separator.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Created once with the fragment, so the instance posted by the tasks is the same one
   * onDestroyView removes.
   */
  public Runnable rotateRunnable = new RotateRecommendedRunnable(this);
}
