/*
 * Shows a pull-to-refresh list of blogs backed by a local list cache stored under "other_blog".
 * onCreate registers a "list" listener. It then loads the cached packet text through
 * OtherBlogListLoadTask, or starts BlogUpdateTask when no entry exists or the entry has expired.
 * Each "list" reply replaces the cache entry and is loaded the same way, and onDestroy removes
 * both the listener and the cache entry. The static helpers give the refresh listener, tasks and
 * runnables access to the private list, adapter and loading panel.
 */
package com.rentavik.dating.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentavik.dating.fundate.DatingApp;
import com.rentavik.dating.fundate.R;
import com.rentavik.dating.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AppSettings;
import unnamed.OtherBlogListLoadTask;
import unnamed.BlogRefreshListener;
import unnamed.BlogRefreshRunnable;
import unnamed.BlogUpdateTask;
import unnamed.DateUtils;
import unnamed.ExpectedValueMatcher;
import unnamed.MessageHandler;
import unnamed.MessageRequest;
import unnamed.Packet;
import unnamed.TopBloggerAdapter;

public class OtherBlogActivity extends BaseActivity implements MessageHandler{

    private RelativeLayout loadingPanel;

    private PullToRefreshListView blogListView;

    private ArrayList<HashMap<String, String>> blogList;

    private TopBloggerAdapter blogAdapter;

    private MessageRequest blogListener;

    private ToastUtils toast = new ToastUtils();

    @Override
    public void onBackPressed() {
        finish();
        slideInLeft();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Because the entry is deleted here, the next onCreate finds no entry left by this
        // instance and fetches the list again.
        DatingApp.getInstance().removeMessageListener(blogListener);

        DatingApp.database.deleteListCache("other_blog");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blog);

        loadingPanel = (RelativeLayout) findViewById(R.id.panelLoading);
        blogListView = (PullToRefreshListView) findViewById(R.id.listBlog);

        blogList = new ArrayList<>();
        blogAdapter = new TopBloggerAdapter(this, blogList);

        blogListView.setAdapter(blogAdapter);
        blogListView.setOnRefreshListener(new BlogRefreshListener(this));

        // The listener is registered before either load path below starts.
        blogListener = new ExpectedValueMatcher(3, "list");
        DatingApp.getInstance().addMessageListener(OtherBlogActivity.this, blogListener);

        // Use the cached list unless it is older than the allowed age
        Cursor checkCache = DatingApp.database.queryListCache("other_blog");
        if(checkCache.getCount() > 0){
            // Column 3 holds the save time and column 0 the raw packet text. The maximum age is
            // AppSettings.cacheMinutes, and an expired entry triggers a new fetch instead of a load.
            final String timeStamp = checkCache.getString(3);
            if(DateUtils.isOverDuration(timeStamp, DateUtils.currentTime(), AppSettings.cacheMinutes)){
                new BlogUpdateTask(this, (byte) 0).execute();
            }
            else{
                final String rawData = checkCache.getString(0);
                new OtherBlogListLoadTask(OtherBlogActivity.this).execute(rawData);
            }
        }
        else{
            new BlogUpdateTask(this, (byte) 0).execute();
        }
        checkCache.close();
    }

    @Override
    public final boolean onResponse(final Packet packet) {
        try{
            final String rawData = packet.toString();
            if (rawData.contains("\"list\"")) {
                Cursor checkCache = DatingApp.database.queryListCache("other_blog");
                if(checkCache.getCount() == 0){
                    DatingApp.database.insertListCache(packet.toString(), "other_blog", DateUtils.currentTime());
                }
                else{
                    DatingApp.database.deleteListCache("other_blog");
                    DatingApp.database.insertListCache(packet.toString(), "other_blog", DateUtils.currentTime());
                }
                checkCache.close();

                new OtherBlogListLoadTask(OtherBlogActivity.this).execute(rawData);
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return true;
    }

    public void onClick(final View v) {
        final int id = v.getId();
        if (id == R.id.bBack) {
            // The listener is removed before finish, and onDestroy removes it again.
            DatingApp.getInstance().removeMessageListener(blogListener);

            finish();
            slideInLeft();
        }
        else if(id == R.id.bCreateBlog){
            Intent intent = new Intent(OtherBlogActivity.this, CreateBlogActivity.class);
            startActivityForResult(intent, 3);
            slideInRight();
        }
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data){
        try{
            System.out.println("REQ CODE: "+reqCode);
            if(reqCode == 3){
                toast.show(OtherBlogActivity.this, "Pull To Refresh List Blog");
            }
        }
        catch(Exception e){
        }
    }

    public static PullToRefreshListView getBlogListView(OtherBlogActivity owner) {
        return owner.blogListView;
    }

    public static ArrayList getBlogList(OtherBlogActivity owner) {
        return owner.blogList;
    }

    public static void refreshBlogList(OtherBlogActivity owner) {
        MainActivity.currentActivity.runOnUiThread(new BlogRefreshRunnable(owner));
    }

    public static TopBloggerAdapter getBlogAdapter(OtherBlogActivity owner) {
        return owner.blogAdapter;
    }

    /**
     * Hides the panel at once, without an animation.
     */
    public static void hideLoadingPanel(OtherBlogActivity owner) {
        owner.loadingPanel.setVisibility(View.GONE);
    }
}
