/*
 * Lists friends with an avatar, a name and a checkbox. Checked state lives in a static map keyed
 * by row position, which callers read and change through getIsSelected. Each constructor call
 * replaces the map, so the state always belongs to the most recently created adapter. initSelected
 * adds false entries for positions not yet present; it runs at construction and before every
 * notifyDataSetChanged, so getView finds an entry for each row.
 */
package com.bradato.fitnessbicycle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bradato.fitnessbicycle.R;
import com.bradato.fitnessbicycle.api.MRequset;
import com.bradato.fitnessbicycle.bean.FriendBean;
import com.bradato.fitnessbicycle.view.CircleImageView;

import java.util.HashMap;
import java.util.List;

/**
 * 邀请好友列表, 选中状态按行号存在静态的 isSelected 中, 每一行都有一项(默认 false)
 */
public class InviteFriendListViewAdapter extends BaseAdapter {
	/**
	 * Static, so it is shared by all instances and outlives any one adapter until the next
	 * constructor call replaces it.
	 */
	private static HashMap<Integer, Boolean> isSelected;
	private List<FriendBean> list;
	private LayoutInflater inflater;
	private MRequset mRequset;

	public InviteFriendListViewAdapter(List<FriendBean> list, Context context) {
		this.mRequset = MRequset.getInstance(context);
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		isSelected = new HashMap<Integer, Boolean>();
		initSelected();
	}

	/**
	 * 新增的行默认未选中
	 */
	private void initSelected() {
		// Starts at the map's current size, e.g. a map of 3 entries and a list of 5 adds false for
		// positions 3 and 4 while positions 0 to 2 keep their state. A shrinking list leaves its
		// extra entries in place.
		for (int i = isSelected.size(); i < list.size(); i++) {
			isSelected.put(i, false);
		}
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	@Override
	public void notifyDataSetChanged() {
		initSelected();
		// Entries are filled before the refresh, because the refresh triggers getView, which
		// unboxes the map value for every visible position.
		super.notifyDataSetChanged();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		FriendBean bean = list.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_layout_friendlist, null);
			holder.ivHeader = (CircleImageView) convertView.findViewById(R.id.iv_friend_header);
			holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
			holder.cb = (CheckBox) convertView.findViewById(R.id.item_cb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txtName.setText(bean.getName());
		mRequset.loadImageForView(bean.getPictureUrl(), holder.ivHeader,
				R.drawable.bg_person_head, R.drawable.test4);
		// The checkbox is set from the map on every bind, so a recycled row does not carry over
		// the previous row's check.
		holder.cb.setChecked(isSelected.get(position));
		return convertView;
	}

	/**
	 * Public, with a public cb field, so code outside the adapter can reach the checkbox through a
	 * row's tag.
	 */
	public static final class ViewHolder {
		CircleImageView ivHeader;
		TextView txtName;
		public CheckBox cb;
	}
}
