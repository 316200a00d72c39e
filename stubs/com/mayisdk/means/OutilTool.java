// Stand-in for part of an outside game-SDK aggregator (its package cannot be had here); not the real library.
package com.mayisdk.means;

import android.content.Context;

/**
 * Stand-in for the outside aggregator's resource helper (its real package can't be had here).
 */
public class OutilTool {
    /** The id of the resource {@code name} of {@code type} in {@code packageName}, or 0. */
    public static int getIdByName(String name, String type, String packageName, Context context) {
        return context.getResources().getIdentifier(name, type, packageName);
    }
}
