// Stand-in for the host app's main screen, not part of this project.
package com.cwp.cmoneycharge.activity;

import android.app.Activity;

public class MainActivity extends Activity {
}
