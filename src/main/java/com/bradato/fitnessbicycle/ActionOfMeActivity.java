/*
 * Screen that shows the user's own activities, fetched from the same "/activetyList" endpoint with
 * type 2. onCreate wires the list and adapter in initView and then calls loadData. loadData parses
 * each returned item into an ActionBean, appends it to the list that the adapter shares, and
 * refreshes. A failed request shows a request-error toast instead. Both the success and the
 * failure path end the loading task.
 */
package com.bradato.fitnessbicycle;

import android.os.Bundle;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bradato.fitnessbicycle.adapter.ActionListViewAdapter;
import com.bradato.fitnessbicycle.api.URLFactory;
import com.bradato.fitnessbicycle.bean.ActionBean;
import com.bradato.fitnessbicycle.interfaces.IActivity;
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

/**
 * Registers itself as the list's refresh and load-more listener in initView.
 */
public class ActionOfMeActivity extends BaseActivity implements IActivity, SwipeMenuListView.IXListViewListener {

    SwipeMenuListView listView;
    private ActionListViewAdapter adapter;
    /**
     * Holds the latest request; the callbacks call endLoad on this field.
     */
    XSYEnhanceAsyncTask asyncTask;
    /**
     * Shared with the adapter, so appended items appear after notifyDataSetChanged.
     */
    List<ActionBean> list = new ArrayList<>();
    /**
     * Sent as "index"; with the value 0 the server is asked for the first page.
     */
    int pageNum = 0;//页码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myaction);
        initView();
        initValue();
        initEvent();
        // Must follow initView, because the response callback calls adapter.notifyDataSetChanged
        // and would throw NullPointerException if the adapter were not yet created.
        loadData();
    }

    @Override
    public void initView() {

        listView = (SwipeMenuListView) findViewById(R.id.listview);
        listView.setDivider(null);// 不设置分割线
        listView.setXListViewListener(this);
        adapter = new ActionListViewAdapter(this, list);
        listView.setAdapter(adapter);
    }

    private void loadData() {
        //type:    请求类型，1表示获取最新活动，2表示获取“我的活动”列表
        //token:    用户信息
        //num:    每页条目数
        //index:    页码
        Map<String, Object> map = new HashMap<>();
        // The type is fixed at 2 here, while ActionFragment sends its own type field.
        map.put("type", 2);
        map.put("token", MyApplication.getToken());
        map.put("num", 10);//每页条目数
        map.put("index", pageNum);//页码，从0开始
        Log.i("XU", "loadDate--->");
        asyncTask = new XSYEnhanceAsyncTask(this, true, null, URLFactory.getURL("/activetyList", map), null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response != null) {
                        // Only a passing "state", checked by JudgeUtil, leads to reading
                        // "activetyList"; otherwise the list is left as it was.
                        String responseString = response.getJSONObject("result").getString("state");
                        if (JudgeUtil.doJudge(responseString)) {
                            JSONArray listJA = response.getJSONObject("result").getJSONArray("activetyList");
                            // Items are appended to the shared list. A missing or mistyped key
                            // throws JSONException, which keeps the items parsed before it; the
                            // catch below still refreshes and ends loading.
                            for (int i = 0; i < listJA.length(); i++) {
                                ActionBean actionBean = new ActionBean();
                                JSONObject jsonObject = listJA.getJSONObject(i);
                                actionBean.setDetailUrl(jsonObject.getString("detailUrl"));
                                actionBean.setActivityId(jsonObject.getString("actId"));
                                actionBean.setSignUpNumber(jsonObject.getInt("participatorNum"));
                                actionBean.setPartFlag(jsonObject.getInt("partFlag"));
                                actionBean.setStatusCode(jsonObject.getInt("statusCode"));
                                actionBean.setStatusDesc(jsonObject.getString("statusDesc"));
                                actionBean.setRule(jsonObject.getString("rule"));
                                actionBean.setName(jsonObject.getString("name"));
                                actionBean.setAward(jsonObject.getString("award"));
                                actionBean.setActivityTime(jsonObject.getString("activityTime"));
                                actionBean.setPoints(jsonObject.getInt("points"));
                                actionBean.setRanking(jsonObject.getInt("ranking"));
                                actionBean.setRegistrationTime(jsonObject.getString("registrationTime"));
                                list.add(actionBean);
                            }
                        }
                        // Runs for any non-null response, even when the state check failed, so
                        // loading always ends on that path.
                        adapter.notifyDataSetChanged();
                        asyncTask.endLoad();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.i("XU", "111111111解析错误" + e.toString());
                    adapter.notifyDataSetChanged();
                    asyncTask.endLoad();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request shows a toast and ends loading; the list keeps its current contents.
                CommonToastUtil.showRequestError(ActionOfMeActivity.this);
                asyncTask.endLoad();

            }
        });
        // Starts the request; results arrive later through the listeners above.
        asyncTask.load();
    }

    @Override
    public void initValue() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }
}
