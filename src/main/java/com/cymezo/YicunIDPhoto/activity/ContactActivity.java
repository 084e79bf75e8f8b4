/*
 * Reads the number once in onCreate through PhoneHelper. The text either shows a placeholder with
 * no click handling, or shows the number with a dial action.
 */
package com.cymezo.YicunIDPhoto.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cymezo.YicunIDPhoto.activity.base.BaseActivity;
import com.cymezo.YicunIDPhoto.util.PhoneHelper;
import com.cymezo.xe.R;

/**
 * Shows the service number that MainActivity saved. A tap opens the dialer with it.
 */
public class ContactActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        TextView phoneText = findViewById(R.id.tv_phone);
        final String phoneNumber = new PhoneHelper(this).getPhoneNumber();
        // Null and empty both count as missing. Returning early leaves the text without a click
        // listener, so tapping it does nothing.
        if (TextUtils.isEmpty(phoneNumber)) {
            phoneText.setText(R.string.no_phone);
            return;
        }
        phoneText.setText(phoneNumber);
        phoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in, and the user still
                // places the call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
            }
        });
    }
}
