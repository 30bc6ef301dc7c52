/*
 * Binds ExchangeBean items to grid cells showing the name, the gold price and an image fetched
 * through the shared MRequset loader. Each newly inflated cell's image height is set to a third of
 * the width given to the constructor; the height argument is not stored. Recycled cells keep their
 * holder in the view tag.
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
import com.bradato.fitnessbicycle.bean.ExchangeBean;

import java.util.List;

/**
 * 金币商城的兑换物品, 两列; 图片高度按屏幕宽度的三分之一
 */
public class GridViewAdapter extends BaseAdapter {
	private List<ExchangeBean> list;
	private LayoutInflater inflater;
	private MRequset mRequset;
	/**
	 * Used only to size images. For example, a width of 1080 gives an image height of 360.
	 */
	private int width;

	public GridViewAdapter(Context context, List<ExchangeBean> list, int width, int height) {
		this.mRequset = MRequset.getInstance(context);
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.width = width;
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
		ExchangeBean bean = list.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.gridview_item_layout, null);
			holder.ivImage = (ImageView) convertView.findViewById(R.id.gv_item_image);
			holder.txtTitle = (TextView) convertView.findViewById(R.id.gv_item_title);
			holder.txtGold = (TextView) convertView.findViewById(R.id.txtGold);
			// Set only on inflation, since a recycled cell keeps the layout params it already has.
			holder.ivImage.getLayoutParams().height = width / 3;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txtTitle.setText(bean.getName());
		holder.txtGold.setText(bean.getGold() + "");
		// The same drawable serves as loading and error placeholder. A null or empty URL goes
		// straight to it without a request.
		mRequset.loadImageForView(bean.getImageUrl(), holder.ivImage, R.drawable.test4, R.drawable.test4);
		return convertView;
	}

	private static final class ViewHolder {
		ImageView ivImage;
		TextView txtTitle;
		TextView txtGold;
	}
}
