/*
 * Turns a string array into single-text rows for a selection dialog. Each item is the array
 * element, and its id is the element's index.
 */
package com.bradato.fitnessbicycle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradato.fitnessbicycle.R;

/**
 * 身高、体重选择对话框中的取值列表
 */
public class SelectValueListAdapter extends BaseAdapter {
	/**
	 * The caller's array is kept as given; getCount reads its length on every call.
	 */
	private String[] data;
	private LayoutInflater inflater;

	public SelectValueListAdapter(Context context, String[] data) {
		this.inflater = LayoutInflater.from(context);
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.length;
	}

	@Override
	public Object getItem(int position) {
		return data[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Without a holder, the TextView is looked up and its text set on every call, whether the
		// row is new or recycled.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_select_dialog, null);
		}
		((TextView) convertView.findViewById(R.id.txtContent)).setText(data[position]);
		return convertView;
	}
}
