// Stand-in for the Flutter activity that MainActivity extends: the engine is not part of this
// project, so here it is a plain Android activity.
package app.embedding;

import android.app.Activity;

public class BaseActivity extends Activity {
}
