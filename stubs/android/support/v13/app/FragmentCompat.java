// Stand-in for support-v13's FragmentCompat (support-v13 is not served by any registry): only the
// callback for the answer to a permission request.
package android.support.v13.app;

public class FragmentCompat {

    public interface OnRequestPermissionsResultCallback {

        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
