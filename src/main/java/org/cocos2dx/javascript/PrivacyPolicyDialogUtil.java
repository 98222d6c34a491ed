/*
 * Builds and shows a modal privacy-policy dialog from an inflated layout and sends its two button
 * presses to a listener supplied by the caller. The policy button only forwards to the listener
 * and leaves the dialog open. The confirm button closes the dialog first and then notifies the
 * listener, so the caller decides what happens next.
 */
package org.cocos2dx.javascript;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.qimiaosenlin.tczc.mmy.R;

/**
 * Description: 隐私政策提示框工具类
 */
public class PrivacyPolicyDialogUtil {

    /**
     * 按钮点击监听接口
     */
    public interface OnAlertDialogButtonClickListener {
        /**
         * 点击隐私政策按钮回调
         */
        void toPrivacypolicyUrl();

        /**
         * 点击接受按钮回调
         */
        void privacypolicyConfirm();

    }

    /**
     * 显示隐私政策弹框
     *
     * @param context  Context
     * @param listener 用户操作结果回调
     */
    public static void openAlertDialog(Context context, OnAlertDialogButtonClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View container = inflater.inflate(R.layout.privacypolicy_senlin, null);
        builder.setView(container);
        // The dialog is not cancelable, so back presses and outside taps cannot close it; here
        // only the confirm handler dismisses it.
        builder.setCancelable(false);
        Button goPrivacypolicyBtn = container.findViewById(R.id.goPrivacypolicy);
        Button confirmBtn = container.findViewById(R.id.confromBtn);
        // The dialog is created before the click listeners are attached so that the confirm
        // handler can capture it and dismiss it.
        AlertDialog dialog=builder.create();
        goPrivacypolicyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.toPrivacypolicyUrl();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first removes the dialog before the listener reacts; SplashActivity's
                // listener, for example, finishes the activity and starts another one.
                dialog.dismiss();
                listener.privacypolicyConfirm();
            }
        });
        dialog.show();
    }
}
