/*
 * Lets the user pick a PK duration and an opponent group with two radio groups, then start the PK.
 * onCheckedChanged restyles the checked button in whichever group changed, with red text on the
 * radio background, and resets its partner to blue text on a transparent background. btnStartPK
 * opens PKInfoActivity with an intent that carries no extras, so the choices here affect only this
 * screen's styling.
 */
package com.bradato.fitnessbicycle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class PKNowActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,View.OnClickListener {

    private RadioGroup radioGroupPKTime,radioGroupPKWho;
    private RadioButton rb15,rb30,rbAllFriend,rbAllPeople;
    private Button btnStartPK;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pknow_layout);
        // initView must come first, since initEvent registers listeners on the widgets it looks
        // up.
        initView();
        initEvent();
    }

    private void initEvent() {
        radioGroupPKTime.setOnCheckedChangeListener(this);
        radioGroupPKWho.setOnCheckedChangeListener(this);
        btnStartPK.setOnClickListener(this);
    }


    private void initView() {
        radioGroupPKTime = (RadioGroup) findViewById(R.id.rgPkTimeSelect);
        radioGroupPKWho = (RadioGroup) findViewById(R.id.rgPkToWhoSelect);
        rb15 = (RadioButton) findViewById(R.id.rb15);
        rb30 = (RadioButton) findViewById(R.id.rb30);
        rbAllFriend = (RadioButton) findViewById(R.id.rbAllfriend);
        rbAllPeople = (RadioButton) findViewById(R.id.rbAllPeople);
        btnStartPK = (Button) findViewById(R.id.btnStartPK);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Groups are told apart by reference; any group other than radioGroupPKTime is treated as
        // the opponent group.
        if (group == radioGroupPKTime) {
            if (checkedId == R.id.rb15) {
                rb15.setBackgroundResource(R.drawable.bg_radiobutton);
                rb15.setTextColor(getResources().getColor(R.color.textColorRedDark));
                rb30.setBackgroundResource(android.R.color.transparent);
                rb30.setTextColor(getResources().getColor(R.color.textColorBlueDark));
            } else {
                rb30.setBackgroundResource(R.drawable.bg_radiobutton);
                rb30.setTextColor(getResources().getColor(R.color.textColorRedDark));
                rb15.setBackgroundResource(android.R.color.transparent);
                rb15.setTextColor(getResources().getColor(R.color.textColorBlueDark));
            }
        } else {
            if (checkedId == R.id.rbAllfriend) {
                rbAllFriend.setBackgroundResource(R.drawable.bg_radiobutton);
                rbAllFriend.setTextColor(getResources().getColor(R.color.textColorRedDark));
                rbAllPeople.setBackgroundResource(android.R.color.transparent);
                rbAllPeople.setTextColor(getResources().getColor(R.color.textColorBlueDark));
            } else if (checkedId == R.id.rbAllPeople) {
                rbAllPeople.setBackgroundResource(R.drawable.bg_radiobutton);
                rbAllPeople.setTextColor(getResources().getColor(R.color.textColorRedDark));
                rbAllFriend.setBackgroundResource(android.R.color.transparent);
                rbAllFriend.setTextColor(getResources().getColor(R.color.textColorBlueDark));
            }
        }
    }
    @Override
    public void onClick(View v) {
        // Only btnStartPK is registered with this listener in initEvent, so other views never
        // reach it.
        if(v.getId() == R.id.btnStartPK) {
            Intent intent = new Intent(PKNowActivity.this, PKInfoActivity.class);
            startActivity(intent);
            return;
        }
    }
}
