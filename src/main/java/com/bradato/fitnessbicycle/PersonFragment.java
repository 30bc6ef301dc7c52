/*
 * Shows the profile page: nickname, total distance and best record, plus a header area and two
 * title bar buttons that open other activities. The view is inflated once and cached in rootView.
 * After a detach/attach cycle, onCreateView hands back the same view, first removing it from any
 * old parent. Displayed values are refreshed in onResume rather than when the view is built, so
 * they are re-read each time the fragment becomes visible.
 */
package com.bradato.fitnessbicycle;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradato.fitnessbicycle.datas.SqliteDataBaseUtil;
import com.bradato.fitnessbicycle.utils.Activity2Activity;
import com.bradato.fitnessbicycle.view.XSYAppTitleBar;

import java.text.DecimalFormat;

/**
 * 个人中心: 昵称, 累计里程和最高纪录, 进入个人信息 / 金币商城 / 设置.
 */
public class PersonFragment extends Fragment implements View.OnClickListener {
    /**
     * Survives detach/attach, so listeners and view references set up once stay valid.
     */
    private View rootView;
    private XSYAppTitleBar appTitleBar;
    private TextView txtName;
    private TextView txtAllNumber;
    private TextView txtMaxRecorderNumber;

    public PersonFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // initView and initEvent run only on the first inflation, because they bind to views that
        // are then reused.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_person, null);
            initView(rootView);
            initEvent();
        }

        // The cached view may still be attached to a previous container
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A view that still has a parent cannot be added to a new container (the framework throws
        // IllegalStateException), so it is detached here first.
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView(View view) {
        appTitleBar = (XSYAppTitleBar) view.findViewById(R.id.appbar);
        txtName = (TextView) view.findViewById(R.id.txtName);
        txtAllNumber = (TextView) view.findViewById(R.id.txtAllNumber);
        txtMaxRecorderNumber = (TextView) view.findViewById(R.id.txtMaxRecorderNumber);
    }

    private void initEvent() {
        rootView.findViewById(R.id.headlayout).setOnClickListener(this);
        appTitleBar.setLeftButtonClickEvent(new XSYAppTitleBar.LeftButtonClickEvent() {
            @Override
            public void leftEvent() {
                Activity2Activity.gotoNewActivity(getActivity(), GoldMallActivity.class);
            }
        });

        appTitleBar.setRightButtonClickEvent(new XSYAppTitleBar.RightButtonCLickEvent() {
            @Override
            public void rightEvent() {
                Activity2Activity.gotoNewActivity(getActivity(), SettingActivity.class);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // 每次显示时重新读取, 骑行界面暂停时保存的记录也能看到
        txtName.setText(MyApplication.getUserData() == null ? "" : MyApplication.getUserData().getNickName());
        // init() runs before every query. Of the returned array, index 2 is shown as the total
        // distance and index 0 as the best record.
        SqliteDataBaseUtil.instance(getActivity()).init();
        float[] data = SqliteDataBaseUtil.instance(getActivity()).queryMaxTable();
        // The "0.00" pattern always gives two decimals, e.g. 12.5 becomes "12.50" and 0 becomes
        // "0.00".
        DecimalFormat df = new DecimalFormat("0.00");
        txtAllNumber.setText(df.format(data[2]));
        txtMaxRecorderNumber.setText(df.format(data[0]));
    }

    @Override
    public void onClick(View v) {
        // Only headlayout is registered with this listener; the title bar buttons use their own
        // callbacks.
        if (v.getId() == R.id.headlayout) {
            Activity2Activity.gotoNewActivity(getActivity(), PersonInfoActivity.class);
        }
    }
}
