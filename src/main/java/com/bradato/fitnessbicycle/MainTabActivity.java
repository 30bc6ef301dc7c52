/*
 * Hosts a bottom tab bar that swaps four fragments inside one content container. onCreate inflates
 * the layout, builds one tab view per entry of the tab_item_text string array, then selects tab 0.
 * selectTab detaches the current fragment and then either adds a fresh instance on the first visit
 * or re-attaches the cached one. The arrays fragments and tabViews are indexed in parallel with
 * fragmentClasses and tabIcons. The activity adds itself to MyApplication.list on create and
 * removes itself on destroy.
 */
package com.bradato.fitnessbicycle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 主界面: 底部标签栏切换 骑行 / 活动 / PK / 我的 四个Fragment.
 * 切换时隐藏(detach)当前的Fragment, 显示(attach, 第一次为add)选中的, 每个Fragment在整个界面存活期间只有一个实例.
 */
public class MainTabActivity extends FragmentActivity {

    //标签对应的Fragment, 顺序同 tab_item_text
    private Class<?>[] fragmentClasses = {BikeFragment.class, ActionFragment.class, PKFragment.class, PersonFragment.class};
    //标签图标
    private int[] tabIcons = {R.drawable.tab_bike_btn, R.drawable.tab_activity_btn, R.drawable.tab_ranking_btn, R.drawable.tab_person_btn};
    private Fragment[] fragments = new Fragment[fragmentClasses.length];
    private View[] tabViews = new View[fragmentClasses.length];
    /**
     * -1 means no tab is shown yet, so the first selectTab call skips the detach step.
     */
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.list.add(this);
        setContentView(R.layout.main_tab_layout);
        initTabs();
        selectTab(0);
    }

    private void initTabs() {
        LinearLayout tabBar = (LinearLayout) findViewById(R.id.activity_main_bottom_bar);
        String[] tabTexts = getResources().getStringArray(R.array.tab_item_text);
        LayoutInflater inflater = LayoutInflater.from(this);
        // The loop count comes from the string array, but tabIcons and tabViews are indexed by the
        // same i, so the array must not hold more entries than fragmentClasses (four).
        for (int i = 0; i < tabTexts.length; i++) {
            View tabView = inflater.inflate(R.layout.tab_item_view, tabBar, false);
            ((ImageView) tabView.findViewById(R.id.imageview)).setImageResource(tabIcons[i]);
            ((TextView) tabView.findViewById(R.id.textview)).setText(tabTexts[i]);
            // The listener needs a final copy of i, since the anonymous class cannot capture the
            // changing loop variable.
            final int index = i;
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            tabViews[i] = tabView;
            tabBar.addView(tabView);
        }
    }

    private void selectTab(int index) {
        // Tapping the tab already shown does nothing, so no empty transaction is committed.
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            // Detach removes the fragment's view but keeps the fragment in the FragmentManager, so
            // it can be re-attached later without being recreated.
            transaction.detach(fragments[currentTab]);
            tabViews[currentTab].setSelected(false);
        }
        // For example, tapping tab 2 for the first time instantiates PKFragment from its class
        // name and adds it to realtabcontent. Later taps on tab 2 take the attach branch.
        if (fragments[index] == null) {
            fragments[index] = Fragment.instantiate(this, fragmentClasses[index].getName());
            transaction.add(R.id.realtabcontent, fragments[index]);
        } else {
            transaction.attach(fragments[index]);
        }
        transaction.commit();
        // setSelected switches the tab view to its selected drawable state, after the old tab was
        // cleared above.
        tabViews[index].setSelected(true);
        currentTab = index;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.list.remove(this);
    }
}
