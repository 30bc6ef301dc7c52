/*
 * Shows a two-page ViewPager whose pages are switched by a two-button RadioGroup. Page 0 holds a
 * ListView of rule entries and page 1 holds a GridView of exchange items. onCreate runs its steps
 * in a fixed order: getWH records the screen size, initValue fills both bean lists and inflates
 * the two page views into viewList, initView binds adapters to views found inside those pages, and
 * initEvent attaches the listeners. MyAdapter serves pages straight from viewList, so the same two
 * View objects are added and removed rather than recreated.
 */
package com.bradato.fitnessbicycle;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bradato.fitnessbicycle.adapter.GoldRuleListAdapter;
import com.bradato.fitnessbicycle.adapter.GridViewAdapter;
import com.bradato.fitnessbicycle.bean.ExchangeBean;
import com.bradato.fitnessbicycle.bean.GoldRuleBean;
import com.bradato.fitnessbicycle.interfaces.IActivity;
import com.bradato.fitnessbicycle.utils.Activity2Activity;

import java.util.ArrayList;
import java.util.List;

/***
 * 金币夺宝
 */
public class GoldMallActivity extends BaseActivity implements IActivity,
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private LayoutInflater inflater;
	private ViewPager viewPager;
	/**
	 * Inflated page views: index 0 is the rule list page and index 1 is the mall grid page.
	 * initValue fills it, and initView and MyAdapter read it.
	 */
	private List<View> viewList = new ArrayList<View>();

	// 标题
	private TextView txtRight;
	private TextView txtLeft;
	/**
	 * Screen size in pixels, filled by getWH and handed to GridViewAdapter. Both stay 0 until
	 * getWH runs.
	 */
	private int width, height;
	private GoldRuleListAdapter goldRuleListAdapter;
	private ListView listViewOfRule;
	private List<GoldRuleBean> ruleBeans = new ArrayList<GoldRuleBean>();
	private List<ExchangeBean> list = new ArrayList<ExchangeBean>();

	private RadioGroup rgGroup;
	private RadioButton rbMyGold, rbGoldMall;

	private GridView gridView;
	private GridViewAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gold_mall);
		inflater = LayoutInflater.from(this);
		// getWH must run before initView so the grid adapter gets real sizes. initValue must also
		// run before initView, because initView reads viewList entries 0 and 1 and would throw
		// IndexOutOfBoundsException on an empty list.
		getWH();
		initValue();
		initView();
		initEvent();
	}

	@Override
	public void initView() {
		this.txtRight = (TextView) findViewById(R.id.txtRule);
		this.viewPager = (ViewPager) findViewById(R.id.viewpager);

		// 初始化ViewPager
		this.viewPager.setAdapter(new MyAdapter());

		this.txtLeft = (TextView) findViewById(R.id.include_view_btnLeft);

		// 初始化活动规则中的ListView
		goldRuleListAdapter = new GoldRuleListAdapter(this, ruleBeans);
		// Searches inside the inflated page view rather than the activity layout, because the
		// ListView lives in that page.
		listViewOfRule = (ListView) this.viewList.get(0).findViewById(
				R.id.listViewRule);
		listViewOfRule.setAdapter(goldRuleListAdapter);
		
		// 初始化金币商城中的GridView
		adapter = new GridViewAdapter(this, list, width, height);
		gridView = (GridView) this.viewList.get(1).findViewById(R.id.gridview);
		gridView.setAdapter(adapter);

		this.rgGroup = (RadioGroup) findViewById(R.id.radiogroup);
		this.rbMyGold = (RadioButton) findViewById(R.id.rbMyGold);
		this.rbGoldMall = (RadioButton) findViewById(R.id.rbGoldMall);
	}

	/**
	 * Highlights the checked button, resets the other one to a transparent background with gray
	 * text, and scrolls the pager with animation to the matching page. Any other id changes
	 * nothing.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// 设置按钮状态
		if (checkedId == R.id.rbMyGold) {
			rbMyGold.setBackgroundResource(R.drawable.bg_switch_select);
			rbMyGold.setTextColor(getResources().getColor(R.color.white));

			rbGoldMall.setBackgroundResource(android.R.color.transparent);
			rbGoldMall.setTextColor(getResources().getColor(R.color.gray));
			viewPager.setCurrentItem(0, true);
		} else if (checkedId == R.id.rbGoldMall) {
			rbGoldMall.setBackgroundResource(R.drawable.bg_switch_select);
			rbGoldMall.setTextColor(getResources().getColor(R.color.white));

			rbMyGold.setBackgroundResource(android.R.color.transparent);
			rbMyGold.setTextColor(getResources().getColor(R.color.gray));
			viewPager.setCurrentItem(1, true);
		}
	}

	@Override
	public void initValue() {
		// Fixed sample data for the grid: eight items, each with a null second argument and the
		// same 120 and 0 values.
		list.add(new ExchangeBean("九阳豆机机", null, 120, 0));
		list.add(new ExchangeBean("花花小水壶", null, 120, 0));
		list.add(new ExchangeBean("30天试用券", null, 120, 0));
		list.add(new ExchangeBean("9天试用券", null, 120, 0));
		list.add(new ExchangeBean(
				"30天试用券特价优惠满十送一加包邮价格实惠物美价廉", null, 120, 0));
		list.add(new ExchangeBean("30天试用券", null, 120, 0));
		list.add(new ExchangeBean("30天试用券", null, 120, 0));
		list.add(new ExchangeBean("30天试用券", null, 120, 0));
		
		ruleBeans.add(new GoldRuleBean("", "", "",19));
		ruleBeans.add(new GoldRuleBean("", "", "",12));
		ruleBeans.add(new GoldRuleBean("", "", "",2));
		ruleBeans.add(new GoldRuleBean("", "", "",14));
		ruleBeans.add(new GoldRuleBean("", "", "",2));
		ruleBeans.add(new GoldRuleBean("", "", "",9));
		ruleBeans.add(new GoldRuleBean("", "", "",3));
		
		// Inflated with a null parent, so each view stays detached until MyAdapter.instantiateItem
		// adds it to the pager.
		viewList.add(inflater.inflate(R.layout.viewpage_item_mygold, null));
		viewList.add(inflater.inflate(R.layout.viewpage_item_goldmall, null));
	}

	@Override
	public void initEvent() {
		this.txtLeft.setOnClickListener(this);
		this.txtRight.setOnClickListener(this);
		this.rgGroup.setOnCheckedChangeListener(this);
	}

	/**
	 * Reads the default display's metrics. For example, a 1080x1920 screen sets width to 1080 and
	 * height to 1920.
	 */
	private void getWH() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels; // 屏幕宽度（像素）
		height = metric.heightPixels; // 屏幕高度（像素）
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.include_view_btnLeft:
			finish();
			break;
		case R.id.txtRule:
			Activity2Activity.gotoNewActivity(this, GoldRuleActivity.class);
			break;
		}
	}

	/**
	 * Pager adapter over the prebuilt viewList. instantiateItem returns the View itself as the
	 * page key, which is why isViewFromObject compares by identity.
	 */
	class MyAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the cached view from the container without discarding it, so the same
			// instance can be added back when the page returns.
			container.removeView(viewList.get(position));
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewList.get(position));
			return viewList.get(position);
		}
	}
}
