// Stand-in for the notch-screen library (mobi.notch), which is not served by any registry. It lays the
// window out into the cutout and checks the display cutout once the window is attached.
package mobi.notch;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

public class NotchScreenProxy {

    public interface InitListener {
        void initComplete();
    }

    private static final NotchScreenProxy INSTANCE = new NotchScreenProxy();
    private boolean mNotch;

    public static NotchScreenProxy getNotchScreenProxy() {
        return INSTANCE;
    }

    public void initAndUseNotch(Activity activity, final InitListener listener) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            mNotch = false;
            listener.initComplete();
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        activity.getWindow().setAttributes(params);
        final View decor = activity.getWindow().getDecorView();
        decor.post(new Runnable() {
            @Override
            public void run() {
                WindowInsets insets = decor.getRootWindowInsets();
                mNotch = insets != null && insets.getDisplayCutout() != null;
                listener.initComplete();
            }
        });
    }

    public boolean isNotch() {
        return mNotch;
    }
}
