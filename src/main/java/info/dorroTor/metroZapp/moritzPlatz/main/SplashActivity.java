/*
 * Starts MainActivity with an explicit intent and finishes at once, so this activity does not stay
 * on the back stack.
 */
package info.dorroTor.metroZapp.moritzPlatz.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SplashActivity extends Activity {
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Intent mainActivityIntent=new Intent(getApplicationContext(),MainActivity.class);
		startActivity(mainActivityIntent);
		finish();
	}
}
