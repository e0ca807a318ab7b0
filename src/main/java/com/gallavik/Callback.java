/*
 * A no-argument callback, which PrivacyAgreement runs once the user agrees.
 */
package com.gallavik;

public interface Callback {
    void onCallback();
}
