package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of every screen: sets the layout, reads the intent, then builds the views. It also holds
 * the title bar, the loading indicator, the permission callbacks and the share file.
 */
public abstract class BaseActivity extends ComponentActivity {

    /** The application context, for the static helpers. */
    public static Context appContext;

    public final String[] cameraPermissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
    public final String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    public final TitleBar toolbar = new TitleBar();
    /** A file in the cache, served by the FileProvider, that sharing overwrites each time. */
    public String shareImagePath;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ProgressBar loadingView;

    public abstract int getLayoutId();

    public abstract void initView(@Nullable Bundle savedInstanceState);

    public void readIntent(Intent intent) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        shareImagePath = new File(getCacheDir(), "share.jpg").getAbsolutePath();
        setContentView(getLayoutId());
        readIntent(getIntent());
        initView(savedInstanceState);
    }

    public Handler getHandler() {
        return handler;
    }

    public Context getActivityContext() {
        return this;
    }

    /** Shows the loading indicator; callable from any thread. */
    public void showLoading() {
        setLoading(View.VISIBLE);
    }

    /** Hides the loading indicator; callable from any thread. */
    public void hideLoading() {
        setLoading(View.GONE);
    }

    private void setLoading(int visibility) {
        runOnUiThread(() -> {
            if (loadingView == null) {
                loadingView = new ProgressBar(this);
                addContentView(loadingView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
            loadingView.setVisibility(visibility);
        });
    }

    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        if (!granted.isEmpty()) onPermissionsGranted(requestCode, granted);
        if (!denied.isEmpty()) onPermissionsDenied(requestCode, denied);
    }

    public void handleBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            handleBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The screen's own action bar. */
    public class TitleBar {
        public void setTitle(String title) {
            BaseActivity.this.setTitle(title);
        }

        /** Shows the back arrow, which finishes the screen. */
        public void enableBackButton() {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }
}
