/*
 * Shows a toast whose view is inflated from a custom layout, with the text placed in that layout's
 * toast_txt TextView.
 */
package com.bradato.fitnessbicycle.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bradato.fitnessbicycle.R;

/**
 * @Description:自定义布局的Toast
 */
public class ToastUtil {

    /**
     * duration 原样交给 Toast.setDuration
     */
    public static void show(Context context, String text, int duration) {
        // Inflated with no parent because the Toast holds the view; each call builds a new view
        // and a new Toast.
        View view = LayoutInflater.from(context).inflate(R.layout.cmp_rich_toast, null);
        TextView txtToast = (TextView) view.findViewById(R.id.toast_txt);
        txtToast.setText(text);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(duration);
        toast.show();
    }
}
