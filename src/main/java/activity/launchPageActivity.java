/*
 * The splash page. It puts every output channel at its defaults until a DSP reports its own, and
 * after a short delay hands over to the home screen through LaunchHomeRunnable.
 */
package activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.listeners.LaunchHomeRunnable;

import com.dsp.hy.R;

import dataGeneral.ManageUtil;

public class launchPageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        ManageUtil.DefaultOrClearOutputChannel(true);
        new Handler(Looper.getMainLooper()).postDelayed(new LaunchHomeRunnable(this), 1500);
    }
}
