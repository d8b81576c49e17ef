/*
 * Hosts the bottom-tab home screen: a ViewPager of four fragments, plus an OA work fragment when
 * App.loginType is "3", kept in step with a RadioGroup of tab buttons. Tapping a tab moves the
 * pager without animation, and swiping the pager updates the title text and the buttons' selected
 * state. On a launch where the agreement has not been accepted, a dialog must be accepted or the
 * process exits.
 */
package com.alrevia.commonframe.activities;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alrevia.commonframe.App;
import com.alrevia.commonframe.R;
import com.alrevia.commonframe.base.BaseActivity;
import com.alrevia.commonframe.adapters.HomeFragmentAdapter;
import com.alrevia.commonframe.fragments.MainMenuFragment;
import com.alrevia.commonframe.fragments.NewPoiFragment;
import com.alrevia.commonframe.fragments.NewsFragment;
import com.alrevia.commonframe.fragments.OAFragment;
import com.alrevia.commonframe.fragments.UserInfoFragment;
import com.alrevia.commonframe.utils.SharedPreferenceUtil;
import com.alrevia.commonframe.utils.TTSUtil;
import com.alrevia.commonframe.views.IosAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 功  能:参联
 */

@RequiresApi(api = Build.VERSION_CODES.M)
public class CanLianActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Filled by initFragments; its index order must match the button-to-page mapping in
     * onCheckedChanged and the order of titles1.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private RadioGroup pageGroup;
    private ViewPager viewPager;

    private TextView title_text;

    private String[] titles = new String[]{"首页", "找组织", "资讯", "我的"};
    /**
     * Indexed by pager position in onPageSelected; the fifth entry belongs to the OA page, which
     * exists only for loginType "3".
     */
    private String[] titles1 = new String[]{"首页", "找组织", "资讯", "我的", "工作"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_can_lian);
        initView();
    }

    @Override
    public void initView() {

        pageGroup = getView(R.id.pageGroup);

        viewPager = getView(R.id.viewPager);

        title_text = getView(R.id.title_text);

        // Other login types get no fifth page, so the OA button is hidden here as well as in
        // onResume.
        if (!App.loginType.equals("3")) {
            findViewById(R.id.oa_page).setVisibility(View.GONE);
        }

        pageGroup.setOnCheckedChangeListener(this);

        initViewPager();

        setRadioGroup(0);

        // 未同意协议时弹出协议对话框
        if (!"1".equals(SharedPreferenceUtil.getAgreement(this))) {
            // Accepting stores "1", so the dialog is skipped on later launches; refusing ends the
            // whole process with System.exit(0).
            new IosAlertDialog(this).builder().setTitle("欢迎使用").setMsg(getString(R.string.str_home_agreement_policy))
                    .setPositiveButton("同意并继续", v -> SharedPreferenceUtil.setAgreement(CanLianActivity.this, "1"))
                    .setNegativeButton("不同意", v -> System.exit(0)).show();
        }

    }

    private void initViewPager() {

        viewPager.setAdapter(new HomeFragmentAdapter(getSupportFragmentManager(), initFragments()));
        // A limit of 4 pages on each side keeps all of the pages (up to five) created instead of
        // destroying those off screen.
        viewPager.setOffscreenPageLimit(4);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Position runs from 0 to 3, or to 4 with the OA page, and titles1 covers all
                // five.
                title_text.setText(titles1[position]);

                setRadioGroup(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 初始化fragment们
     */
    public List<Fragment> initFragments() {

        // Clearing first keeps repeated calls from stacking duplicate fragments into the shared
        // list.
        fragments.clear();


        fragments.add(new MainMenuFragment());

        fragments.add(NewPoiFragment.newInstance("http://203.0.113.1:8081/sdcl/pages/mobile/model/map/map.html"));
        fragments.add(NewsFragment.newInstance("http://203.0.113.1:8081/sdcl/pages/mobile/model/news/list.html"));
        fragments.add(UserInfoFragment.newInstance());

        if (App.loginType.equals("3")) {

            fragments.add(new OAFragment());
        }

        return fragments;
    }

    /**
     * 设置viewPager的切换
     */
    private void setRadioGroup(int position) {
        // With nothing left checked, the next tap on any button, even the same one, changes the
        // checked id and fires onCheckedChanged; the current tab is shown through setSelected
        // instead. Clearing itself reports id -1, which matches no case in the switch.
        pageGroup.clearCheck();
        // Position 2, for example, selects the third child and deselects the other four.
        for (int i = 0; i < 5; i++) {
            if (position == i) {
                pageGroup.getChildAt(i).setSelected(true);
            } else {
                pageGroup.getChildAt(i).setSelected(false);
            }
        }
    }


    /**
     * 底部导航的监听
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Button ids map to pages in the order of initFragments: main 0, service 1, message 2,
        // mine 3, oa 4.
        switch (checkedId) {
            case R.id.main_page:
                // The TTSUtil instance is cancelled before every page change, so each case repeats
                // this call.
                TTSUtil.getInstance(context).cancel();
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.message_page:
                TTSUtil.getInstance(context).cancel();
                viewPager.setCurrentItem(2, false);

                break;
            case R.id.mine_page:
                TTSUtil.getInstance(context).cancel();
                viewPager.setCurrentItem(3, false);
                break;
            case R.id.service_page:
                TTSUtil.getInstance(context).cancel();
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.oa_page:
                TTSUtil.getInstance(context).cancel();
                viewPager.setCurrentItem(4, false);

                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on each resume too, so the OA button is hidden again whenever the screen returns
        // and loginType is not "3".
        if ( !App.loginType.equals("3")) {
            getView(R.id.oa_page).setVisibility(View.GONE);
        }
    }
}
