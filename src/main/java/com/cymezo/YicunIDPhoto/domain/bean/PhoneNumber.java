/*
 * Holds one value behind a getter, and the class offers no way to change it.
 */
package com.cymezo.YicunIDPhoto.domain.bean;

/** The service phone number that api/V3/get_phonenumber answers. */
public class PhoneNumber {
    private String phone_number;

    public String getPhone_number() {
        return phone_number;
    }
}
