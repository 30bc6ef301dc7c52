/*
 * Shows PK invitation messages as rows with an avatar, a name and a state label derived from
 * FriendBean's type. Rows reuse recycled views through a holder kept in the tag. Avatars load
 * through the shared MRequset, with bg_person_head while loading and test4 on failure or a missing
 * URL. The context is kept only to resolve the label strings.
 */
package com.bradato.fitnessbicycle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradato.fitnessbicycle.R;
import com.bradato.fitnessbicycle.api.MRequset;
import com.bradato.fitnessbicycle.bean.FriendBean;
import com.bradato.fitnessbicycle.view.CircleImageView;

import java.util.List;

/**
 * PK 邀请消息: 头像、昵称和邀请状态(0未读, 1接受, 2拒绝)
 */
public class MessageAdapter extends BaseAdapter {
	private List<FriendBean> list;
	private LayoutInflater inflater;
	/**
	 * Needed in getView to look up the string resources for the state label.
	 */
	private Context context;
	private MRequset mRequset;

	public MessageAdapter(Context context, List<FriendBean> list) {
		this.mRequset = MRequset.getInstance(context);
		this.inflater = LayoutInflater.from(context);
		this.context = context;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		FriendBean bean = list.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_messageswitch, null);
			holder.ivHeader = (CircleImageView) convertView.findViewById(R.id.iv_friend_header);
			holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
			holder.txtState = (TextView) convertView.findViewById(R.id.txtSuccedOrFail);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txtName.setText(bean.getName());
		mRequset.loadImageForView(bean.getPictureUrl(), holder.ivHeader,
				R.drawable.bg_person_head, R.drawable.test4);
		// Type 0, 1 and 2 map to the not-read, accepted and refused strings. For any other value
		// the label is not set, so it keeps whatever text the view held before, including a
		// recycled row's.
		switch (bean.getType()) {
		case 0:
			holder.txtState.setText(context.getString(R.string.action_invite_notread));
			break;
		case 1:
			holder.txtState.setText(context.getString(R.string.action_invite_accept));
			break;
		case 2:
			holder.txtState.setText(context.getString(R.string.action_invite_refuse));
			break;
		}
		return convertView;
	}

	private static final class ViewHolder {
		CircleImageView ivHeader;
		TextView txtName;
		TextView txtState;
	}
}
