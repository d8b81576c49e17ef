/*
 * Checks the home screen as a logged-out user first sees it: four labelled, visible tabs, no work
 * tab, and tab clicks that move the ViewPager.
 */
package com.alrevia.commonframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alrevia.commonframe.activities.CanLianActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        TestSupport.logOut();
    }

    @Test
    public void opensWithFourTabsAndTurnsPagesOnTabClicks() {
        CanLianActivity activity = Robolectric.setupActivity(CanLianActivity.class);
        RadioGroup tabs = activity.findViewById(R.id.pageGroup);
        String[] labels = {"首页", "找组织", "资讯", "我的"};
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], ((TextView) tabs.getChildAt(i)).getText().toString());
            assertEquals(View.VISIBLE, tabs.getChildAt(i).getVisibility());
        }
        assertEquals(View.GONE, activity.findViewById(R.id.oa_page).getVisibility());

        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Tab clicks set the pager page: the message tab is page 2, and the service tab is page 1
        // and also marks tab 1 as selected.
        activity.findViewById(R.id.message_page).performClick();
        assertEquals(2, pager.getCurrentItem());
        activity.findViewById(R.id.service_page).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected());
    }
}
