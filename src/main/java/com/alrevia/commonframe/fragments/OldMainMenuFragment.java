/*
 * Builds a menu screen with a rotating banner of two bundled images, four check boxes that fold
 * their sections, and a grid of tiles that open web pages in WebActivity. Creating the view makes
 * the loading dialog, and initView then looks up every view, registers this fragment as the one
 * click and check listener, and starts the banner. A tile click first checks the login state kept
 * in App. It then picks a URL by the tapped view's id, gated by App.loginType and the user's
 * userType, and passes the tile's label and the URL as extras. The lzzx tile first asks the server
 * whether applications are open before it launches.
 */
package com.alrevia.commonframe.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alrevia.commonframe.App;
import com.alrevia.commonframe.R;
import com.alrevia.commonframe.activities.LoginNewActivity;
import com.alrevia.commonframe.activities.WebActivity;
import com.alrevia.commonframe.base.BaseFragment;
import com.alrevia.commonframe.utils.AESUtils;
import com.alrevia.commonframe.utils.ToastUtil;
import com.mt.mtloadingmanager.LoadingManager;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class OldMainMenuFragment extends BaseFragment implements CheckBox.OnCheckedChangeListener, View.OnClickListener {
    private Banner banner;
    /**
     * Fold toggles, one per menu section; onCheckedChanged finds its section through each box's
     * grandparent.
     */
    private CheckBox fold_btn_bs, fold_btn_bz, fold_btn_jy, fold_btn_qy;
    /**
     * Menu tiles; each must be a LinearLayout whose child at index 1 is a TextView, because
     * intentUrl and the lzzx branch read the page title from it.
     */
    private LinearLayout bszn_btn, zcfg_btn, wdzz_btn, yjfk_btn, xbz_btn, zbg_btn, zgs_btn, hz_btn, zqc_btn, zzx_btn, qzzp_btn, zph_btn, lzzx_btn, zypx_btn, jtwza_btn, fjsq_btn, kffw_btn, qybz_btn, qyzp_btn, qyzp_add_btn;
    /**
     * Created in onCreateView before initView runs, so it exists before any click can reach
     * lzzxAjax.
     */
    private LoadingManager loadingManager;

    /**
     * Fragment布局
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built with the fragment's context, so onCreateView must run while the fragment is
        // attached.
        loadingManager = new LoadingManager(getContext());
        return initView(inflater.inflate(R.layout.fragment_main_menu, container, false));
    }

    /**
     * 组件交互操作在initView组装
     */
    @Override
    public View initView(View view) {
        // Each lookup uses the inflated root passed in, not getView(), which is still null during
        // onCreateView.
        banner = getView(view, R.id.banner);
        fold_btn_bs = getView(view, R.id.fold_btn_bs);
        fold_btn_bz = getView(view, R.id.fold_btn_bz);
        fold_btn_jy = getView(view, R.id.fold_btn_jy);
        fold_btn_qy = getView(view, R.id.fold_btn_qy);

        bszn_btn = getView(view, R.id.bszn_btn);
        zcfg_btn = getView(view, R.id.zcfg_btn);
        wdzz_btn = getView(view, R.id.wdzz_btn);
        yjfk_btn = getView(view, R.id.yjfk_btn);
        xbz_btn = getView(view, R.id.xbz_btn);
        zbg_btn = getView(view, R.id.zbg_btn);
        zgs_btn = getView(view, R.id.zgs_btn);
        hz_btn = getView(view, R.id.hz_btn);
        zqc_btn = getView(view, R.id.zqc_btn);
        zzx_btn = getView(view, R.id.zzx_btn);
        qzzp_btn = getView(view, R.id.qzzp_btn);
        zph_btn = getView(view, R.id.zph_btn);
        lzzx_btn = getView(view, R.id.lzzx_btn);
        zypx_btn = getView(view, R.id.zypx_btn);
        jtwza_btn = getView(view, R.id.jtwza_btn);
        fjsq_btn = getView(view, R.id.fjsq_btn);
        kffw_btn = getView(view, R.id.kffw_btn);
        qybz_btn = getView(view, R.id.qybz_btn);
        qyzp_btn = getView(view, R.id.qyzp_btn);
        qyzp_add_btn = getView(view, R.id.qyzp_add_btn);

        // All tiles share this fragment as their listener, and onClick tells them apart by view
        // id.
        bszn_btn.setOnClickListener(this);
        zcfg_btn.setOnClickListener(this);
        wdzz_btn.setOnClickListener(this);
        yjfk_btn.setOnClickListener(this);
        xbz_btn.setOnClickListener(this);
        zbg_btn.setOnClickListener(this);
        zgs_btn.setOnClickListener(this);
        hz_btn.setOnClickListener(this);
        zqc_btn.setOnClickListener(this);
        zzx_btn.setOnClickListener(this);
        qzzp_btn.setOnClickListener(this);
        zph_btn.setOnClickListener(this);
        lzzx_btn.setOnClickListener(this);
        zypx_btn.setOnClickListener(this);
        jtwza_btn.setOnClickListener(this);
        fjsq_btn.setOnClickListener(this);
        kffw_btn.setOnClickListener(this);
        qybz_btn.setOnClickListener(this);
        qyzp_btn.setOnClickListener(this);
        qyzp_add_btn.setOnClickListener(this);

        // All four toggles share one handler, which works out the section from the view hierarchy
        // and not from the id.
        fold_btn_bs.setOnCheckedChangeListener(this);
        fold_btn_bz.setOnCheckedChangeListener(this);
        fold_btn_jy.setOnCheckedChangeListener(this);
        fold_btn_qy.setOnCheckedChangeListener(this);

        // The banner starts only after every listener is set, and the base initView is then given
        // the same root.
        setBanner();

        return super.initView(view);
    }

    private void setBanner() {

        // Both entries are drawable resource ids, which ResourceImageLoader reads back as int.
        Integer[] intImg = new Integer[]{R.mipmap.banner1, R.mipmap.banner};
        List<Integer> lst = new ArrayList<Integer>();
        for (Integer i : intImg) {
            lst.add(i);
        }

        // Style, loader, images, animation, autoplay and delay are all set before start(), which
        // uses this configuration; the delay is 5000 ms, so each image shows for five seconds.
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        banner.setImageLoader(new ResourceImageLoader());
        banner.setImages(lst);
        banner.setBannerAnimation(Transformer.Default);
        banner.isAutoPlay(true);
        banner.setDelayTime(5000);
        banner.start();
    }

    /**
     * Loads banner images straight from resources with no network; each path it is given must be
     * an Integer resource id.
     */
    public class ResourceImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Unboxing cast: a path that is not an Integer, such as a URL string, throws
            // ClassCastException here.
            int img = (int) path;
            // FIT_XY stretches each image to fill the banner and ignores its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(img);
        }
    }

    @Override
    public void onResume() {
        // Only delegates; the screen is not refreshed on resume.
        super.onResume();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Assumes each check box sits two levels below the section LinearLayout. The first two
        // children of that layout, index 0 and 1, are never touched, so a section with 5 children
        // hides or shows children 2, 3 and 4.
        LinearLayout ll = (LinearLayout) buttonView.getParent().getParent();
        // A checked box folds the section by hiding its children with GONE; unchecking shows them
        // again.
        if (isChecked) {
            for (int i = 0; i < ll.getChildCount(); i++) {
                if (i >= 2) {
                    ll.getChildAt(i).setVisibility(View.GONE);
                }
            }
        } else {
            for (int i = 0; i < ll.getChildCount(); i++) {
                if (i >= 2) {
                    ll.getChildAt(i).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // One intent is built up front, but it is only started by the branches that open a page.
        Intent intent = new Intent(getActivity(), WebActivity.class);
        int id = v.getId();
        // These stay null for the two tiles that skip login, and neither of those branches reads
        // them.
        String userType = null;
        String paramStr = null;
        // 办事指南和政策法规无需登录，其余功能需先登录
        if (id != R.id.bszn_btn && id != R.id.zcfg_btn) {
            // An anonymous tap on any gated tile goes to the login screen and stops here, so
            // App.userInfo is non-null in all later branches.
            if (App.userInfo == null) {
                ToastUtil.show("请先登录");
                startActivity(new Intent(getActivity(), LoginNewActivity.class));
                return;
            }
            userType = App.userInfo.getString("userType");
            // Built once per click and appended only by the branches that pass user identity in
            // the query string.
            paramStr = appendParamStr();
        }
        switch (id) {
            case R.id.bszn_btn://办事指南
                intentUrl(v, intent, "http://203.0.113.10:8081/sdcl/pages/mobile/model/guide/list.html");
                break;
            case R.id.zcfg_btn://政策法规
                intentUrl(v, intent, "http://203.0.113.10:8081/sdcl/pages/mobile/model/policy/list.html");
                break;
            case R.id.wdzz_btn:
                // This tile only shows a toast and opens nothing.
                ToastUtil.show("开发中敬请期待");
                break;
            case R.id.yjfk_btn:
                // Only loginType "3" is refused; for any loginType other than "1" or "2", paramStr
                // is the empty string and the page opens with no query.
                if (App.loginType.equals("3")) {
                    ToastUtil.show("无权限");
                } else {
                    intentUrl(v, intent, "http://203.0.113.10:8081/sdcl/pages/mobile/model/feedback/add.html" + paramStr);
                }
                break;
            case R.id.xbz_btn:
                // This tile needs loginType "1" and userType "3", unlike the tiles below that need
                // userType "1".
                if (!App.loginType.equals("1") || !userType.equals("3")) {
                    ToastUtil.show("无权限");
                } else {
                    // The certificate tiles all open one page; only the encrypted ywType and
                    // linkUrl pair differs per tile, and paramStr is not appended.
                    intentUrl(v, intent, "http://203.0.113.10:8081/sdcl/pages/mobile/model/certificate/checkidcard/checkidcard.html?ywType="+ AESUtils.encrypt("xbz")+"&linkUrl="+AESUtils.encrypt("add"));
                }
                break;
            case R.id.zbg_btn:
                if (!App.loginType.equals("1") || !userType.equals("1")) {
                    ToastUtil.show("该功能只对个人用户开放");
                } else {
                    intentUrl(v, intent, "http://203.0.113.10:8081/sdcl/pages/mobile/model/certificate/checkidcard/checkidcard.html?ywType="+AESUtils.encrypt("bg")+"&linkUrl="+AESUtils.encrypt("update"));
                }
                break;
            case R.id.zgs_btn:
                if (!App.loginType.equals("1") || !userType.equals("1")) {
                    ToastUtil.show("该功能只对个人用户开放");
                } else {
                    intentUrl(v, intent, "http://203.0.113.10:8081/sdcl/pages/mobile/model/certificate/checkidcard/checkidcard.html?ywType="+AESUtils.encrypt("gs")+"&linkUrl="+AESUtils.encrypt("loss"));
                }
                break;
            case R.id.hz_btn:
                if (!App.loginType.equals("1") || !userType.equals("1")) {
                    ToastUtil.show("该功能只对个人用户开放");
                } else {
                    intentUrl(v, intent, "http://203.0.113.10:8081/sdcl/pages/mobile/model/certificate/checkidcard/checkidcard.html?ywType="+AESUtils.encrypt("cshx")+"&linkUrl="+AESUtils.encrypt("damage"));
                }
                break;
            case R.id.zqc_btn:
                if (!App.loginType.equals("1") || !userType.equals("1")) {
                    ToastUtil.show("该功能只对个人用户开放");
                } else {
                    intentUrl(v, intent, "http://203.0.113.10:8081/sdcl/pages/mobile/model/certificate/checkidcard/checkidcard.html?ywType="+AESUtils.encrypt("qc")+"&linkUrl="+AESUtils.encrypt("out"));
                }
                break;
            case R.id.zzx_btn:
                if (!App.loginType.equals("1") || !userType.equals("1")) {
                    ToastUtil.show("该功能只对个人用户开放");
                } else {
                    intentUrl(v, intent, "http://203.0.113.10:8081/sdcl/pages/mobile/model/certificate/checkidcard/checkidcard.html?ywType="+AESUtils.encrypt("zx")+"&linkUrl="+AESUtils.encrypt("delete"));
                }
                break;
            case R.id.qzzp_btn:
                if (!App.loginType.equals("1") || !userType.equals("1")) {
                    ToastUtil.show("该功能只对个人用户开放");
                } else {
                    intentUrl(v, intent, "http://203.0.113.10:8081/sdcl/pages/mobile/model/recruitment/postionall/list.html" + paramStr);
                }
                break;
            case R.id.zph_btn:
                if (!App.loginType.equals("1") || !userType.equals("1")) {
                    ToastUtil.show("该功能只对个人用户开放");
                } else {
                    intentUrl(v, intent, "http://203.0.113.10:8081/sdcl/pages/mobile/model/recruitment/jobfair/list.html" + paramStr);
                }
                break;
            case R.id.lzzx_btn:
                if (!App.loginType.equals("1") || !userType.equals("1")) {
                    ToastUtil.show("该功能只对个人用户开放");
                } else {
                    // The title is set here because lzzxAjax only adds the URL before it starts
                    // the intent.
                    intent.putExtra("title", ((TextView)((LinearLayout)v).getChildAt(1)).getText());
                    // This is the one tile that checks with the server first; the page opens only
                    // if the server says applications are open.
                    lzzxAjax(intent, "http://203.0.113.10:8081/sdcl/pages/mobile/model/funding/add/add.html" + paramStr);
                }
                break;
            case R.id.zypx_btn:
                if (!App.loginType.equals("1") || !userType.equals("1")) {
                    ToastUtil.show("该功能只对个人用户开放");
                } else {
                    intentUrl(v, intent, "http://203.0.113.10:8081/sdcl/pages/mobile/model/training/list/list.html" + paramStr);
                }
                break;
            case R.id.jtwza_btn:
                if (!App.loginType.equals("1") || !userType.equals("1")) {
                    ToastUtil.show("该功能只对个人用户开放");
                } else {
                    intentUrl(v, intent, "http://203.0.113.10:8081/sdcl/pages/mobile/model/accessibility/add.html" + paramStr);
                }
                break;
            case R.id.fjsq_btn:
                // Here userType "1" and "3" are both accepted, but loginType must be "1".
                if (App.loginType.equals("1") && (userType.equals("1") || userType.equals("3"))) {
                    intentUrl(v, intent, "http://203.0.113.10:8081/sdcl/pages/mobile/model/auxiliary/add.html" + paramStr);
                } else {
                    ToastUtil.show("无权限");
                }
                break;
            case R.id.kffw_btn:
                if (App.loginType.equals("1") && (userType.equals("1") || userType.equals("3"))) {
                    intentUrl(v, intent, "http://203.0.113.10:8081/sdcl/pages/mobile/model/rehabilitation/add.html" + paramStr);
                } else {
                    ToastUtil.show("无权限");
                }
                break;
            case R.id.qybz_btn:
                // Only loginType "2" passes, and userType is not checked.
                if (!App.loginType.equals("2")) {
                    ToastUtil.show("该功能只对企业用户开放");
                } else {
                    intentUrl(v, intent, "http://203.0.113.10:8081/sdcl/pages/mobile/model/recruitment/review/add/add.html" + paramStr);
                }
                break;
            case R.id.qyzp_btn:
                if (!App.loginType.equals("2")) {
                    ToastUtil.show("该功能只对企业用户开放");
                } else {
                    intentUrl(v, intent, "http://203.0.113.10:8081/sdcl/pages/mobile/model/recruitment/position/list/list.html" + paramStr);
                }
                break;
        }
    }

    /**
     * Opens WebActivity with the tile's label as "title" and the given URL as "url"; v must be a
     * LinearLayout with a TextView at index 1, or the casts throw.
     */
    private void intentUrl(View v, Intent intent, String url) {
        intent.putExtra("title", ((TextView)((LinearLayout)v).getChildAt(1)).getText());
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * 拼接URL参数
     * @return
     */
    private String appendParamStr() {
        // Stays empty for any loginType other than "1" or "2", so callers can always concatenate
        // the result.
        String paramStr = "";
        if (App.loginType.equals("2")) {
            // For loginType "2" both values come from the nested companyInfo object, not from
            // top-level user fields.
            JSONObject companyInfo = App.userInfo.getJSONObject("companyInfo");
            // Each value goes through AESUtils.encrypt before concatenation, and the result begins
            // with "?" so it can be appended straight to a bare page URL.
            paramStr = "?idcard=" + AESUtils.encrypt(companyInfo.getString("idCard")) + "&creditcode=" + AESUtils.encrypt(companyInfo.getString("creditcode"));
        } else if (App.loginType.equals("1")) {
            // For loginType "1" three top-level fields are sent, each encrypted.
            paramStr = "?idcard=" + AESUtils.encrypt(App.userInfo.getString("idCard")) + "&areaId=" + AESUtils.encrypt(App.userInfo.getString("areaId")) + "&name=" + AESUtils.encrypt(App.userInfo.getString("name"));
        }
        return paramStr;
    }

    /**
     * 判断是否在申请开放时间内
     */
    private void lzzxAjax(Intent intent, String url) {
        // The dialog is hidden only in onSuccess and onError, so those two paths must each call
        // hide.
        loadingManager.show("加载中请稍后...");

        RequestParams requestParams = new RequestParams();
        requestParams.setUri("http://203.0.113.10:8081/sdcl/mobile/sysDictionary/isInApplyTime.do");
        // Asks for the "apply" dictionary entry; the request also carries an empty JSON object as
        // its body content.
        requestParams.addBodyParameter("dicName", "apply");
        String bodyStr = new JSONObject().toString();
        requestParams.setBodyContent(bodyStr);
        // The xUtils callbacks run after this method returns; the intent and url are captured and
        // used only if the check succeeds.
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Loading is hidden after parsing, so a reply that does not parse as JSON leaves
                // the dialog showing.
                JSONObject resultObject = JSON.parseObject(result);
                loadingManager.hide(null);
                // Reply shape: success flag, then data.valide; if valide is false the toast shows
                // data.dicValue, which the server supplies as the open period.
                if (resultObject.getBoolean("success")) {
                    JSONObject data = resultObject.getJSONObject("data");
                    if (data.getBoolean("valide")) {
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }else{
                        ToastUtil.show("请在申请开放时间内申请,申请开放时间为:" + data.getString("dicValue"));
                    }
                } else {
                    // When success is false, data is shown as plain text and not read as an
                    // object.
                    ToastUtil.show(resultObject.getString("data"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network or server failure is logged to stdout, the dialog is hidden, and a
                // generic toast is shown; nothing is launched.
                System.out.println(isOnCallback);
                System.out.println(ex.toString());
                loadingManager.hide(null);
                ToastUtil.show("网络连接失败，请稍后重试");
            }

            // Cancellation and the completion hook add no handling.
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
