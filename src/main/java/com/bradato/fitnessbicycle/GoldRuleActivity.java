/*
 * Shows a list of rule entries. onCreate sets the layout, makes the title bar's right button close
 * the activity, fills list with nine default RuleBean objects through createData, and then binds
 * them with a RuleAdapter.
 */
package com.bradato.fitnessbicycle;

import android.os.Bundle;
import android.widget.ListView;

import com.bradato.fitnessbicycle.adapter.RuleAdapter;
import com.bradato.fitnessbicycle.bean.RuleBean;
import com.bradato.fitnessbicycle.view.XSYAppTitleBar;

import java.util.ArrayList;
import java.util.List;

public class GoldRuleActivity extends BaseActivity {

	ListView listView;
	RuleAdapter adapter;
	private XSYAppTitleBar appTitleBar;

	List<RuleBean> list = new ArrayList<RuleBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goldrule);

		this.listView = (ListView) findViewById(R.id.listview);

		this.appTitleBar = (XSYAppTitleBar) findViewById(R.id.apptitlebar);
		this.appTitleBar
				.setRightButtonClickEvent(new XSYAppTitleBar.RightButtonCLickEvent() {
					@Override
					public void rightEvent() {
						GoldRuleActivity.this.finish();
					}
				});

		// createData must run before the adapter is built, so the list it receives already holds
		// the nine entries.
		createData();
		adapter = new RuleAdapter(this, list);
		listView.setAdapter(adapter);
	}

	private void createData() {
			list.add(new RuleBean());
			list.add(new RuleBean());
			list.add(new RuleBean());
			list.add(new RuleBean());
			list.add(new RuleBean());
			list.add(new RuleBean());
			list.add(new RuleBean());
			list.add(new RuleBean());
			list.add(new RuleBean());
	}
}
