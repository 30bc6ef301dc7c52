/*
 * Builds and shows dialogs without a title bar from inflated layouts: a message with one action
 * button and a close button, a result dialog with only a close button, and a non-cancelable
 * loading dialog with an animated image. The two show methods share the static inflater and dialog
 * fields, so each call replaces the dialog that makeDialogDismiss will close. The loading dialog
 * is returned to its caller and never stored.
 */
package com.bradato.fitnessbicycle.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradato.fitnessbicycle.R;

/**
 * @Description:提示消息对话框
 */
public class MessageDialog {

    /**
     * Shared by every call, so it always holds the most recently created dialog. makeDialogDismiss
     * acts on that dialog; each close button closes its own.
     */
    private static Dialog dialog;
    /**
     * Cached across calls and reused only while the same context object is passed, since
     * getContext is compared by identity.
     */
    private static LayoutInflater inflater;

    public MessageDialog() {
    }

    /**
     * 显示带一个按钮的对话框
     *
     * @param context
     * @param message
     * @param actionListener
     * @param actionDesc
     * @param isNew
     */
    public static void showDialogWithOneButton(Context context,
                                               String message, View.OnClickListener actionListener,
                                               String actionDesc, boolean isNew) {
        // The inflater is rebuilt whenever another context is passed, so views take that context.
        if (inflater == null || inflater.getContext() != context) {
            inflater = LayoutInflater.from(context);
        }
        // A dialog from an earlier call that is still showing is no longer reachable through this
        // field once it is reassigned here.
        dialog = new Dialog(context);
        // Must come before setContentView, because the framework only accepts window features
        // requested before content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with no parent; the view becomes the dialog's content further down.
        View viewDialog = inflater.inflate(
                R.layout.dialog_witch_one_button, null);
        TextView txtMessage = (TextView) viewDialog
                .findViewById(R.id.txtMessage);
        txtMessage.setText(message);
        Button btnAction = (Button) viewDialog.findViewById(R.id.btnAction);
        // Only the caller's listener decides what the action does; the dialog stays open unless
        // that listener closes it, for example through makeDialogDismiss.
        btnAction.setOnClickListener(actionListener);
        // A null label keeps the text defined in the layout.
        if (actionDesc != null) {
            btnAction.setText(actionDesc);
        }
        ImageButton ibDismiss = (ImageButton) viewDialog.findViewById(R.id.ibDismiss);
        //关闭按钮只关闭它自己的对话框
        final Dialog own = dialog;
        ibDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("XU", "关闭按钮事件");
                if (own != null) {
                    Log.i("XU", "关闭按钮事件2222");
                    own.dismiss();
                }
            }
        });
        dialog.setContentView(viewDialog);
        dialog.show();
    }

    /**
     * 显示PK结果对话框
     *
     * @param context
     */
    public static void showDialogPKResultWithOneButton(Context context, boolean isNew) {
        if (inflater == null || inflater.getContext() != context) {
            inflater = LayoutInflater.from(context);
        }
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View viewDialog = inflater.inflate(
                R.layout.dialog_pk_result_one_button, null);
        ImageButton ibDismiss = (ImageButton) viewDialog.findViewById(R.id.ibDismiss);
        // Same capture as in showDialogWithOneButton, so this close button is unaffected by later
        // calls.
        final Dialog own = dialog;
        ibDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (own != null) {
                    own.dismiss();
                }
            }
        });
        dialog.setContentView(viewDialog);
        dialog.show();
    }

    /**
     * Closes only the dialog last created by either show method, and does nothing if neither has
     * run yet.
     */
    public static void makeDialogDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 得到自定义的progressDialog
     *
     * @param context
     * @return
     */
    public static Dialog createLoadingDialog(Context context, String msg) {

        // 首先得到整个View
        View v = LayoutInflater.from(context).inflate(R.layout.load_dialog, null);
        // Only this inner LinearLayout becomes the dialog content, not the inflated root v.
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 加载text

        // 加载动画并使用ImageView显示
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.load_dialog_anim);
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        // A null or empty msg falls back to the action_loading string; for example, msg "" shows
        // that resource's text.
        tipTextView.setText(msg == null || "".equals(msg) ? context.getString(R.string.action_loading) : msg);// 设置加载信息

        // Unlike the show methods, this dialog is neither shown nor stored here, so the caller
        // owns show and dismiss.
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式progressDialog
        loadingDialog.setCancelable(false);// 不可以用"返回键"取消
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        return loadingDialog;
    }

}
