package com.umeng.socialize.media;

/** Stand-in for the share SDK's web link (not served): link, thumbnail, title and description. */
public class g {
    public final String url;
    public d_2 thumb;
    public String title;
    public String description;

    public g(String url) {
        this.url = url;
    }

    public void a(d_2 thumb) {
        this.thumb = thumb;
    }

    public void b(String title) {
        this.title = title;
    }

    public void a(String description) {
        this.description = description;
    }
}
