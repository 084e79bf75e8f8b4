/*
 * Reads everything once in onCreate from the starting intent's extras: spec, serial_number and
 * composingUrl. Nothing is refreshed later, so a different picture needs a new launch of the
 * screen.
 */
package com.cymezo.YicunIDPhoto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.cymezo.YicunIDPhoto.activity.base.BaseActivity;
import com.cymezo.YicunIDPhoto.domain.Spec;
import com.cymezo.YicunIDPhoto.util.PictureLoader;
import com.cymezo.xe.R;

/**
 * Shows the composed print picture that PreviewActivity picked, with its spec and serial number.
 */
public class ComposingActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_composing);
        Intent intent = getIntent();
        Spec spec = (Spec) intent.getSerializableExtra("spec");
        ((TextView) findViewById(R.id.tv_spec_name)).setText(spec.getName());
        ((TextView) findViewById(R.id.tv_serial_number)).setText(intent.getStringExtra("serial_number"));
        // Passes null as the second argument. That is the slot where PrintPreviewFragment hands
        // over its failure Runnable.
        new PictureLoader(findViewById(R.id.iv_composing), null)
                .execute(intent.getStringExtra("composingUrl"));
    }
}
