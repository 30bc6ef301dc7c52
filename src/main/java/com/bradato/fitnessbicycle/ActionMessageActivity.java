/*
 * Screen that lists ten activity messages built locally, with no network request. createData fills
 * the list first, then initView binds it to the swipe-menu list through ActionMessageAdapter;
 * initValue and initEvent have no body.
 */
package com.bradato.fitnessbicycle;

import android.os.Bundle;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bradato.fitnessbicycle.adapter.ActionMessageAdapter;
import com.bradato.fitnessbicycle.bean.ActionMessageBean;
import com.bradato.fitnessbicycle.interfaces.IActivity;

import java.util.ArrayList;
import java.util.List;

public class ActionMessageActivity extends BaseActivity implements IActivity{

    List<ActionMessageBean> list = new ArrayList<>();
    private ActionMessageAdapter adapter;
    private SwipeMenuListView swipeMenuListView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actionmessage);
        // Filling the list before initView means the adapter starts with all ten items, so no
        // change notification is needed.
        createData();
        initView();
        initValue();
        initEvent();
    }

    /**
     * Each item has an empty first argument; e.g. i = 5 gives "第5届冬季赛", "2015-6" and 5 % 4 = 1, so
     * the last argument cycles 0, 1, 2, 3.
     */
    private void createData(){
        for(int i = 0;i < 10;i++) {
            list.add(new ActionMessageBean("", "第" + i + "届冬季赛", "2015-" + (i + 1), i % 4));
        }
    }

    @Override
    public void initView() {
        swipeMenuListView = (SwipeMenuListView)findViewById(R.id.loaddataview);
        adapter = new ActionMessageAdapter(this,list);
        swipeMenuListView.setAdapter(adapter);
    }

    @Override
    public void initValue() {

    }

    @Override
    public void initEvent() {

    }
}
