/*
 * Robolectric tests for PayRuleActivity's WebView screen and for ContactActivity. The WebView is
 * read through its shadow, and its WebViewClient and WebChromeClient are called directly instead
 * of loading real pages. The tests cover the URL loaded with and without the url extra, the
 * progress bar and title, which schemes are handed out or refused, how back and up walk the web
 * history, and how the saved number is shown and dialled.
 */
package com.cymezo.YicunIDPhoto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cymezo.YicunIDPhoto.util.PhoneHelper;
import com.cymezo.xe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PayRuleActivityTest {
    private static PayRuleActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayRuleActivity.class);
        // A null url leaves the extra out entirely, the case where the page falls back to its
        // default URL.
        return Robolectric.buildActivity(PayRuleActivity.class, url == null ? intent : intent.putExtra("url", url)).setup().get();
    }

    private static void installDialer() {
        // Registers an activity for ACTION_DIAL on tel: so that a dial intent resolves.
        ComponentName dialer = new ComponentName("org.example.dialer", "org.example.dialer.Dial");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(dialer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_DIAL);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("tel");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(dialer, filter);
    }

    @Test
    public void loadsTheUrlOrTheDefaultPageWithProgressAndTitle() {
        assertEquals("http://www.company.example/payrule", shadowOf((WebView) open(null).findViewById(R.id.webView)).getLastLoadedUrl());
        PayRuleActivity page = open("http://www.company.example/apidescription");
        WebView web = page.findViewById(R.id.webView);
        ShadowWebView shadowWeb = shadowOf(web);
        assertEquals("http://www.company.example/apidescription", shadowWeb.getLastLoadedUrl());
        ProgressBar progressBar = page.findViewById(R.id.progressBar);
        // Progress 40 must be mirrored on the bar, and progress 100 must hide it.
        shadowWeb.getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(40, progressBar.getProgress());
        shadowWeb.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, progressBar.getVisibility());
        // A history entry is pushed before onPageFinished so the WebView has a title to report.
        // The looper is then idled so that any posted title update runs.
        shadowWeb.pushEntryToHistory("http://www.company.example/apidescription");
        shadowWeb.getWebViewClient().onPageFinished(web, "http://www.company.example/apidescription");
        shadowOf(Looper.getMainLooper()).idle();
        // The title view is the first child of the progress bar's parent. It must match
        // web.getTitle() and be non-empty.
        TextView title = (TextView) ((ViewGroup) progressBar.getParent()).getChildAt(0);
        assertEquals(web.getTitle(), title.getText().toString());
        assertFalse(title.getText().toString().isEmpty());
    }

    @Test
    public void telOpensTheDialerAndOtherSchemesAreNotLoaded() {
        PayRuleActivity page = open(null);
        WebView web = page.findViewById(R.id.webView);
        // Returning false leaves http pages for the WebView to load itself.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.company.example/a"));
        installDialer();
        // Returning true together with a started ACTION_DIAL intent sends tel: links to the
        // dialer.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4008001234"));
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
        // A file: URL is also claimed, and the last loaded URL stays the default page, so the
        // WebView never loads it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "file:///data/data/com.cymezo.xe/shared_prefs/online_config.xml"));
        assertEquals("http://www.company.example/payrule", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void backAndUpStepThroughWebHistory() {
        PayRuleActivity page = open(null);
        assertTrue((page.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        ShadowWebView shadowWeb = shadowOf((WebView) page.findViewById(R.id.webView));
        // While history remains, both the back press and the up item must call goBack (two
        // invocations) without finishing. Once no history remains, up finishes the activity.
        shadowWeb.setCanGoBack(true);
        page.onBackPressed();
        page.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(2, shadowWeb.getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadowWeb.setCanGoBack(false);
        page.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(page.isFinishing());
    }

    @Test
    public void contactShowsTheSavedNumberAndDialsIt() {
        // With no number saved, the placeholder text shows. A number saved through PhoneHelper is
        // read by a newly built ContactActivity, and tapping it starts an intent with its tel:
        // URI.
        TextView none = Robolectric.buildActivity(ContactActivity.class).setup().get().findViewById(R.id.tv_phone);
        assertEquals("暂无客服电话", none.getText().toString());
        new PhoneHelper(RuntimeEnvironment.getApplication()).savePhoneNumber("400-800-1234");
        ContactActivity contact = Robolectric.buildActivity(ContactActivity.class).setup().get();
        TextView phone = contact.findViewById(R.id.tv_phone);
        assertEquals("400-800-1234", phone.getText().toString());
        phone.performClick();
        assertEquals("tel:400-800-1234", shadowOf(contact).getNextStartedActivity().getDataString());
    }
}
