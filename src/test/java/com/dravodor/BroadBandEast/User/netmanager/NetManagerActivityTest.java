/*
 * Checks NetManagerActivity's white-list and guest pages: terminals are added through Router
 * before each screen is built, and the rows are read back through Router's list helpers. In these
 * tests a terminal added with "0" appears on the white list and one with "2" on the guest page.
 * The maps Router.terminal returns are read and changed directly, and the screen's loads reflect
 * those changes.
 */
package com.dravodor.BroadBandEast.User.netmanager;

import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.netmanager.activity.NetManagerActivity;
import com.dravodor.BroadBandEast.User.netmanager.fragment.GuestListFragment;
import com.dravodor.BroadBandEast.User.netmanager.fragment.WhiteListFragment;
import com.dravodor.BroadBandEast.User.usermanager.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetManagerActivityTest {

    @Before
    public void setUp() {
        // Runs before every test, ahead of any terminal being added.
        Router.signIn();
    }

    /**
     * Builds a fresh activity, finds the given page's list and returns only once it has rows, so
     * callers read loaded values.
     */
    private static ListView open(Class<? extends Fragment> page) throws InterruptedException {
        NetManagerActivity activity = Robolectric.buildActivity(NetManagerActivity.class).setup().get();
        ListView list = Router.list(Router.page(activity, page));
        Router.await(() -> Router.rows(list).size() > 0);
        return list;
    }

    private static void typeSpeed(String speed) {
        // The latest popup is taken to be the speed dialog the previous click opened; the value is
        // typed and OK pressed.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.et_dailog_speed)).setText(speed);
        popup.getContentView().findViewById(R.id.tv_dailog_ok).performClick();
    }

    @Test
    public void whiteListLoadsAPageMoreOnPullUpAndTheFirstAgainOnPullDown() throws InterruptedException {
        // Twenty-one terminals, 13800000010 to 13800000030, one more than the first page: the list
        // first shows 20, and pull-up appends the 21st.
        Map<String, Object> first = Router.terminal("13800000010", "0");
        for (int i = 11; i < 31; i++) Router.terminal("138000000" + i, "0");
        NetManagerActivity activity = Robolectric.buildActivity(NetManagerActivity.class).setup().get();
        WhiteListFragment white = (WhiteListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        ListView list = Router.list(white.getView());
        Router.await(() -> Router.rows(list).size() == 20);
        // The refresh callbacks are called directly with a null view.
        white.onPullUpToRefresh(null);
        Router.await(() -> Router.rows(list).size() == 21);
        // Renaming the first terminal's row shows that pull-down reloads it, and the count falling
        // back to 20 shows the first page replaces the list rather than adding to it.
        first.put("name", "Tom");
        white.onPullDownToRefresh(null);
        Router.await(() -> Router.names(list).get(0).equals("Tom"));
        assertEquals(20, Router.rows(list).size());
    }

    @Test
    public void speedLimitOfOneDeviceIsSetAndTheNextListShowsIt() throws InterruptedException {
        Map<String, Object> phone = Router.terminal("13800000001", "0");
        Router.terminal("13800000002", "0");
        ListView list = open(WhiteListFragment.class);
        Router.rows(list).get(0).performClick();
        // 512 shows as "512KB/s" and is stored as the Long 512; the other terminal stays at 0KB/s,
        // also on a fresh screen.
        typeSpeed("512");
        Router.await(() -> Router.texts(list, R.id.tv_item_net_speed).equals(Arrays.asList("512KB/s", "0KB/s")));
        assertEquals(512L, phone.get("speed"));
        assertEquals(Arrays.asList("512KB/s", "0KB/s"), Router.texts(open(WhiteListFragment.class), R.id.tv_item_net_speed));
    }

    @Test
    public void allSetLimitsEveryDeviceOfTheShownPage() throws InterruptedException {
        Map<String, Object> white = Router.terminal("13800000001", "0");
        Router.terminal("13800000002", "2");
        Router.terminal("13800000003", "2");
        NetManagerActivity activity = Robolectric.buildActivity(NetManagerActivity.class).setup().get();
        ListView guests = Router.list(Router.page(activity, GuestListFragment.class));
        Router.await(() -> Router.rows(guests).size() == 2);
        // Switches to the second tab before the title bar's set-all button, so the limit goes to
        // the guest page's rows.
        activity.findViewById(R.id.tb_network_manager_two).performClick();
        activity.findViewById(R.id.tv_bt_title_bar_right_one).performClick();
        typeSpeed("2048");
        // 2048 shows as "2.0MB/s" on both guests, while the white-list terminal's speed stays 0.
        Router.await(() -> Router.texts(guests, R.id.tv_item_net_speed).equals(Arrays.asList("2.0MB/s", "2.0MB/s")));
        assertEquals(Arrays.asList("2.0MB/s", "2.0MB/s"), Router.texts(open(GuestListFragment.class), R.id.tv_item_net_speed));
        assertEquals(0L, white.get("speed"));
    }
}
