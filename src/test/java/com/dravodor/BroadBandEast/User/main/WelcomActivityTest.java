/*
 * Checks the launch route: a first start opens the guide pages, the last page's picture opens
 * login, and a later start goes straight to login. Both launches sit in one test, because the
 * second depends on state left by the first.
 */
package com.dravodor.BroadBandEast.User.main;

import android.app.Application;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.login.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private String nextScreen() {
        // The intent is removed as it is read, so each call sees only the start that followed the
        // previous one.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstStartShowsGuidePagesWhoseLastOpensLoginThenLaterStartsOpenLogin() {
        Robolectric.buildActivity(WelcomActivity.class).setup();
        assertEquals(NavigationPageActivity.class.getName(), nextScreen());

        ViewPager pager = (ViewPager) Robolectric.buildActivity(NavigationPageActivity.class).setup().get()
                .findViewById(R.id.vp_navigation);
        // The pager keeps neighbouring pages as children too, so every child is checked, and only
        // a picture with a click listener is clicked.
        pager.setCurrentItem(3);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View picture = pager.getChildAt(i).findViewById(R.id.iv_navigation);
            if (picture.hasOnClickListeners()) {
                picture.performClick();
            }
        }
        assertEquals(LoginActivity.class.getName(), nextScreen());

        // The second start takes the route left by the first pass, straight to login.
        Robolectric.buildActivity(WelcomActivity.class).setup();
        assertEquals(LoginActivity.class.getName(), nextScreen());
    }
}
