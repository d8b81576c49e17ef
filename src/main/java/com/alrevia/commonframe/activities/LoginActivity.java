/*
 * Shows a login screen for one of two user kinds, chosen by the "which" intent extra, and posts
 * the entered credentials to a fixed login endpoint through xUtils. The "which" value sets the
 * toolbar title, goes to the server as "gotourl", and is copied into App.loginType after a
 * successful login. A successful reply also puts the returned "data" object into App.userInfo,
 * saves or clears the remembered credentials, and replaces this screen with CanLianActivity.
 */
package com.alrevia.commonframe.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alrevia.commonframe.App;
import com.alrevia.commonframe.R;
import com.alrevia.commonframe.base.BaseActivity;
import com.alrevia.commonframe.utils.SharedPreferenceUtil;
import com.alrevia.commonframe.utils.ToastUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoginActivity extends BaseActivity {
    private Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private CardView login_card;
    private EditText user_name_edit,user_password_edit;
    private CheckBox remember_username;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.toolbar);
        // The caller must supply the "which" extra. "1" gives the personal-user title and any
        // other value gives the enterprise-user title; NewLoginActivity sends either "1" or "2".
        if(getIntent().getStringExtra("which").equals("1")){
            toolbar.setTitle("个人用户登录");
        }else{
            toolbar.setTitle("企业用户登录");
        }
        setSupportActionBar(toolbar);
        collapsingToolbarLayout = findViewById(R.id.toolbar_layout);
        collapsingToolbarLayout.setBackgroundResource(R.mipmap.banner);
        collapsingToolbarLayout.setExpandedTitleGravity(Gravity.CENTER);
        login_card=findViewById(R.id.login_card);
        user_name_edit=findViewById(R.id.user_name_edit);
        user_password_edit=findViewById(R.id.user_password_edit);
        remember_username=findViewById(R.id.remember_username);
        // The card fades from 10% to full opacity while it slides up 800 pixels into its laid-out
        // position, both over 600 ms and sharing one interpolator; fillAfter keeps the card in its
        // final state after the animation ends.
        AnimationSet set = new AnimationSet(true);
        Animation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        Animation translateAnimation = new TranslateAnimation(0f, 0f, 800f, 0f);
        set.addAnimation(alphaAnimation);
        set.addAnimation(translateAnimation);
        set.setDuration(600);
        set.setFillAfter(true);
        login_card.startAnimation(set);
        // The stored login info is read as a JSON object with "logname" and "password" keys, so
        // both fields are prefilled only when the remember flag was set by an earlier successful
        // login.
        if(SharedPreferenceUtil.getIsRemember(context)){
            remember_username.setChecked(true);
            JSONObject jsonObject = JSON.parseObject(SharedPreferenceUtil.getLoginInfo(context));
            user_name_edit.setText(jsonObject.getString("logname"));
            user_password_edit.setText(jsonObject.getString("password"));
        }
    }

    /**
     * The username is checked first, so only the first empty field gets an error mark and no
     * request is sent until both fields have text.
     */
    public void onLoginBtnClick(View view) {
        if(TextUtils.isEmpty(user_name_edit.getText().toString())){
            user_name_edit.setError("用户名不能为空");
            return;
        }
        if(TextUtils.isEmpty(user_password_edit.getText().toString())){
            user_password_edit.setError("密码不能为空");
            return;
        }
        RequestParams params = new RequestParams("http://203.0.113.1:8081/sdcl/jis/mobileLogin.do");
        JSONObject jsonObject = new JSONObject();
        params.addBodyParameter("username",user_name_edit.getText().toString());
        params.addBodyParameter("password",user_password_edit.getText().toString());
        // The server receives the same "which" value that chose the title, and the terminal value
        // is fixed at "2".
        params.addBodyParameter("gotourl",getIntent().getStringExtra("which"));
        params.addBodyParameter("terminal","2");
        params.setBodyContent(jsonObject.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("onSuccess: ", result);
                JSONObject jsonObject = JSON.parseObject(result);
                // On a true "success" flag the "data" object becomes the shared user info before
                // any other screen opens.
                if (jsonObject.getBoolean("success")) {
                    App.userInfo = jsonObject.getJSONObject("data");
                    // The checkbox is read when the reply arrives, not when the button was
                    // pressed. Leaving it unchecked clears both the flag and the stored strings,
                    // so the next launch prefills nothing.
                    if (remember_username.isChecked()) {
                        SharedPreferenceUtil.isRemember(context, true);
                        SharedPreferenceUtil.setLoginInfo(context, user_name_edit.getText().toString(), user_password_edit.getText().toString());
                    } else {
                        SharedPreferenceUtil.isRemember(context, false);
                        SharedPreferenceUtil.setLoginInfo(context, "", "");
                    }
                    App.loginType = getIntent().getStringExtra("which");
                    startActivity(new Intent(context,CanLianActivity.class));
                    // Finishing here drops the login screen from the back stack, so pressing back
                    // from CanLianActivity does not return to it.
                    finish();
                }else {
                    // On failure the server's "data" field holds the message text, and it is shown
                    // unchanged.
                    ToastUtil.show(jsonObject.getString("data"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors leave both fields as typed so the user can retry.
                ToastUtil.show("网络连接失败，请稍后重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
