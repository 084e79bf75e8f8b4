package com.cymezo.YicunIDPhoto.domain.bean.base;

/** Answer of the API; no screen reads its fields. */
public class BaseBean {
}
