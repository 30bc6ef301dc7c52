/*
 * Renders a ranking list of FriendBean entries with the list_item_ranking layout and a ViewHolder
 * cached in each row's tag. Every row gets the name, an avatar loaded into the CircleImageView
 * through the shared MRequset, and the bean's own position as its rank text. The first row is
 * styled apart: it gets margins, shows txtJF, hides the star layout and uses a blue rank colour.
 * All other rows get zero margins, hide txtJF, show the stars and use red. clear empties the
 * caller's list and refreshes.
 */
package com.bradato.fitnessbicycle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradato.fitnessbicycle.R;
import com.bradato.fitnessbicycle.api.MRequset;
import com.bradato.fitnessbicycle.bean.FriendBean;
import com.bradato.fitnessbicycle.view.CircleImageView;

import java.util.List;

public class FriendListViewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;

	private MRequset mRequset;

	List<FriendBean> list;

	public FriendListViewAdapter(Context context, List<FriendBean> list) {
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
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// A null entry in the list skips building and makes the method return null.
		final FriendBean bean = (FriendBean) getItem(position);

		if (bean != null) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater
						.inflate(R.layout.list_item_ranking, null);
				holder.layoutOuttor = (RelativeLayout) convertView
						.findViewById(R.id.outtorLayout);
				holder.layoutStar = (LinearLayout) convertView
						.findViewById(R.id.layoutStar);
				holder.txtJF = (TextView) convertView.findViewById(R.id.txtJF);
				holder.txtRanking = (TextView) convertView
						.findViewById(R.id.txtRanking);
				holder.circleImageViewForHead = (CircleImageView) convertView
						.findViewById(R.id.iv_activity_person_header);
				holder.txtName = (TextView) convertView
						.findViewById(R.id.txtName);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.txtRanking.setTextColor(context.getResources().getColor(
					R.color.textColorRedDark));

			holder.txtName.setText(bean.getName());
			// The url is loaded by MRequset.loadImageForView, which receives the two drawables
			// bg_person_head and test4 along with it.
			mRequset.loadImageForView(bean.getPictureUrl(),
					holder.circleImageViewForHead, R.drawable.bg_person_head,
					R.drawable.test4);

			// The special style depends on the adapter position, not bean.getPosition, so
			// whichever item is first gets it. Both branches set every margin, visibility and
			// colour, because a recycled view may come from the other kind of row.
			if (position == 0) {
				// Margins on LayoutParams are in raw pixels, not dp. The 40 px side margins
				// therefore look narrower on denser screens.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.layoutOuttor
						.getLayoutParams();
				params.leftMargin = 40;
				params.rightMargin = 40;
				params.topMargin = 12;
				params.bottomMargin = 35;
				holder.layoutOuttor.setLayoutParams(params);

				holder.txtJF.setVisibility(View.VISIBLE);
				holder.layoutStar.setVisibility(View.GONE);
				holder.txtRanking.setTextColor(context.getResources().getColor(
						R.color.textColorBlueDark));
				// The rank shown is the bean's position value turned into a string, not the row
				// index.
				holder.txtRanking.setText(bean.getPosition() + "");
			} else {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.layoutOuttor
						.getLayoutParams();
				params.leftMargin = 0;
				params.rightMargin = 0;
				params.topMargin = 0;
				params.bottomMargin = 0;
				holder.layoutOuttor.setLayoutParams(params);

				holder.txtJF.setVisibility(View.GONE);
				holder.layoutStar.setVisibility(View.VISIBLE);

				holder.txtRanking.setTextColor(context.getResources().getColor(
						R.color.textColorRedDark));
				holder.txtRanking.setText(bean.getPosition() + "");
			}

			view = convertView;
		}

		return view;
	}

	private static final class ViewHolder {
		RelativeLayout layoutOuttor;
		LinearLayout layoutStar;
		TextView txtJF;
		TextView txtRanking;
		private CircleImageView circleImageViewForHead;
		private TextView txtName;
	}

}
