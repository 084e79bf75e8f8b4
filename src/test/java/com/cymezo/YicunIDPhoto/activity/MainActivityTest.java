/*
 * Robolectric tests that start MainActivity with setup() against TestServer and check what it
 * shows, starts and toasts. Server answers are routed per path before start, and online parameters
 * are written straight into the online_config preferences. A test that changes either mid-way
 * cycles the activity through stop and start and then awaits the new outcome. Waits go through
 * await or settle because answers come from other threads while the main looper moves only when
 * pumped.
 */
package com.cymezo.YicunIDPhoto.activity;

import static com.cymezo.YicunIDPhoto.TestServer.await;
import static com.cymezo.YicunIDPhoto.TestServer.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.cymezo.YicunIDPhoto.TestServer;
import com.cymezo.YicunIDPhoto.config.AppConstants;
import com.cymezo.YicunIDPhoto.util.PhoneHelper;
import com.cymezo.YicunIDPhoto.view.UpdateDialog;
import com.cymezo.xe.R;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowValueAnimator;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * A fresh server per test, started before setup and stopped afterwards, so routes never carry
     * over between tests.
     */
    @Rule
    public final TestServer api = new TestServer();
    /**
     * Kept so a test can call stop().start() on the same MainActivity instance.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity start() {
        // setup() drives the activity through create, start, resume and visible before returning.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /** Writes an online parameter as the service's console delivers it. */
    private static void online(String key, String value) {
        // commit writes synchronously, so the value is in place before the activity that reads it
        // starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("online_config", Context.MODE_PRIVATE)
                .edit().putString(key, value).commit();
    }

    /**
     * Makes WeChat look installed on both checks WeChatHelper makes. The package satisfies
     * isWeChatInstalled, and an activity accepting ACTION_SEND with text/plain satisfies
     * resolveActivity in shareToWeChat.
     */
    static void installWeChat() {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(packageInfo);
        ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ShareActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(weChat);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            // addDataType declares a checked exception; wrapping it keeps this helper free of a
            // throws clause.
            throw new AssertionError(e);
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(weChat, filter);
    }

    private static Intent next(MainActivity main) {
        // Pops the next started intent the shadow recorded, or null when none was started since
        // the last call. The debounce checks rely on that null.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void startShowsDrawerToolbarAndTintedStatusBar() {
        MainActivity main = start();
        Menu menu = main.binding.navigationView.getMenu();
        assertEquals(3, menu.size());
        assertEquals(R.id.service, menu.getItem(0).getItemId());
        assertEquals(R.id.api, menu.getItem(1).getItemId());
        assertEquals(R.id.recommend, menu.getItem(2).getItemId());
        assertNotNull(main.getSupportActionBar());
        assertNotNull(main.binding.toolbar.getNavigationIcon());
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        boolean tinted = false;
        // The flags are OR-ed over every decor child, so any single child whose ColorDrawable has
        // exactly 0xff35353a passes.
        for (int i = 0; i < decor.getChildCount(); i++) {
            View child = decor.getChildAt(i);
            tinted |= child.getBackground() instanceof ColorDrawable
                    && ((ColorDrawable) child.getBackground()).getColor() == 0xff35353a;
        }
        assertTrue(tinted);
        File cacheDir = new File(AppConstants.CACHE_DIR);
        // The cache directory must exist as a directory exactly when its parent exists.
        assertEquals(cacheDir.getParentFile().exists(), cacheDir.isDirectory());
    }

    @Test
    public void popupShowsUnlessIsShowIsZero() throws Exception {
        api.route("/api/V3/get_popup", "{\"is_show\":1,\"popup_title\":\"通知\",\"popup_msg\":\"新规格上线\"}");
        final MainActivity main = start();
        await(() -> main.getSupportFragmentManager().findFragmentByTag("show_window") != null);
        Dialog dialog = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("show_window")).getDialog();
        assertEquals("通知", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("新规格上线", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_cancel).getVisibility());

        // Replacing the route before the second start switches is_show from 1 to 0. settle then
        // gives the answer time to arrive, so the null check can't pass merely by being early.
        api.route("/api/V3/get_popup", "{\"is_show\":0,\"popup_title\":\"通知\",\"popup_msg\":\"x\"}");
        MainActivity second = start();
        settle();
        assertNull(second.getSupportFragmentManager().findFragmentByTag("show_window"));
    }

    @Test
    public void refusedConnectionShowsToast() throws Exception {
        // Shutting the server down before start makes the connection fail, and the expected toast
        // must appear. TestServer.after tolerates the second shutdown.
        api.server.shutdown();
        start();
        await(() -> "连接超时".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void phoneNumberIsSavedUnlessEmpty() throws Exception {
        // A separate PhoneHelper reads the same preferences the activity writes to.
        final PhoneHelper phoneHelper = new PhoneHelper(RuntimeEnvironment.getApplication());
        api.route("/api/V3/get_phonenumber", "{\"phone_number\":\"\"}");
        start();
        // settle is used rather than await because the empty number must leave the preference
        // unset, and null is the getter's default.
        settle();
        assertNull(phoneHelper.getPhoneNumber());
        api.route("/api/V3/get_phonenumber", "{\"phone_number\":\"400-800-1234\"}");
        // Restarting must request the number again, now routed to a non-empty value that should be
        // stored.
        controller.stop().start();
        await(() -> "400-800-1234".equals(phoneHelper.getPhoneNumber()));
    }

    @Test
    public void updateDialogAtOrBelowMinVCodeSharesAndClosesOnBack() throws Exception {
        // With minVCode 1 the dialog must appear, while minVCode 0 in the next test must not show
        // it, so the pair pins the boundary.
        online("check_update_yicun", "{\"minVCode\":1,\"newVCode\":2,\"tips\":\"请更新到新版\"}");
        final MainActivity main = start();
        await(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("请更新到新版", ((TextView) dialog.findViewById(R.id.tv_tips)).getText().toString());
        // The first click comes before WeChat is registered and must toast. After installWeChat,
        // the same button must start a share aimed at the WeChat package.
        dialog.findViewById(R.id.btn_share).performClick();
        assertEquals("请先安装微信！", ShadowToast.getTextOfLatestToast());
        installWeChat();
        dialog.findViewById(R.id.btn_share).performClick();
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("http://www.company.example/"));
        // A back key event must close the dialog, so the dialog must stay cancelable.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noUpdateDialogAboveMinVCode() throws Exception {
        online("check_update_yicun", "{\"minVCode\":0,\"newVCode\":2,\"tips\":\"请更新\"}");
        start();
        settle();
        // getLatestDialog is null only if no dialog at all was shown during the test.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void businessSwitchShowsBouncingButtonOrHidesIt() throws Exception {
        // Switch value 1 must show the business button with an animator that bounces it without
        // end.
        online("business_switch", "{\"switch\":\"1\"}");
        final MainActivity main = start();
        await(() -> main.binding.businessButton.getVisibility() == View.VISIBLE);
        // switchAnimator is private, so reflection fetches it to check its target and the infinite
        // repeat count the shadow reports.
        Field animatorField = MainActivity.class.getDeclaredField("switchAnimator");
        animatorField.setAccessible(true);
        ObjectAnimator bounce = (ObjectAnimator) animatorField.get(main);
        assertSame(main.binding.businessButton, bounce.getTarget());
        assertEquals(ValueAnimator.INFINITE, ((ShadowValueAnimator) Shadow.extract(bounce)).getActualRepeatCount());
        main.binding.businessButton.performClick();
        Intent intent = next(main);
        assertEquals(PayRuleActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://www.company.example/apidescription", intent.getStringExtra("url"));

        // After the parameter is rewritten and the activity is cycled, the same instance must hide
        // the button.
        online("business_switch", "{\"switch\":\"0\"}");
        controller.stop().start();
        await(() -> main.binding.businessButton.getVisibility() == View.GONE);
    }

    @Test
    public void drawerItemsOpenTheirScreensOnceInTwoSeconds() {
        MainActivity main = start();
        Menu menu = main.binding.navigationView.getMenu();
        // The service item opens ContactActivity, and repeating it at once starts nothing. The api
        // item, tapped straight afterwards, still opens its page, so the guard does not block
        // other items.
        menu.performIdentifierAction(R.id.service, 0);
        assertEquals(ContactActivity.class.getName(), next(main).getComponent().getClassName());
        menu.performIdentifierAction(R.id.service, 0);
        assertNull(next(main));
        menu.performIdentifierAction(R.id.api, 0);
        assertEquals("http://www.company.example/apidescription", next(main).getStringExtra("url"));

        // Without WeChat the recommend item toasts. Moving lastRecommendClickTime back 2100 ms
        // pushes that tap past the two-second window (2100 > 2000), so the next tap counts and
        // shares text ending with the app link.
        menu.performIdentifierAction(R.id.recommend, 0);
        assertEquals("请先安装微信！", ShadowToast.getTextOfLatestToast());
        installWeChat();
        main.lastRecommendClickTime -= 2100;
        menu.performIdentifierAction(R.id.recommend, 0);
        Intent share = next(main);
        assertEquals("com.tencent.mm", share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://www.company.example/mobileverifyandroid/"));
    }

    @Test
    public void backClosesDrawerThenNeedsTwoPressesWithinTwoSeconds() {
        MainActivity main = start();
        // The drawer is opened without animation and the listener is attached afterwards, so the
        // first recorded change comes from the back press.
        main.binding.drawerLayout.openDrawer(Gravity.START, false);
        final int[] drawerState = {DrawerLayout.STATE_IDLE};
        main.binding.drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                drawerState[0] = newState;
            }
        });
        // With the drawer open, back must start closing it (SETTLING) and show no toast.
        main.onBackPressed();
        assertEquals(DrawerLayout.STATE_SETTLING, drawerState[0]);
        assertNull(ShadowToast.getTextOfLatestToast());
        main.binding.drawerLayout.closeDrawer(Gravity.START, false);
        // With the drawer closed, the first back press only toasts.
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // Shifting lastBackPressTime back 2100 ms makes the earlier press older than two seconds,
        // so the next press counts as a first press again and must not finish. The press right
        // after it falls within the window and finishes.
        main.lastBackPressTime -= 2100;
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void mainEntriesOpenTheirScreens() throws Exception {
        MainActivity main = start();
        // The entries are siblings of the toolbar, taken by index 1 to 4, so this test pins the
        // child order of that parent.
        ViewGroup entries = (ViewGroup) main.binding.toolbar.getParent();
        entries.getChildAt(1).performClick();
        Intent search = next(main);
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(1, search.getIntExtra(MainActivity.ACTIVITY_SWITCH_KEY, 0));
        entries.getChildAt(2).performClick();
        // With no browser registered, entry 2 toasts. Once an activity with an ACTION_VIEW filter
        // for http and text/html exists, the same click must start a view intent for the app page.
        assertEquals("未检测到手机端浏览器！", ShadowToast.getTextOfLatestToast());
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataType("text/html");
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(browser, filter);
        entries.getChildAt(2).performClick();
        assertEquals("http://www.company.example/mobileverifyandroid", next(main).getDataString());
        entries.getChildAt(3).performClick();
        Intent payRule = next(main);
        assertEquals(PayRuleActivity.class.getName(), payRule.getComponent().getClassName());
        // Entry 3 passes no url extra, the case in which PayRuleActivity loads its default page.
        assertNull(payRule.getStringExtra("url"));
        entries.getChildAt(4).performClick();
        assertEquals(IDPhotoSelectActivity.class.getName(), next(main).getComponent().getClassName());
    }
}
