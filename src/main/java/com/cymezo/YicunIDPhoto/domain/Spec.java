/*
 * Serializable so it can travel as the spec extra between SearchActivity, IDPhotoSelectActivity
 * and ComposingActivity. toString supplies the text of SearchActivity's list rows.
 */
package com.cymezo.YicunIDPhoto.domain;

import java.io.Serializable;

/** An ID photo specification. */
public class Spec implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
