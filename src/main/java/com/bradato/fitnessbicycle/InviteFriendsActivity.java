/*
 * Loads a page of friends from the /friends endpoint into a checkbox list, tracks which rows are
 * selected, and sends the chosen ids to /invitation along with the cycle and time extras from the
 * launching intent. Selection state lives in the map returned by
 * InviteFriendListViewAdapter.getIsSelected(), keyed by list position, while checkNum counts
 * checked rows. Row clicks, the title bar's select-all/invert button and the invite button all
 * read or change these two values together. createData only starts the request; the list is filled
 * later in the response callback.
 */
package com.bradato.fitnessbicycle;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bradato.fitnessbicycle.adapter.InviteFriendListViewAdapter;
import com.bradato.fitnessbicycle.api.URLFactory;
import com.bradato.fitnessbicycle.bean.FriendBean;
import com.bradato.fitnessbicycle.utils.Activity2Activity;
import com.bradato.fitnessbicycle.utils.JudgeUtil;
import com.bradato.fitnessbicycle.utils.ToastUtil;
import com.bradato.fitnessbicycle.utils.XSYEnhanceAsyncTask;
import com.bradato.fitnessbicycle.view.XSYAppTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteFriendsActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * 适配器
	 */
	InviteFriendListViewAdapter adapter;
	private XSYAppTitleBar appTitleBar;

	ListView listView;

	/**
	 * 邀请按钮
	 */
	private Button btnInvite;
	XSYEnhanceAsyncTask xsyEnhanceAsyncTask;
	List<FriendBean> list = new ArrayList<FriendBean>();

	/**
	 * Chooses what the title button does next: false selects every row, and true inverts each
	 * row's selection.
	 */
	private boolean isSelectAll = false;
	/**
	 * 选中人数
	 */
	private int checkNum = 0;

	/**
	 * Zero-based page of friends. The request index is page * 10, so page 0 starts at index 0 and
	 * page 2 starts at 20.
	 */
	private int page = 0;

	/**
	 * PK周期
	 */
	private int cycle = 1;
	/**
	 * PK开始日期
	 */
	private String time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitefriend);
		// Defaults to 1 when the intent has no cycle extra. time is null when that extra is
		// absent.
		cycle = getIntent().getIntExtra("cycle", 1);
		time = getIntent().getStringExtra("time");

		Log.i("XU", "cycle=" + cycle + "  " + "time=" + time);

		// createData only starts the request. The adapter built next in initView wraps the same
		// list object that the callback later appends to, so notifyDataSetChanged there refreshes
		// the rows.
		this.createData();
		this.initView();
		this.initEvent();

		init();

	}

	/**
	 * Must run after initView, because it uses listView and btnInvite found there.
	 */
	private void initEvent() {
		listView.setOnItemClickListener(this);
		this.btnInvite.setOnClickListener(this);
	}

	private void initView() {
		adapter = new InviteFriendListViewAdapter(list, this);
		this.listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(adapter);
		this.appTitleBar = (XSYAppTitleBar) findViewById(R.id.apptitlebar);
		this.btnInvite = (Button) findViewById(R.id.btnInvite);
	}

	private void init() {
		this.appTitleBar
				.setRightButtonClickEvent(new XSYAppTitleBar.RightButtonCLickEvent() {
					@Override
					public void rightEvent() {
						// Select-all branch: marks every position true, sets checkNum to the list
						// size, and switches the button text to the invert label.
						if (!isSelectAll) {
							for (int i = 0; i < list.size(); i++) {
								InviteFriendListViewAdapter.getIsSelected()
										.put(i, true);
							}
							appTitleBar
									.setRightString(getString(R.string.activity_invitefriend_reverse_select));
							checkNum = list.size();
							isSelectAll = true;
							adapter.notifyDataSetChanged();

							Log.i("XU",
									"size111="
											+ InviteFriendListViewAdapter
													.getIsSelected().size());
						} else {
							// Invert branch: flips each position and moves checkNum by one per
							// flip. For example, with 3 of 5 checked, three rows drop to false
							// (-3) and two rise to true (+2), leaving 2.
							for (int i = 0; i < list.size(); i++) {
								if (InviteFriendListViewAdapter.getIsSelected()
										.get(i)) {
									InviteFriendListViewAdapter.getIsSelected()
											.put(i, false);
									checkNum--;
								} else {
									InviteFriendListViewAdapter.getIsSelected()
											.put(i, true);
									checkNum++;
								}
							}
							isSelectAll = false;
							appTitleBar
									.setRightString(getString(R.string.activity_invitefriend_select));
							adapter.notifyDataSetChanged();

							Log.i("XU",
									"size222="
											+ InviteFriendListViewAdapter
													.getIsSelected().size());
						}
					}

				});

	}

	private void createData() {

		// Query parameters: num 10 is the page size and index is the offset of the first friend.
		// pkFlag, type and token are passed as they are.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("pkFlag", 0);
		map.put("token", MyApplication.getToken());
		map.put("type", 1);
		map.put("num", 10);
		map.put("index", page * 10);

		xsyEnhanceAsyncTask = new XSYEnhanceAsyncTask(this, true, null,
				URLFactory.getURL("/friends", map), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						if (response != null) {

							try {
								JSONObject resultJO = response
										.getJSONObject("result");
								String state = resultJO.getString("state");

								// Rows are appended only when JudgeUtil accepts the state. Each
								// friend needs icon, nikcName, id and starLevel. A missing key
								// throws JSONException, which keeps the friends already parsed in
								// the list but skips notifyDataSetChanged.
								if (JudgeUtil.doJudge(state)) {
									JSONArray dataArray = resultJO
											.getJSONArray("friends");

									for (int i = 0; i < dataArray.length(); i++) {
										JSONObject jsonObject = dataArray
												.getJSONObject(i);
										String icon = jsonObject
												.getString("icon");
										String nikcName = jsonObject
												.getString("nikcName");
										String id = jsonObject.getString("id");
										int startLevel = jsonObject
												.getInt("starLevel");
										FriendBean friendBean = new FriendBean();
										friendBean.setId(id);
										friendBean.setPictureUrl(icon);
										friendBean.setName(nikcName);
										friendBean.setStartLevel(startLevel);	
										list.add(friendBean);
									}									
									adapter.notifyDataSetChanged();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							xsyEnhanceAsyncTask.endLoad();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						xsyEnhanceAsyncTask.endLoad();
					}
				});
		xsyEnhanceAsyncTask.load();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row's ViewHolder comes from the row view's tag. Toggling its checkbox and storing
		// the new state under position keeps the map and the visible box in step.
		InviteFriendListViewAdapter.ViewHolder holder = (InviteFriendListViewAdapter.ViewHolder) view
				.getTag();
		holder.cb.toggle();
		InviteFriendListViewAdapter.getIsSelected().put(position, holder.cb.isChecked());
		Log.i("XU",
				"size333="
						+ InviteFriendListViewAdapter.getIsSelected().size());
		// checkNum follows the new checkbox state; for example, checking a third row moves it from
		// 2 to 3.
		if (holder.cb.isChecked()) {
			this.checkNum += 1;
		} else {
			this.checkNum -= 1;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnInvite) {
			// At least one row must be checked. Otherwise only the failure toast shows and no
			// request is sent.
			if (this.checkNum > 0) {
				ToastUtil.show(this,
						getString(R.string.activity_invitefriend_tip_succeed),
						5);
				// PKInfoActivity is started before doInviteRequest, and this activity is not
				// finished here.
				Activity2Activity.gotoNewActivity(InviteFriendsActivity.this,
						PKInfoActivity.class);
				doInviteRequest();
			} else {
				ToastUtil.show(this,
						getString(R.string.activity_invitefriend_tip_fail),
						Toast.LENGTH_LONG);
			}
		}
	}

	/**
	 * 邀请请求
	 */
	private void doInviteRequest() {

		HashMap<Integer, Boolean> hashMap = InviteFriendListViewAdapter
				.getIsSelected();
		List<String> selectedIds = new ArrayList<String>();
		// Walks positions 0 to map size - 1 and skips any position at or beyond list.size(), so
		// only loaded friends contribute ids. For example, map {0:true, 1:false, 2:true} with
		// three friends yields the ids of friends 0 and 2.
		for (int i = 0; i < hashMap.size(); i++) {
			if (i < list.size()) {
				boolean isSelect = hashMap.get(i);
				if (isSelect) {
					selectedIds.add(list.get(i).getId());
				}
			}
		}

		String[] ids = new String[selectedIds.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = selectedIds.get(i);
		}

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", MyApplication.getToken());
		map.put("friendId", ids);
		map.put("type", 2);
		map.put("cycle", cycle);
		map.put("time", time);

		// The same map supplies both the URL parameters and the JSON request body.
		JSONObject jsonRequest = new JSONObject(map);

		xsyEnhanceAsyncTask = new XSYEnhanceAsyncTask(this, true, null,
				URLFactory.getURL("/invitation", map), jsonRequest,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						if (response != null) {
							try {
								JSONObject result = response
										.getJSONObject("result");
								String state = result.getString("state");
								// A successful invitation is only logged; no UI change follows.
								if (JudgeUtil.doJudge(state)) {
									// 请求成功
									Log.i("XU", "请求成功=" + response.toString());
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
							xsyEnhanceAsyncTask.endLoad();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A network failure shows an error toast. A JSON failure on a non-null
						// response only prints the stack trace.
						ToastUtil.show(InviteFriendsActivity.this,
								getString(R.string.action_invite_error),
								Toast.LENGTH_LONG);
						xsyEnhanceAsyncTask.endLoad();

					}
				});
		xsyEnhanceAsyncTask.load();
	}
}
