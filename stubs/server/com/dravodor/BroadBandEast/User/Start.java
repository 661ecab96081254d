package com.dravodor.BroadBandEast.User;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dravodor.BroadBandEast.User.main.NavigationPageActivity;
import com.dravodor.BroadBandEast.User.main.WelcomActivity;

import example.service.Backend;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the phone that hosts the app (the start command, not a test): Robolectric runs the app from its
 * launcher activity, the way a tap on its icon does, and this prints each screen that opens. It starts the app
 * twice: the first run (guide pages, then login) and a later run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() {
        Backend.start();
        System.out.println("== first start");
        launch();
        System.out.println("== next start");
        launch();
    }

    private static void launch() {
        // A launcher's intent would also carry CATEGORY_LAUNCHER.
        Intent intent = new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), WelcomActivity.class);
        while (intent != null) {
            // Earlier screens are never paused or stopped, as they would be on a device.
            Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
            System.out.println("screen: " + activity.getClass().getSimpleName());
            if (activity instanceof NavigationPageActivity) {
                // the user swipes to the last guide page and taps it
                ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_navigation);
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                for (int i = 0; i < pager.getChildCount(); i++) {
                    View page = pager.getChildAt(i).findViewById(R.id.iv_navigation);
                    if (page.hasOnClickListeners()) {
                        page.performClick();
                    }
                }
            }
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
