/*
 * Builds a titled two-button alert on an AppCompatDialog through a chained API. The order is:
 * construct it, call builder() to inflate the layout and find its views, set the title, message
 * and buttons, then call show(). Every setter uses views found by builder(), so calling any setter
 * first throws a NullPointerException.
 */
package com.alrevia.commonframe.views;

import android.support.v7.app.AppCompatDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alrevia.commonframe.R;

/**
 * 仿iOS样式的提示框: 标题, 内容, 确定和取消两个按钮
 */
public class IosAlertDialog {

    private Context context;
    private AppCompatDialog dialog;
    private TextView txt_title;
    private TextView txt_msg;
    private Button btn_pos;
    private Button btn_neg;

    public IosAlertDialog(Context context) {
        this.context = context;
    }

    public IosAlertDialog builder() {
        dialog = new AppCompatDialog(context);
        dialog.setContentView(R.layout.dialog_ios_alert);
        txt_title = dialog.findViewById(R.id.txt_title);
        txt_msg = dialog.findViewById(R.id.txt_msg);
        btn_pos = dialog.findViewById(R.id.btn_pos);
        btn_neg = dialog.findViewById(R.id.btn_neg);
        return this;
    }

    public IosAlertDialog setTitle(String title) {
        txt_title.setText(title);
        return this;
    }

    public IosAlertDialog setMsg(String msg) {
        txt_msg.setText(msg);
        return this;
    }

    public IosAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        return setButton(btn_pos, text, listener);
    }

    public IosAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        return setButton(btn_neg, text, listener);
    }

    /**
     * Both buttons share this wiring: a click first runs the caller's listener, which must not be
     * null, and then dismisses the dialog. A listener therefore cannot keep the dialog open;
     * HomeTest relies on this when tapping accept hides the agreement dialog.
     */
    private IosAlertDialog setButton(Button button, String text, View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(v -> {
            listener.onClick(v);
            dialog.dismiss();
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}
