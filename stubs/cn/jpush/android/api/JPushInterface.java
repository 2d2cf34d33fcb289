// Stand-in for JPush's Android SDK, a push service no registry here serves: just the member the app calls.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void init(Context context) {
    }
}
