/*
 * Adapts a list of GoldRuleBean records to ListView rows, one row per list element. getView reuses
 * recycled rows through a ViewHolder stored in the view's tag, so findViewById runs only when a
 * row is first inflated.
 */
package com.bradato.fitnessbicycle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradato.fitnessbicycle.R;
import com.bradato.fitnessbicycle.bean.GoldRuleBean;

import java.util.List;

/**
 * 我的金币页中的金币记录列表
 */
public class GoldRuleListAdapter extends BaseAdapter {
	/**
	 * The constructor keeps the caller's list reference, so changes made to it show up after the
	 * list view refreshes.
	 */
	private List<GoldRuleBean> list;
	private LayoutInflater inflater;

	public GoldRuleListAdapter(Context context, List<GoldRuleBean> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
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
		// The position doubles as the id, so ids change when items shift.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		GoldRuleBean bean = list.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_goldmall_viewpage_rule, null);
			holder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
			holder.txtInfo = (TextView) convertView.findViewById(R.id.txtInfo);
			holder.txtInfoTime = (TextView) convertView.findViewById(R.id.txtInfoTime);
			holder.txtGold = (TextView) convertView.findViewById(R.id.txtGold);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txtTitle.setText(bean.getTitle());
		holder.txtInfo.setText(bean.getInfo());
		holder.txtInfoTime.setText(bean.getTime());
		// The amount is shown with a leading plus, e.g. 20 becomes "+20".
		holder.txtGold.setText("+" + bean.getGold());
		return convertView;
	}

	private static final class ViewHolder {
		TextView txtTitle;
		TextView txtInfo;
		TextView txtInfoTime;
		TextView txtGold;
	}
}
