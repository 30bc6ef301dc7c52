/*
 * Custom title bar that inflates its own layout with a left area, a centered title and a right
 * area. It applies icons, texts and colors from XML attributes and forwards clicks to listener
 * interfaces set by the owner. The constructors run init, which inflates, adds the view, looks up
 * children, reads attributes and wires clicks in that order, because the later steps use the
 * fields found earlier. A click on the left area finishes the hosting Activity unless a
 * LeftButtonClickEvent is set; the title and right area do nothing without a listener.
 */
package com.bradato.fitnessbicycle.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradato.fitnessbicycle.R;

/**
 * @Description:顶部自定义导航
 */
public class XSYAppTitleBar extends RelativeLayout {

    //上下文
    private Context context;
    //将布局xml归为view
    private LayoutInflater inflater;
    //左侧布局
    private TextView leftView;
    //RIGHT 最左侧布局
    private TextView rightView;
    //右侧布局
    private LinearLayout layoutRight;
    //中间布局
    private TextView centerView;
    //左侧布局外面填充一个布局
    private LinearLayout layoutLeft;
    //APP左侧按钮点击事件监听
    private LeftButtonClickEvent leftButtonClickEvent;
    //APP右侧按钮点击事件监听 最左侧
    private RightButtonCLickEvent rightButtonCLickEvent;
    //APP标题栏点击事件
    private TitleButtonClickEvent titleButtonCLickEvent;

    /**
     * APP标题栏左侧按钮点击事件
     */
    public interface LeftButtonClickEvent {
        /**
         * Called instead of finishing the Activity when the left area is clicked.
         */
        void leftEvent();
    }

    /**
     * APP标题栏右侧按钮点击事件 最左侧事件
     */
    public interface RightButtonCLickEvent {
        /**
         * Called on clicks of layoutRight; rightView gets its own listener through
         * setRightViewOnClickEvent.
         */
        void rightEvent();
    }

    /**
     * APP标题栏点击事件
     */
    public interface TitleButtonClickEvent {
        void onTitleClicked();
    }

    public XSYAppTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs, 0);
    }

    public XSYAppTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        this.context = context;
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        inflater = LayoutInflater.from(context);//取得LayoutInflater对象
        // With no parent, the root's layout_ attributes are dropped, and addView gives it
        // RelativeLayout's default wrap-content parameters.
        View view = inflater.inflate(R.layout.apptitlebar, null);
        addView(view);
        // initValue and initEvent dereference the views found here, so this call must come first.
        initView(view);//初始化控件资源
        initValue(context, attrs, defStyle);//初始化控件属性
        initEvent();//初始化监听事件
    }

    /**
     * 初始化监听事件
     */
    private void initEvent() {
        // The whole left container takes the click, so its icon and text share one target.
        layoutLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the default case, context must be an Activity, or the cast throws
                // ClassCastException.
                if (leftButtonClickEvent == null) {
                    ((Activity) context).finish();
                } else {
                    leftButtonClickEvent.leftEvent();
                }
            }
        });

        centerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleButtonCLickEvent != null) {
                    titleButtonCLickEvent.onTitleClicked();
                }
            }
        });

        layoutRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightButtonCLickEvent != null) {
                    rightButtonCLickEvent.rightEvent();
                }
            }
        });
    }

    /**
     * 标题栏左侧按钮监听事件
     *
     * @param leftButtonClickEvent
     */
    public void setLeftButtonClickEvent(LeftButtonClickEvent leftButtonClickEvent) {
        // The listener is read at click time, so it may be set after construction; passing null
        // restores finishing the Activity.
        this.leftButtonClickEvent = leftButtonClickEvent;
    }

    /**
     * 标题栏RIGHT右侧按钮监听事件
     *
     * @param rightButtonCLickEvent
     */
    public void setRightButtonClickEvent(RightButtonCLickEvent rightButtonCLickEvent) {
        // Read at click time; null makes clicks on layoutRight do nothing.
        this.rightButtonCLickEvent = rightButtonCLickEvent;
    }

    /**
     * 标题栏标题监听事件
     *
     * @param titleButtonCLickEvent
     */
    public void setTitleButtonClickEvent(TitleButtonClickEvent titleButtonCLickEvent) {
        this.titleButtonCLickEvent = titleButtonCLickEvent;
    }

    /**
     * @param v 初始化控件资源
     */
    private void initView(View v) {
        leftView = (TextView) v.findViewById(R.id.include_view_btnLeft);
        rightView = (TextView) v.findViewById(R.id.include_view_btnRight);
        centerView = (TextView) v.findViewById(R.id.include_view_titlebar_text);
        layoutLeft = (LinearLayout) v.findViewById(R.id.layoutLeft);
        layoutRight = (LinearLayout) v.findViewById(R.id.layoutRight);
    }

    /**
     * 初始化控件属性
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    private void initValue(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.apptitlebar);
        // -1 marks an unset attribute in every read below. A color of -1 is opaque white
        // (0xFFFFFFFF), so white given in XML looks the same as unset and leaves the layout's
        // color.
        int leftButton = a.getResourceId(R.styleable.apptitlebar_leftViewIcon, -1);
        String leftString = a.getString(R.styleable.apptitlebar_leftViewString);
        int leftStringColor = a.getColor(R.styleable.apptitlebar_leftViewStringColor, -1);

        int rightButton = a.getResourceId(R.styleable.apptitlebar_rightViewIcon, -1);
        String rightString = a.getString(R.styleable.apptitlebar_rightViewString);
        int rightStringColor = a.getColor(R.styleable.apptitlebar_rightViewStringColor, -1);

        String titlebarString = a.getString(R.styleable.apptitlebar_titlebarString);
        int titlebarStringColor = a.getColor(R.styleable.apptitlebar_titlebarStringColor, -1);
        if (leftButton != -1) {
            // Places the icon to the left of the text; 0 means no drawable on the top, right and
            // bottom sides.
            leftView.setCompoundDrawablesWithIntrinsicBounds(leftButton, 0, 0, 0);
        }
        // Null when the attribute is absent, which keeps the layout's text.
        if (leftString != null) {
            leftView.setText(leftString);
        }
        if (leftStringColor != -1) {
            leftView.setTextColor(leftStringColor);
        }
        if (rightButton != -1) {
            rightView.setCompoundDrawablesWithIntrinsicBounds(rightButton, 0, 0, 0);
        }
        if (rightString != null) {
            rightView.setText(rightString);
        }
        if (rightStringColor != -1) {
            rightView.setTextColor(rightStringColor);
        }

        if (titlebarString != null) {
            centerView.setText(titlebarString);
        }
        if (titlebarStringColor != -1) {
            centerView.setTextColor(titlebarStringColor);
        }

        // Returns the TypedArray to the framework; it must not be read after this, which is why
        // every value is fetched above.
        a.recycle();
    }

    /**
     * 设置右侧按钮点击事件
     *
     * @param onClickListener
     */
    public void setRightViewOnClickEvent(OnClickListener onClickListener) {
        // Attaches to the rightView text itself, separate from the layoutRight listener that calls
        // RightButtonCLickEvent.
        rightView.setOnClickListener(onClickListener);
    }

    /**
     * Replaces any titlebarString from XML and can be called at any time after construction.
     */
    public void setTitle(String titleString) {
        centerView.setText(titleString);
    }

    public void setTitleColor(int titleColor) {
        centerView.setTextColor(titleColor);
    }

    public void setLeftString(String leftString) {
        leftView.setText(leftString);
    }

    public void setRightString(String rightString) {
        rightView.setText(rightString);
    }

    public String getRightViewString() {
        // Converts the shown CharSequence to a String, whether it came from the rightViewString
        // attribute or from setRightString.
        return rightView.getText().toString();
    }
}
