/*
 * Previews a story by loading the bundled browsepreview.html into a MyWebView, with this activity
 * itself registered as the page's JavaScript bridge. The StoryEntity comes from the "data" extra.
 * The page calls getData, which posts setData() back into the page on the main thread, and reads
 * fields one at a time through getDataByName. Pending handler posts are dropped in onDestroy.
 */
package com.example.kstxservice.ui;

import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.widget.LinearLayout;

import com.example.kstxservice.R;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.interfaces.storyjs.StoryJSTools;

import java.lang.reflect.Field;

/**
 * 类描述：动态预览界面
 */
public class StoryPreViewActivity extends BaseAppCompatActivity {
    private LinearLayout back_ll;
    private StoryEntity storyEntity;
    private MyWebView story_html;//显示的预览页面
    private String url;//加载的页面地址
    /**
     * Built on the main thread as a field initialiser, so its posts run there; this matters
     * because WebView JavaScript interface methods are called on a background thread.
     */
    Handler handler = new Handler();

    @Override
    protected void setView() {
        setContentView(R.layout.activity_story_pre_view);
    }

    @Override
    protected void initView() {
        back_ll = findViewById(R.id.back_ll);
        story_html = findViewById(R.id.story_html);
    }


    @Override
    protected void initData() {
        storyEntity = getMyIntent().getParcelableExtra("data");
        initUrlPage();
    }

    private void initUrlPage() {
        try {
            url = "file:///android_asset/browsepreview.html";
            story_html = findViewById(R.id.story_html);
            story_html.setWebChromeClient(new WebChromeClient());
            // This activity is the bridge, so the page only sees the methods marked
            // @JavascriptInterface.
            story_html.addJavascriptInterface(this, StoryJSTools.storyJSName);
            story_html.setFocusable(true);
            story_html.setFocusableInTouchMode(true);
            story_html.requestFocus();
            story_html.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @JavascriptInterface
    public void getData() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                story_html.loadUrl("javascript:setData()");
            }
        });
    }

    @JavascriptInterface
    public String getDataByName(String name) {
        StoryEntity obj = storyEntity;
        Object content = null;
        Class<?> classType = obj.getClass();
        try {
            Field field = classType.getDeclaredField(name);//getDeclaredField可以取到任意的变量，getField只能取公有的变量
            field.setAccessible(true);//取消访问检查
            content = field.get(obj);//从obj中取变量
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(content);
    }

    @Override
    protected void addLisener() {
        back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myFinish();
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        try {
            story_html.getClass().getMethod("onPause").invoke(story_html, (Object[]) null);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (story_html != null) {
                story_html.getClass().getMethod("onResume").invoke(story_html, (Object[]) null);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onDestroy() {
        // Clears queued setData posts so none of them run after the activity is gone.
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
