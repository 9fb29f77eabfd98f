package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BitmapUtils {

    public static int getScreenWidth() {
        return BaseActivity.appContext.getResources().getDisplayMetrics().widthPixels;
    }

    /** The size that pictures for stickers are decoded at: half the screen width. */
    public static int getImageTargetSize() {
        return getScreenWidth() / 2;
    }

    /** Writes the bitmap as a JPEG, making its folders; with toGallery it is added to the gallery. */
    public static void saveBitmap(Bitmap bitmap, String path, boolean toGallery) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        if (toGallery) addToGallery(path);
    }

    /** Sends the file to a chooser of apps that take an image, through the FileProvider. */
    public static void shareImage(Context context, File file) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, null));
    }

    public static void addToGallery(String path) {
        MediaScannerConnection.scanFile(BaseActivity.appContext, new String[]{path}, new String[]{"image/jpeg"}, null);
    }

    public static Bitmap loadAsset(String name) throws IOException {
        try (InputStream in = BaseActivity.appContext.getAssets().open(name)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
