/*
 * Fragment that lists activities fetched from the server in a swipe-menu list. The view is
 * inflated once, and then wired in a fixed order: the list and title bar, then the title-bar
 * buttons, then the first request. The request asks the "/activetyList" endpoint for one page of
 * type 1 items. The response callback appends parsed ActionBean items to the list that the adapter
 * also holds, then refreshes the adapter and ends the loading task. The title bar's left button
 * opens ActionMessageActivity and its right button opens ActionOfMeActivity.
 */
package com.bradato.fitnessbicycle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bradato.fitnessbicycle.adapter.ActionListViewAdapter;
import com.bradato.fitnessbicycle.api.URLFactory;
import com.bradato.fitnessbicycle.bean.ActionBean;
import com.bradato.fitnessbicycle.utils.Activity2Activity;
import com.bradato.fitnessbicycle.utils.JudgeUtil;
import com.bradato.fitnessbicycle.utils.XSYEnhanceAsyncTask;
import com.bradato.fitnessbicycle.view.XSYAppTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the list's refresh and load-more listener in initListView.
 */
public class ActionFragment extends Fragment implements SwipeMenuListView.IXListViewListener {

    View rootView;
    SwipeMenuListView listView;
    /**
     * Created in initListView over the same list object, so items that loadData appends become
     * visible once notifyDataSetChanged is called.
     */
    private ActionListViewAdapter adapter;
    /**
     * Holds the latest request; the response callback calls endLoad on this field.
     */
    XSYEnhanceAsyncTask asyncTask;
    /**
     * Shared with the adapter; new pages are appended and never cleared in the shown code.
     */
    List<ActionBean> list = new ArrayList<>();
    /**
     * Sent as "index"; with the value 0 the server is asked for the first page.
     */
    int pageNum = 0;//页码
    private XSYAppTitleBar appTitleBar;
    /**
     * Sent as "type" in every request.
     */
    int type = 1;//1当前活动，2我的活动

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is built and loaded only on the first call; later calls, such as after the
        // fragment returns from the back stack, reuse it without a new request.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_activity, null);
            initListView(rootView);
            initEvent();
            loadData();
        }

        // A View can have only one parent, so the cached root is detached from any old container;
        // returning it while still attached would make the next addView throw
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Builds the query with four keys (type, token, page size 10, page index) and starts an
     * asynchronous GET built by URLFactory; no error listener is passed here.
     */
    private void loadData() {

        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("token", MyApplication.getToken());
        map.put("num", 10);//每页条目数
        map.put("index", pageNum);//页码，从0开始
        Log.i("XU", "loadDate--->");
        asyncTask = new XSYEnhanceAsyncTask(getActivity(), true, null, URLFactory.getURL("/activetyList", map), null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {
                    if (response != null) {
                        Log.i("XU", "解析res=" + response.toString());
                        // The "state" value decides, through JudgeUtil, whether the list is read;
                        // when it fails, the adapter is still refreshed and loading still ends.
                        String responseString = response.getJSONObject("result").getString("state");
                        if (JudgeUtil.doJudge(responseString)) {
                            JSONArray listJA = response.getJSONObject("result").getJSONArray("activetyList");
                            for (int i = 0; i < listJA.length(); i++) {
                                ActionBean actionBean = new ActionBean();
                                JSONObject jsonObject = listJA.getJSONObject(i);
                                // Every key is required. A missing or mistyped one throws
                                // JSONException, which keeps the items parsed before it; the catch
                                // below still refreshes and ends loading.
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
                        // Runs whether or not the state check passed, so the spinner ends for any
                        // non-null response.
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
        }, null);
        // Starts the request; the list fills in later on the callback.
        asyncTask.load();
    }

    /**
     * Relies on appTitleBar having been found in initListView, so it must run after that method or
     * the calls below throw NullPointerException.
     */
    private void initEvent() {
        appTitleBar.setLeftButtonClickEvent(new XSYAppTitleBar.LeftButtonClickEvent() {

            @Override
            public void leftEvent() {

                Activity2Activity.gotoNewActivity(getActivity(), ActionMessageActivity.class);
            }
        });
        appTitleBar.setRightButtonClickEvent(new XSYAppTitleBar.RightButtonCLickEvent() {

            @Override
            public void rightEvent() {

                Activity2Activity.gotoNewActivity(getActivity(), ActionOfMeActivity.class);
            }
        });

    }

    /**
     * Also finds the title bar, which initEvent then uses.
     */
    private void initListView(View view) {
        listView = (SwipeMenuListView) view.findViewById(R.id.listview);
        listView.setDivider(null);// 不设置分割线
        listView.setXListViewListener(this);
        appTitleBar = (XSYAppTitleBar) view.findViewById(R.id.apptitlebar);
        adapter = new ActionListViewAdapter(getActivity(), list);
        // Setting the adapter before loadData runs means the first page appears as soon as the
        // callback notifies it.
        listView.setAdapter(adapter);

    }
}
