package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.List;

public class PermissionUtils {

    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /**
     * Asks for the permissions; the answer comes to the activity's onRequestPermissionsResult. The
     * rationale is shown first when the system says one is due, that is after an earlier denial.
     */
    public static void requestPermissions(Activity activity, String rationale, int requestCode, String... perms) {
        for (String perm : perms) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                ToastUtils.show(rationale);
                break;
            }
        }
        ActivityCompat.requestPermissions(activity, perms, requestCode);
    }

    /** True when one of the denied permissions was denied for good: the system shows no rationale. */
    public static boolean isPermanentlyDenied(Activity activity, List<String> perms) {
        for (String perm : perms) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) return true;
        }
        return false;
    }
}
