package com.cymezo.YicunIDPhoto.domain;

/** Answer of the API; no screen reads its fields. */
public class OrderDetail {
}
