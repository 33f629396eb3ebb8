/*
 * Lets the user type a status and post it if it has no more than maxLength characters. A post
 * sends editStatusRequest, hands RESULT_OK to the caller with the extra "update" set to "yes" on
 * the starting intent, and finishes at once, without waiting for any server reply. Text that is
 * too long only produces a toast and keeps the screen open. onResponse accepts matching packets
 * and ignores them.
 */
package com.rentavik.dating.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.rentavik.dating.fundate.DatingApp;
import com.rentavik.dating.fundate.R;
import com.rentavik.dating.util.ToastUtils;

import unnamed.MessageHandler;
import unnamed.Packet;
import unnamed.MessageRequest;
import unnamed.ExpectedValueMatcher;

public class StatusActivity extends BaseActivity implements MessageHandler {
    private EditText statusInput;
    private ToastUtils toast = new ToastUtils();
    private int maxLength = 500;
    private MessageRequest request;

    @Override
    public void onBackPressed() {
        finish();
        slideInLeft();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DatingApp.getInstance().removeMessageListener(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.status);

        statusInput = (EditText) findViewById(R.id.etStatus);
        request = new ExpectedValueMatcher(7, "edit");
        DatingApp.getInstance().addMessageListener(this, request);
    }

    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.bBack) {
            this.finish();
            slideInLeft();
        } else if (id == R.id.bPostStatus) {
            boolean valid = true;
            String statusText = statusInput.getText().toString();
            // The limit is inclusive: 500 characters pass, while 501 are rejected and the toast
            // reports the length 501 and the maximum 500.
            if (statusText.length() > maxLength) {
                valid = false;
                toast.show(StatusActivity.this, "Panjang karakter anda : " + statusText.length() + ". Max: " + maxLength + " karakter");
            }

            if (valid == true) {
                DatingApp.getInstance().send(DatingApp.getInstance().profileRequests.editStatusRequest(statusText));
                // The intent that started this activity is reused as the result data, so the
                // caller gets back its own extras plus "update".
                Intent result = getIntent();
                result.putExtra("update", "yes");
                setResult(RESULT_OK,result);
                finish();
            }
        }
    }

    @Override
    public final boolean onResponse(Packet root) {
        return true;
    }


}
