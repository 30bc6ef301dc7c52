/*
 * Shows the PK entry screen: two buttons and a title bar, and each click opens a different
 * activity. onCreateView inflates the layout once and keeps it in rootView, so later calls reuse
 * the same view tree and the listeners set up the first time. initView must run before initEvent,
 * because initEvent attaches listeners to the widgets that initView looks up.
 */
package com.bradato.fitnessbicycle;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bradato.fitnessbicycle.utils.Activity2Activity;
import com.bradato.fitnessbicycle.view.XSYAppTitleBar;

public class PKFragment extends Fragment implements View.OnClickListener {
    private Button btnImmediatelyPK;
    private Button btnAppointmentPK;
    private View rootView;
    private XSYAppTitleBar appTitleBar;

    public PKFragment() {
        // Required empty public constructor
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflating only when rootView is null means the view lookups and listener setup happen
        // once per fragment instance, even if the view is requested again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_pk_new_layout, null);
            initView(rootView);
            initEvent();
        }

        // The cached view may still be attached to a previous container
        ViewGroup parent = (ViewGroup) rootView.getParent();
            // Android refuses to add a view that already has a parent, so detaching it here lets
            // the reused view be returned and attached again.
            if (parent != null) {
                parent.removeView(rootView);
            }
        return rootView;

    }

    private void initEvent() {
        btnAppointmentPK.setOnClickListener(this);
        btnImmediatelyPK.setOnClickListener(this);
        // Left title-bar button opens MessageSwitchActivity and the right one opens
        // RankingSwitchActivity.
        appTitleBar.setLeftButtonClickEvent(new XSYAppTitleBar.LeftButtonClickEvent() {
            @Override
            public void leftEvent() {
                Activity2Activity.gotoNewActivity(getActivity(), MessageSwitchActivity.class);
            }
        });

        appTitleBar.setRightButtonClickEvent(new XSYAppTitleBar.RightButtonCLickEvent() {
            @Override
            public void rightEvent() {
                Activity2Activity.gotoNewActivity(getActivity(), RankingSwitchActivity.class);
            }
        });
    }

    private void initView(View view) {
        btnImmediatelyPK = (Button) view.findViewById(R.id.btnImmediatelyPK);
        btnAppointmentPK = (Button) view.findViewById(R.id.btnAppointmentPK);
        appTitleBar = (XSYAppTitleBar) view.findViewById(R.id.apptitlebar);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; clicks from any view other than the two PK buttons are ignored.
        if (v.getId()== R.id.btnImmediatelyPK) {
            Activity2Activity.gotoNewActivity(getActivity(), PKWaitActivity.class);
        } else if (v.getId() == R.id.btnAppointmentPK) {
            Activity2Activity.gotoNewActivity(getActivity(), PKAppointmentActivity.class);
        }

    }
}
