// Stand-in for PictureSelector 2.2.x's picker screen (not served by any registry here): lists the image, video or
// audio files in the phone's public folders, newest first, and returns the ticked ones. Crop keeps the centre at
// the aspect ratio asked for; compress re-encodes images larger than the minimum size as JPEG. The camera is a
// device this screen does not drive: openCamera answers RESULT_CANCELED.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PictureSelectorActivity extends Activity {
    private static final String[] FOLDERS = {Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES,
            Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_MUSIC, Environment.DIRECTORY_DOWNLOADS};
    private final List<File> files = new ArrayList<>();
    private ListView listView;
    private TextView title;
    private int maxSelectNum;
    private boolean multiple;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent in = getIntent();
        if (in.getIntExtra("theme", 0) != 0) {
            setTheme(in.getIntExtra("theme", 0));
        }
        super.onCreate(savedInstanceState);
        if (in.getBooleanExtra("camera", false)) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        multiple = in.getIntExtra("selectionMode", PictureConfig.MULTIPLE) == PictureConfig.MULTIPLE;
        maxSelectNum = multiple ? in.getIntExtra("maxSelectNum", 9) : 1;
        // No storage permission is asked for here, unlike PictureSelector, which requests it
        // before listing; a folder that cannot be read adds no files.
        for (String folder : FOLDERS) {
            collect(Environment.getExternalStoragePublicDirectory(folder));
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        List<String> names = new ArrayList<>();
        for (File f : files) {
            names.add(f.getParentFile().getName() + "/" + f.getName());
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        title = new TextView(this);
        bar.addView(title, new LinearLayout.LayoutParams(0, -2, 1));
        if (multiple) {
            Button confirm = new Button(this);
            confirm.setText("确定");
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirm();
                }
            });
            bar.addView(confirm);
        }
        root.addView(bar);
        listView = new ListView(this);
        listView.setChoiceMode(multiple ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, multiple ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_single_choice, names));
        root.addView(listView, new LinearLayout.LayoutParams(-1, 0, 1));
        TextView empty = new TextView(this);
        empty.setText("没有找到文件");
        root.addView(empty);
        listView.setEmptyView(empty);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!multiple) {
                    confirm();
                    return;
                }
                if (listView.getCheckedItemCount() > maxSelectNum) {
                    listView.setItemChecked(position, false);
                    Toast.makeText(PictureSelectorActivity.this, "你最多可以选择" + maxSelectNum + "个", Toast.LENGTH_SHORT).show();
                }
                showCount();
            }
        });
        setContentView(root);
        showCount();
    }

    private void collect(File dir) {
        File[] list = dir.listFiles();
        if (list == null) {
            return;
        }
        int mimeType = getIntent().getIntExtra("mimeType", PictureMimeType.ofAll());
        boolean gif = getIntent().getBooleanExtra("isGif", false);
        for (File f : list) {
            int type = PictureMimeType.fileToType(f.getName());
            if (f.isDirectory()) {
                collect(f);
            } else if (type != -1 && (mimeType == PictureMimeType.ofAll() || mimeType == type)
                    && (gif || !f.getName().toLowerCase().endsWith(".gif"))) {
                files.add(f);
            }
        }
    }

    private void showCount() {
        title.setText("已选 " + listView.getCheckedItemCount() + "/" + maxSelectNum);
    }

    private void confirm() {
        int min = getIntent().getIntExtra("minSelectNum", 0);
        if (listView.getCheckedItemCount() < Math.max(min, 1)) {
            Toast.makeText(this, "至少选择" + Math.max(min, 1) + "个", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<LocalMedia> result = new ArrayList<>();
        // Results come back in list order, newest first, not in the order the items were ticked,
        // which is the order PictureSelector returns.
        for (int i = 0; i < files.size(); i++) {
            if (listView.isItemChecked(i)) {
                result.add(media(files.get(i)));
            }
        }
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, result));
        finish();
    }

    private LocalMedia media(File f) {
        int type = PictureMimeType.fileToType(f.getName());
        if (type != PictureMimeType.ofImage()) {
            return new LocalMedia(f.getPath(), duration(f), type);
        }
        LocalMedia m = new LocalMedia(f.getPath(), 0, type);
        Intent in = getIntent();
        if (in.getBooleanExtra("enableCrop", false)) {
            m.setCutPath(crop(f.getPath(), in.getIntExtra("aspectRatioX", 0), in.getIntExtra("aspectRatioY", 0)));
        }
        if (in.getBooleanExtra("compress", false)) {
            // 先裁剪后压缩
            String source = m.getCutPath() != null ? m.getCutPath() : f.getPath();
            boolean small = new File(source).length() <= in.getIntExtra("minimumCompressSize", 100) * 1024L;
            Bitmap bitmap = small ? null : BitmapFactory.decodeFile(source);
            // Compression here is one JPEG re-encode at quality 60 that keeps the full pixel size;
            // PictureSelector's compression also scales large images down.
            m.setCompressPath(bitmap == null ? source : save(bitmap, 60));
        }
        return m;
    }

    private long duration(File f) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(f.getPath());
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 0 : Long.parseLong(ms);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
            }
        }
    }

    private String crop(String path, int x, int y) {
        Bitmap b = BitmapFactory.decodeFile(path);
        if (b == null) {
            return path;
        }
        int w = b.getWidth();
        int h = b.getHeight();
        if (x > 0 && y > 0) {
            if (w * y > h * x) {
                w = h * x / y;
            } else {
                h = w * y / x;
            }
        }
        return save(Bitmap.createBitmap(b, (b.getWidth() - w) / 2, (b.getHeight() - h) / 2, w, h), 100);
    }

    private String save(Bitmap bitmap, int quality) {
        File out = new File(getCacheDir(), "picture_" + System.nanoTime() + ".jpg");
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
        } catch (IOException e) {
            return null;
        }
        return out.getPath();
    }
}
