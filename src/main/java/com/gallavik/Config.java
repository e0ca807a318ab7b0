package com.gallavik;

public class Config {
    /**
     * The Umeng app key. A placeholder: the real key is filled in per release.
     */
    public static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
}
