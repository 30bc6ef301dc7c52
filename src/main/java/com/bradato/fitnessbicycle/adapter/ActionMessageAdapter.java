/*
 * Shows ActionMessageBean notices in a ListView, each row holding a message text, a time and an
 * icon chosen from the bean's type. Rows are recycled through a ViewHolder stored in the view tag.
 * clear empties the list the caller passed in and refreshes the view.
 */
package com.bradato.fitnessbicycle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradato.fitnessbicycle.R;
import com.bradato.fitnessbicycle.api.MRequset;
import com.bradato.fitnessbicycle.bean.ActionMessageBean;

import java.util.List;

public class ActionMessageAdapter extends BaseAdapter {
	private List<ActionMessageBean> list;
	private LayoutInflater inflater;
	private Context context;

	private MRequset mRequset;

	public ActionMessageAdapter(Context context, List<ActionMessageBean> list) {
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

	public void addItem(Object object) {

	}

	public void clear() {
		list.clear();
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// getItem returns Object, so the bean is cast back. The cast cannot fail because the list
		// is typed as ActionMessageBean.
		final ActionMessageBean bean = (ActionMessageBean) getItem(position);

		// If the list holds null at this position, no view is built and the method returns null.
		if (bean != null) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.list_item_actionmessage, null);
				holder.ivIcon = (ImageView) convertView
						.findViewById(R.id.ivMessageIcon);
				holder.txtMessage = (TextView) convertView
						.findViewById(R.id.txtMessageText);
				holder.txtTime = (TextView) convertView
						.findViewById(R.id.txtMessageTime);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.txtMessage.setText(bean.getMessage());
			holder.txtTime.setText(bean.getTime());

			int type = bean.getType();

			// Types 0 to 3 select image_action, image_info, image_jifen and image_ranking. Any
			// other type sets no background, so a recycled row keeps its earlier icon.
			switch (type) {
			case 0:
				holder.ivIcon.setBackgroundResource(R.drawable.image_action);
				break;
			case 1:
				holder.ivIcon.setBackgroundResource(R.drawable.image_info);
				break;
			case 2:
				holder.ivIcon.setBackgroundResource(R.drawable.image_jifen);
				break;
			case 3:
				holder.ivIcon.setBackgroundResource(R.drawable.image_ranking);
				break;

			}

			view = convertView;
		}

		return view;
	}

	private static final class ViewHolder {
		private ImageView ivIcon;
		private TextView txtMessage;
		private TextView txtTime;

	}

}
