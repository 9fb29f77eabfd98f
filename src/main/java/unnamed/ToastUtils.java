package unnamed;

import android.widget.Toast;

public class ToastUtils {

    /** Shows the string resource; 0 stands for no message and shows nothing. */
    public static void showToast(int res) {
        if (res != 0) show(BaseActivity.appContext.getString(res));
    }

    public static void show(String text) {
        Toast.makeText(BaseActivity.appContext, text, Toast.LENGTH_SHORT).show();
    }
}
