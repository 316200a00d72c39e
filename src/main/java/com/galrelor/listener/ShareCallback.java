/*
 * Callback that receives the ShareResult of a share action.
 */
package com.galrelor.listener;

import com.galrelor.model.result.ShareResult;

/**
 * 分享回调
 */
public interface ShareCallback {

    void onShareResult(ShareResult result);
}
