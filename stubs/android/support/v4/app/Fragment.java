// Stand-in for the support library's Fragment (support-fragment), which the project's served packages
// don't include (only support-compat and support-annotations). Glide 3.7.0 has a
// Glide.with(android.support.v4.app.Fragment) overload, so javac must see this class to pick
// Glide.with(Activity); the Kuaishou native plug-in never hands Glide one.
package android.support.v4.app;

public class Fragment {
}
