/*
 * Renders a menu of collapsible sections whose rows open web features in WebActivity. initView
 * binds three fold checkboxes and the row layouts, and registers the fragment as the listener for
 * all of them. A click builds one Intent titled from the row's label, encrypts the user's area and
 * identity fields from App.userInfo into a query string, and picks the target page by row id. Most
 * rows first require a role flag in App.roleInfo and show a permission toast when it is absent.
 * Toggling a checkbox hides or shows every row of its section after the first two children.
 */
package com.alrevia.commonframe.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrevia.commonframe.App;
import com.alrevia.commonframe.R;
import com.alrevia.commonframe.activities.WebActivity;
import com.alrevia.commonframe.base.BaseFragment;
import com.alrevia.commonframe.utils.AESUtils;
import com.alrevia.commonframe.utils.ToastUtil;

/**
 * OA
 */

public class OAFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    // OA
    private CheckBox fold_btn_dxszz;
    private CheckBox fold_btn_xxcx;
    private CheckBox fold_btn_tjfx;

    /**
     * Clickable rows; each must be a LinearLayout whose child at index 1 is the TextView used as
     * the page title in onClick.
     */
    private LinearLayout dxszz_btn;
    private LinearLayout pxjh_btn;
    private LinearLayout jyns_btn;
    private LinearLayout cjrxxcx_btn;

    private LinearLayout jcxx_jbqk;
    private LinearLayout tjfx_jbqk;
    private LinearLayout tjfx_jjzf;
    private LinearLayout tjfx_jyqk;
    private LinearLayout tjfx_shbz;
    private LinearLayout tjfx_jy;
    private LinearLayout tjfx_kf;
    private LinearLayout tjfx_wza;

    /**
     * This row only shows a not-yet-available toast.
     */
    private LinearLayout dtgx_btn;

    private LinearLayout wqgl_btn;
    private LinearLayout gl12385_btn;
    private LinearLayout kfgl_btn;
    private LinearLayout fjgl_btn;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_oa,container,false);

        return initView(view);
    }

    @Override
    public View initView(View view) {

        fold_btn_dxszz = getView(view, R.id.fold_btn_dxszz);
        fold_btn_xxcx = getView(view, R.id.fold_btn_xxcx);
        fold_btn_tjfx = getView(view, R.id.fold_btn_tjfx);

        dxszz_btn = getView(view, R.id.dxszz_btn);
        pxjh_btn = getView(view, R.id.pxjh_btn);
        jyns_btn = getView(view, R.id.jyns_btn);
        cjrxxcx_btn = getView(view, R.id.cjrxxcx_btn);

        jcxx_jbqk = getView(view, R.id.jcxx_jbqk);
        tjfx_jbqk = getView(view, R.id.tjfx_jbqk);
        tjfx_jjzf = getView(view, R.id.tjfx_jjzf);
        tjfx_jyqk = getView(view, R.id.tjfx_jyqk);
        tjfx_shbz = getView(view, R.id.tjfx_shbz);
        tjfx_jy = getView(view, R.id.tjfx_jy);
        tjfx_kf = getView(view, R.id.tjfx_kf);
        tjfx_wza = getView(view, R.id.tjfx_wza);

        dtgx_btn = getView(view, R.id.dtgx_btn);

        wqgl_btn = getView(view, R.id.wqgl_btn);
        gl12385_btn = getView(view, R.id.gl12385_btn);
        kfgl_btn = getView(view, R.id.kfgl_btn);
        fjgl_btn = getView(view, R.id.fjgl_btn);

        // One listener object handles all three toggles and every row below, and the callbacks
        // tell them apart by the view passed in.
        fold_btn_dxszz.setOnCheckedChangeListener(this);
        fold_btn_xxcx.setOnCheckedChangeListener(this);
        fold_btn_tjfx.setOnCheckedChangeListener(this);

        dxszz_btn.setOnClickListener(this);
        pxjh_btn.setOnClickListener(this);
        jyns_btn.setOnClickListener(this);
        wqgl_btn.setOnClickListener(this);
        gl12385_btn.setOnClickListener(this);
        kfgl_btn.setOnClickListener(this);
        fjgl_btn.setOnClickListener(this);
        dtgx_btn.setOnClickListener(this);

        cjrxxcx_btn.setOnClickListener(this);
        jcxx_jbqk.setOnClickListener(this);
        tjfx_jbqk.setOnClickListener(this);
        tjfx_jjzf.setOnClickListener(this);
        tjfx_jyqk.setOnClickListener(this);
        tjfx_shbz.setOnClickListener(this);
        tjfx_jy.setOnClickListener(this);
        tjfx_kf.setOnClickListener(this);
        tjfx_wza.setOnClickListener(this);

        return super.initView(view);
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(getActivity(), WebActivity.class);

        // The title comes from the row's second child, so a row laid out any other way throws a
        // ClassCastException.
        intent.putExtra("title", ((TextView) (((LinearLayout)v).getChildAt(1))).getText());


        // App.userInfo must be filled before any row is clicked, because all four fields are read
        // and encrypted on every click, including for rows that do not use them.
        String areaId = AESUtils.encrypt(App.userInfo.getString("areaId"));
        String areaName = AESUtils.encrypt(App.userInfo.getString("areaName"));
        String userId = AESUtils.encrypt(App.userInfo.getString("userId"));
        String userName = AESUtils.encrypt(App.userInfo.getString("name"));

        // Builds the query appended to several page urls, e.g.
        // ?areaId=A&userId=U&areaName=N&userName=M, where each value is the AESUtils.encrypt
        // result.
        String urlStr = "?areaId="+areaId+"&userId="+userId+"&areaName="+areaName+"&userName="+userName;

        // Used as the account parameter of the hash-routed pages in place of urlStr.
        String account = App.userInfo.getString("account");

        switch (v.getId()) {
            case R.id.dxszz_btn:
                // Role-gated branches open the page only when checkUserRole finds the flag;
                // otherwise they show a no-permission toast and start nothing.
                if (checkUserRole("07011000")){

                    intent.putExtra("url","http://203.0.113.10:8081/ywjb/pages/mobile/oa/lzzx/oa.html"+urlStr);
                    startActivity(intent);
                }else {
                    ToastUtil.show("您没有该功能的权限！");
                }

                break;
            case R.id.pxjh_btn:
                if (checkUserRole("08011000")){

                    intent.putExtra("url","http://203.0.113.10:8081/ywjb/pages/mobile/oa/training/oa.html"+urlStr);
                    startActivity(intent);
                }else {
                    ToastUtil.show("您没有该功能的权限！");
                }

                break;
            case R.id.jyns_btn:
                if (checkUserRole("15011000")){

                    intent.putExtra("url","http://203.0.113.10:8081/ywjb/pages/mobile/oa/cbjns/oa.html"+urlStr);
                    startActivity(intent);
                }else {
                    ToastUtil.show("您没有该功能的权限！");
                }

                break;
            case R.id.wqgl_btn:
                if (checkUserRole("21010000")){

                    intent.putExtra("url","http://203.0.113.11:8081/h5/#/pages/index/index?account="+account);
                    startActivity(intent);
                }else {
                    ToastUtil.show("您没有该功能的权限！");
                }

                break;
            case R.id.gl12385_btn:
                if (checkUserRole("10100000")){

                    intent.putExtra("url","http://203.0.113.11:8081/h5/#/pages/index/12385?account="+account);
                    startActivity(intent);
                }else {
                    ToastUtil.show("您没有该功能的权限！");
                }

                break;
            // fjgl and kfgl are gated by the same role flag, so one grant opens both.
            case R.id.fjgl_btn:
                if (checkUserRole("10300000")){

                    intent.putExtra("url","http://service.example/h5/#/pages/index/fzqj?account="+account);
                    startActivity(intent);
                }else {
                    ToastUtil.show("您没有该功能的权限！");
                }

                break;
            case R.id.kfgl_btn:
                if (checkUserRole("10300000")){

                    intent.putExtra("url","http://service.example/h5/#/pages/index/kffw?account="+account);
                    startActivity(intent);
                }else {
                    ToastUtil.show("您没有该功能的权限！");
                }

                break;
            case R.id.dtgx_btn:
                ToastUtil.show("该功能暂未开放！");
                break;
            // No role check here, so any user can open this query page.
            case R.id.cjrxxcx_btn:
                intent.putExtra("url","http://203.0.113.10:8081/ywjb/pages/mobile/model/search/user/checkidcard.html"+urlStr);
                startActivity(intent);
                break;
            case R.id.jcxx_jbqk:
                if (checkUserRole("08011999")){

                    intent.putExtra("url","http://203.0.113.10:8081/ywjb/pages/mobile/model/search/cjlxbb/baobiao.html"+urlStr);
                    startActivity(intent);
                }else {
                    ToastUtil.show("您没有该功能的权限！");
                }

                break;
            // The statistics rows open their pages with no role check and no query string.
            case R.id.tjfx_jbqk:

                intent.putExtra("url","http://203.0.113.10:8081/ywjb/pages/mobile/oa/jbqk/oa.html");
                startActivity(intent);

                break;
            case R.id.tjfx_jjzf:
                intent.putExtra("url","http://203.0.113.10:8081/ywjb/pages/mobile/oa/jjzf/oa.html");
                startActivity(intent);
                break;
            case R.id.tjfx_jyqk:
                intent.putExtra("url","http://203.0.113.10:8081/ywjb/pages/mobile/oa/jyqk/oa.html");
                startActivity(intent);
                break;
            case R.id.tjfx_shbz:
                intent.putExtra("url","http://203.0.113.10:8081/ywjb/pages/mobile/oa/shbz/oa.html");
                startActivity(intent);
                break;
            case R.id.tjfx_jy:
                intent.putExtra("url","http://203.0.113.10:8081/ywjb/pages/mobile/oa/jy/oa.html");
                startActivity(intent);
                break;
            case R.id.tjfx_kf:
                intent.putExtra("url","http://203.0.113.10:8081/ywjb/pages/mobile/oa/kf/oa.html");
                startActivity(intent);
                break;
            case R.id.tjfx_wza:
                intent.putExtra("url","http://203.0.113.10:8081/ywjb/pages/mobile/oa/wza/oa.html");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The checkbox sits two levels below its section layout, so calling getParent twice
        // reaches the section.
        LinearLayout linearLayout = (LinearLayout) buttonView.getParent().getParent();

        // Checked folds the section: children from index 2 on become GONE while the first two
        // stay, so a section of 5 children hides children 2, 3 and 4; unchecked shows them again.
        if (isChecked){

            for (int i = 0;i<linearLayout.getChildCount();i++){

                if (i >= 2){
                    linearLayout.getChildAt(i).setVisibility(View.GONE);
                }

            }
        }else {

            for (int i = 0;i<linearLayout.getChildCount();i++){

                if (i >= 2){
                    linearLayout.getChildAt(i).setVisibility(View.VISIBLE);
                }

            }

        }

    }

    /**
     * 判断用户权限
     */
    private boolean checkUserRole(String roleFlag){

        // The result is exactly App.roleInfo.contains(roleFlag), so the matching rules of that
        // collection decide what counts as having a role.
        if (App.roleInfo.contains(roleFlag)){
            return true;
        }else {
            return false;
        }
    }

}
