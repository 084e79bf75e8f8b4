/*
 * A dialog built from the dialog_update layout, which must contain tv_tips and btn_share. The tips
 * text is filled in later through setText, and share clicks are forwarded to the listener given at
 * construction.
 */
package com.cymezo.YicunIDPhoto.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cymezo.xe.R;

/**
 * Asks for an update: shows the tips and a share button.
 */
public class UpdateDialog extends Dialog {
    private final TextView tipsText;

    public UpdateDialog(Context context, final OnShareClickListener listener) {
        super(context);
        setContentView(R.layout.dialog_update);
        tipsText = findViewById(R.id.tv_tips);
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so callers must pass one.
                listener.onClick();
            }
        });
    }

    public void setText(String text) {
        tipsText.setText(text);
    }

    public interface OnShareClickListener {
        void onClick();
    }
}
