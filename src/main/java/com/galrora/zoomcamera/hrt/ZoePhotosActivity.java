/*
 * Lets the user pick photos from device folders in a three-column grid, or take a new one with the
 * camera app, and then hands the choice on according to startType. Type 0 opens the target class
 * with no data, type 1 opens it with the first stored photo path, and type 2 returns that path to
 * the caller as a result. The selection lives in the static PhotoStore.photos list, which this
 * class reads, appends to and clears. The photo and folder lists are built only once camera
 * permission is held. Taking a photo needs storage permission, creates the target file and
 * launches the camera with request code 2, whose result onActivityResult turns into a stored
 * photo.
 */
package com.galrora.zoomcamera.hrt;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.galrora.zoomcamera.gei.ZxcPhotoBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import unnamed.BaseActivity;
import unnamed.BitmapUtils;
import unnamed.FolderAdapter;
import unnamed.FolderItem;
import unnamed.ImageLoader;
import unnamed.PanelAnimatorListener;
import unnamed.PermissionUtils;
import unnamed.PhotoAdapter;
import unnamed.PhotoStore;
import unnamed.ToastUtils;

public class ZoePhotosActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starts the picker for a result with request code 10, and passes startType and className as
     * extras for readIntent to read back.
     */
    public static void start(Activity activity, int startType, String className) {
        Intent intent = new Intent(activity, ZoePhotosActivity.class);
        intent.putExtra("zoe_startType", startType);
        intent.putExtra("zoe_className", className);

        activity.startActivityForResult(intent, 10);
    }

    /**
     * Static accessor for folderPanel, for callers that hold only the activity.
     */
    public static RelativeLayout getFolderPanel(ZoePhotosActivity activity) {
        return activity.folderPanel;
    }

    @Override
    public int getLayoutId() {
        return R.layout.zxc_activity_select_images;
    }

    public RecyclerView photoList;
    public PhotoAdapter photoAdapter;

    public TextView selectedCountText;

    public RecyclerView folderList;
    public FolderAdapter folderAdapter;
    public RelativeLayout folderPanel;
    public LinearLayout headerLayout;
    public TextView titleView;

    public AnimatorSet showAnimator, hideAnimator;

    public ImageLoader imageLoader;

    public int startType;
    public String targetClassName;

    /**
     * Target file of the current camera shot, set by prepareCaptureFile and kept across recreation
     * through the saved instance state.
     */
    public File photoFile;

    /**
     * Upper limit shown in the counter text, 9 by default and lowered to 1 by setupPhotoLists for
     * start types 1 and 2.
     */
    public int maxCount = 9;

    @Override
    public void readIntent(Intent intent) {
        // Without the extra, startType keeps its field value of 0.
        startType = intent.getIntExtra("zoe_startType", startType);
        targetClassName = intent.getStringExtra("zoe_className");
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // A shot still in the camera app when the screen is recreated comes back to this file.
        if (savedInstanceState != null) photoFile = (File) savedInstanceState.getSerializable("zoe_photoFile");
        toolbar.setTitle(getString(R.string.zom_br_select_photos));
        toolbar.enableBackButton();

        photoList = findViewById(R.id.zxc_photo_list);
        selectedCountText = findViewById(R.id.zxc_done_button);

        folderList = findViewById(R.id.zxc_folder_list);
        folderPanel = findViewById(R.id.zxc_panel);
        headerLayout = findViewById(R.id.zxc_header);
        titleView = findViewById(R.id.zxc_select_folder_button);

        findViewById(R.id.zxc_done_button).setOnClickListener(this);
        findViewById(R.id.zxc_select_folder_button).setOnClickListener(this);
        findViewById(R.id.zxc_arrow).setOnClickListener(this);
        findViewById(R.id.zxc_panel).setOnClickListener(this);

        findViewById(R.id.zxc_preview_button).setOnClickListener(this);

        findViewById(R.id.zxc_take_photo_button).setOnClickListener(this);

        // Lists load only when camera permission is already held; otherwise onPermissionsGranted
        // builds them after the grant.
        if (!PermissionUtils.hasPermissions(this, cameraPermissions)) {
            PermissionUtils.requestPermissions(this, getString(R.string.zom_brg_fcuc_to_use_camera), 1, cameraPermissions);
        }
        else {
            setupPhotoLists();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending capture file so onActivityResult can still reach it after the activity
        // is recreated.
        outState.putSerializable("zoe_photoFile", photoFile);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // On permanent denial a camera refusal closes the screen; if both permissions are refused
        // the storage message wins because it is assigned last.
        if (PermissionUtils.isPermanentlyDenied(this, perms)) {
            int toastId = 0;

            if (perms.contains(cameraPermissions[0])) {
                toastId = R.string.zom_brg_fcuc_to_use_camera;
                getOnBackPressedDispatcher().onBackPressed();
            }

            if (perms.contains(storagePermissions[0])) {
                toastId = R.string.zom_brg_fcuc_to_use_storage;
            }

            ToastUtils.showToast(toastId);
        }
        else {
            // A camera refusal that is not permanent also leaves the screen, but without a toast,
            // while a storage refusal leaves the picker open.
            if (perms.contains(cameraPermissions[0])) {
                getOnBackPressedDispatcher().onBackPressed();
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Both requests use request code 1, so the permission list decides whether to build the
        // lists or go on to the capture.
        if (perms.contains(cameraPermissions[0])) {
            setupPhotoLists();
        }

        if (perms.contains(storagePermissions[0])) {
            prepareCaptureFile();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zxc_done_button:
                // Any startType outside 0 to 2 makes the done button do nothing.
                switch (startType)
                {
                case 0:
                    try {
                        // If targetClassName names no loadable class, the stack trace is printed
                        // and the picker stays open.
                        startActivity(new Intent(getActivityContext(), Class.forName(targetClassName)));
                        finish();
                    }
                    catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    try {
                        Intent intent = new Intent(getActivityContext(), Class.forName(targetClassName));
                        intent.putExtra("zoe_imagePath", PhotoStore.photos.get(0).path);

                        startActivity(intent);
                        finish();
                    }
                    catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    Intent intent = new Intent();
                    // Unlike case 1, the path goes under a key read from a string resource and
                    // goes back to the caller through setResult.
                    intent.putExtra(getString(R.string.key_image_path), PhotoStore.photos.get(0).path);

                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                }
                break;

            case R.id.zxc_arrow:
            case R.id.zxc_select_folder_button:
                // The arrow and the title both toggle the panel: it is shown when GONE and hidden
                // otherwise.
                togglePanel(folderPanel.getVisibility() == View.GONE);
                break;

            case R.id.zxc_panel:
                // Tapping the panel area outside the list hides it.
                togglePanel(false);
                break;

            case R.id.zxc_take_photo_button:
                if (!PermissionUtils.hasPermissions(this, storagePermissions)) {
                    PermissionUtils.requestPermissions(this, getString(R.string.zom_brg_fcuc_to_use_storage), 1, storagePermissions);
                }
                else {
                    prepareCaptureFile();
                }
                break;

            case R.id.zxc_preview_button:
                // Empties the whole shared selection, hides the counter and redraws the grid so
                // that no cell stays marked.
                PhotoStore.photos.clear();
                hideCounter();

                photoAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Needs photoFile already created by prepareCaptureFile. On Android N and later the file is
     * exposed through a FileProvider URI under the authority package name plus ".fileProvider",
     * with read permission granted. Older versions get a plain file URI. The result comes back
     * with request code 2.
     */
    public final void dispatchCameraIntent() {
        Intent dispatchIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        Uri photoUri;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoUri = FileProvider.getUriForFile(getActivityContext(),
                    getActivityContext().getPackageName() + ".fileProvider", photoFile);

            dispatchIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        else {
            photoUri = Uri.fromFile(photoFile);
        }

        dispatchIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

        startActivityForResult(dispatchIntent, 2);
    }

    public final void prepareCaptureFile() {
        try {
            // The path joins the external storage root, resource strings and the current time in
            // milliseconds with ".jpg", so each shot gets a new file name.
            final String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + getString(R.string.zom_zrk_com) + getString(R.string.app_name)
                    + getString(R.string.zom_mks) + System.currentTimeMillis() + ".jpg";

            photoFile = new File(path);

            // The folders and an empty file are created before the camera opens. If an IOException
            // occurs, no camera is launched and a toast says so.
            photoFile.getParentFile().mkdirs();
            photoFile.createNewFile();

            dispatchCameraIntent();
        }
        catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showToast(R.string.camera_error);
        }
    }

    public final void showCounter() {
        // Writes the count and limit through a format string, for example 3 and 9. The scale-in
        // animation plays only when the counter was GONE, so repeated calls only update the text.
        selectedCountText.setText(getString(R.string.zom_lxe, PhotoStore.count(), maxCount));

        if (selectedCountText.getVisibility() == View.GONE) {
            selectedCountText.setVisibility(View.VISIBLE);

            ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1);
            scaleAnimation.setDuration(200);

            selectedCountText.startAnimation(scaleAnimation);
        }
    }

    public final void hideCounter() {
        selectedCountText.setText(getString(R.string.zom_lxe, PhotoStore.count(), maxCount));

        // Shrinks from full size to nothing over 200 ms; visibility is set to GONE right after the
        // animation starts.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0);
        scaleAnimation.setDuration(200);

        selectedCountText.startAnimation(scaleAnimation);

        selectedCountText.setVisibility(View.GONE);
    }

    public final void setupPhotoLists() {
        showLoading();

        ((SimpleItemAnimator) photoList.getItemAnimator()).setSupportsChangeAnimations(false);
        photoList.setLayoutManager(new GridLayoutManager(getActivityContext(), 3));

        photoAdapter = new PhotoAdapter(new ArrayList<ZxcPhotoBean>(), this);
        // Runs after selection changes in the adapter, showing or hiding the counter by the
        // current PhotoStore count.
        photoAdapter.onChangeListener = () -> {
            if (PhotoStore.count() > 0) {
                showCounter();
            }
            else {
                hideCounter();
            }
        };
        photoList.setAdapter(photoAdapter);

        /*

        Folder picker

         */

        folderAdapter = new FolderAdapter(new ArrayList<FolderItem>(), this);

        folderList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        folderList.setAdapter(folderAdapter);

        // Marks only the clicked folder as selected, puts its name in the title, redraws, closes
        // the panel and loads that folder's path into the photo grid.
        folderAdapter.kHmHs = (clickedAdapter, view, position) -> {
            for (int i = 0; i < folderAdapter.oiyI.size(); i++) {
                if (position == i) {
                    folderAdapter.oiyI.get(i).selected = true;
                    titleView.setText(folderAdapter.oiyI.get(i).name);
                }
                else {
                    folderAdapter.oiyI.get(i).selected = false;
                }
            }

            folderAdapter.notifyDataSetChanged();
            togglePanel(false);

            photoAdapter.loadFolder(folderAdapter.oiyI.get(position).path);
        };

        /*

        Load images

         */

        imageLoader = new ImageLoader();
        // The loader's callback is posted to getHandler(), so the UI updates below run on that
        // handler's thread.
        imageLoader.load(this, () -> getHandler().post(() -> {
            // If titleView is not bound, the result is dropped.
            if (titleView == null) {
                return;
            }

            // Fills the grid from the map entry keyed by the zom_f10 string; requireNonNull throws
            // NullPointerException if that key is absent.
            photoAdapter.dAJq(Objects.requireNonNull(imageLoader.getResult().get(getString(R.string.zom_f10))));
            if (!PhotoStore.photos.isEmpty()) {
                showCounter();
            }

            List<FolderItem> folderItems = new ArrayList<>();
            // Builds one FolderItem per map entry in the map's iteration order; the first one
            // becomes the selected folder and the title.
            for (Map.Entry<String, List<ZxcPhotoBean>> entry : imageLoader.getResult().entrySet()) {
                folderItems.add(new FolderItem(entry.getKey(), (ArrayList<ZxcPhotoBean>) entry.getValue()));
            }

            folderItems.get(0).selected = true;

            if (folderItems != folderAdapter.oiyI) {
                folderAdapter.oiyI.clear();
                folderAdapter.oiyI.addAll(folderItems);
            }
            folderAdapter.notifyDataSetChanged();

            titleView.setText(folderAdapter.oiyI.get(0).name);

            hideLoading();
        }));

        // Start types 1 and 2 switch the adapter to single mode and limit the counter to one
        // photo.
        if (startType == 1 || startType == 2) {
            photoAdapter.singleMode = true;
            maxCount = 1;
        }
    }

    public final void togglePanel(boolean show) {
        // Both animator sets are built on the first call only, with headerLayout.getTop() read at
        // that moment as the slide distance. The hide set slides the list for 200 ms and the show
        // set for 300 ms; the fade animators keep ObjectAnimator's default duration. Only the hide
        // set gets a PanelAnimatorListener, which is given this activity.
        if (showAnimator == null) {
            ObjectAnimator slideUp = ObjectAnimator.ofFloat(folderList, getString(R.string.zom_ks), 0, headerLayout.getTop());
            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(folderPanel, getString(R.string.zom_a_), 1, 0);

            slideUp.setDuration(200);

            hideAnimator = new AnimatorSet();
            hideAnimator.addListener(new PanelAnimatorListener(this));
            hideAnimator.setInterpolator(new AccelerateInterpolator());
            hideAnimator.play(slideUp).with(fadeOut);

            ObjectAnimator slideDown = ObjectAnimator.ofFloat(folderList, getString(R.string.zom_ks), headerLayout.getTop(), 0);
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(folderPanel, getString(R.string.zom_a_), 0, 1);

            slideDown.setDuration(300);

            showAnimator = new AnimatorSet();
            showAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            showAnimator.play(slideDown).with(fadeIn);
        }

        if (show) {
            // The panel is made visible before the show animation starts so that its fade-in can
            // be seen.
            folderPanel.setVisibility(View.VISIBLE);
            showAnimator.start();
        }
        else {
            hideAnimator.start();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                // On a finished shot the file is added to the gallery and the grid is scrolled
                // back to the top.
                BitmapUtils.addToGallery(photoFile.getAbsolutePath());

                photoList.scrollToPosition(0);

                BitmapFactory.Options options = new BitmapFactory.Options();
                // With inJustDecodeBounds set, decodeFile fills in only the width, height and MIME
                // type, without decoding pixels.
                options.inJustDecodeBounds = true;

                BitmapFactory.decodeFile(photoFile.getAbsolutePath(), options);

                long duration;
                MediaMetadataRetriever retriever = null;
                try {
                    retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(photoFile.getAbsolutePath());
                    // A still image usually has no duration metadata, so parseLong(null) throws
                    // NumberFormatException and duration falls back to 0.
                    duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                }
                catch (Exception e) {
                    duration = 0;
                }
                finally {
                    if (retriever != null) {
                        try {
                            retriever.release();
                        }
                        catch (Exception e) {
                            // An error from release is rethrown unchanged through rethrow, so a
                            // checked exception leaves the method without being declared.
                            throw rethrow(e);
                        }
                    }
                }

                // lastModified is in milliseconds and divided by 1000 for seconds, for example
                // 5,432 ms gives 5.
                ZxcPhotoBean imageItem = new ZxcPhotoBean(
                        photoFile.getName(), photoFile.getAbsolutePath(), photoFile.lastModified() / 1000,
                        options.outWidth, options.outHeight, photoFile.length(),
                        duration, options.outMimeType
                );

                // In single mode the new shot replaces any earlier pick, so the list holds just
                // this one photo.
                if (startType == 1 || startType == 2) {
                    PhotoStore.photos.clear();
                }

                PhotoStore.photos.add(imageItem);
                showCounter();
            }
        }
        else if (resultCode == RESULT_CANCELED) {
            if (requestCode == 2) {
                // A cancelled capture removes the empty file that prepareCaptureFile created
                // beforehand.
                photoFile.delete();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the shared static selection so a later picker starts empty, and interrupts the
        // loader thread if it is still running.
        PhotoStore.photos.clear();

        if (imageLoader != null) {
            if (imageLoader.loaderThread.isAlive()) {
                imageLoader.loaderThread.interrupt();
            }
        }
    }

    // Rethrows the given throwable unchanged, even when it is a checked exception.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so nothing is checked at runtime and the original throwable
        // propagates as is.
        throw (T) thrown;
    }

}
