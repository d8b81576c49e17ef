/*
 * Builds a home menu screen with an image banner, foldable groups of tiles, and tiles that open
 * web pages in WebActivity. onCreateView creates the loading manager and inflates the layout, then
 * initView binds every view, registers this fragment as the click and fold listener, and starts
 * the banner. onClick chooses a URL by view id. Three public pages open directly, the two
 * recruitment lists build their query from whoever is logged in, and all other tiles need a login
 * plus a role check before intentUrl launches them. The state they share is the static
 * App.userInfo and App.loginType, which are read fresh on every click.
 */
package com.alrevia.commonframe.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

/**
 * One instance serves as listener for every tile and every fold checkbox, telling them apart by
 * view id or by position in the view tree.
 */
public class MainMenuFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Fold toggles, one per tile group; their checked state decides whether the group's rows past
     * the first two are hidden.
     */
    private Banner banner;
    private CheckBox fold_btn_bs;
    private CheckBox fold_btn_bz;
    private CheckBox fold_btn_jy;
    private CheckBox fold_btn_qy;

    /**
     * Each tile must be a LinearLayout whose child at index 1 is a TextView, because intentUrl and
     * the lzzx branch cast it to read the page title.
     */
    private LinearLayout bszn_btn;
    private LinearLayout zcfg_btn;
    private LinearLayout wdzz_btn;
    private LinearLayout yjfk_btn;
    private LinearLayout xbz_btn;
    private LinearLayout zbg_btn;
    private LinearLayout zgs_btn;
    private LinearLayout hz_btn;
    private LinearLayout zqc_btn;
    private LinearLayout zzx_btn;
    private LinearLayout qzzp_btn;
    private LinearLayout zph_btn;
    private LinearLayout qzjl_btn;
    private LinearLayout lzzx_btn;
    private LinearLayout zypx_btn;
    private LinearLayout jtwza_btn;
    private LinearLayout fjsq_btn;
    private LinearLayout kffw_btn;
    private LinearLayout qybz_btn;
    private LinearLayout qyzp_btn;
    private LinearLayout qyzp_add_btn;

    /**
     * Shown while lzzxAjax waits for the server and hidden again by its callbacks.
     */
    private LoadingManager loadingManager;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created before inflation so it already exists when a click reaches lzzxAjax.
        loadingManager = new LoadingManager(getContext());
        View view = inflater.inflate(R.layout.fragment_main_menu, container, false);
        return initView(view);
    }

    @Override
    public View initView(View view) {
        // getView is BaseFragment's lookup helper; each id must exist in fragment_main_menu or the
        // later setOnClickListener calls would fail on null.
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
        qzjl_btn = getView(view, R.id.qzjl_btn);
        lzzx_btn = getView(view, R.id.lzzx_btn);
        zypx_btn = getView(view, R.id.zypx_btn);
        jtwza_btn = getView(view, R.id.jtwza_btn);
        fjsq_btn = getView(view, R.id.fjsq_btn);
        kffw_btn = getView(view, R.id.kffw_btn);
        qybz_btn = getView(view, R.id.qybz_btn);
        qyzp_btn = getView(view, R.id.qyzp_btn);
        qyzp_add_btn = getView(view, R.id.qyzp_add_btn);

        // A new tile needs both a binding here and a case in onClick. Without a case, its id falls
        // into the default branch, where a logged-out user is sent to login and a logged-in user
        // gets no response.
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
        qzjl_btn.setOnClickListener(this);
        lzzx_btn.setOnClickListener(this);
        zypx_btn.setOnClickListener(this);
        jtwza_btn.setOnClickListener(this);
        fjsq_btn.setOnClickListener(this);
        kffw_btn.setOnClickListener(this);
        qybz_btn.setOnClickListener(this);
        qyzp_btn.setOnClickListener(this);
        qyzp_add_btn.setOnClickListener(this);

        // Only check changes reach onCheckedChanged, so on first display the rows stay as the
        // layout declares them until a toggle is tapped.
        fold_btn_bs.setOnCheckedChangeListener(this);
        fold_btn_bz.setOnCheckedChangeListener(this);
        fold_btn_jy.setOnCheckedChangeListener(this);
        fold_btn_qy.setOnCheckedChangeListener(this);

        // Runs after the lookups because setBanner uses the banner field.
        setBanner();
        return super.initView(view);
    }

    /**
     * Passes the two mipmap resource ids as a List<Integer>, because the banner takes a list of
     * generic image paths; ResourceImageLoader turns each one back into an int. Slides
     * auto-advance every 5000 ms (5 seconds), with a circle indicator.
     */
    private void setBanner() {
        Integer[] imageArr = new Integer[]{R.mipmap.banner1, R.mipmap.banner2};
        List<Integer> imageList = new ArrayList<>();

        // Each int is unboxed from the array and boxed again into the list.
        for (int i : imageArr) {
            imageList.add(i);
        }

        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        banner.setImageLoader(new ResourceImageLoader());
        banner.setImages(imageList);
        banner.setBannerAnimation(Transformer.Default);
        banner.isAutoPlay(true);
        banner.setDelayTime(5000);
        banner.start();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Fold or unfold every row of the group after its first two children
        LinearLayout parentLayout = (LinearLayout) buttonView.getParent().getParent();
        if (isChecked) {
            for (int i = 0; i < parentLayout.getChildCount(); i++) {
                if (i >= 2) {
                    parentLayout.getChildAt(i).setVisibility(View.GONE);
                }
            }
        } else {
            for (int i = 0; i < parentLayout.getChildCount(); i++) {
                if (i >= 2) {
                    parentLayout.getChildAt(i).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A single intent is built per click, and whichever branch launches uses it; branches that
        // only show a toast discard it.
        Intent it = new Intent(getActivity(), WebActivity.class);
        switch (v.getId()) {
            case R.id.bszn_btn://办事指南
                // This case and the next two open without any login check.
                String bsznUrl = "http://203.0.113.10:8081/sdcl/pages/mobile/model/guide/list.html";
                intentUrl(v, it, bsznUrl);
                break;
            case R.id.zcfg_btn://政策法规
                String zcfgUrl = "http://203.0.113.10:8081/sdcl/pages/mobile/model/policy/list.html";
                intentUrl(v, it, zcfgUrl);
                break;
            case R.id.zph_btn://招聘会
                String zphUrl = "http://203.0.113.10:8081/sdcl/pages/mobile/model/recruitment/jobfair/list.html";
                intentUrl(v, it, zphUrl);
                break;
            case R.id.qzjl_btn://企招记录
                // A creditcode parameter is always appended, carrying the real encrypted code only
                // for loginType "1" and otherwise the encrypted empty string.
                String encode = "";
                if (App.userInfo == null) {
                    encode = AESUtils.encrypt("");
                    encode = "?creditcode=" + encode;
                } else {
                    if (App.loginType.equals("1")) {
                        encode = AESUtils.encrypt(App.userInfo.getString("creditcode"));
                        encode = "?creditcode=" + encode;
                    } else {
                        encode = AESUtils.encrypt("");
                        encode = "?creditcode=" + encode;
                    }
                }
                String qzjlUrl = "http://203.0.113.10:8081/sdcl/pages/mobile/model/recruitment/qzjl/list.html" + encode;
                intentUrl(v, it, qzjlUrl);
                break;
            case R.id.qzzp_btn://求职招聘
                // The query has three shapes: no user gives only idcard; loginType "1" gives four
                // encrypted fields; any other login type gives only userType, encrypted from "9".
                String idCard = "";
                String name = "";
                String creditcode = "";
                String userType = "";
                String paramStr = "";
                if (App.userInfo == null) {
                    idCard = AESUtils.encrypt("");
                    paramStr = "?idcard=" + idCard;
                } else {
                    if (App.loginType.equals("1")) {
                        idCard = AESUtils.encrypt(App.userInfo.getString("idCard"));
                        name = AESUtils.encrypt(App.userInfo.getString("name"));
                        creditcode = AESUtils.encrypt(App.userInfo.getString("creditcode"));
                        userType = AESUtils.encrypt(App.userInfo.getString("userType"));
                        // Example result:
                        // "?idcard=<enc>&name=<enc>&userType=<enc>&creditcode=<enc>", with each
                        // value encrypted separately.
                        paramStr = "?" + "idcard=" + idCard + "&name=" + name + "&userType=" + userType + "&creditcode" + "=" + creditcode;
                    } else {
                        userType = AESUtils.encrypt("9");
                        paramStr = "?userType=" + userType;
                    }
                }

                String qzzpUrl = "http://203.0.113.10:8081/sdcl/pages/mobile/model/recruitment/postionall/list.html" + paramStr;
                intentUrl(v, it, qzzpUrl);
                break;
            default:
                // Every remaining tile requires a login. Without one, the user gets a toast and
                // LoginNewActivity opens with nothing recorded about the tapped tile, so the tile
                // must be tapped again after login.
                if (App.userInfo == null) {
                    ToastUtil.show("请先登录");
                    startActivity(new Intent(getActivity(), LoginNewActivity.class));
                } else {
                    // Reuses the userType variable declared in the qzzp case, since all cases
                    // share one switch scope; it is assigned here before any read.
                    userType = App.userInfo.getString("userType");
                    // Built once for all inner cases. It begins with "?" for loginType "1" or "2"
                    // and is empty otherwise, and the cases add further pairs after it with "&".
                    String paramString = appendParamStr();
                    switch (v.getId()) {
                        // zbg, zzx, zgs, hz and zqc share one detail page and one ywid, differ
                        // only in their encrypted ywType/linkUrl pair, and require loginType "1"
                        // with userType "1".
                        case R.id.zbg_btn: //变更
                            //个人用户
                            if (App.loginType.equals("1") && userType.equals("1")) {
                                String zbgUrl = "http://203.0.113.10:8081/sdcl/pages/mobile/model/guide/rundetail/detail.html" + paramString + "&ywType=" + AESUtils.encrypt("bg") + "&linkUrl=" + AESUtils.encrypt("update") + "&ywid=" + AESUtils.encrypt("SDCL-010601");
                                intentUrl(v, it, zbgUrl);
                            } else {
                                ToastUtil.show("该功能只对个人用户开放");
                            }
                            break;
                        case R.id.zzx_btn://注销
                            if (App.loginType.equals("1") && userType.equals("1")) {
                                String zzxUrl = "http://203.0.113.10:8081/sdcl/pages/mobile/model/guide/rundetail/detail.html" + paramString + "&ywType=" + AESUtils.encrypt("zx") + "&linkUrl=" + AESUtils.encrypt("delete") + "&ywid=" + AESUtils.encrypt("SDCL-010601");
                                intentUrl(v, it, zzxUrl);
                            } else {
                                ToastUtil.show("该功能只对个人用户开放");
                            }
                            break;
                        case R.id.zgs_btn://挂失
                            if (App.loginType.equals("1") && userType.equals("1")) {
                                String zgsUrl = "http://203.0.113.10:8081/sdcl/pages/mobile/model/guide/rundetail/detail.html" + paramString + "&ywType=" + AESUtils.encrypt("gs") + "&linkUrl=" + AESUtils.encrypt("loss") + "&ywid=" + AESUtils.encrypt("SDCL-010601");
                                intentUrl(v, it, zgsUrl);
                            } else {
                                ToastUtil.show("该功能只对个人用户开放");
                            }
                            break;
                        case R.id.xbz_btn:  //新办证
                            // Unlike its siblings, this branch requires userType "3".
                            if (App.loginType.equals("1") && userType.equals("3")) {
                                String xbzUrl = "http://203.0.113.10:8081/sdcl/pages/mobile/model/guide/rundetail/detail.html" + paramString + "&ywType=" + AESUtils.encrypt("xbz") + "&linkUrl=" + AESUtils.encrypt("add") + "&ywid=" + AESUtils.encrypt("SDCL-010601");
                                intentUrl(v, it, xbzUrl);
                            } else {
                                ToastUtil.show("无权限");
                            }
                            break;
                        case R.id.qybz_btn://企业备证
                            // Gated only on a bound creditcode, with no loginType or userType
                            // check; TextUtils.isEmpty treats null as empty, so a missing key also
                            // shows the toast.
                            if(!TextUtils.isEmpty(App.userInfo.getString("creditcode"))){
                                String qybzUrl = "http://203.0.113.10:8081/sdcl/pages/mobile/model/guide/rundetail/detail.html" + paramString + "&ywid=" + AESUtils.encrypt("SDCL-010401");
                                intentUrl(v, it, qybzUrl);
                            }else{
                                ToastUtil.show("未绑定企业！请先去 '我的' 栏目中绑定企业信息！");
                            }
                            break;
                        case R.id.qyzp_btn://企业招聘
                            if(!TextUtils.isEmpty(App.userInfo.getString("creditcode"))){
                                String qyzpUrl = "http://203.0.113.10:8081/sdcl/pages/mobile/model/guide/rundetail/detail.html" + paramString + "&ywid=" + AESUtils.encrypt("SDCL-010801");
                                intentUrl(v, it, qyzpUrl);
                            }else{
                                ToastUtil.show("未绑定企业！请先去 '我的' 栏目中绑定企业信息！！");
                            }
                            break;
                        case R.id.fjsq_btn://返乡申请
                            // This tile and kffw accept either userType "1" or "3".
                            if (App.loginType.equals("1") && (userType.equals("1") || userType.equals("3"))) {
                                String fjsqUrl = "http://203.0.113.10:8081/sdcl/pages/mobile/model/guide/rundetail/detail.html" + paramString + "&ywid=" + AESUtils.encrypt("SDCL-010702");
                                intentUrl(v, it, fjsqUrl);
                            } else {
                                ToastUtil.show("无权限");
                            }
                            break;
                        case R.id.lzzx_btn://离职注销
                            if (App.loginType.equals("1") && userType.equals("1")) {
                                String lzzxUrl = "http://203.0.113.10:8081/sdcl/pages/mobile/model/guide/rundetail/detail.html" + paramString + "&ywid=" + AESUtils.encrypt("SDCL-010201");
                                // The title is set here because this path bypasses intentUrl; the
                                // activity starts only if lzzxAjax confirms the application window
                                // is open.
                                it.putExtra("title", ((TextView) ((LinearLayout) v).getChildAt(1)).getText());
                                lzzxAjax(it,lzzxUrl);
                            } else {
                                ToastUtil.show("该功能只对个人用户开放");
                            }
                            break;
                        case R.id.zypx_btn://职业培训
                            if (App.loginType.equals("1") && userType.equals("1")) {
                                String zypxUrl = "http://203.0.113.10:8081/sdcl/pages/mobile/model/guide/rundetail/detail.html" + paramString + "&ywid=" + AESUtils.encrypt("SDCL-010301");
                                intentUrl(v, it, zypxUrl);
                            } else {
                                ToastUtil.show("该功能只对个人用户开放");
                            }
                            break;
                        case R.id.jtwza_btn://交通违章
                            if (App.loginType.equals("1") && userType.equals("1")) {
                                String jtwzaUrl = "http://203.0.113.10:8081/sdcl/pages/mobile/model/guide/rundetail/detail.html" + paramString + "&ywid=" + AESUtils.encrypt("SDCL-010501");
                                intentUrl(v, it, jtwzaUrl);
                            } else {
                                ToastUtil.show("该功能只对个人用户开放");
                            }
                            break;
                        case R.id.kffw_btn://困难帮扶
                            if (App.loginType.equals("1") && (userType.equals("1") || userType.equals("3"))) {
                                String kffwUrl = "http://203.0.113.10:8081/sdcl/pages/mobile/model/guide/rundetail/detail.html" + paramString + "&ywid=" + AESUtils.encrypt("SDCL-010701");
                                intentUrl(v, it, kffwUrl);
                            } else {
                                ToastUtil.show("无权限");
                            }
                            break;
                        case R.id.hz_btn://户政
                            if (App.loginType.equals("1") && userType.equals("1")) {
                                String hzUrl = "http://203.0.113.10:8081/sdcl/pages/mobile/model/guide/rundetail/detail.html" + paramString + "&ywType=" + AESUtils.encrypt("cshx") + "&linkUrl=" + AESUtils.encrypt("damage") + "&ywid=" + AESUtils.encrypt("SDCL-010601");
                                intentUrl(v, it, hzUrl);
                            } else {
                                ToastUtil.show("该功能只对个人用户开放");
                            }
                            break;
                        case R.id.zqc_btn://注迁出
                            if (App.loginType.equals("1") && userType.equals("1")) {
                                String zqcUrl = "http://203.0.113.10:8081/sdcl/pages/mobile/model/guide/rundetail/detail.html" + paramString + "&ywType=" + AESUtils.encrypt("qc") + "&linkUrl=" + AESUtils.encrypt("out") + "&ywid=" + AESUtils.encrypt("SDCL-010601");
                                intentUrl(v, it, zqcUrl);
                            } else {
                                ToastUtil.show("该功能只对个人用户开放");
                            }
                            break;
                        case R.id.wdzz_btn://我的证照
                            // Checks only userType, not loginType. The idCard goes out
                            // unencrypted, without paramString, and to a different server than the
                            // other pages.
                            if (!userType.equals("1")) {
                                ToastUtil.show("无权限");
                            } else {
                                String wdzzUrl = "http://203.0.113.20:8081/h5/#/pages/index/dzzz?idcard=" + App.userInfo.getString("idCard");
                                intentUrl(v, it, wdzzUrl);
                            }
                            break;
                        case R.id.yjfk_btn://意见反馈
                            // Only loginType "3" is refused; every other login type passes, even
                            // one for which paramString is empty.
                            if (App.loginType.equals("3")) {
                                ToastUtil.show("无权限");
                            } else {
                                String yjfkUrl = "http://203.0.113.10:8081/sdcl/pages/mobile/model/feedback/add.html" + paramString;
                                intentUrl(v, it, yjfkUrl);
                            }
                            break;
                    }
                }
                break;
        }

    }

    /**
     * Reads the title from the tile's child at index 1 and hands WebActivity its "title" and "url"
     * extras; v must be a LinearLayout laid out as described at the tile fields.
     */
    private void intentUrl(View v, Intent it, String url) {
        it.putExtra("title", ((TextView) ((LinearLayout) v).getChildAt(1)).getText());
        it.putExtra("url", url);
        startActivity(it);
    }

    /**
     * Called only from the logged-in branch, so App.userInfo is non-null here. loginType "1"
     * yields five encrypted pairs; loginType "2" yields "?creditcode=<enc>&loginType=<enc>"; any
     * other type yields "".
     */
    private String appendParamStr() {
        String paramStr = "";
        String loginTypeCode = AESUtils.encrypt(App.loginType);
        if (App.loginType.equals("1")) {
            String idCard = AESUtils.encrypt(App.userInfo.getString("idCard"));
            String areaId = AESUtils.encrypt(App.userInfo.getString("areaId"));
            String name = AESUtils.encrypt(App.userInfo.getString("name"));
            String creditcode = AESUtils.encrypt(App.userInfo.getString("creditcode"));
            paramStr = "?" + "idcard=" + idCard + "&areaId=" + areaId + "&name=" + name + "&creditcode=" + creditcode + "&loginType=" +loginTypeCode;
        } else if (App.loginType.equals("2")) {
            paramStr = "?creditcode=" + AESUtils.encrypt(App.userInfo.getString("creditcode")) + "&loginType=" + loginTypeCode;
        }
        return paramStr;
    }

    /**
     * Asks the dictionary endpoint (dicName "apply") whether applications are open. The prepared
     * intent starts only when both success and data.valide are true; valide false shows the window
     * from dicValue, and success false shows the server's data string.
     */
    private void lzzxAjax(Intent it, String lzzxUrl) {
        loadingManager.show("加载中请稍后...");
        RequestParams params = new RequestParams();
        params.setUri("http://203.0.113.10:8081/sdcl/mobile/sysDictionary/isInApplyTime.do");
        params.addBodyParameter("dicName", "apply");
        JSONObject json = new JSONObject();
        params.setBodyContent(json.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSON.parseObject(result);
                boolean success = jsonObject.getBoolean("success");
                // Hidden before branching, so the loader clears whichever outcome follows.
                loadingManager.hide(null);
                if (success) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    boolean valide = data.getBoolean("valide");
                    if (valide) {
                        it.putExtra("url", lzzxUrl);
                        startActivity(it);
                    } else {
                        ToastUtil.show("请在申请开放时间内申请,申请开放时间为:" + data.getString("dicValue"));
                    }
                } else {
                    ToastUtil.show(jsonObject.getString("data"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                System.out.println(isOnCallback);
                System.out.println(ex.toString());
                loadingManager.hide(null);
                // Both transport errors and server-side failures end in a toast without
                // navigating.
                ToastUtil.show("网络连接失败，请稍后重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * path is the Integer that setBanner put in the list, and the cast unboxes it; any other
     * object type would throw. FIT_XY stretches the image to the view's bounds, ignoring aspect
     * ratio.
     */
    public class ResourceImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            int imageResId = (int) path;
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(imageResId);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }
}
