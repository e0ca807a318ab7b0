package com.umeng.cconfig.listener;

/**
 * Part of the remote-config replacement (see UMRemoteConfig): hears a finished fetch and a
 * finished activation.
 */
public interface OnConfigStatusChangedListener {
    void onFetchComplete();

    void onActiveComplete();
}
