package com.cymezo.YicunIDPhoto.domain.bean;

/** Answer of the API; no screen reads its fields. */
public class PayBean {
}
