/*
 * Runs one login screen for two back ends, picked by a radio group that writes the choice into the
 * shared App.loginType: "1" for the personal radio and "3" for the OA radio. A login click checks
 * both fields, shows a loading dialog and posts the credentials to the endpoint chosen by
 * App.loginType. On success it fills App.userInfo, and for type "3" also App.roleInfo, then saves
 * or clears the remembered credentials and opens CanLianActivity. The forgot-password and sign-up
 * buttons open WebActivity with a BaseUrl page and a title.
 */
package com.alrevia.commonframe.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alrevia.commonframe.App;
import com.alrevia.commonframe.R;
import com.alrevia.commonframe.base.BaseActivity;
import com.alrevia.commonframe.base.BaseUrl;
import com.alrevia.commonframe.utils.SharedPreferenceUtil;
import com.alrevia.commonframe.utils.ToastUtil;
import com.mt.mtloadingmanager.LoadingManager;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoginNewActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private EditText user_name_edit,user_password_edit;
    private CheckBox remember_username;
    private TextView title_text;
    private RadioGroup login_group;
    /**
     * Created in onCreate before initView and shown only while a login request is pending.
     */
    private LoadingManager loadingManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);
        loadingManager = new LoadingManager(this);
        initView();
    }

    @Override
    public void initView() {
        // Each time this screen is created the login type is reset to the personal value, and it
        // stays so until the radio group reports a change.
        App.loginType="1";
        getView(R.id.back_btn).setVisibility(View.VISIBLE);
        user_name_edit=findViewById(R.id.user_name_edit);
        user_password_edit=findViewById(R.id.user_password_edit);
        remember_username=findViewById(R.id.remember_username);
        title_text=getView(R.id.title_text);
        title_text.setText("登录");
        login_group = getView(R.id.query_radio_group);
        // The activity is its own listener, so every radio change rewrites App.loginType before
        // the next login click reads it.
        login_group.setOnCheckedChangeListener(this);
        // Prefilling uses the same stored "logname" and "password" JSON that setLoginInfo writes
        // after a successful login.
        if(SharedPreferenceUtil.getIsRemember(context)){
            remember_username.setChecked(true);
            JSONObject jsonObject = JSON.parseObject(SharedPreferenceUtil.getLoginInfo(context));
            user_name_edit.setText(jsonObject.getString("logname"));
            user_password_edit.setText(jsonObject.getString("password"));
        }
    }

    public void onLoginBtnClick(View view) {
        if(TextUtils.isEmpty(user_name_edit.getText().toString())){
            user_name_edit.setError("用户名不能为空");
            return;
        }
        if(TextUtils.isEmpty(user_password_edit.getText().toString())){
            user_password_edit.setError("密码不能为空");
            return;
        }
        loadingManager.show("加载中请稍后...");
        RequestParams params = new RequestParams();
        // Type "3" posts only the username and password to the second endpoint. Any other value
        // uses the first endpoint with "gotourl" fixed at "1" and "terminal" at "2"; LoginActivity
        // instead forwards its "which" extra.
        if(App.loginType.equals("3")){
            params.setUri("http://203.0.113.2:8081/sdcl_ywjb/mobile/user/login.do");
        }else{
            params.setUri("http://203.0.113.1:8081/sdcl/jis/mobileLogin.do");
            params.addBodyParameter("gotourl","1");
            params.addBodyParameter("terminal","2");
        }
        params.addBodyParameter("username",user_name_edit.getText().toString());
        params.addBodyParameter("password",user_password_edit.getText().toString());
        JSONObject jsonObject = new JSONObject();
        params.setBodyContent(jsonObject.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSON.parseObject(result);
                if (jsonObject.getBoolean("success")) {
                    // The dialog is hidden before branching, so it also closes when the
                    // account-status check below returns early.
                    loadingManager.hide(null);
                    if(App.loginType.equals("3")){
                        // For type "3", an accountStatus of "0" in data.user stops the login with
                        // a toast. In that case no user info is stored, the credentials are not
                        // saved, and the screen stays open.
                        if(jsonObject.getJSONObject("data").getJSONObject("user").getString("accountStatus").equals("0")){
                            ToastUtil.show("该账户已经被注销，无法登陆！");
                            return;
                        }
                        // For type "3", App.userInfo holds the nested user object; for the other
                        // type it holds the whole data object. Code that reads it sees different
                        // shapes depending on App.loginType.
                        App.userInfo = jsonObject.getJSONObject("data").getJSONObject("user");
                        App.roleInfo=jsonObject.getJSONObject("data").getJSONArray("userRoles");
                    }else{
                        App.userInfo = jsonObject.getJSONObject("data");
                    }
                    // An unchecked box clears both the flag and the stored strings, so the next
                    // visit starts with empty fields.
                    if (remember_username.isChecked()) {
                        SharedPreferenceUtil.isRemember(context, true);
                        SharedPreferenceUtil.setLoginInfo(context, user_name_edit.getText().toString(), user_password_edit.getText().toString());
                    } else {
                        SharedPreferenceUtil.isRemember(context, false);
                        SharedPreferenceUtil.setLoginInfo(context, "", "");
                    }
                    startActivity(new Intent(context,CanLianActivity.class));
                    finish();
                }else {
                    loadingManager.hide(null);
                    ToastUtil.show(jsonObject.getString("data"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                System.out.println(isOnCallback);
                System.out.println(ex.toString());
                // Every failure path hides the dialog before the toast, so the user can retry
                // without the overlay.
                loadingManager.hide(null);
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

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the two known radio ids change state; any other id leaves the type and links
        // unchanged. Choosing OA hides the register and forgot-password links, and choosing
        // personal shows them again.
        switch (checkedId){
            case R.id.oa_radio:
                App.loginType="3";
                getView(R.id.register).setVisibility(View.GONE);
                getView(R.id.forgetPass).setVisibility(View.GONE);
                break;
            case R.id.person_radio:
                App.loginType="1";
                getView(R.id.register).setVisibility(View.VISIBLE);
                getView(R.id.forgetPass).setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * WebActivity gets the page to load in the "url" extra and its heading in the "title" extra.
     */
    public void onForgotPswClicked(View view){
        startActivity(new Intent(this,WebActivity.class).putExtra("url",BaseUrl.FORGOTPSW).putExtra("title","找回密码"));
    }

    public void onSignUpBtnClicked(View view){
        startActivity(new Intent(this,WebActivity.class).putExtra("url",BaseUrl.REGISTER).putExtra("title","注册"));
    }
}
