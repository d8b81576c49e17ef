/*
 * Shows the signed-in user's profile and a menu of web pages, reading the shared App.userInfo and
 * App.loginType that other screens set. Each onResume rebuilds the labels and which menu entries
 * are visible for the current login type, so a login or logout done in another activity shows up
 * on return. Menu taps go to the login screen when nobody is signed in; otherwise they open
 * WebActivity with a page address plus query parameters built from encrypted user fields. Logging
 * out clears App.userInfo and opens the login screen.
 */
package com.alrevia.commonframe.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrevia.commonframe.App;
import com.alrevia.commonframe.R;
import com.alrevia.commonframe.activities.LoginNewActivity;
import com.alrevia.commonframe.activities.WebActivity;
import com.alrevia.commonframe.base.BaseFragment;
import com.alrevia.commonframe.utils.AESUtils;
import com.alrevia.commonframe.utils.ToastUtil;

public class UserInfoFragment extends BaseFragment implements View.OnClickListener {
    private TextView user_name;
    private RelativeLayout login_rl;
    private TextView logout_btn;
    private TextView phone;
    private TextView address;
    private TextView wdbj;
    private TextView wdqz;
    private TextView grjl;
    private TextView yjfk;
    private TextView cjwt;
    private TextView qybd;

    public static UserInfoFragment newInstance() {
        return new UserInfoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_info, container, false);
        return initView(view);
    }

    @Override
    public View initView(View view) {
        user_name = getView(view, R.id.user_name);
        login_rl = getView(view, R.id.login_rl);
        logout_btn = getView(view, R.id.logout_btn);
        // The phone and address labels are bound to the views with ids cardPackageBtn and
        // gesture_btn; onResume fills them with contact or company text depending on login type.
        phone = getView(view, R.id.cardPackageBtn);
        address = getView(view, R.id.gesture_btn);
        wdbj = getView(view, R.id.wdbj);
        wdqz = getView(view, R.id.wdqz);
        grjl = getView(view, R.id.grjl);
        yjfk = getView(view, R.id.yjfk);
        cjwt = getView(view, R.id.cjwt);
        qybd = getView(view, R.id.qybd);


        wdbj.setOnClickListener(this);
        wdqz.setOnClickListener(this);
        grjl.setOnClickListener(this);
        yjfk.setOnClickListener(this);
        cjwt.setOnClickListener(this);
        qybd.setOnClickListener(this);


        // The row only reacts while signed out; once App.userInfo is set, tapping it does nothing.
        login_rl.setOnClickListener((v) -> {
            if (App.userInfo == null) {
                startActivity(new Intent(getActivity(), LoginNewActivity.class));
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
            }
        });
        logout_btn.setOnClickListener((v) -> {
            new AlertDialog.Builder(getActivity())
                    .setTitle("退出登录")
                    .setMessage("确认退出登录？")
                    .setPositiveButton("退出", (dialog, which) -> {
                        // Clearing the shared user before leaving means the onResume that runs on
                        // return takes the signed-out branch and hides the logout button.
                        App.userInfo = null;
                        startActivity(new Intent(getActivity(), LoginNewActivity.class));
                    })
                    .setNegativeButton("取消", (dialog, which) -> {
                    })
                    .create()
                    .show();

        });
        return super.initView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (App.userInfo != null) {
            // All six entries are made visible first because the branches below only hide; without
            // this, entries hidden for an earlier login type would stay hidden after another user
            // signs in.
            for (View item : new View[]{wdbj, wdqz, grjl, yjfk, cjwt, qybd}) {
                item.setVisibility(View.VISIBLE);
            }
            if (App.loginType.equals("2")) {
                user_name.setText(App.userInfo.getString("name"));
                phone.setText("电话：" + App.userInfo.getString("mobile"));
                address.setText("地址：" + App.userInfo.getString("companyAddress"));
                // 隐藏控件
                grjl.setVisibility(View.GONE);
                wdqz.setVisibility(View.GONE);
            }
            // Type 1 splits on companyName: with an empty companyName the phone row shows conTel
            // and residenceArea, while with one such as "ACME" the phone row reads the company
            // name, the address comes from companyAddress, and the resume and job entries are
            // hidden.
            if (App.loginType.equals("1")) {
                if(TextUtils.isEmpty(App.userInfo.getString("companyName"))){
                    user_name.setText(App.userInfo.getString("name"));
                    phone.setText("电话：" + App.userInfo.getString("conTel"));
                    address.setText("地址：" + App.userInfo.getString("residenceArea"));
                }
                if(!TextUtils.isEmpty(App.userInfo.getString("companyName"))){
                    user_name.setText(App.userInfo.getString("name"));
                    phone.setText("公司名称：" + App.userInfo.getString("companyName"));
                    address.setText("地址：" + App.userInfo.getString("companyAddress"));
                    // 隐藏控件
                    grjl.setVisibility(View.GONE);
                    wdqz.setVisibility(View.GONE);
                }
            }
            // Type 3 shows only name, phone and area, and hides all six menu entries.
            if (App.loginType.equals("3")) {
                user_name.setText(App.userInfo.getString("name"));
                phone.setText("电话：" + App.userInfo.getString("phone"));
                address.setText("地址：" + App.userInfo.getString("areaName"));

                wdbj.setVisibility(View.GONE);
                grjl.setVisibility(View.GONE);
                yjfk.setVisibility(View.GONE);
                cjwt.setVisibility(View.GONE);
                //隐藏
                wdqz.setVisibility(View.GONE);
                qybd.setVisibility(View.GONE);
            }
            logout_btn.setVisibility(View.VISIBLE);
        } else {
            user_name.setText("登陆/注册");
            phone.setText("电话：");
            address.setText("地址：");
            logout_btn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Any menu tap while signed out shows a prompt and opens login instead of a page.
        if (App.userInfo == null) {
            ToastUtil.show("请先登录");
            startActivity(new Intent(getActivity(), LoginNewActivity.class));
            getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
        } else {

            Intent intent = new Intent(getActivity(), WebActivity.class);
            // Parameters are built once per tap and appended to whichever page the switch picks.
            String urlParams = appendParamStr();
            switch (v.getId()) {
                //常见问题
                case R.id.cjwt:
                    intentUrl(v, intent, "http://203.0.113.10:8081/sdcl/pages/mobile/model/faq/faq.html" + urlParams);
                    break;
                //我的求职
                case R.id.wdqz:
                    intentUrl(v, intent, "http://203.0.113.10:8081/sdcl/pages/mobile/model/recruitment/myapplyjob/list/list.html" + urlParams);
                    break;
                //反馈信息
                case R.id.yjfk:
                    intentUrl(v, intent, "http://203.0.113.10:8081/sdcl/pages/mobile/model/feedback/list.html" + urlParams);
                    break;
                //已绑定
                //未绑定
                case R.id.qybd:
                    // The same entry opens the bind page when the user has no companyName and the
                    // unbind page when one is present.
                    if(TextUtils.isEmpty(App.userInfo.getString("companyName"))){
                        intentUrl(v, intent, "http://203.0.113.10:8081/sdcl/pages/mobile/model/bind/bind.html" + urlParams);
                    }
                    else {
                        intentUrl(v, intent, "http://203.0.113.10:8081/sdcl/pages/mobile/model/bind/unbind.html" + urlParams);
                    }
                    break;
                //个人简历
                case R.id.grjl:
                    intentUrl(v, intent, "http://203.0.113.10:8081/sdcl/pages/mobile/model/resume/add/add.html" + urlParams);
                    break;
                //我的办件
                case R.id.wdbj:
                    intentUrl(v, intent, "http://203.0.113.10:8081/sdcl/pages/mobile/model/mybanjian/list.html" + urlParams);
                    break;
            }

        }
    }

    /**
     * Builds the query string from AES-encrypted user fields: type 2 sends idcard and creditcode,
     * type 1 sends idcard, areaId and name, and any other type gets an empty string so the page
     * address is used bare. areaId is encrypted for every type but only appended for type 1.
     */
    private String appendParamStr() {
        String urlParams = "";

        String areaId = AESUtils.encrypt(App.userInfo.getString("areaId"));
        String idCard;


        if (App.loginType.equals("2")) {
            urlParams = "?idcard=" + AESUtils.encrypt(App.userInfo.getString("cardid")) + "&creditcode=" + AESUtils.encrypt(App.userInfo.getString("creditcode"));
        } else if (App.loginType.equals("1")) {
            idCard = AESUtils.encrypt(App.userInfo.getString("idCard"));
            urlParams = "?idcard=" + idCard + "&areaId=" + areaId + "&name=" + AESUtils.encrypt(App.userInfo.getString("name"));
        }
        return urlParams;
    }

    /**
     * The tapped view must be a TextView; its text becomes the title extra, so the web screen's
     * title matches the menu label that was pressed.
     */
    private void intentUrl(View v, Intent intent, String url) {
        intent.putExtra("title", ((TextView) v).getText());
        intent.putExtra("url", url);
        startActivity(intent);
    }
}
