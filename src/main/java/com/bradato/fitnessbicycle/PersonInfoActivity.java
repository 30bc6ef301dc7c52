/*
 * Shows the signed-in user's nickname, height, weight and a BMI category, and lets the user edit
 * and save them. onCreate runs initView, initValue and initEvent in that order, because filling
 * values and attaching listeners both need the views found first. The title bar's right button
 * toggles isEditMode. Entering edit mode unlocks the nickname box and lets taps on height or
 * weight open a bottom list dialog. Leaving it locks the box and sends the values to the server.
 * Picking a list item writes the value into its text view, closes the dialog and recomputes the
 * BMI text, with the type field recording which list is open.
 */
package com.bradato.fitnessbicycle;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bradato.fitnessbicycle.adapter.SelectValueListAdapter;
import com.bradato.fitnessbicycle.api.MRequset;
import com.bradato.fitnessbicycle.api.URLFactory;
import com.bradato.fitnessbicycle.bean.UserData;
import com.bradato.fitnessbicycle.interfaces.IActivity;
import com.bradato.fitnessbicycle.utils.Activity2Activity;
import com.bradato.fitnessbicycle.utils.EditTextUtil;
import com.bradato.fitnessbicycle.utils.JudgeUtil;
import com.bradato.fitnessbicycle.utils.ToastUtil;
import com.bradato.fitnessbicycle.view.XSYAppTitleBar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/********************************************
 *    个人信息activity
 *    主要功能如下:
 *           1.查看个人信息
 *           2.编辑个人信息
 *******************************************/
public class PersonInfoActivity extends BaseActivity implements IActivity,View.OnClickListener,AdapterView.OnItemClickListener {

    //应用顶部标题控件
    XSYAppTitleBar appTitleBar;
    //身高控件
    TextView txtHeight;
    //体重控件
    TextView txtWeight;
    //昵称编辑框
    EditText etNiName;
    //BMI计算结果
    EditText etBmi;
    //身高数据
    String[] heightData;
    //体重数据
    String[] weightData;
    //编辑模式开关
    boolean isEditMode = false;
    //列表对话框
    Dialog dialog;
    //列表类型,1代表身高,2代表体重
    private static final int TYPE_HEIGHT = 1;
    private static final int TYPE_WEIGHT = 2;
    /**
     * Set by showSelectDialog before its dialog is shown, so onItemClick knows which array a
     * tapped position indexes; it starts at 0, which matches neither constant.
     */
    int type;
    //网络请求对象
    private MRequset mRequset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info);
        // Obtained before any view setup so saveChange always has a request object to use.
        mRequset = MRequset.getInstance(this);
        initView();
        initValue();
        initEvent();
    }
    @Override
    public void initView() {
        appTitleBar = (XSYAppTitleBar)findViewById(R.id.apptitlebar);
        etBmi = (EditText)findViewById(R.id.etBmi);
        etNiName = (EditText)findViewById(R.id.etNiName);
        txtHeight = (TextView)findViewById(R.id.txtHeight);
        txtWeight = (TextView)findViewById(R.id.txtWeight);
    }

    @Override
    public void initValue() {
        // Builds fifty heights from 150 to 199 and sixty weights from 40 to 99 as strings, so list
        // position i maps straight to array index i; for example, position 25 in the height list
        // is "175".
        heightData = new String[50];
        weightData = new String[60];
        for(int i=0;i<heightData.length;i++){
            heightData[i] = (i+150)+"";
        }
        for(int i=0;i<weightData.length;i++){
            weightData[i] = (i+40)+"";
        }
        //应用顶部标题控件右上按钮初始化
        appTitleBar.setRightString(getString(R.string.activity_person_info_editable));
        //读取用户信息
        UserData userData = MyApplication.getUserData();
        // With no stored user the fields keep their layout contents and no BMI text is set.
        if(userData != null){
            etNiName.setText(userData.getNickName());
            txtHeight.setText(userData.getHeight());
            txtWeight.setText(userData.getWeight());
            // Height is stored in centimetres and divided by 100 so getBMI receives metres;
            // Float.valueOf throws NumberFormatException if the stored height or weight text is
            // not a number.
            etBmi.setText(getBMI(Float.valueOf(userData.getHeight())/100,Float.valueOf(userData.getWeight())));
        }
    }
    /**
     * BMI is weight over height squared, sorted into bands: below 18.5, 18.5 to under 25, 25 to
     * under 28, 28 to 32, and above 32. A NaN result passes every test and falls to the last string.
     */
    private String getBMI(float height,float weight){
        Log.i("AppLog","bbbbbb");
        // For example, 170 cm and 65 kg give 65 / 1.7² ≈ 22.5, which lands in the 18.5 to under 25
        // band; a zero height with a positive weight gives Infinity, which lands in the above-32
        // band.
        double bmi = weight/(Math.pow(height,2));
        Log.i("AppLog","bmi="+bmi);
        return bmi<18.5?  getString(R.string.action_bmi_light):
                18.5<=bmi&&bmi<25.00?getString(R.string.action_bmi_normal):
                        25.00<=bmi&&bmi<28.0?getString(R.string.action_bmi_heavy):
                                28.0<=bmi&&bmi<=32?getString(R.string.action_bmi_obesity):
                                        32<bmi?getString(R.string.action_bmi_obesity_very):getString(R.string.action_bmi_under_calculation);
    }
    @Override
    public void initEvent() {
        txtHeight.setOnClickListener(this);
        txtWeight.setOnClickListener(this);
        //顶部标题按钮事件
        appTitleBar.setRightButtonClickEvent(new XSYAppTitleBar.RightButtonCLickEvent() {
            @Override
            public void rightEvent() {
                // First press: enter edit mode, relabel the button as save, and let the nickname
                // box take focus and input.
                if(isEditMode == false){
                    appTitleBar.setRightString(getString(R.string.activity_person_info_save));
                    etNiName.setFocusableInTouchMode(true);
                    etNiName.setEnabled(true);
                    isEditMode = true;
                }else {
                    // Second press: relabel the button, lock the box and clear the flag before
                    // saving, so the pickers stop opening as soon as the save starts.
                    appTitleBar.setRightString(getString(R.string.activity_person_info_editable));
                    etNiName.setFocusableInTouchMode(false);
                    etNiName.setEnabled(false);
                    isEditMode = false;
                    //保存数据至服务器
                    saveChange();
                }
            }
        });
    }
    private void saveChange(){
        String nickName = EditTextUtil.getTextValue(etNiName);
        UserData userData = MyApplication.getUserData();
        // The save goes ahead only when the nickname is null or non-empty; an empty nickname skips
        // it with no message, even though the screen has already left edit mode.
        if(nickName == null || !"".equals(nickName)){
            // Without user data there is no token to send, so the user is told the login is
            // invalid and sent to the login screen.
            if(userData == null){
                ToastUtil.show(this,getString(R.string.action_login_invalid),2);
                Activity2Activity.gotoNewActivity(this,LoginAndRegistActivity.class);
            }else{
                // URLFactory puts these parameters into the URL and no request body is passed;
                // height and weight come from the text views, so the latest picker choices are
                // what get sent.
                Map<String,Object> map = new HashMap<String,Object>();
                map.put("token",userData.getToken());
                map.put("nickName",nickName);
                map.put("weight",txtWeight.getText().toString());
                map.put("height",txtHeight.getText().toString());
                mRequset.requestForJsonObject(URLFactory.getURL("/changeProfile", map), null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Only a state that JudgeUtil.doJudge accepts shows the success toast; any
                        // other state shows nothing, and a missing result or state key goes to the
                        // JSONException branch.
                        if(response != null){
                            try {
                                String state = response.getJSONObject("result").getString("state");
                                if(JudgeUtil.doJudge(state)){
                                    ToastUtil.show(PersonInfoActivity.this,getString(R.string.action_change_success),3);
                                }
                            } catch (JSONException e) {
                                ToastUtil.show(PersonInfoActivity.this,getString(R.string.action_change_data_resolve_error),Toast.LENGTH_LONG);
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.show(PersonInfoActivity.this, getString(R.string.action_change_network_fail), Toast.LENGTH_LONG);
                    }
                });
            }


        }
    };

    @Override
    public void onClick(View v) {
        // The two text views open their pickers; ibDismiss is the close button inside the dialog,
        // registered in showSelectDialog, and it dismisses whichever dialog was built most
        // recently.
        switch (v.getId()){
            case R.id.txtHeight:
                showSelectDialog(heightData,TYPE_HEIGHT);
                break;
            case R.id.txtWeight:
                showSelectDialog(weightData,TYPE_WEIGHT);
                break;
            case R.id.ibDismiss:
                dialog.dismiss();
                break;

        }
    }
    private void showSelectDialog(String[] data,int type){
            // Outside edit mode taps are ignored, so height and weight can only change while
            // editing.
            if(isEditMode==true) {
                this.type = type;
                View view = LayoutInflater.from(this).inflate(R.layout.select_dialog_view, null);
                ListView listView = (ListView) view.findViewById(R.id.listview);
                TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
                if(type == TYPE_HEIGHT){
                    txtTitle.setText(getString(R.string.activity_person_info_height));
                }else {
                    txtTitle.setText(getString(R.string.activity_person_info_weight));
                }
                ImageButton ibDismiss = (ImageButton) view.findViewById(R.id.ibDismiss);
                ibDismiss.setOnClickListener(this);

                listView.setOnItemClickListener(this);
                // A fresh view, adapter and dialog are built on every tap, and the dialog field is
                // overwritten with the new one.
                SelectValueListAdapter adapter = new SelectValueListAdapter(this, data);
                listView.setAdapter(adapter);
                dialog = new Dialog(this, R.style.myDialogTheme);
                dialog.setContentView(view);
                setDialogSize(dialog);
                dialog.show();
            }
    }
    private void setDialogSize(Dialog dg){
        // 设置window窗口大小
        Window dialogWindow = dg.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog keeps the activity visible undimmed behind it, sits at the bottom and spans
        // the full screen width in pixels; this has to be set before show.
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//去掉背景变暗
        dialogWindow.setGravity(Gravity.BOTTOM);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenWidth = dm.widthPixels;
        lp.width = mScreenWidth;
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position indexes the array chosen by type, which is the same array the adapter was built
        // from in showSelectDialog.
        if(type == TYPE_HEIGHT){
            txtHeight.setText(heightData[position]);
            dialog.dismiss();
        } else if(type == TYPE_WEIGHT){
            txtWeight.setText(weightData[position]);
            dialog.dismiss();
        }
        Log.i("AppLog","height="+Float.valueOf(txtHeight.getText().toString())+"  weight="+Float.valueOf(txtWeight.getText().toString()));
        // Recomputes the BMI from whatever both text views now hold; for example, 175 and 70 give
        // 70 / 1.75² ≈ 22.9, which is the normal band.
        etBmi.setText(getBMI(Float.valueOf(txtHeight.getText().toString())/100,Float.valueOf(txtWeight.getText().toString())));
    }
}
