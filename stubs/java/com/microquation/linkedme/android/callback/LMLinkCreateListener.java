// Stand-in for the deep-link SDK's LMLinkCreateListener: receives a created link, or an error.
package com.microquation.linkedme.android.callback;

import com.microquation.linkedme.android.referral.LMError;

public interface LMLinkCreateListener {
    void onLinkCreate(String url, LMError error);
}
