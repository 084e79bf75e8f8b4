/*
 * Persists two values in the private preferences file named "phone": the service number, which
 * reads as null until one is saved, and the cover flag, which reads as true until it is set. Every
 * method goes straight to SharedPreferences, so separate PhoneHelper instances in one process see
 * the same values.
 */
package com.cymezo.YicunIDPhoto.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the service phone number and whether the print preview's cover is still to be shown.
 */
public class PhoneHelper {
    private static final String KEY_PHONE = "phone_number";
    private static final String KEY_COVER = "cover_shown";
    private final SharedPreferences preferences;

    public PhoneHelper(Context context) {
        preferences = context.getSharedPreferences("phone", Context.MODE_PRIVATE);
    }

    public void savePhoneNumber(String phoneNumber) {
        // apply updates the in-memory values at once and writes to disk later, so a following
        // getPhoneNumber already returns the new number.
        preferences.edit().putString(KEY_PHONE, phoneNumber).apply();
    }

    public String getPhoneNumber() {
        return preferences.getString(KEY_PHONE, null);
    }

    /** The cover shows until it is dismissed once. */
    public boolean isCoverShown() {
        return preferences.getBoolean(KEY_COVER, true);
    }

    public void setCoverShown(boolean shown) {
        preferences.edit().putBoolean(KEY_COVER, shown).apply();
    }
}
