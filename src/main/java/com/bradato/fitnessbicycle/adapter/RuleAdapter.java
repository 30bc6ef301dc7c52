/*
 * Supplies one list_item_goldrule row per RuleBean. getView inflates a row only when none is
 * recycled and binds no field of the bean, so every row shows the layout's own content.
 */
package com.bradato.fitnessbicycle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bradato.fitnessbicycle.R;
import com.bradato.fitnessbicycle.bean.RuleBean;

import java.util.List;

/**
 * 金币规则列表, 每个 RuleBean 一行
 */
public class RuleAdapter extends BaseAdapter {
	private List<RuleBean> list;
	private LayoutInflater inflater;

	public RuleAdapter(Context context, List<RuleBean> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		// The row count follows the list size even though rows show no per-item data.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is returned unchanged.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_goldrule, null);
		}
		return convertView;
	}
}
