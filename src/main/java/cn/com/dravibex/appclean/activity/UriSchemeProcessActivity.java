/*
 * Forwards an incoming link to the app's launch activity with the same intent flags, then finishes
 * on resume. When the incoming intent brought an existing task to the front, the link library is
 * first told to handle the link immediately.
 */
package cn.com.dravibex.appclean.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.com.dravibex.appclean.R;

import com.microquation.linkedme.android.LinkedME;

/**
 * 跳转处理Activity
 */
public class UriSchemeProcessActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.AppTheme);
		super.onCreate(savedInstanceState);

		Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		intent.setFlags(getIntent().getFlags());
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			LinkedME.getInstance().setImmediate(true);
		}
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Stored so onResume checks the flags of the newest intent rather than the first one.
		setIntent(intent);
	}
}
