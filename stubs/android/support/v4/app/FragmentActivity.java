// Stand-in for the support library's FragmentActivity (support-fragment), which the project's served
// packages don't include (only support-compat and support-annotations). Glide 3.7.0 has a
// Glide.with(FragmentActivity) overload, so javac must see this class to pick Glide.with(Activity); the
// Kuaishou native plug-in never hands Glide one.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
