/*
 * Shows the result of a photo upload. The title is the spec name, one of two preview fragments is
 * chosen by is_print, and a composing entry appears only when the result's check value is 0. The
 * upload result and the spec arrive as serializable intent extras and must both be present. A
 * one-time overlay follows a flag persisted through PhoneHelper: showCover shows the overlay while
 * the flag is set, and tapping the overlay's exit button or pressing back clears the flag and
 * hides it.
 */
package com.cymezo.YicunIDPhoto.activity;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymezo.YicunIDPhoto.activity.base.BaseActivity;
import com.cymezo.YicunIDPhoto.domain.Spec;
import com.cymezo.YicunIDPhoto.domain.bean.UploadResultBean;
import com.cymezo.YicunIDPhoto.fragment.PreviewFragment;
import com.cymezo.YicunIDPhoto.fragment.PrintPreviewFragment;
import com.cymezo.YicunIDPhoto.util.MessageUtil;
import com.cymezo.YicunIDPhoto.util.PhoneHelper;
import com.cymezo.xe.R;

/**
 * 证件照预览界面
 * <p/>
 * 1.根据is_print展示不同的预览界面
 * 2.设置相关点击事件
 */
public class PreviewActivity extends BaseActivity {

    /**
     * Holds the persisted overlay flag, which is re-read on each use because showCover, the
     * overlay touch and back all change it.
     */
    private PhoneHelper coverPreferences;
    boolean coverShown;// 是否需要展示遮罩
    private RelativeLayout coverLayout;

    /**
     * Both are read from the intent in bindSpecAndResult and handed to the preview fragment.
     */
    private UploadResultBean.Result uploadResult;
    private Spec spec;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        //判断是否需要展示遮罩
        coverPreferences = new PhoneHelper(this);
        coverShown = coverPreferences.isCoverShown();
        coverLayout = findViewById(R.id.fl_cover);
        MessageUtil.logDebug("coverBoolean: " + coverShown);
        // Must run first, because showPreviewFragment uses the fields it fills.
        bindSpecAndResult();
        showPreviewFragment();
    }

    @Override
    public void onBackPressed() {
        // While the flag is set, a back press clears it and hides the overlay instead of leaving;
        // the next press leaves.
        coverShown = coverPreferences.isCoverShown();
        MessageUtil.logDebug("boolean: " + coverShown);
        if (coverShown) {
            coverPreferences.setCoverShown(false);
            coverLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    private void bindSpecAndResult() {
        uploadResult = (UploadResultBean.Result) getIntent().getSerializableExtra("result");
        spec = (Spec) getIntent().getSerializableExtra("spec");
        TextView titleText = findViewById(R.id.spec_info_title);
        // Dereferences spec here and uploadResult just below, so both extras are required.
        titleText.setText(spec.getName());
        final TextView composingTitle = findViewById(R.id.composing_title);
        if (uploadResult.getCheck() == 0) {
            composingTitle.setVisibility(View.VISIBLE);
        } else {
            composingTitle.setVisibility(View.GONE);
        }
        composingTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty url_print list means printing isn't offered, and the toast ends
                // the click.
                if (uploadResult.getUrl_print() == null || uploadResult.getUrl_print().size() <= 0) {
                    MessageUtil.showToast("您选的规格不支持冲印");
                    return;
                }
                // Defaults to the first print URL when the container holds neither preview
                // fragment. The index picks both the URL and back_number: position 2 sends
                // url_print.get(2) and back_number 2, and needs url_print to hold at least three
                // entries.
                int position = 0;
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container_preview);
                if (fragment instanceof PrintPreviewFragment) {
                    MessageUtil.logDebug("PrintPreviewFragment");
                    position = ((PrintPreviewFragment) fragment).getCurrentPosition();
                } else if (fragment instanceof PreviewFragment) {
                    MessageUtil.logDebug("PreviewFragment");
                    position = ((PreviewFragment) fragment).getCurrentPosition();
                }
                MessageUtil.logDebug("position: " + position);
                Intent intent = new Intent(PreviewActivity.this, ComposingActivity.class);
                intent.putExtra("order_id_print", uploadResult.getOrder_id_print());
                intent.putExtra("serial_number", uploadResult.getSerial_number());
                intent.putExtra("composingUrl", uploadResult.getUrl_print().get(position));
                intent.putExtra("order_id", uploadResult.getOrder_id());
                intent.putExtra("back_number", position);
                intent.putExtra("spec", spec);
                startActivity(intent);
            }
        });
    }

    private void showPreviewFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (uploadResult != null) {
            Fragment fragment;
            // is_print 1 selects the print preview; any other value selects the plain one.
            if (uploadResult.getIs_print() == 1) {
                fragment = new PrintPreviewFragment().withData(uploadResult, spec);
            } else {
                fragment = new PreviewFragment().withData(uploadResult, spec);
            }
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container_preview, fragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 展示冲印预览页的规格页的遮罩
     */
    public void showCover() {
        // Shows the overlay only while the stored flag is set; otherwise it makes sure the overlay
        // is hidden.
        coverShown = coverPreferences.isCoverShown();
        if (coverShown) {
            coverLayout.setVisibility(View.VISIBLE);
            coverLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    TextView button = view.findViewById(R.id.tv_cover_exit);
                    RectF rectF = getViewRect(button);
                    // Raw touch coordinates are screen-based, like getViewRect, which uses
                    // getLocationOnScreen. Example: an exit button at (100, 800) sized 200×60
                    // gives the rect 100–300 by 800–860, so a press at (150, 820) dismisses the
                    // overlay.
                    if (rectF.contains(motionEvent.getRawX(), motionEvent.getRawY())) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            coverPreferences.setCoverShown(false);
                            coverLayout.setVisibility(View.GONE);
                        }
                    }
                    // Every touch is consumed, so nothing under the overlay reacts while it is
                    // visible.
                    return true;
                }
            });
        } else {
            findViewById(R.id.fl_cover).setVisibility(View.GONE);
        }
    }

    /**
     * 获取View在屏幕中的位置
     */
    public RectF getViewRect(View view) {
        // location receives the view's left and top on screen; adding the width and height gives
        // the right and bottom.
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        return new RectF(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }
}
