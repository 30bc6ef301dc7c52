/*
 * Counts down a 30-second wait for an opponent and offers dialogs to start or to re-invite. The
 * countdown is a loop between updateThread and updateHandler: each handled message posts
 * updateThread one second later, and each run decrements time and sends the formatted text back as
 * a new message. exit stops the loop; onPause sets it and removes pending runs, and onResume
 * restarts the loop while time remains. Separately, a dialog offering to start appears three
 * seconds after onCreate.
 */
package com.bradato.fitnessbicycle;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bradato.fitnessbicycle.dialog.MessageDialog;
import com.bradato.fitnessbicycle.utils.Activity2Activity;

public class PKWaitActivity extends BaseActivity {


    /**
     * Read at the start of each updateThread run; once it is true, the run does nothing and sends
     * no message, which ends the loop.
     */
    boolean exit = false;
    /**
     * Remaining seconds; the first tick shows 29.
     */
    int time = 30;
    TextView txtTimeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait);
        txtTimeCount = (TextView) findViewById(R.id.txtTimeCount);
        // An empty message with no obj leaves the text as the layout set it, but makes
        // handleMessage post the first tick.
        updateHandler.sendEmptyMessage(1);
        updateHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MessageDialog.showDialogWithOneButton(PKWaitActivity.this,"小明 " +  getString(R.string.activity_pkwait_message_isstart),
                        new OnClick(1), getString(R.string.action_start),true);
            }
        },3000);
    }

    Runnable updateThread = new Runnable() {
        @Override
        public void run() {
            if (!exit) {
                Message msg = updateHandler.obtainMessage();
                // When time is already 0, this run sets exit and sends 1024 instead of
                // decrementing, so the last value shown stays "00:00:00".
                if (time > 0) {
                    time--;

                } else {
                    exit = true;
                    updateHandler.sendEmptyMessage(1024);
                }
                // Splits the seconds into hours, minutes and seconds; for example, 29 gives 0, 0,
                // 29 and "00:00:29". The x / 10 < 1 tests give values below 10 a leading zero.
                int hoursInt = time / 3600;
                int minutesInt = (time - hoursInt * 3600) / 60;
                int secondsInt = time - hoursInt * 3600 - minutesInt * 60;

                String hourStr = "";
                if (hoursInt / 10 < 1)
                    hourStr = "0" + hoursInt;
                else
                    hourStr = hoursInt + "";

                String minyteStr = "";
                if (minutesInt / 10 < 1)
                    minyteStr = "0" + minutesInt;
                else
                    minyteStr = minutesInt + "";

                String secondStr = "";
                if (secondsInt / 10 < 1) {
                    secondStr = "0" + secondsInt;
                } else
                    secondStr = secondsInt + "";

                String timeString = hourStr + ":" + minyteStr + ":" + secondStr;

                if (!exit) {
                    msg.obj = timeString;
                    updateHandler.sendMessage(msg);
                }

                // Removes any pending run, although the next run is normally posted afterwards by
                // handleMessage.
                if (time <= 0) {

                    updateHandler.removeCallbacks(updateThread);
                }
            }

        }


    };

    Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1024) {
                MessageDialog.showDialogWithOneButton(PKWaitActivity.this, getString(R.string.activity_pkwait_message_bobody),
                        new OnClick(2), getString(R.string.action_reinvite),true);
            } else {
                if (msg.obj != null) {
                    String time = (String) msg.obj;
                    txtTimeCount.setText(time);
                }
            }
            // Runs for every message, including 1024 and the first empty one; after 1024, the
            // posted run finds exit true and stops.
            updateHandler.postDelayed(updateThread, 1000);
        }
    };

    /**
     * type 1 starts the PK in PKInfoActivity and type 2 re-invites by opening PKNowActivity; both
     * dismiss the dialog and finish this activity.
     */
    class OnClick implements View.OnClickListener{
        int type = 0;
        public OnClick(int type) {
            this.type = type;
        }
        @Override
        public void onClick(View v) {
            if (type == 1) {
                MessageDialog.makeDialogDismiss();
                Activity2Activity.gotoNewActivity(PKWaitActivity.this, PKInfoActivity.class);
                PKWaitActivity.this.finish();
            }else if (type == 2) {
                MessageDialog.makeDialogDismiss();
                Activity2Activity.gotoNewActivity(PKWaitActivity.this, PKNowActivity.class);
                PKWaitActivity.this.finish();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume exit is still false, so the loop started in onCreate is not doubled.
        if (exit && time > 0) {
            exit = false;
            updateHandler.postDelayed(updateThread, 1000);
        }
    }


    @Override
    protected void onPause() {
        Log.i("XU", "-------->pause");
        // A tick message already queued can still post updateThread, but that run sees exit true
        // and stops.
        updateHandler.removeCallbacks(updateThread);
        exit = true;
        MessageDialog.makeDialogDismiss();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        exit = true;
        // Passing null drops every pending runnable and message, including the delayed start
        // dialog.
        updateHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
