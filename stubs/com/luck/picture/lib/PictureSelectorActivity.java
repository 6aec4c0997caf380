/*
 * Stand-in for PictureSelector's picker screen (not served): lists the device's images from MediaStore
 * (with a camera entry first when asked), lets the user check up to the maximum, and returns the
 * chosen ones as LocalMedia; the camera goes through the system's capture intent.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectorActivity extends Activity {
    static final String EXTRA_CAMERA_ONLY = "camera_only";
    static final String EXTRA_CAMERA = "camera";
    static final String EXTRA_MAX = "max";
    static final String EXTRA_COMPRESS = "compress";
    static final String EXTRA_QUALITY = "quality";
    private static final int REQUEST_CAPTURE = 1;

    private final List<LocalMedia> images = new ArrayList<>();
    private ListView list;
    private boolean cameraRow;
    private File captureFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra(EXTRA_CAMERA_ONLY, false)) {
            capture();
            return;
        }
        cameraRow = getIntent().getBooleanExtra(EXTRA_CAMERA, false);
        List<String> rows = new ArrayList<>();
        if (cameraRow) {
            rows.add("拍照");
        }
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                images.add(new LocalMedia(cursor.getString(0), cursor.getInt(1), cursor.getInt(2)));
                rows.add(new File(cursor.getString(0)).getName());
            }
        }
        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // A plain list of file names with check boxes replaces PictureSelector's thumbnail grid
        // and folder switcher.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, rows));
        int max = getIntent().getIntExtra(EXTRA_MAX, 9);
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (cameraRow && position == 0) {
                list.setItemChecked(0, false);
                capture();
            } else if (list.getCheckedItemCount() > max) {
                list.setItemChecked(position, false);
                Toast.makeText(this, "你最多可以选择" + max + "张图片", Toast.LENGTH_SHORT).show();
            }
        });
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(v -> {
            List<LocalMedia> chosen = new ArrayList<>();
            for (int i = 0; i < images.size(); i++) {
                if (list.isItemChecked(i + (cameraRow ? 1 : 0))) {
                    chosen.add(images.get(i));
                }
            }
            finishWith(chosen);
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(done);
        setContentView(root);
    }

    private void capture() {
        captureFile = new File(getExternalCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile)), REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        if (resultCode == RESULT_OK && captureFile.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(captureFile.getPath(), options);
            List<LocalMedia> taken = new ArrayList<>();
            taken.add(new LocalMedia(captureFile.getPath(), options.outWidth, options.outHeight));
            finishWith(taken);
        } else if (list == null) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void finishWith(List<LocalMedia> chosen) {
        if (getIntent().getBooleanExtra(EXTRA_COMPRESS, false)) {
            // Every chosen image is re-encoded as JPEG at this quality, whatever its size or
            // format, while PictureSelector compresses with Luban.
            int quality = getIntent().getIntExtra(EXTRA_QUALITY, 90);
            for (LocalMedia media : chosen) {
                Bitmap bitmap = BitmapFactory.decodeFile(media.getPath());
                File out = new File(getCacheDir(), "compress_" + new File(media.getPath()).getName());
                try (FileOutputStream stream = new FileOutputStream(out)) {
                    if (bitmap != null && bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)) {
                        media.setCompressPath(out.getPath());
                    }
                } catch (Exception ignored) {
                    // the original stays the compressed path
                }
            }
        }
        setResult(RESULT_OK, new Intent().putExtra(PictureSelector.EXTRA_RESULT, new ArrayList<>(chosen)));
        finish();
    }
}
