/*
 * Shows two lists of friend invitation entries on a two-page ViewPager, switched by a radio group.
 * onCreate builds the pages, then requestData fetches type 1 from /invitationList with the user's
 * token. The type 1 response starts the type 2 request, so the two loads run one after the other.
 * Each entry in the response's List array becomes a FriendBean appended to the list for its type,
 * and that list's adapter is notified. Both list views get the same swipe menu, and the radio
 * buttons restyle themselves and move the pager.
 */
package com.bradato.fitnessbicycle;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bradato.fitnessbicycle.adapter.MessageAdapter;
import com.bradato.fitnessbicycle.api.URLFactory;
import com.bradato.fitnessbicycle.bean.FriendBean;
import com.bradato.fitnessbicycle.utils.CommonToastUtil;
import com.bradato.fitnessbicycle.utils.JudgeUtil;
import com.bradato.fitnessbicycle.utils.XSYEnhanceAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageSwitchActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private RadioGroup radiogroup;
    private RadioButton rbInviteMessage, rbMyMessage;
    private ViewPager viewPager;
    private TextView txtReturn;
    private SwipeMenuListView inviteMessageListView, myinviteMessageListView;
    private LayoutInflater inflater;
    private MessageAdapter inviteMesAdapter, myMesAdapter;
    /**
     * Holds the most recent request. The type 1 callback ends its own task before starting type 2,
     * because requestData replaces this field.
     */
    private XSYEnhanceAsyncTask asyncTask;
    private int loadCount=0;

    private List<View> viewList=new ArrayList<>();
    /**
     * Entries for type 1 and type 2 respectively; requestData only appends to them and never
     * clears them.
     */
    private List<FriendBean> inviteMesList=new ArrayList<>();
    private List<FriendBean> myMesList=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_switch);
        init();
        initEvent();
        // Type 1 is requested first with the flag set to true; the type 2 request is chained from
        // its response with the flag false.
        requestData(1,true);
    }

    /**
     * type chooses which list receives the parsed entries and is also sent to the server; isNeed
     * is passed to XSYEnhanceAsyncTask unchanged.
     */
    private void requestData(final int type,boolean isNeed) {


        Map<String, Object> map = new HashMap<String, Object>();
        // getToken returns null when no user is stored in MyApplication, and in that case null
        // goes into the map.
        map.put("token", MyApplication.getToken());
        map.put("type", type);
        asyncTask=new XSYEnhanceAsyncTask(this,isNeed, null, URLFactory.getURL("/invitationList", map), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            if (response != null) {
                                Log.i("XU", "消息页面=" + response.toString());
                                JSONObject  result=response.getJSONObject("result");
                                String state=result.getString("state");
                                if (JudgeUtil.doJudge(state)) {
                                    JSONArray jsonArray=result.getJSONArray("List");
                                    // Each element must carry startLevel, id, icon, nickName and
                                    // type; a missing key throws and ends the whole parse, and
                                    // elements already added stay in the list.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject=jsonArray.getJSONObject(i);
                                        FriendBean friendBean=new FriendBean();
                                        friendBean.setStartLevel(jsonObject.getInt("startLevel"));
                                        friendBean.setId(jsonObject.getString("id"));
                                        friendBean.setPictureUrl(jsonObject.getString("icon"));
                                        friendBean.setName(jsonObject.getString("nickName"));
                                        friendBean.setType(jsonObject.getInt("type"));
                                        // The target list is chosen by the requested type, not by
                                        // the type field read from the element.
                                        if (type==1){
                                            inviteMesList.add(friendBean);
                                        }else  if(type==2){
                                            myMesList.add(friendBean);
                                        }
                                    }

                                    // For type 1 the order is refresh, end this task, then chain
                                    // type 2; ending first matters because requestData(2)
                                    // overwrites asyncTask.
                                    if (type==1){
                                        inviteMesAdapter.notifyDataSetChanged();
                                        Log.i("XU", "对话框取消显示");
                                        asyncTask.endLoad();
                                        requestData(2,false);
                                    }else if(type==2){
                                        myMesAdapter.notifyDataSetChanged();
                                    }
                                } else if (type==1) {
                                    asyncTask.endLoad();
                                    requestData(2,false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // On a parse error the chain stops, so type 2 is not requested after a
                            // failed type 1.
                            asyncTask.endLoad();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error also stops the chain, and it shows a request-error toast.
                asyncTask.endLoad();
                CommonToastUtil.showRequestError(MessageSwitchActivity.this);
            }
        });
        // The listeners read the field asyncTask, which holds this task until the next requestData
        // call replaces it.
        asyncTask.load();

    }

    private void createData() {
        for (int i = 0; i < 10; i++) {
            inviteMesList.add(new FriendBean());
        }
        for (int i = 0; i < 10; i++) {
            myMesList.add(new FriendBean());
        }


    }

    private void initEvent() {
        radiogroup.setOnCheckedChangeListener(this);
        txtReturn.setOnClickListener(this);
    }

    private void init() {
        radiogroup= (RadioGroup) findViewById(R.id.radiogroup);
        rbInviteMessage= (RadioButton) findViewById(R.id.rbInviteMessage);
        rbMyMessage= (RadioButton) findViewById(R.id.rbMyMessage);
        txtReturn= (TextView) findViewById(R.id.include_view_btnLeft);

        inflater=LayoutInflater.from(this);
        viewPager=(ViewPager) findViewById(R.id.viewpager);

        // Both pages come from the same layout, so each list is found by the same id inside its
        // own page view rather than through the activity.
        viewList.add(inflater.inflate(R.layout.item_layout_viewpage_messageswitch,null));
        viewList.add(inflater.inflate(R.layout.item_layout_viewpage_messageswitch,null));

        inviteMessageListView=(SwipeMenuListView) viewList.get(0).findViewById(R.id.loaddataview);
        inviteMesAdapter=new MessageAdapter(this,inviteMesList);
        inviteMessageListView.setAdapter(inviteMesAdapter);
        // Each list gets its own creator from getCreator, and both creators add the same two
        // items.
        setSwButton(inviteMessageListView,getCreator());

        myinviteMessageListView=(SwipeMenuListView) viewList.get(1).findViewById(R.id.loaddataview);
        myMesAdapter=new MessageAdapter(this,myMesList);
        myinviteMessageListView.setAdapter(myMesAdapter);
        setSwButton(myinviteMessageListView,getCreator());

        viewPager.setAdapter(new MyAdapter());
    }

    /**
     * Converts density-independent pixels to pixels and truncates the result; for example, 90 at a
     * density of 2.0 gives 180.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * 设置listv左右滑动的按钮
     *
     * @return
     */
    private SwipeMenuCreator getCreator() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem leftItem=new SwipeMenuItem(MessageSwitchActivity.this);
                leftItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9, 0xCE)));
                leftItem.setWidth(dp2px(90));
                leftItem.setTitle("PK");
                leftItem.setTitleSize(18);
                leftItem.setTitleColor(Color.WHITE);
                // Index 0 is the grey PK item and index 1 is the red delete icon; onMenuItemClick
                // relies on this order.
                menu.addMenuItem(leftItem);

                SwipeMenuItem rightItem = new SwipeMenuItem(
                        MessageSwitchActivity.this);
                rightItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
                        0x25)));
                rightItem.setWidth(dp2px(90));
                rightItem.setIcon(R.drawable.ic_delete);
                menu.addMenuItem(rightItem);
            }
        };
        return creator;
    }

    /**
     * 设置左右按钮
     *
     * @param listView
     */
    private void setSwButton(SwipeMenuListView listView,SwipeMenuCreator creator) {
        listView.setMenuCreator(creator);
        // Both indexes only log, so no entry is changed or removed.
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:// 左侧按钮
                        Log.i("XU", "点击了0号按钮");
                        break;
                    case 1:// 右侧按钮
                        Log.i("XU", "点击了1号按钮");
                        break;
                }
            }
        });

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked button gets the selected background and white text, and the other becomes
        // transparent and gray. The pager scrolls smoothly to page 1 for my messages or page 0 for
        // invitations.
        if (checkedId==R.id.rbMyMessage){
            rbMyMessage.setBackgroundResource(R.drawable.bg_switch_select);
            rbMyMessage.setTextColor(getResources().getColor(R.color.white));
            rbInviteMessage.setBackgroundResource(android.R.color.transparent);
            rbInviteMessage.setTextColor(getResources().getColor(R.color.gray));
            viewPager.setCurrentItem(1,true);
        }else if(checkedId==R.id.rbInviteMessage){
            rbInviteMessage.setBackgroundResource(R.drawable.bg_switch_select);
            rbInviteMessage.setTextColor(getResources().getColor(R.color.white));
            rbMyMessage.setBackgroundResource(android.R.color.transparent);
            rbMyMessage.setTextColor(getResources().getColor(R.color.gray));
            viewPager.setCurrentItem(0,true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.include_view_btnLeft){
            finish();
        }
    }

    /**
     * Serves the two prebuilt pages in viewList; a page is added on instantiate and removed on
     * destroy, and the same View is both the page and its key object.
     */
    class MyAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the page View itself.
            return view==object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the View clears its parent, so instantiateItem can add the same instance
            // again later; addView would throw for a child that still has a parent.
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
