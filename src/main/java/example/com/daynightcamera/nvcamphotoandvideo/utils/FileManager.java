package example.com.daynightcamera.nvcamphotoandvideo.utils;

import android.net.Uri;
import android.os.Environment;

import example.com.daynightcamera.R;
import example.com.daynightcamera.nvcamphotoandvideo.DayNightCamraApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The photos and videos of the app's folder in Pictures, newest first. It reads the folder once;
 * after that the screens keep it in step through addPhoto, addVideo and deleteFile.
 */
public class FileManager {

    private static FileManager instance;
    /**
     * Set when a file is deleted or edited behind the gallery's back; the gallery clears it on resume.
     */
    public boolean fileDeleted;
    private final List<File> files = new ArrayList<>();

    private FileManager() {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), DayNightCamraApplication.getContext().getString(R.string.folder_name));
        File[] list = folder.listFiles();
        if (list != null) {
            for (File file : list) {
                String name = file.getName().toLowerCase();
                if (name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".mp4")) {
                    files.add(file);
                }
            }
        }
        Collections.sort(files, new Comparator<File>() {
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
    }

    public static FileManager getInstance() {
        if (instance == null) {
            instance = new FileManager();
        }
        return instance;
    }

    public int getFilesCount() {
        return files.size();
    }

    /**
     * The absolute path at position, or null when there is no such position.
     */
    public String getPath(int position) {
        if (position < 0 || position >= files.size()) {
            return null;
        }
        return files.get(position).getAbsolutePath();
    }

    /**
     * A file:// Uri string, which keeps the file's extension at its end.
     */
    public String getUriForPosition(int position) {
        String path = getPath(position);
        return path == null ? null : Uri.fromFile(new File(path)).toString();
    }

    /**
     * The newest file, or null when the folder holds none.
     */
    public String getNewPhotoUri() {
        return getUriForPosition(0);
    }

    public void addPhoto(File file) {
        files.add(0, file);
    }

    public void addVideo(File file) {
        files.add(0, file);
    }

    /**
     * Drops the entry only; the caller deletes the file itself. The gallery reloads on its return.
     */
    public void deleteFile(int position) {
        files.remove(position);
        fileDeleted = true;
    }
}
