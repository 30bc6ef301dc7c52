/*
 * Feeds a list of ActionBean activities to a ListView, reusing row views through a ViewHolder kept
 * in each row's tag. getView fills the row texts, wires the detail area, and calls changeState to
 * set the tags and the join button from the bean's status code. Every click goes to an
 * ActionButton, and its constructor arguments choose the action. Given -1 and a url, it opens
 * ActionDetailActivity. Otherwise it sends a joinActivity request with the user's token and shows
 * a toast based on the JSON reply. The adapter keeps the caller's list by reference, so clear
 * empties that same list.
 */
package com.bradato.fitnessbicycle.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bradato.fitnessbicycle.ActionDetailActivity;
import com.bradato.fitnessbicycle.MyApplication;
import com.bradato.fitnessbicycle.R;
import com.bradato.fitnessbicycle.api.MRequset;
import com.bradato.fitnessbicycle.api.URLFactory;
import com.bradato.fitnessbicycle.bean.ActionBean;
import com.bradato.fitnessbicycle.utils.CommonToastUtil;
import com.bradato.fitnessbicycle.utils.JudgeUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionListViewAdapter extends BaseAdapter {
	private List<ActionBean> list;
	private LayoutInflater inflater;
	private Context context;
	private MRequset mRequset;

	public ActionListViewAdapter(Context context, List<ActionBean> list) {
		this.mRequset = MRequset.getInstance(context);
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	public void clear() {
		list.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		ActionBean actionBean = list.get(position);

		// Views are inflated and looked up only for a new row, while a recycled row brings its
		// holder in the tag. That is why every field below is set on each call, overwriting the
		// previous item's data.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.action_list_item_layout,
					null);

			holder.txtActionJoinTag = (TextView) convertView
					.findViewById(R.id.txtActionJoinTag);
			holder.txtActionTag = (TextView) convertView
					.findViewById(R.id.txtActionTag);
			holder.btnJoinOrTip = (Button) convertView
					.findViewById(R.id.btnJoinOrTip);
			holder.layoutDetail = (LinearLayout) convertView
					.findViewById(R.id.layoutDetail);
			holder.txtJoinTime = (TextView) convertView
					.findViewById(R.id.txtJoinTime);
			holder.txtActivityName = (TextView) convertView
					.findViewById(R.id.txtActivityName);
			holder.txtRule = (TextView) convertView.findViewById(R.id.txtRule);
			holder.txtStartTime = (TextView) convertView
					.findViewById(R.id.txtStartTime);
			holder.txtReward = (TextView) convertView
					.findViewById(R.id.txtReward);
			holder.txtSignUpNumber = (TextView) convertView
					.findViewById(R.id.txtSignUpNumber);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.txtActivityName.setText(actionBean.getName());
		holder.txtRule.setText(actionBean.getRule());
		holder.txtReward.setText(actionBean.getAward());
		holder.txtStartTime.setText(actionBean.getActivityTime());
		// Appending an empty string turns the count into text. setText then shows the number
		// rather than treating an int as a string resource id.
		holder.txtSignUpNumber.setText(actionBean.getSignUpNumber() + "");
		holder.txtJoinTime.setText(actionBean.getRegistrationTime());

		// Passing -1 together with the detail url makes this ActionButton open the detail page
		// instead of sending a join request.
		holder.layoutDetail.setOnClickListener(new ActionButton(-1, actionBean
				.getDetailUrl()));

		int state = actionBean.getStatusCode();

		// getActivityId returns a string. parseInt throws NumberFormatException if it is not a
		// decimal integer, and this row then fails to build.
		changeState(state, Integer.parseInt(actionBean.getActivityId()), holder);

		return convertView;

	}

	/**
	 * Codes 0 and 1 show sign-up tags and a clickable join button. Code 2 shows the finished texts
	 * and a different background. Any other code changes nothing, so the row keeps whatever its
	 * recycled view showed.
	 */
	private void changeState(int state, int activityId, ViewHolder holder) {
		switch (state) {
		case 0:
			holder.txtActionJoinTag.setText(context
					.getString(R.string.activity_action_tv_sign));

			holder.txtActionTag.setText(context
					.getString(R.string.activity_action_tv_willbestart));

			holder.btnJoinOrTip.setText(context
					.getString(R.string.i_want_join));
			holder.btnJoinOrTip
					.setBackgroundResource(R.drawable.button_selector_bluelight_dark);
			holder.btnJoinOrTip.setOnClickListener(new ActionButton(activityId,
					null));

			break;
		case 1:
			holder.txtActionJoinTag.setText(context
					.getString(R.string.activity_action_tv_sign));

			holder.txtActionTag.setText(context
					.getString(R.string.activity_action_tv_actioning));

			holder.btnJoinOrTip
					.setText(context
							.getString(R.string.activity_action_btn_actioning));
			holder.btnJoinOrTip
					.setBackgroundResource(R.drawable.button_selector_bluelight_dark);
			holder.btnJoinOrTip.setOnClickListener(new ActionButton(activityId,
					null));

			break;
		case 2:
			holder.txtActionJoinTag.setText(context
					.getString(R.string.activity_action_tv_join));

			holder.txtActionTag.setText(context
					.getString(R.string.activity_action_tv_actioned));

			holder.btnJoinOrTip.setText(context
					.getString(R.string.activity_action_btn_actioned));
			holder.btnJoinOrTip
					.setBackgroundResource(R.drawable.button_state_press_styleblue);
			// The listener is cleared because a recycled button may still hold a join listener
			// from a row with another activity id.
			holder.btnJoinOrTip.setOnClickListener(null);
			break;
		}
	}

	private static final class ViewHolder {
		TextView txtActionJoinTag;// 标题报名，求助加入
		TextView txtActionTag;// 标题即将开始

		Button btnJoinOrTip;// 加入或报名

		LinearLayout layoutDetail;// 该布局下有说明

		TextView txtJoinTime;// 报名时间
		TextView txtActivityName;// 活动名
		TextView txtRule;// 规则说明
		TextView txtStartTime;// 活动开始时间
		TextView txtReward;// 奖励
		TextView txtSignUpNumber;// 报名数
	}

	public class ActionButton implements View.OnClickListener {

		int activityID;
		String url;

		public ActionButton(int activityID, String url) {
			this.activityID = activityID;
			this.url = url;
		}

		@Override
		public void onClick(final View v) {
			// Join listeners are built with a null url, so they always take the else branch. Only
			// the detail listener pairs -1 with a url.
			if (null != url && activityID == -1) {
				Intent intent = new Intent(context, ActionDetailActivity.class);
				intent.putExtra("url", url);
				context.startActivity(intent);
			} else {
				// The query carries the current token and the activity id. URLFactory.getURL
				// combines them with the path.
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("token", MyApplication.getToken());
				params.put("actId", activityID);

				mRequset.requestForJsonObject(
						URLFactory.getURL("/joinActivity", params), null,
						new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {
								try {
									// The reply must hold a result object with a state field, and
									// JudgeUtil.doJudge decides from that state whether the join
									// succeeded. If either is missing, a JSONException is thrown
									// and the data-error toast is shown instead.
									if (JudgeUtil.doJudge(response.getJSONObject("result").getString("state"))) {
										CommonToastUtil.showRequestSuccess(context);
									} else {
										CommonToastUtil.showRequestError(context);
									}
								} catch (JSONException e) {
									CommonToastUtil.showDataError(context);
								}
							}

						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								// Volley network or HTTP failures show the same toast as a join
								// the server rejects.
								CommonToastUtil.showRequestError(context);
							}
						});
			}
		}

	}

}
