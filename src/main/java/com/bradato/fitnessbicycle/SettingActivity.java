/*
 * Builds the settings screen: onCreate inflates activity_setting, initView looks up the exit
 * button, the cache and version text views and the switch, and initEvent makes this activity their
 * click and check listener. Of these, only a click on the exit button has an effect, which is to
 * call MyApplication.exitAPP.
 */
package com.bradato.fitnessbicycle;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

public class SettingActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	private Button btnExitApp;// 退出按钮
	private TextView txtCache;
	private TextView txtVersion;
	private Switch switchButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initView();
		// Must run after initView, because it calls methods on the fields that initView assigns,
		// and they are still null before that.
		initEvent();
	}

	private void initEvent() {
		btnExitApp.setOnClickListener(this);
		txtCache.setOnClickListener(this);
		switchButton.setOnCheckedChangeListener(this);
	}

	private void initView() {
		btnExitApp = (Button) findViewById(R.id.btnExitApp);
		txtCache = (TextView) findViewById(R.id.txtCache);
		txtVersion = (TextView) findViewById(R.id.txtVersion);
		switchButton = (Switch) findViewById(R.id.shSelect);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnExitApp) {
			MyApplication.exitAPP();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}

}
