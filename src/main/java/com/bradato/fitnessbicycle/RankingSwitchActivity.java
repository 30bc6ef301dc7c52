/*
 * Shows two ranking lists, friends and everyone, as the two pages of a ViewPager, switched by a
 * radio group and closed by a back button. Each page holds a SwipeMenuListView whose adapter wraps
 * a FriendBean list. That list is filled once in onCreate by a /rankingList request, with type 1
 * for friends and type 2 for all. onCreate must inflate the pages before initOthers, because
 * initOthers looks up the list views inside them and creates the request object and adapters that
 * the two requests then use. Pull-to-refresh and load-more only reset the list indicators after a
 * delay, and flinging a list fades the title bar.
 */
package com.bradato.fitnessbicycle;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bradato.fitnessbicycle.adapter.FriendListViewAdapter;
import com.bradato.fitnessbicycle.api.MRequset;
import com.bradato.fitnessbicycle.api.URLFactory;
import com.bradato.fitnessbicycle.bean.FriendBean;
import com.bradato.fitnessbicycle.dialog.MessageDialog;
import com.bradato.fitnessbicycle.utils.CommonToastUtil;
import com.bradato.fitnessbicycle.utils.JudgeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/********************************************
 *    排行榜
 *    主要功能如下:
 *           1.切换好友排行榜与全员排行榜
 *******************************************/
public class RankingSwitchActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,View.OnClickListener{
    //单选按钮组
    private RadioGroup radioGroup;
    //好友列表
    private RadioButton rbFriendList;
    //全员列表
    private RadioButton rbAllPerson;
    //滑动布局控件
    private ViewPager viewPager;
    //标题导航栏
    private RelativeLayout titlebar;
    //界面值
    private List<View> viewList = new ArrayList<View>();
    /**
     * Kept from onCreate, where it inflates the two page layouts.
     */
    LayoutInflater inflater;
    /**
     * List on page 0, backed by listForFriend through adapter.
     */
    private SwipeMenuListView loadMoreListViewForFriend;    //可下拉刷新的listview
    /**
     * List on page 1, backed by listForAll through adapterForAll.
     */
    private SwipeMenuListView loadMoreListViewForAll = null;
    /**
     * Created in initOthers on the main thread, so the delayed runnables in the refresh listeners
     * run on that thread and may touch views.
     */
    private Handler mHandler;
    private FriendListViewAdapter adapter;
    private FriendListViewAdapter adapterForAll;
    TextView txtReturn;
    /**
     * Sent as index = page * 10 alongside num 10; nothing in this class changes it, so both
     * requests ask for entries starting at index 0.
     */
    int page = 0;
    View relativeLayout;
    /**
     * Passed to the adapters in initOthers; responses append to these lists and then notify the
     * matching adapter.
     */
    List<FriendBean> listForFriend = new ArrayList<FriendBean>();
    List<FriendBean> listForAll = new ArrayList<FriendBean>();
    /**
     * Loading dialog shown only around the friend request.
     */
    Dialog dialog;
    //网络请求对象
    private MRequset mRequset;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rankingswitch);
        // Made cancelable so the user can close it with back while a request is pending.
        dialog = MessageDialog.createLoadingDialog(this,null);
        dialog.setCancelable(true);
        // 将要分页显示的View装入数组中
        inflater = LayoutInflater.from(this);
        // Page order matters: index 0 is the friend list and index 1 the everyone list, matching
        // the lookups in initOthers and the setCurrentItem calls in onCheckedChanged.
        viewList.add(inflater.inflate(R.layout.friend_list, null));
        viewList.add(inflater.inflate(R.layout.allperson_list, null));
        //顶部标题导航
        titlebar = (RelativeLayout) findViewById(R.id.apptitlebar);
        // initOthers must run before the requests because it creates mRequset and both adapters;
        // initViews must run before initEvent because it finds txtReturn.
        initOthers();
        initViews();
        initEvent();
        // Both requests are sent at once and finish independently; only the first one shows the
        // loading dialog.
        requestDatasForFriend();
        requestDatasForAll();
    }
    private List<FriendBean> requestDatasForFriend(){
        // Shown here and dismissed in both the success and error callbacks.
        dialog.show();
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("token",MyApplication.getToken());
        // num is sent as a string while index and type are ints; the map holds them all as Object
        // values for URLFactory.
        map.put("num","10");
        map.put("index",page*10);
        map.put("type",1);
        // The request is asynchronous, so this method returns listForFriend at once, before any
        // entries have been added.
        mRequset.requestForJsonObject(URLFactory.getURL("/rankingList", map), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Dismissed first so the dialog closes even if parsing then fails.
                    dialog.dismiss();
                    Log.i("AppLog","resp="+response);
                    // Each entry must carry startLevel, id, icon, nickName, points and ranking; a
                    // missing or mistyped key throws JSONException and abandons the remaining
                    // entries.
                    String state = response.getJSONObject("result").getString("state");
                    if(JudgeUtil.doJudge(state)){
                        JSONArray people = response.getJSONObject("result").getJSONArray("List");
                        for(int i=0;i<people.length();i++){
                            JSONObject jsonObject = people.getJSONObject(i);
                            FriendBean bean = new FriendBean();
                            bean.setStartLevel(jsonObject.getInt("startLevel"));
                            bean.setId(jsonObject.getString("id"));
                            bean.setPictureUrl(jsonObject.getString("icon"));
                            bean.setName(jsonObject.getString("nickName"));
                            bean.setPosition(jsonObject.getInt("points"));
                            bean.setPosition(jsonObject.getInt("ranking"));
                            // Entries are appended, not replaced, so a second call would add the
                            // same people again.
                            listForFriend.add(bean);
                        }
                        // Reached only if the whole array parsed; after a JSONException partway
                        // through, the earlier entries stay in the list but the adapter is not
                        // notified.
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                // A timeout is reported as such only when the error's toString is exactly the
                // class name, which happens when the error has no message. Every other failure is
                // reported as a failed request.
                if("com.android.volley.TimeoutError".equals(error.toString())){
                    CommonToastUtil.showRequestTimeOut(RankingSwitchActivity.this);
                }else{
                    CommonToastUtil.showRequestError(RankingSwitchActivity.this);
                }
            }
        });
        // Returns the shared list, which is still empty at this point; it is filled later in the
        // callback.
        return listForFriend;
    }
    private List<FriendBean> requestDatasForAll(){
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("token",MyApplication.getToken());
        map.put("num","10");
        map.put("index",page*10);
        // Same request as the friend list apart from type 2, and without the loading dialog.
        map.put("type",2);
        Log.i("AppLog","总榜单===/rankingList");
        mRequset.requestForJsonObject(URLFactory.getURL("/rankingList", map), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String state = response.getJSONObject("result").getString("state");
                    if(JudgeUtil.doJudge(state)){
                        JSONArray people = response.getJSONObject("result").getJSONArray("List");
                        for(int i=0;i<people.length();i++){
                            JSONObject jsonObject = people.getJSONObject(i);
                            FriendBean bean = new FriendBean();
                            bean.setStartLevel(jsonObject.getInt("startLevel"));
                            bean.setId(jsonObject.getString("id"));
                            bean.setPictureUrl(jsonObject.getString("icon"));
                            bean.setName(jsonObject.getString("nickName"));
                            bean.setPosition(jsonObject.getInt("points"));
                            bean.setPosition(jsonObject.getInt("ranking"));
                            // Same parsing rules as the friend list; here entries are appended to
                            // listForAll.
                            listForAll.add(bean);
                        }
                        adapterForAll.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Uses the same timeout test as the friend request.
                if("com.android.volley.TimeoutError".equals(error.toString())){
                    CommonToastUtil.showRequestTimeOut(RankingSwitchActivity.this);
                }else{
                    CommonToastUtil.showRequestError(RankingSwitchActivity.this);
                }
            }
        });
        return listForAll;
    }
    /**
     * 初始化其它
     */
    private void initOthers(){
        mHandler = new Handler();
        //网络请求对象
        mRequset = MRequset.getInstance(this);
        // Looks inside the page views rather than the activity layout, so viewList must already
        // hold both pages.
        loadMoreListViewForFriend = (SwipeMenuListView) viewList.get(0).findViewById(R.id.loaddataview);
        adapter = new FriendListViewAdapter(this,listForFriend);
        loadMoreListViewForFriend.setAdapter(adapter);
        loadMoreListViewForFriend.setXListViewListener(new ListenerForFriend());
        loadMoreListViewForFriend.setOnScrollListener(new ScrollListener());
        // getCreator builds a separate creator for each list, so the two lists have the same two
        // swipe items.
        setSwButton(loadMoreListViewForFriend, getCreator());
        loadMoreListViewForAll = (SwipeMenuListView) viewList.get(1).findViewById(R.id.loaddataviewforall);
        adapterForAll = new FriendListViewAdapter(this,listForAll);
        loadMoreListViewForAll.setAdapter(adapterForAll);
        loadMoreListViewForAll.setXListViewListener(new ListenerForAll());
        loadMoreListViewForAll.setOnScrollListener(new ScrollListener());
        setSwButton(loadMoreListViewForAll, getCreator());
    }

    /**
     * 定义listview侧滑按钮
     * @return
     */
    private SwipeMenuCreator getCreator(){
        // Each call to create adds two items in order, so index 0 is the grey PK item and index 1
        // the red delete item; these are the indices onMenuItemClick receives.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        RankingSwitchActivity.this);
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0xC9,
                        0xC9, 0xCE)));
                // set item width
                openItem.setWidth(dp2px(90));
                // set item title
                openItem.setTitle("PK");
                // set item title fontsize
                openItem.setTitleSize(18);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        RankingSwitchActivity.this);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set a icon
                deleteItem.setIcon(R.drawable.ic_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        return creator;
    }

    /**
     * 定义listview侧滑按钮
     * @param listview
     * @param creator
     */
    private void setSwButton(SwipeMenuListView listview,SwipeMenuCreator creator){
        // set creator
        listview.setMenuCreator(creator);
        // listener item click event
        listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // index follows the order the items were added in getCreator; both cases only
                // write a log line.
                switch (index) {
                    case 0:
                        // open
                        Log.i("AppLog","点击了0号按钮");
                        break;
                    case 1:
                        // delete
                        Log.i("AppLog","点击了1号按钮");
                        break;
                }
            }
        });

    }
    private int dp2px(int dp) {
        // Converts dp to pixels using the screen density and truncates any fraction; for example,
        // 90 dp at density 2.625 gives 236.25, which becomes 236.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,getResources().getDisplayMetrics());
    }

    /**
     * 初始化事件
     */
    private void initEvent(){
        // txtReturn is assigned in initViews, so this needs initViews to have run first.
        txtReturn.setOnClickListener(this);
    }

    /**
     * 初始化View
     */
    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // MyAdapter serves the two prebuilt page views from viewList.
        viewPager.setAdapter(new MyAdapter());
        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        // The listener is registered before setChecked below, so a check change from that call
        // runs the tab styling.
        radioGroup.setOnCheckedChangeListener(this);
        rbFriendList = (RadioButton) findViewById(R.id.rbFriend);
        rbAllPerson = (RadioButton) findViewById(R.id.rbAllPerson);
        txtReturn = (TextView)findViewById(R.id.include_view_btnLeft);
        // Selects the friend tab at start.
        rbFriendList.setChecked(true);
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Highlights the chosen tab, greys the other, and scrolls the pager to the matching page:
        // 0 for friends, 1 for everyone.
        if (checkedId == R.id.rbFriend) {
            //标签固定滑动，避免有重复
            rbFriendList.setBackgroundResource(R.drawable.bg_switch_select);
            rbFriendList.setTextColor(getResources().getColor(R.color.white));
            rbAllPerson.setBackgroundResource(android.R.color.transparent);
            rbAllPerson.setTextColor(getResources().getColor(R.color.gray));
            viewPager.setCurrentItem(0, true);
        } else{
            rbAllPerson.setBackgroundResource(R.drawable.bg_switch_select);
            rbAllPerson.setTextColor(getResources().getColor(R.color.white));
            rbFriendList.setBackgroundResource(android.R.color.transparent);
            rbFriendList.setTextColor(getResources().getColor(R.color.gray));
            viewPager.setCurrentItem(1, true);
        }
    }
    @Override
    public void onClick(View v) {
        // The left title-bar button closes the screen.
        if(v.getId() == R.id.include_view_btnLeft){
            finish();
        }
    }
    /**
     * Adds and removes the same two View objects instead of creating new ones, so each list keeps
     * its adapter and data when its page is recreated.
     */
    class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return viewList.size();
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // its key.
            return view == object;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the stored view; instantiateItem reattaches that same view when the page
            // comes back.
            container.removeView(viewList.get(position));
        }
        @Override
        public int getItemPosition(Object object) {
            // Defers to PagerAdapter, which reports POSITION_UNCHANGED, so the pager never
            // reorders or rebuilds the pages.
            return super.getItemPosition(object);
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }
    }
    class ListenerForFriend implements SwipeMenuListView.IXListViewListener{

        @Override
        public void onRefresh() {
            // Does not fetch anything; after 2000 ms it stops both the refresh and load-more
            // indicators and sets the refresh time label.
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    loadMoreListViewForFriend.stopRefresh();
                    loadMoreListViewForFriend.stopLoadMore();
                    loadMoreListViewForFriend.setRefreshTime("刚刚");
                }
            }, 2000);
        }

        @Override
        public void onLoadMore() {
            // Like onRefresh, this only logs and stops both indicators after 2000 ms; the list
            // contents are untouched.
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    Log.i("AppLog", "onLoadMore");
                    loadMoreListViewForFriend.stopRefresh();
                    loadMoreListViewForFriend.stopLoadMore();
                    loadMoreListViewForFriend.setRefreshTime("刚刚");
                }
            }, 2000);
        }
    }
    class ListenerForAll implements SwipeMenuListView.IXListViewListener{
        @Override
        public void onRefresh() {
            // Same delayed indicator reset as the friend list, applied to the everyone list.
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    loadMoreListViewForAll.stopRefresh();
                    loadMoreListViewForAll.stopLoadMore();
                    loadMoreListViewForAll.setRefreshTime("刚刚");
                }
            }, 2000);
        }

        @Override
        public void onLoadMore() {
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    loadMoreListViewForAll.stopRefresh();
                    loadMoreListViewForAll.stopLoadMore();
                    loadMoreListViewForAll.setRefreshTime("刚刚");
                }
            }, 2000);
        }

    }
    class ScrollListener implements AbsListView.OnScrollListener{
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // The title bar fades to alpha 0.1 during a fling and returns to full opacity when the
            // list comes to rest; a touch drag leaves the alpha as it is.
            switch (scrollState){
                // 当不滚动时
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    Log.i("AppLog","空闲停止滑动状态");
                    titlebar.setAlpha(1.0f);
                    break;
                // 触摸滚动
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    Log.i("AppLog","触摸滑动状态");
                    break;
                // 惯性滚动
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    Log.i("AppLog","滑动状态");
                    titlebar.setAlpha(0.1f);
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Called on every scroll update, including while idle after layout, so this logs very
            // often.
            Log.i("AppLog","一直滑动状态");
        }
    }
}
