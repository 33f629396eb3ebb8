/*
 * Shows a search screen whose seven dropdowns are filled from an options reply fetched from the
 * server. onCreate registers the activity as a message listener with a request matcher, then sends
 * the option request. When the reply arrives, onResponse turns seven keyed maps into string
 * arrays, each headed by a placeholder label, and queues SearchSpinnersRunnable on the UI thread
 * to bind them. It then attaches one selection listener per spinner and queues SearchLoader. The
 * listener is removed in onDestroy and again when the back button is pressed.
 */
package com.rentavik.dating.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.rentavik.dating.fundate.DatingApp;
import com.rentavik.dating.fundate.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageHandler;
import unnamed.JsonObjectWrapper;
import unnamed.Packet;
import unnamed.MessageRequest;
import unnamed.ExpectedValueMatcher;
import unnamed.SearchCriteria;
import unnamed.SearchHobbyListener;
import unnamed.SearchInterestListener;
import unnamed.SearchLoader;
import unnamed.SearchLocationListener;
import unnamed.SearchLookListener;
import unnamed.SearchOccupationListener;
import unnamed.SearchReasonListener;
import unnamed.SearchReligionListener;
import unnamed.SearchSpinnersRunnable;

public class SearchActivity extends BaseActivity implements MessageHandler {
    private RelativeLayout loadingPanel;
    /**
     * Static, so one SearchCriteria is shared by every instance and outlives the activity; nothing
     * here resets it.
     */
    public static SearchCriteria searchState = new SearchCriteria();
    /**
     * The same matcher object passed to addMessageListener in onCreate must be passed to
     * removeMessageListener, so it is kept in a field.
     */
    private MessageRequest request;

    /**
     * Static and taking the activity so that code outside the class can hide the private panel;
     * valid only after onCreate has assigned loadingPanel, and like any view change it must run on
     * the UI thread.
     */
    public static void hideLoading(SearchActivity activity) {
        activity.loadingPanel.setVisibility(RelativeLayout.GONE);
    }

    /**
     * Binds an array to the spinner with the given id using the platform's simple spinner layouts;
     * element 0 is the placeholder label that onResponse puts first, so it is what the spinner
     * shows before any choice.
     */
    public static void setSpinnerItems(SearchActivity activity, int spinnerId, String[] items) {
        Spinner spinner = (Spinner) activity.findViewById(spinnerId);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        finish();
        slideInLeft();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops replies from reaching an activity that no longer has a live window.
        DatingApp.getInstance().removeMessageListener(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search);

        loadingPanel = (RelativeLayout) findViewById(R.id.panelLoading);
        // Decides which incoming packets are passed to onResponse; "option" is the same marker
        // that onResponse looks for in the packet text.
        request = new ExpectedValueMatcher(7, "option");
        DatingApp.getInstance().addMessageListener(this, request);
        // Registering before sending means a reply that comes back quickly still finds a listener.
        DatingApp.getInstance().send(DatingApp.getInstance().profileRequests.optionRequest());
    }

    @Override
    public final boolean onResponse(Packet root) {
        String result = root.toString();
        try {
            // Packets whose text lacks the quoted key "option" are left untouched, and the method
            // still returns true for them.
            if(result.contains("\"option\"")) {
                JsonObjectWrapper locObj = root.getMap("loc");
                List locList = new ArrayList();
                locList.add("Location");
                // Each map is keyed by the strings "1" to "n", so the loop turns i into i+1; for
                // example, a loc map of size 3 reads "1", "2" and "3" and yields ["Location", a,
                // b, c].
                for (int i = 0; i < locObj.size(); i++) {
                    locList.add(locObj.getString(Integer.toString(i+1)));
                }

                JsonObjectWrapper religionObj = root.getMap("religion");
                List religionList = new ArrayList();
                religionList.add("Religion");
                for (int i = 0; i < religionObj.size(); i++) {
                    religionList.add(religionObj.getString(Integer.toString(i+1)));
                }

                JsonObjectWrapper interestObj = root.getMap("interest");
                List interestList = new ArrayList();
                interestList.add("Interest");
                for (int i = 0; i < interestObj.size(); i++) {
                    interestList.add(interestObj.getString(Integer.toString(i+1)));
                }

                JsonObjectWrapper occObj = root.getMap("job");
                List jobList = new ArrayList();
                jobList.add("Occupation");
                for (int i = 0; i < occObj.size(); i++) {
                    jobList.add(occObj.getString(Integer.toString(i+1)));
                }

                JsonObjectWrapper hobbyObj = root.getMap("hobby");
                List hobbyList = new ArrayList();
                hobbyList.add("Hobby");
                for (int i = 0; i < hobbyObj.size(); i++) {
                    hobbyList.add(hobbyObj.getString(Integer.toString(i+1)));
                }

                JsonObjectWrapper reasonObj = root.getMap("reason");
                List reasonList = new ArrayList();
                reasonList.add("Reason To Join");
                for (int i = 0; i < reasonObj.size(); i++) {
                    reasonList.add(reasonObj.getString(Integer.toString(i+1)));
                }

                JsonObjectWrapper lookObj = root.getMap("look");
                List lookList = new ArrayList();
                lookList.add("Looking For");
                for (int i = 0; i < lookObj.size(); i++) {
                    lookList.add(lookObj.getString(Integer.toString(i+1)));
                }

                // Each array is one longer than its map because of the label at index 0, so a
                // chosen spinner position p maps to server key p.
                final String[] locations = (String[]) locList.toArray(new String[locList.size()]);
                final String[] religions = (String[]) religionList.toArray(new String[religionList.size()]);
                final String[] occupations = (String[]) jobList.toArray(new String[jobList.size()]);
                final String[] hobbies = (String[]) hobbyList.toArray(new String[hobbyList.size()]);
                final String[] reasons = (String[]) reasonList.toArray(new String[reasonList.size()]);
                final String[] looks = (String[]) lookList.toArray(new String[lookList.size()]);
                final String[] interests = (String[]) interestList.toArray(new String[interestList.size()]);

                // The runnable is only queued, so the lines below run without waiting for the
                // spinners to be filled.
                MainActivity.currentActivity.runOnUiThread(new SearchSpinnersRunnable(this, locations, religions, occupations, hobbies, reasons, looks, interests));

                Spinner spLoc = (Spinner) findViewById(R.id.spLocation);
                Spinner spRel = (Spinner) findViewById(R.id.spReligion);
                Spinner spOcc = (Spinner) findViewById(R.id.spOccupation);
                Spinner spHobby = (Spinner) findViewById(R.id.spHobby);
                Spinner spReason = (Spinner) findViewById(R.id.spReason);
                Spinner spLookFor = (Spinner) findViewById(R.id.spLookFor);
                Spinner spInterest = (Spinner) findViewById(R.id.spInterest);

                // Each spinner gets its own listener, built with both the activity and that
                // spinner.
                spLoc.setOnItemSelectedListener(new SearchLocationListener(this, spLoc));
                spRel.setOnItemSelectedListener(new SearchReligionListener(this, spRel));
                spOcc.setOnItemSelectedListener(new SearchOccupationListener(this, spOcc));
                spHobby.setOnItemSelectedListener(new SearchHobbyListener(this, spHobby));
                spReason.setOnItemSelectedListener(new SearchReasonListener(this, spReason));
                spLookFor.setOnItemSelectedListener(new SearchLookListener(this, spLookFor));
                spInterest.setOnItemSelectedListener(new SearchInterestListener(this, spInterest));

                // Queued after SearchSpinnersRunnable on the same UI thread, so it runs after the
                // spinners are bound.
                MainActivity.currentActivity.runOnUiThread(new SearchLoader(this));
            }
        } catch (Exception e) {
            // A parsing failure is printed and swallowed, which leaves the spinners and the
            // loading panel as they were.
            e.printStackTrace();
        }

        return true;
    }

    /**
     * The back button removes the listener itself as well as finishing, and the later onDestroy
     * removes it again. Search opens ResultActivity without finishing, so pressing back from the
     * results returns here.
     */
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.bBack) {
            this.finish();
            DatingApp.getInstance().removeMessageListener(request);
            slideInLeft();
        } else if (id == R.id.bSearch) {
            startActivity(new Intent(SearchActivity.this, ResultActivity.class));
            slideInRight();
        }
    }


}
