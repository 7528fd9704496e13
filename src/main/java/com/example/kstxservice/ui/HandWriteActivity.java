/*
 * Captures a handwritten signature and hands it back as a PNG file. SignView records finger
 * movement into one Path and draws it, and the clear button resets that path. save draws the same
 * path and paint onto a white bitmap the size of the view and writes it to the cache directory. It
 * then broadcasts the file path under "url" to the action from getPrePageBroadcastre and closes
 * the screen.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.ui.panel.TopBar;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 手写签名：在画板上签字，保存为 PNG 图片，把图片路径（url）用广播发回上一页（action 为 BroadcastReceiver）
 */
public class HandWriteActivity extends BaseAppCompatActivity {
    /**
     * save and the clear button read its path and paint directly, so the saved image is drawn
     * exactly as the screen shows it.
     */
    private SignView signView;

    @Override
    protected void setView() {
        setContentView(R.layout.a13_activity_hand_write);
    }

    @Override
    protected void initView() {
        TopBar topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTitleText("手写签名");
        topBar.setRightText("保存");
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                myFinish();
            }

            @Override
            public void rightBtnClick() {
                save();
            }
        });
        signView = new SignView(this);
        ((FrameLayout) findViewById(R.id.sign_fl)).addView(signView);
        findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signView.path.reset();
                signView.invalidate();
            }
        });
    }

    private void save() {
        // An empty path means nothing has been drawn since the screen opened or since the last
        // clear.
        if (signView.path.isEmpty()) {
            showToastShortTime("请先签名");
            return;
        }
        // Sized from the view's current layout. The white fill is needed because the view's
        // background is not part of the path, and an ARGB_8888 bitmap would otherwise stay
        // transparent.
        Bitmap bitmap = Bitmap.createBitmap(signView.getWidth(), signView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawPath(signView.path, signView.paint);
        // The timestamp in the name gives every save its own file.
        File file = new File(getCacheDir(), "sign_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            showToastShortTime("签名保存失败");
            return;
        }
        Intent intent = new Intent(getPrePageBroadcastre());
        intent.putExtra("url", file.getAbsolutePath());
        sendMyBroadCast(intent);
        myFinish();
    }

    /** 画板：手指划过的轨迹 */
    static class SignView extends View {
        final Path path = new Path();
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        SignView(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            // A six dp stroke width, converted to pixels.
            paint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Each DOWN starts a new stroke with moveTo, so separate strokes are not joined
            // together, and each MOVE extends the current stroke. UP and other actions add nothing
            // but still trigger a redraw.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                path.moveTo(event.getX(), event.getY());
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                path.lineTo(event.getX(), event.getY());
            }
            invalidate();
            // Returning true claims the gesture, so MOVE events keep arriving after DOWN.
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }
    }
}
