package com.bumptech.glide;

import channel.DataBinding;

public abstract class LoadCallback {
    public abstract void onLoaded(DataBinding metadata);

    public abstract void onFailed(Throwable throwable);

    /**
     * A trace section name is cut to the 127 characters that a section allows.
     */
    public static final String sectionName(String name) {
        return name.length() <= 127 ? name : name.substring(0, 127);
    }
}
