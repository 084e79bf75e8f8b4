/*
 * SearchActivity treats a null list and an empty list alike: it shows a toast and leaves its rows
 * empty.
 */
package com.cymezo.YicunIDPhoto.domain.bean;

import com.cymezo.YicunIDPhoto.domain.Spec;

import java.util.List;

/** The specs that api/specs/{keyword} finds. */
public class SpecBean {
    private List<Spec> specs;

    public List<Spec> getSpecs() {
        return specs;
    }
}
