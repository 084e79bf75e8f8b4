/*
 * Callers build it with newInstance, which stores the title, message and cancel visibility in the
 * arguments Bundle. onCreateView reads them back into the dialog_custom layout. Both buttons share
 * one listener that only dismisses, so the dialog reports nothing back to its caller.
 */
package com.cymezo.YicunIDPhoto.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymezo.xe.R;

/**
 * A dialog with a title, a message and two buttons that close it. The third argument of
 * newInstance is the visibility of the second (cancel) button.
 */
public class CustomDialog extends DialogFragment {
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_CANCEL_VISIBILITY = "cancel_visibility";

    /**
     * cancelVisibility takes a View visibility constant. Example: View.GONE gives a one-button
     * dialog, while View.VISIBLE shows both buttons.
     */
    public static CustomDialog newInstance(String title, String message, int cancelVisibility) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putInt(ARG_CANCEL_VISIBILITY, cancelVisibility);
        CustomDialog dialog = new CustomDialog();
        // Stored as arguments, so the framework restores them when it recreates the fragment.
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_custom, container, false);
        // Relies on newInstance having set the arguments. A null title or message shows as empty
        // text.
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.tv_title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.tv_message)).setText(args.getString(ARG_MESSAGE));
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        view.findViewById(R.id.btn_confirm).setOnClickListener(dismiss);
        View cancel = view.findViewById(R.id.btn_cancel);
        // The stored int goes straight to setVisibility.
        cancel.setVisibility(args.getInt(ARG_CANCEL_VISIBILITY));
        cancel.setOnClickListener(dismiss);
        return view;
    }
}
