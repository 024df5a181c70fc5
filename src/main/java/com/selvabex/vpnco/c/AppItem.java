/*
 * Holds one app entry's display name, icon bitmap, link string and enabled flag. The url has a
 * setter but no getter, so shown code can only write it.
 */
package com.selvabex.vpnco.c;

import android.graphics.Bitmap;

public class AppItem {
    private String name;
    private String url;
    private Bitmap icon;
    /**
     * This is a boxed Boolean, so it stays null until setEnabled runs, and unboxing getEnabled()
     * before then throws.
     */
    private Boolean enabled;

    public String getName() {
        return name;
    }
    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }
    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }
    public void setName(String name) {
        this.name = name;
    }
    public Bitmap getIcon() {
        return icon;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public Boolean getEnabled() {
        return enabled;
    }
}
