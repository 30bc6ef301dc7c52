/*
 * MenuAdapter wraps the caller's adapter and forwards its data changes. It puts each row's view
 * into a MenuRow beside a menu that the SwipeMenuCreator rebuilds on every bind. onTouchEvent
 * compares the ACTION_UP point with the ACTION_DOWN point. A mostly horizontal move of over 40 dp
 * toggles the menu of the row where the finger went down and cancels the tap. A long vertical move
 * shows a hint and calls the listener once, until stopRefresh or stopLoadMore hides the hint. The
 * menu appears or hides at once when the finger lifts, instead of sliding with the finger as the
 * library's menu does.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * Small working replacement for the swipe-menu list library: a ListView where pulling down at the
 * top asks the IXListViewListener to refresh and pulling up at the bottom asks it to load more
 * (each hint shows until stopRefresh / stopLoadMore), and where swiping a row to the left opens
 * the menu that the SwipeMenuCreator builds for it (swiping right closes it). A tap on a menu item
 * reaches OnMenuItemClickListener.onMenuItemClick(position, menu, index).
 */
public class SwipeMenuListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    // how far a finger must move, in dp, to count as a pull or a swipe
    private static final int GESTURE_DP = 40;

    private IXListViewListener listViewListener;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private final TextView headerHint;
    private final TextView footerHint;
    private String refreshTime;
    private float downX;
    private float downY;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHint = hintView(context);
        footerHint = hintView(context);
        addHeaderView((View) headerHint.getParent(), null, false);
        addFooterView((View) footerHint.getParent(), null, false);
    }

    private TextView hintView(Context context) {
        LinearLayout holder = new LinearLayout(context);
        TextView hint = new TextView(context);
        hint.setGravity(Gravity.CENTER);
        hint.setPadding(0, dp(12), 0, dp(12));
        hint.setVisibility(GONE);
        holder.addView(hint, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return hint;
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void setXListViewListener(IXListViewListener listViewListener) {
        this.listViewListener = listViewListener;
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    public void stopRefresh() {
        headerHint.setVisibility(GONE);
    }

    public void stopLoadMore() {
        footerHint.setVisibility(GONE);
    }

    public void setRefreshTime(String time) {
        refreshTime = time;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - downX;
            float dy = ev.getY() - downY;
            int distance = dp(GESTURE_DP);
            if (Math.abs(dx) > distance && Math.abs(dx) > Math.abs(dy)) {
                View row = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
                if (row instanceof MenuRow) {
                    ((MenuRow) row).showMenu(dx < 0);
                }
                // a swipe is no tap: the row under it is not clicked
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                return true;
            }
            if (dy > distance && getFirstVisiblePosition() == 0 && listViewListener != null
                    && headerHint.getVisibility() != VISIBLE) {
                headerHint.setText(refreshTime == null ? "正在刷新..." : "正在刷新...  上次更新: " + refreshTime);
                headerHint.setVisibility(VISIBLE);
                listViewListener.onRefresh();
            } else if (dy < -distance && getLastVisiblePosition() == getCount() - 1 && listViewListener != null
                    && footerHint.getVisibility() != VISIBLE) {
                footerHint.setText("正在加载...");
                footerHint.setVisibility(VISIBLE);
                listViewListener.onLoadMore();
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * The caller's adapter, each row followed by its (hidden) swipe menu.
     */
    private class MenuAdapter extends BaseAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row = (MenuRow) convertView;
            View content = adapter.getView(position, row == null ? null : row.getChildAt(0), parent);
            if (row == null || row.getChildAt(0) != content) {
                row = new MenuRow(getContext(), content);
            }
            row.bind(position);
            return row;
        }
    }

    private class MenuRow extends LinearLayout {
        private final LinearLayout menuLayout;

        MenuRow(Context context, View content) {
            super(context);
            setOrientation(HORIZONTAL);
            addView(content, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            menuLayout = new LinearLayout(context);
            menuLayout.setVisibility(GONE);
            addView(menuLayout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }

        void bind(final int position) {
            menuLayout.setVisibility(GONE);
            menuLayout.removeAllViews();
            if (menuCreator == null) {
                return;
            }
            final SwipeMenu menu = new SwipeMenu();
            menuCreator.create(menu);
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                SwipeMenuItem item = items.get(i);
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setBackground(item.getBackground());
                button.setText(item.getTitle());
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                button.setTextColor(item.getTitleColor());
                button.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        menuLayout.setVisibility(GONE);
                        if (onMenuItemClickListener != null) {
                            onMenuItemClickListener.onMenuItemClick(position, menu, index);
                        }
                    }
                });
                menuLayout.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            }
        }

        void showMenu(boolean show) {
            menuLayout.setVisibility(show && menuLayout.getChildCount() > 0 ? VISIBLE : GONE);
        }
    }
}
