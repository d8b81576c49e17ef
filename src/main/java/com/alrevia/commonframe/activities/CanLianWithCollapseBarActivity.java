/*
 * Shows a variant home screen where a CollapsingToolbarLayout holds an auto-playing image banner
 * above a four-page ViewPager driven by a RadioGroup of tab buttons. Tab taps move the pager, and
 * pager swipes mark the matching button selected and set the collapsed toolbar title from titles.
 * The banner's images are drawable resource ids, drawn by the inner ResourceImageLoader.
 */
package com.alrevia.commonframe.activities;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.alrevia.commonframe.R;
import com.alrevia.commonframe.base.BaseActivity;
import com.alrevia.commonframe.adapters.HomeFragmentAdapter;
import com.alrevia.commonframe.fragments.MainMenuFragment;
import com.alrevia.commonframe.fragments.NewPoiFragment;
import com.alrevia.commonframe.fragments.NewsFragment;
import com.alrevia.commonframe.fragments.UserInfoFragment;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 功  能: 用CollapseBar 实现首页折叠
 */

public class CanLianWithCollapseBarActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private Banner banner;

    private List<Fragment> fragments = new ArrayList<>();
    private RadioGroup pageGroup;
    private ViewPager viewPager;

    /**
     * Indexed by pager position in setToolBar, so it needs one entry for each of the four pages
     * from initFragments; a shorter array would throw on the last pages.
     */
    private String[] titles = new String[]{"首页", "周边", "资讯", "我的"};
    private String homeUrl;

    private CollapsingToolbarLayout collapsingToolbarLayout;

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_can_lian_collapse);
        initView();

    }

    /**
     * 折叠toolbar
     */
    private void initCollapseLayout() {

        // Must run before setRadioGroup, whose setToolBar call uses this field.
        collapsingToolbarLayout = findViewById(R.id.collapse_layout);

    }

    /**
     * 初始化toolbar
     */
    private void initToolBar() {
        toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle(R.string.tab1_text);
        // The Toolbar then serves as this activity's support action bar.
        this.setSupportActionBar(toolbar);
    }


    /**
     * 设置toolbar标题
     */
    private void setToolBar(int position) {
        collapsingToolbarLayout.setTitle(titles[position]);
        collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.blue_purple));
        // A transparent expanded color hides the title while the banner is fully shown, so the
        // title appears, in blue_purple, only once the bar collapses.
        collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));

    }


    @Override
    public void initView() {

        banner = getView(R.id.banner);
        pageGroup = getView(R.id.pageGroup);
        viewPager = getView(R.id.viewPager);
        pageGroup.setOnCheckedChangeListener(this);
        // Toolbar and collapse layout are looked up before setRadioGroup(0), which sets the title
        // through collapsingToolbarLayout; in the reverse order that field would still be null.
        initToolBar();
        initCollapseLayout();
        setRadioGroup(0);
        setBanner();
        initViewPager();

    }

    /**
     * Banner初始化
     */
    private void setBanner() {

        // Drawable resource ids are passed as image paths. ResourceImageLoader casts each one back to
        // int.
        Integer[] imags = {R.mipmap.banner1, R.mipmap.banner};
        // The boxed ids are copied one by one into a list, which is what setImages receives.
        List<Integer> list = new ArrayList<>();
        for (Integer image : imags) {
            list.add(image);
        }

        //设置banner样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载器
        banner.setImageLoader(new ResourceImageLoader());
        //设置图片集合
        banner.setImages(list);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(5000);
        //banner设置方法全部调用完毕时最后调用
        banner.start();


    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        // initFragments clears the shared list before refilling it, so repeated calls still give
        // exactly four pages.
        viewPager.setAdapter(new HomeFragmentAdapter(getSupportFragmentManager(), initFragments()));
        // A limit of 4 is more than the three other pages, so all four fragments stay created.
        viewPager.setOffscreenPageLimit(4);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Only the pager position drives both the buttons' selected state and the toolbar
                // title, through setRadioGroup.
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
    @RequiresApi(api = Build.VERSION_CODES.M)
    public List<Fragment> initFragments() {

        fragments.clear();


        fragments.add(new MainMenuFragment());

        fragments.add(NewPoiFragment.newInstance("http://203.0.113.1:8081/sdcl/pages/mobile/model/map/map.html"));
        fragments.add(NewsFragment.newInstance("http://203.0.113.1:8081/sdcl/pages/mobile/model/news/list.html"));
        fragments.add(UserInfoFragment.newInstance());

        return fragments;
    }

    /**
     * 设置viewPager的切换
     */
    private void setRadioGroup(int position) {
        // 移除之前选中的RadioButton的状态
        pageGroup.clearCheck();
        // Fixed at four children to match the four pages; position 1, for example, selects the
        // second button and deselects the other three.
        for (int i = 0; i < 4; i++) {
            if (position == i) {
                pageGroup.getChildAt(i).setSelected(true);
            } else {
                pageGroup.getChildAt(i).setSelected(false);
            }
        }

        // The title comes from titles[position], so the toolbar follows every tab change.
        setToolBar(position);
    }


    /**
     * 底部导航的监听
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Button ids map to pages in initFragments order: main 0, service 1, message 2, mine 3.
        // Unlike CanLianActivity, setCurrentItem here animates the move, and the -1 reported by
        // clearCheck matches no case.
        switch (checkedId) {

            case R.id.main_page:

                viewPager.setCurrentItem(0);
                break;

            case R.id.message_page:
                viewPager.setCurrentItem(2);
                break;

            case R.id.mine_page:
                viewPager.setCurrentItem(3);
                break;

            case R.id.service_page:
                viewPager.setCurrentItem(1);


                break;


        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * Banner加载器
     */
    public class ResourceImageLoader extends ImageLoader {

        /**
         * Banner calls this for each entry given to setImages; the (int) cast unboxes the Integer
         * resource id and throws ClassCastException for a path of any other type.
         */
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            int imagePath = (int) path;
            // FIT_XY stretches the drawable to fill the view, ignoring its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(imagePath);
        }
    }


}
