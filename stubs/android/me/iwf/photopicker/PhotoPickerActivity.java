// Stand-in for the photo picker library's page: lists the image files on the device's storage and returns the one tapped.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the .jpg/.jpeg/.png files of the pictures, DCIM and download folders. A tap returns the
 * file's path; with crop on, the centre part of the given x:y ratio is saved to the cache folder
 * and that path is returned instead.
 */
public class PhotoPickerActivity extends Activity {

    private final List<File> files = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (String dir : new String[]{Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM,
                Environment.DIRECTORY_DOWNLOADS}) {
            collect(Environment.getExternalStoragePublicDirectory(dir));
        }
        List<String> names = new ArrayList<>();
        for (File f : files) names.add(f.getName());
        ListView list = new ListView(this);
        int bg = getIntent().getIntExtra(PhotoPicker.EXTRA_BG_COLOR, 0);
        if (bg != 0) list.setBackgroundColor(getResources().getColor(bg));
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(files.get(position));
            }
        });
        setContentView(list);
    }

    private void collect(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File f : children) {
            String n = f.getName().toLowerCase();
            if (f.isDirectory()) {
                collect(f);
            } else if (n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png")) {
                files.add(f);
            }
        }
    }

    private void pick(File file) {
        String path = file.getAbsolutePath();
        Intent in = getIntent();
        if (in.getBooleanExtra(PhotoPicker.EXTRA_CROP, false)) {
            path = crop(file, in.getIntExtra(PhotoPicker.EXTRA_CROP_X, 1), in.getIntExtra(PhotoPicker.EXTRA_CROP_Y, 1));
            if (path == null) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
        }
        setResult(RESULT_OK, new Intent().putExtra(PhotoPicker.KEY_CAMEAR_PATH, path));
        finish();
    }

    /** The largest centred x:y part of the image, as a JPEG in the cache folder; null if unreadable. */
    private String crop(File file, int x, int y) {
        Bitmap src;
        try (InputStream in = new FileInputStream(file)) {
            src = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
        if (src == null) return null;
        int w = src.getWidth();
        int h = src.getHeight();
        int cw = Math.min(w, h * x / y);
        int ch = Math.min(h, w * y / x);
        Bitmap out = Bitmap.createBitmap(src, (w - cw) / 2, (h - ch) / 2, cw, ch);
        File dest = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream os = new FileOutputStream(dest)) {
            out.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (IOException e) {
            return null;
        }
        return dest.getAbsolutePath();
    }
}
