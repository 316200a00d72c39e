/*
 * Callback that receives the ExitResult of an exit request.
 */
package com.galrelor.listener;

import com.galrelor.model.result.ExitResult;

/**
 * 退出回调
 */
public interface ExitCallback {

    void onExitResult(ExitResult result);
}
