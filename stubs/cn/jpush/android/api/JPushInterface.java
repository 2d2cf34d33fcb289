// Stand-in for JPush's Android SDK, which no registry here serves.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    /**
     * Does nothing here, unlike JPush, which starts its push service.
     */
    public static void init(Context context) {
    }
}
