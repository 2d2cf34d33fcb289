// Stand-in for the main screen of the host app, not part of this project: an Activity that opens, nothing more.
package com.cwp.cmoneycharge.activity;

import android.app.Activity;

public class MainActivity extends Activity {
}
