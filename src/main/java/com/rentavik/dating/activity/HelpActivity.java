/*
 * Lists help questions and shows an answer on request. A ViewFlipper holds the list as child 0 and
 * the answer as child 1. onCreate registers for "help" replies and asks the server for the list.
 * onResponse turns the reply into rows and passes them to HelpRefreshRunnable on the UI thread.
 * Back, from the button or the key, returns from the answer to the list before it ever closes the
 * screen.
 */
package com.rentavik.dating.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.rentavik.dating.fundate.DatingApp;
import com.rentavik.dating.fundate.R;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.MessageHandler;
import unnamed.HelpItemClickListener;
import unnamed.HelpListAdapter;
import unnamed.HelpRefreshRunnable;
import unnamed.JsonArrayWrapper;
import unnamed.JsonObjectWrapper;
import unnamed.Packet;
import unnamed.MessageRequest;
import unnamed.ExpectedValueMatcher;

public class HelpActivity extends BaseActivity implements MessageHandler {

    private RelativeLayout loadingPanel;
    private ViewFlipper flipper;

    private ListView helpList;
    private HelpListAdapter helpAdapter;
    /**
     * Rows for helpAdapter with keys "help_question_id", "help_question" and
     * "help_question_answer". getItems exposes this list to helper classes.
     */
    private ArrayList<HashMap<String, String>> items;
    private TextView questionView;
    private TextView answerView;

    private MessageRequest helpMatcher;

    public static ListView getHelpList(HelpActivity activity) {
        return activity.helpList;
    }

    /**
     * The entry must contain a hyphen and is split at the first one. For example, "Q-A-B" gives
     * question "Q" and answer "A-B".
     */
    public static void showAnswer(HelpActivity activity, String entry) {
        String question = entry.substring(0, entry.indexOf("-"));
        String answer = entry.substring(entry.indexOf("-") + 1);
        activity.questionView.setText(question);
        activity.answerView.setText(answer);
        activity.flipper.setDisplayedChild(1);
    }

    public static HelpListAdapter getHelpAdapter(HelpActivity activity) {
        return activity.helpAdapter;
    }

    public static ArrayList<HashMap<String, String>> getItems(HelpActivity activity) {
        return activity.items;
    }

    public static void hideLoading(HelpActivity activity) {
        activity.loadingPanel.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        DatingApp.getInstance().removeMessageListener(helpMatcher);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);

        items = new ArrayList<HashMap<String, String>>();
        // The adapter is built on items before the views are looked up, so any helper that fills
        // items updates the same list.
        helpAdapter = new HelpListAdapter(this, items);
        loadingPanel = (RelativeLayout) findViewById(R.id.panelLoading);
        helpList = (ListView) findViewById(R.id.listHelpQuestion);
        flipper = (ViewFlipper) findViewById(R.id.vfHelp);
        questionView = (TextView) findViewById(R.id.tvQuestion);
        answerView = (TextView) findViewById(R.id.tvAnswer);
        helpList.setAdapter(helpAdapter);
        helpList.setOnItemClickListener(new HelpItemClickListener(this));
        
        helpMatcher = new ExpectedValueMatcher(5, "help");
        // Registered before the request is sent, so the reply cannot arrive unheard.
        DatingApp.getInstance().addMessageListener(this, helpMatcher);
        DatingApp.getInstance().send(DatingApp.getInstance().settingRequests.helpRequest());
    }

    public void onClick(View view) {
        if (view.getId() == R.id.bBack) {
            backOrFinish();
        }
    }
    
    @Override
    public void onBackPressed() {
    	backOrFinish();
    }

    /**
     * From the answer view (child 1) it returns to the list. From the list (child 0) it finishes
     * the activity.
     */
    private void backOrFinish() {

        if (flipper.getDisplayedChild() == 1) {
            flipper.setDisplayedChild(0);
        }
        else {
            finish();
        }
    }

	@Override
	public final boolean onResponse(Packet response) {

        // Matches on the raw packet text containing the quoted word "help", not on a parsed field.
        if (response.toString().contains("\"help\"")) {
            try {
                JsonArrayWrapper listResult = response.getList("list");
                // Rows go into a local list and reach the screen only through HelpRefreshRunnable.
                // A parse failure therefore posts nothing.
                ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
                for (int i = 0; i < listResult.items.size(); i ++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    JsonObjectWrapper helpQuestion = listResult.getObject(i);
                    int id = helpQuestion.getInt("id");
                    String question = helpQuestion.getString("title");
                    String answer = helpQuestion.getString("content");

                    map.put("help_question_id", Integer.toString(id));
                    map.put("help_question", question);
                    map.put("help_question_answer", answer);

                    rows.add(map);
                }

                MainActivity.currentActivity.runOnUiThread(new HelpRefreshRunnable(this, rows));
            }
            catch (Exception ex) {
                System.out.println("Error Help: " + ex.getMessage());
            }
        }

        return true;
    }

}
