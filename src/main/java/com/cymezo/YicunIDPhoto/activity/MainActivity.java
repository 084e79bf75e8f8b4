/*
 * Drives the home screen. The layout is bound through data binding, with a ClickHandler for its
 * buttons, and a toolbar hosts a navigation drawer whose items open contact, API and share
 * actions. Two AsyncTasks read online config parameters off the main thread and act on the result
 * on it: one may show a forced-update dialog, and the other shows or hides the business button and
 * bobs it. Two Retrofit calls fetch a popup tip and a phone number, and the phone number is stored
 * through PhoneHelper. Drawer taps and the back key are spaced by 2000 ms timestamps kept in
 * fields.
 */
package com.cymezo.YicunIDPhoto.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.customtabs.CustomTabsClient;
import android.support.design.widget.NavigationView;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Toast;

import com.cymezo.YicunIDPhoto.config.AppConstants;
import com.cymezo.YicunIDPhoto.databinding.ActivityMainBinding;
import com.cymezo.YicunIDPhoto.domain.WindowTip;
import com.cymezo.YicunIDPhoto.domain.bean.PhoneNumber;
import com.cymezo.YicunIDPhoto.fragment.CustomDialog;
import com.cymezo.YicunIDPhoto.network.ApiService;
import com.cymezo.YicunIDPhoto.network.RetrofitClient;
import com.cymezo.YicunIDPhoto.util.MessageUtil;
import com.cymezo.YicunIDPhoto.util.PhoneHelper;
import com.cymezo.YicunIDPhoto.util.WeChatHelper;
import com.cymezo.YicunIDPhoto.view.UpdateDialog;
import com.cymezo.xe.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.net.ConnectException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Main screen. It hosts the navigation drawer and starts the remote checks in onStart. onStop
 * cancels them, so each return to the screen runs them again; the popup request, started in
 * onCreate, runs again only when onStop cancelled it before its reply.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Set in onCreate and used by every later callback; onDestroy unbinds it.
     */
    ActivityMainBinding binding;
    /**
     * Each of these timestamps starts at 0, so the first tap always passes the 2000 ms check. A
     * tap is measured against the last accepted tap, not the last attempt.
     */
    long lastApiClickTime = 0; // the last click time of contact api
    long lastServiceClickTime = 0; // the last click time of contact service
    long lastRecommendClickTime = 0; // the last click time of share to WeChat
    long lastBackPressTime = 0; // the last time backPressed

    private ActionBarDrawerToggle drawerToggle;
    /**
     * Both tasks are recreated in every onStart and cancelled in onStop if still running; an
     * AsyncTask instance can be executed only once, hence the new instances.
     */
    private UpdateCheckTask updateCheckTask;
    private SwitchCheckTask switchCheckTask;
    /**
     * Created only when the switch check leaves the business button visible; it repeats until
     * onStop cancels it.
     */
    private ObjectAnimator switchAnimator;
    /**
     * Written by UpdateCheckTask on its worker thread and read in showUpdateDialog on the main
     * thread, after the task returns true.
     */
    private String updateTips;
    private UpdateDialog updateDialog;
    /**
     * Pending calls are kept so onStop can cancel them. windowTipCall also tells onStart whether
     * the popup request must be resent.
     */
    private Call<PhoneNumber> phoneNumberCall;
    private Call<WindowTip> windowTipCall;

    /**
     * Extra key for the search screen; openSearch puts ACTIVITY_SWITCH_FLAG (1) under it.
     */
    public static final String ACTIVITY_SWITCH_KEY = "activity_switch";
    private static final int ACTIVITY_SWITCH_FLAG = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor();

        // inflate views with databinding
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        binding.setHandler(new ClickHandler());

        //umeng online config
        OnlineConfigAgent.getInstance().updateOnlineConfig(this);
        OnlineConfigAgent.getInstance().setDebugMode(false);

        ensureCacheDir();
        // initToolbar also sends the popup request through checkWindowTip, so the request goes out
        // once per creation.
        initToolbar();
    }

    /**
     * Set the color of the status bar
     */
    private void setStatusBarColor() {
        // FLAG_TRANSLUCENT_STATUS exists only from KitKat, so older devices keep an opaque status
        // bar; the tint below is applied on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentFlag();
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this); // prepare for status bar color setting
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setStatusBarTintColor(Color.parseColor("#35353a"));
    }

    /**
     * Make the status bar translucent
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentFlag() {
        Window window = getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // OR-ing keeps every flag already set on the window.
        winParams.flags |= bits;
        window.setAttributes(winParams);
    }

    /**
     * initialize tool bar
     */
    private void initToolbar() {
        Toolbar toolbar = binding.toolbar;
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }

            // sync navigation drawer with toolbar
            drawerToggle = new ActionBarDrawerToggle(this, binding.drawerLayout, toolbar,
                    R.string.app_name,R.string.app_name);
            binding.drawerLayout.addDrawerListener(drawerToggle);
            // syncState matches the toggle's indicator to whether the drawer is currently open or
            // closed.
            drawerToggle.syncState();
            // Set after syncState, which installs the toggle's own drawable as the navigation
            // icon, so this custom icon is the one that stays.
            toolbar.setNavigationIcon(R.mipmap.icon_more);
        }
        binding.navigationView.setNavigationItemSelectedListener(this); // nav menu click listener
        checkWindowTip();
    }

    /**
     * window tip
     */
    private void checkWindowTip() {
        // Builds a fresh call each time, because a Retrofit Call can be enqueued only once; a
        // resend after cancellation needs a new one.
        windowTipCall = RetrofitClient.getInstance().create(ApiService.class).getPopup();
        windowTipCall.enqueue(new Callback<WindowTip>() {
            @Override
            public void onResponse(@NonNull Call<WindowTip> call, @NonNull Response<WindowTip> response) {
                windowTipCall = null; // answered, so onStop has nothing to cancel
                WindowTip windowTip = response.body();
                if (windowTip != null) {
                    // is_show 0 suppresses the dialog and any other value shows it. A null body,
                    // as with an error status, shows nothing.
                    if (windowTip.getIs_show() == 0) {
                        return;
                    }

                    String title = windowTip.getPopup_title();
                    String message = windowTip.getPopup_msg();
                    CustomDialog customDialog = CustomDialog.newInstance(title, message, View.GONE);
                    customDialog.show(getSupportFragmentManager(), "show_window");
                }
            }

            @Override
            public void onFailure(@NonNull Call<WindowTip> call, @NonNull Throwable t) {
                // A cancel from onStop also arrives here. In that case the reference is kept, so
                // onStart sees isCanceled() and sends the request again.
                if (!call.isCanceled()) {
                    windowTipCall = null; // failed, so it isn't sent again
                }
                // Matches on the simple class name, so only a ConnectException itself gets the
                // toast; other failures, including a cancel, stay silent.
                if (t.getClass().getSimpleName().equals(ConnectException.class.getSimpleName())) {
                    MessageUtil.showToast("连接超时");
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // A null reference means the popup already got a reply or a real failure, so it is not
        // sent again.
        if (windowTipCall != null && windowTipCall.isCanceled()) {
            checkWindowTip();
        }

        // connect to the chrome custom tabs service
        String packageName = "com.android.chrome";
        // Binds to Chrome's custom tabs service and warms it up. It returns false when it cannot
        // bind, and that result is ignored here.
        CustomTabsClient.connectAndInitialize(this, packageName);
        PackageManager packageManager = getPackageManager();

        // check update
        updateCheckTask = new UpdateCheckTask();
        try {
            // Reads the installed version code, which UpdateCheckTask compares with the remote
            // minimum. If this lookup throws, the update check is skipped for this start.
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0); // 第二个参数：获取/检索该成分的额外的信息
            updateCheckTask.execute(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // check switch
        switchCheckTask = new SwitchCheckTask();
        switchCheckTask.execute();
        // The listener is set again on each start; it opens the pay rule screen with the API
        // description page.
        binding.businessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPayRule("http://www.company.example/apidescription");
            }
        });

        // Fetched on every start and saved only when non-empty, so an empty reply keeps the number
        // already stored; failures are ignored.
        phoneNumberCall = RetrofitClient.getInstance().create(ApiService.class).getPhoneNumber();
        phoneNumberCall.enqueue(new Callback<PhoneNumber>() {
            @Override
            public void onResponse(@NonNull Call<PhoneNumber> call, @NonNull Response<PhoneNumber> response) {
                PhoneNumber phoneNumber = response.body();
                if (phoneNumber != null && !TextUtils.isEmpty(phoneNumber.getPhone_number())) {
                    PhoneHelper phoneHelper = new PhoneHelper(MainActivity.this);
                    phoneHelper.savePhoneNumber(phoneNumber.getPhone_number());
                }
            }

            @Override
            public void onFailure(@NonNull Call<PhoneNumber> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * open pay rule page with the given url
     */
    private void openPayRule(String path) {
        // The address travels in the "url" extra; PayRuleActivity falls back to its own default
        // page when that extra is empty.
        Intent payIntent = new Intent(this, PayRuleActivity.class);
        payIntent.putExtra("url", path);
        startActivity(payIntent);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {

        // Each branch keeps its own timestamp, so taps are throttled per item. With an accepted
        // service tap at t = 10,000 ms, a tap at 11,500 ms is ignored (1,500 is not over 2,000),
        // and one at 12,100 ms opens the screen again.
        switch (menuItem.getItemId()) {
            case R.id.service:
                if (System.currentTimeMillis() - lastServiceClickTime > 2000) {
                    lastServiceClickTime = System.currentTimeMillis();
                    Intent followUsIntent = new Intent(this, ContactActivity.class);
                    startActivity(followUsIntent);
                }

                break;
            case R.id.api:
                if (System.currentTimeMillis() - lastApiClickTime > 2000) {
                    lastApiClickTime = System.currentTimeMillis();
                    openPayRule("http://www.company.example/apidescription");
                }
                break;
            case R.id.recommend:
                if ((System.currentTimeMillis() - lastRecommendClickTime) > 2000) {
                    lastRecommendClickTime = System.currentTimeMillis();
                    shareApp();
                }
                break;
            default:
                break;

        }
        // Returning false keeps the tapped item from being shown as selected in the drawer.
        return false;
    }

    @Override
    public void onBackPressed() {
        // An open drawer absorbs the back press without touching lastBackPressTime.
        if (binding.drawerLayout.isDrawerOpen(Gravity.START)) {
            // if the draw is opened, close it firstly
            binding.drawerLayout.closeDrawer(Gravity.START);
        } else {
            // if the draw is closed already, close the activity
            if (System.currentTimeMillis() - lastBackPressTime < 2000) {
                // Exits only when the previous back press was under 2000 ms ago. A press at 5,000
                // ms arms it and a press at 6,500 ms exits, while one at 7,500 ms would only show
                // the toast again and re-arm from then.
                super.onBackPressed();
            } else {
                lastBackPressTime = System.currentTimeMillis();
                MessageUtil.showToast("再按一次退出");
            }
        }
    }

    /**
     * Shares a web link to the app to WeChat through the UMeng share SDK; without WeChat installed
     * it only shows a toast. Only a cancel gives visible feedback: start and error are just
     * logged, and a result does nothing.
     */
    public void shareApp() {
        if (!WeChatHelper.isWeChatInstalled(this)) {
            MessageUtil.showToast("请先安装微信！", Toast.LENGTH_LONG);
        } else {
            UMImage shareImage = new UMImage(this, R.mipmap.logo);
            UMWeb web = new UMWeb("http://www.company.example/mobileverifyandroid/");
            web.setThumb(shareImage);
            web.setTitle("示例应用");
            web.setDescription("示例应用App：20秒一键拍摄合格证件照，全球证件照专业检测平台");

            new ShareAction(this)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .withText("示例应用")
                    .withMedia(web)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                            MessageUtil.logDebug("start");
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            MessageUtil.logDebug("onError");
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            MessageUtil.logDebug("onCancel");
                            MessageUtil.showToast("取消了分享", Toast.LENGTH_LONG);
                        }
                    })
                    .share();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Stops the endless bob. A new animator is built if the switch check shows the button
        // again on the next start.
        if (switchAnimator != null) {
            switchAnimator.cancel();
        }

        // cancel(true) may interrupt the worker thread, and a cancelled AsyncTask delivers
        // onCancelled instead of onPostExecute. So no update dialog or visibility change happens
        // after the screen stops.
        if (updateCheckTask != null && updateCheckTask.getStatus() != UpdateCheckTask.Status.FINISHED) {
            updateCheckTask.cancel(true);
        }

        if (switchCheckTask != null && switchCheckTask.getStatus() != UpdateCheckTask.Status.FINISHED) {
            switchCheckTask.cancel(true);
        }

        // Cancelling routes each call to its onFailure. For the popup, the reference then stays
        // set, so onStart resends it.
        if(phoneNumberCall != null && !phoneNumberCall.isCanceled()) {
            phoneNumberCall.cancel();
        }

        if(windowTipCall != null && !windowTipCall.isCanceled()) {
            windowTipCall.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (updateCheckTask != null && updateCheckTask.getStatus() != UpdateCheckTask.Status.FINISHED) {
            updateCheckTask.cancel(true);
        }
        if (binding.drawerLayout != null) {
            // Detaches the toggle added in initToolbar before the binding is released.
            binding.drawerLayout.removeDrawerListener(drawerToggle);
        }
        binding.unbind();
    }

    /**
     * Object the layout's data binding calls into; its public methods are the click targets set
     * through binding.setHandler.
     */
    public class ClickHandler {

        public void openSearch() {
            Intent searchIntent = new Intent(MainActivity.this, SearchActivity.class);
            searchIntent.putExtra(ACTIVITY_SWITCH_KEY, ACTIVITY_SWITCH_FLAG);
            startActivity(searchIntent);
        }

        public void openApiDoc() {
            openBrowser("http://www.company.example/mobileverifyandroid");
        }

        /**
         * resolveActivity checks for an app that can view text/html before startActivity, which
         * would otherwise throw ActivityNotFoundException; the toast is shown instead.
         */
        private void openBrowser(String url) {
            Intent webIntent = new Intent();
            webIntent.setAction(Intent.ACTION_VIEW);
            Uri contentUrl = Uri.parse(url);
            webIntent.setDataAndType(contentUrl, "text/html");
            PackageManager packageManager = getPackageManager();
            if (webIntent.resolveActivity(packageManager) != null) {
                startActivity(webIntent);
            } else {
                MessageUtil.showToast("未检测到手机端浏览器！");
            }
        }

        /**
         * Opens the pay rule screen without a "url" extra, so that screen shows its default page.
         */
        public void openPayRule() {
            Intent payIntent = new Intent(MainActivity.this, PayRuleActivity.class);
            startActivity(payIntent);
        }

        public void openIdPhotoSelect() {
            Intent intent = new Intent(MainActivity.this, IDPhotoSelectActivity.class);
            startActivity(intent);
        }
    }

    /**
     * asynchronously check if the app needs to be updated
     */
    private class UpdateCheckTask extends AsyncTask<Integer, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            // Runs on a worker thread, with the version code passed from onStart as params[0].
            return checkVersion(params);
        }

        @Override
        protected void onPostExecute(Boolean showUpdate) {
            showUpdateDialog(showUpdate);
        }

        /**
         * Returns true only when the app's version code is at most minVCode from the
         * "check_update_yicun" JSON. For example, minVCode 12 with version 12 gives true and
         * version 13 gives false. Null means the parameter is empty; false also covers
         * cancellation and any JSON error.
         */
        protected Boolean checkVersion(Integer... params) {
            if (isCancelled()) {
                return false;
            }

            String value = OnlineConfigAgent.getInstance().getConfigParams(MainActivity.this, "check_update_yicun");
            int vCode = params[0];
            MessageUtil.logDebug("value:" + value);
            if (TextUtils.isEmpty(value)) {
                return null;
            }

            try {
                JSONObject json = new JSONObject(value);
                // 最小允许版本，小于等于此版本强提示升级
                int minVCode = json.getInt("minVCode");
                // The value is unused, yet a missing or non-integer newVCode throws, which lands
                // in the catch and yields false even for an old version.
                json.getInt("newVCode");
                if (vCode <= minVCode) {
                    // Stored before returning so showUpdateDialog finds it on the main thread; a
                    // missing tips key also throws and yields false.
                    updateTips = json.getString("tips");
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (isCancelled()) {
                return false;
            }
            return false;
        }

        protected void showUpdateDialog(Boolean showUpdate) {
            super.onPostExecute(showUpdate);
            // Checks for null before unboxing, because checkVersion returns null when the config
            // is empty.
            if (showUpdate != null && showUpdate) {
                UpdateDialog.OnShareClickListener listener =
                        new UpdateDialog.OnShareClickListener() {
                            @Override
                            public void onClick() {
                                WeChatHelper.shareToWeChat(MainActivity.this, null);
                            }
                        };
                updateDialog = new UpdateDialog(MainActivity.this, listener);
                // Back and touches outside no longer cancel the dialog, but the key listener below
                // still dismisses it on a back key-down.
                updateDialog.setCancelable(false);
                updateDialog.setText(updateTips);
                updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK
                                && event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (!isFinishing() && updateDialog != null && updateDialog.isShowing()) {
                                updateDialog.dismiss();
                            }
                        }
                        // Returning false leaves the key event unconsumed.
                        return false;
                    }
                });
                updateDialog.show();
            }
        }
    }

    /**
     * 异步检查业务开关
     */
    private class SwitchCheckTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return fetchSwitch(params);
        }

        @Override
        protected void onPostExecute(String s) {
            applySwitch(s);
        }

        /**
         * Returns the raw "business_switch" config string, or null if the task is already
         * cancelled.
         */
        protected String fetchSwitch(String... params) {
            if (isCancelled()) {
                return null;
            }
            return OnlineConfigAgent.getInstance().getConfigParams(MainActivity.this, "business_switch");
        }

        /**
         * Expects JSON with a "switch" value: "1" shows the business button and any other value
         * hides it. An empty string, or a JSON error, leaves the visibility as it was. After a
         * JSON error, the animation below still starts if the button is already visible.
         */
        protected void applySwitch(String s) {
            super.onPostExecute(s);
            MessageUtil.logDebug("s: " + s);
            if (!TextUtils.isEmpty(s)) {
                try {
                    JSONObject json = new JSONObject(s);
                    String switchVal = json.getString("switch");
                    if (switchVal.equals("1")) {
                        binding.businessButton.setVisibility(View.VISIBLE);
                    } else if (switchVal.equals("0")) {
                        binding.businessButton.setVisibility(View.GONE);
                    } else {
                        binding.businessButton.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (binding.businessButton.getVisibility() == View.VISIBLE) {
                    // Moves the button 20 px down and back each second at a linear pace,
                    // restarting forever until onStop cancels it.
                    switchAnimator = ObjectAnimator.ofFloat(binding.businessButton, "translationY",
                            0f, 20f, 0f);
                    switchAnimator.setDuration(1000);
                    switchAnimator.setInterpolator(new LinearInterpolator());
                    switchAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    switchAnimator.setRepeatMode(ValueAnimator.RESTART);
                    switchAnimator.start();
                }
            }
        }
    }

    /**
     * 确保缓存目录存在
     */
    private void ensureCacheDir() {
        // File.mkdir creates only the last directory, so it returns false when a parent is missing
        // or creation fails. That result is only logged, and the method carries on.
        String cacheDir = AppConstants.CACHE_DIR;
        File dir = new File(cacheDir);
        if (!dir.exists()) {
            boolean mkdir = dir.mkdir();
            MessageUtil.logDebug("mkdir: " + mkdir);
        }
    }
}
