// Stand-in for XuDaojie's QRCode-Android CaptureActivity (not served by any registry here). The camera is a
// device this screen does not drive: it lists the pictures in the phone's public folders and decodes the QR
// code in the one tapped with zxing core. Subclasses get the text (empty when none is found) in handleResult.
package io.github.xudaojie.qrcodelib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CaptureActivity extends Activity {
    private static final String[] FOLDERS = {Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES,
            Environment.DIRECTORY_DOWNLOADS};
    private final List<File> pictures = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("选择二维码图片");
        root.addView(title);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                handleResult(decode(pictures.get(position)));
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(-1, 0, 1));
        TextView empty = new TextView(this);
        empty.setText("没有找到图片");
        root.addView(empty);
        list.setEmptyView(empty);
        setContentView(root);
        restartPreview();
    }

    private void collect(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                collect(f);
            } else if (f.getName().toLowerCase().matches(".*\\.(jpg|jpeg|png|webp|bmp)")) {
                pictures.add(f);
            }
        }
    }

    private String decode(File file) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null) {
            return "";
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        try {
            return new MultiFormatReader().decode(binary,
                    Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
        } catch (ReaderException e) {
            return "";
        }
    }

    /** 默认把扫描结果放在 "result" 里返回给启动者。 */
    protected void handleResult(String result) {
        setResult(RESULT_OK, new Intent().putExtra("result", result));
        finish();
    }

    /** 重新列出图片，等待下一次选择。 */
    protected void restartPreview() {
        // Unlike the library, where this resumes the camera preview after a result, here it clears
        // the list and walks the DCIM, Pictures and Download folders again, so a subclass that
        // calls it from handleResult sees any newly added pictures.
        pictures.clear();
        for (String folder : FOLDERS) {
            collect(Environment.getExternalStoragePublicDirectory(folder));
        }
        List<String> names = new ArrayList<>();
        for (File f : pictures) {
            names.add(f.getParentFile().getName() + "/" + f.getName());
        }
        adapter.clear();
        adapter.addAll(names);
    }
}
