// Stand-in for the React Native activity that hosts the app's screens, which is not rebuilt here.
// It is the launcher activity that the ongoing-call notification's tap returns to.
package app.ucall.mobile;

import android.app.Activity;

/**
 * The body is empty, so the tests check only this class name, never what the activity shows.
 */
public class MainActivity extends Activity {
}
