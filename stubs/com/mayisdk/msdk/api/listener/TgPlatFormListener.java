// Stand-in for part of an outside game-SDK aggregator (its package cannot be had here); not the real library.
package com.mayisdk.msdk.api.listener;

import android.os.Bundle;

/**
 * Stand-in for the outside aggregator's result listener (its real package can't be had here):
 * each callback gets code 1 for success, any other code for failure.
 */
public interface TgPlatFormListener {
    void InitCallback(int code, Bundle bundle);

    void LoginCallback(int code, Bundle bundle);

    void payCallback(int code, Bundle bundle);

    void ChangeAccountCallback(int code, Bundle bundle);

    void LoginOutCallback(int code, Bundle bundle);

    void ExitCallback(int code, Bundle bundle);
}
