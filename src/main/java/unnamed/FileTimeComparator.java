package unnamed;

import android.content.Context;

import java.io.File;
import java.util.Comparator;

/** Orders files newest first by their modification time. */
public class FileTimeComparator implements Comparator<File> {

    public FileTimeComparator(Context context) {
    }

    @Override
    public int compare(File a, File b) {
        return Long.compare(b.lastModified(), a.lastModified());
    }
}
