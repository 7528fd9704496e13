/*
 * Shows one book's cover, author, view count and description, loads its chapter list, and switches
 * in place between that description panel and a chapter reader. getChapters fills chapters and a
 * parallel catalogue list. Catalogue clicks, the read button and the previous/next buttons all go
 * through showChapter. showChapter and saveProgress share current and store a chapter id plus the
 * fraction scrolled, so reading resumes where it stopped. The collect button adds the book to or
 * removes it from the user's collection and marks that a refresh is needed. Back first closes the
 * reader, then finishes with a result code when the collect state changed.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.BookCatalogueListAdater;
import com.example.kstxservice.entity.BookCatalogueEntity;
import com.example.kstxservice.entity.BookChapter;
import com.example.kstxservice.entity.EbookcasesEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.book.BookReadRecordSPSave;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import org.xutils.http.HttpMethod;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 书籍详情：简介、目录、收藏，以及按章节阅读(白天/黑夜模式，记录阅读进度)
 * bookcases_type：1 我的作品，0 我的收藏，2 公开书籍
 */
public class BookDescActivity extends AppCompatActivity {
    private TopBar topBar;
    private LinearLayout desc_ll;
    private LinearLayout read_ll;
    private Button read;
    private Button collect;
    private TextView chapter_title;
    private TextView chapter_content;
    private ScrollView read_scroll;
    private Button light_daytime;

    /**
     * Parcelable passed in under "data". Its ebook_id keys every request and the stored reading
     * record.
     */
    private EbookcasesEntity book;
    /**
     * chapters and catalogue are rebuilt together in getChapters and hold the same chapter at the
     * same index. That lets a catalogue position be used directly as a chapters index.
     */
    private List<BookChapter> chapters = new ArrayList<>();
    private List<BookCatalogueEntity> catalogue = new ArrayList<>();
    private BookCatalogueListAdater catalogueAdapter;
    private BookReadRecordSPSave readRecord;
    /**
     * Index of the chapter open in the reader. It stays -1 until a chapter is first opened, which
     * turns saveProgress into a no-op.
     */
    private int current = -1;
    /**
     * True when the book is currently in the user's collection. It picks the request URL and the
     * button label, and it flips only after a successful request.
     */
    private boolean isCollect;
    private boolean isDayTime = true;
    /**
     * Set once a collect or uncollect succeeds, so that onBackPressed reports a result to the
     * caller.
     */
    private boolean needRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_desc);
        topBar = (TopBar) findViewById(R.id.topBar);
        desc_ll = (LinearLayout) findViewById(R.id.desc_ll);
        read_ll = (LinearLayout) findViewById(R.id.read_ll);
        read = (Button) findViewById(R.id.read);
        collect = (Button) findViewById(R.id.collect);
        chapter_title = (TextView) findViewById(R.id.chapter_title);
        chapter_content = (TextView) findViewById(R.id.chapter_content);
        read_scroll = (ScrollView) findViewById(R.id.read_scroll);
        light_daytime = (Button) findViewById(R.id.light_daytime);
        // Created before getChapters runs, because the load callback asks this store whether the
        // book already has a record.
        readRecord = BookReadRecordSPSave.createConfig(this);

        book = getIntent().getParcelableExtra("data");
        String type = getIntent().getStringExtra("bookcases_type");
        topBar.setTitleText(StrUtil.getEmptyStr(book.getEbook_title()));
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                onBackPressed();
            }
        });
        GlideUtil.setImg((ImageView) findViewById(R.id.book_img), this,
                MyApplication.getInstance().getQiNiuDamainStr() + book.getUpload_file_path(), R.drawable.book_default);
        ((TextView) findViewById(R.id.book_title)).setText(StrUtil.getEmptyStr(book.getEbook_title()));
        ((TextView) findViewById(R.id.author)).setText("作者：" + StrUtil.getEmptyStr(StrUtil.isEmpty(book.getAuthor()) ? book.getNickname() : book.getAuthor()));
        ((TextView) findViewById(R.id.skim_num)).setText("浏览（" + StrUtil.getZeroStr(book.getSkim_num()) + "）");
        ((TextView) findViewById(R.id.book_desc)).setText(StrUtil.getEmptyStr(book.getEbook_desc()));
        // Type "0" always counts as collected; for other types the book's status "1" decides. Type
        // "1" hides the button entirely.
        isCollect = "0".equals(type) || "1".equals(book.getStatus());
        collect.setVisibility("1".equals(type) ? View.GONE : View.VISIBLE);
        collect.setText(isCollect ? "取消收藏" : "收藏");

        RecyclerView catalogue_recycler = (RecyclerView) findViewById(R.id.catalogue_recycler);
        catalogue_recycler.setLayoutManager(new LinearLayoutManager(this));
        catalogueAdapter = new BookCatalogueListAdater(this, catalogue);
        catalogueAdapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                showChapter(postion, 0);
            }
        });
        catalogue_recycler.setAdapter(catalogueAdapter);
        addListener();
        getChapters();
        ScreenUtil.setStatusBarBackground(0xfff54343, false, this);
    }

    private void addListener() {
        read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chapters.isEmpty()) {
                    MyToast.makeText(BookDescActivity.this, "该书暂无内容", Toast.LENGTH_SHORT);
                    return;
                }
                // The record holds a chapter id and a fraction read. The loop keeps the last
                // matching index and falls back to chapter 0 when the saved id is not among the
                // loaded chapters.
                String[] record = readRecord.getBookRecord(book.getEbook_id());
                int index = 0;
                for (int i = 0; i < chapters.size(); i++) {
                    if (chapters.get(i).getEbook_item_id().equals(record[0])) index = i;
                }
                showChapter(index, Float.valueOf(record[1]));
            }
        });
        collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // collect() runs only when DataCache.userIsNullJump returns false.
                if (!DataCache.userIsNullJump(BookDescActivity.this, true)) collect();
            }
        });
        findViewById(R.id.img_read).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BookDescActivity.this, OralDetailActivity.class);
                intent.putExtra("ebook_id", book.getEbook_id());
                intent.putExtra("title", book.getEbook_title());
                startActivity(intent);
            }
        });
        findViewById(R.id.pre).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bounds come from current and chapters.size(), so the reader never steps past the
                // first or the last chapter; a toast explains the stop instead.
                if (current > 0) showChapter(current - 1, 0);
                else MyToast.makeText(BookDescActivity.this, "已经是第一章", Toast.LENGTH_SHORT);
            }
        });
        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (current < chapters.size() - 1) showChapter(current + 1, 0);
                else MyToast.makeText(BookDescActivity.this, "已经是最后一章", Toast.LENGTH_SHORT);
            }
        });
        findViewById(R.id.catalogue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeReader();
            }
        });
        light_daytime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recolours only the reader panel. The button then names the mode that the next
                // tap would switch to.
                isDayTime = !isDayTime;
                read_ll.setBackgroundColor(isDayTime ? Color.WHITE : Color.BLACK);
                chapter_title.setTextColor(isDayTime ? Color.BLACK : Color.WHITE);
                chapter_content.setTextColor(isDayTime ? Color.BLACK : Color.WHITE);
                light_daytime.setText(isDayTime ? "黑夜" : "白天");
            }
        });
    }

    private void getChapters() {
        new MyRequest("http://www.app-server.example/appbook/selectBookContent", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("加载中..")
                .setOtherErrorShowMsg("目录获取失败")
                .addStringParameter("ebook_id", book.getEbook_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject obj = JSON.parseObject(result);
                        // On a false result nothing is replaced, so the lists stay as they were
                        // and the read button keeps its layout label.
                        if (obj.getBoolean("result")) {
                            chapters.clear();
                            chapters.addAll(JSON.parseArray(obj.getString("data"), BookChapter.class));
                            catalogue.clear();
                            for (BookChapter chapter : chapters) {
                                BookCatalogueEntity entity = new BookCatalogueEntity();
                                entity.setEbook_item_id(chapter.getEbook_item_id());
                                entity.setEbook_item_title(chapter.getEbook_item_title());
                                catalogue.add(entity);
                            }
                            catalogueAdapter.notifyDataSetChanged();
                            // The label reflects whether the store holds a record for this book
                            // when the chapters arrive.
                            read.setText(readRecord.bookHadRecord(book.getEbook_id()) ? "继续阅读" : "开始阅读");
                        }
                    }
                });
    }

    private void showChapter(int index, final float progress) {
        // Saves the outgoing chapter's scroll before current changes. Saving afterwards would file
        // the old position under the new chapter's id.
        saveProgress();
        current = index;
        // Marks exactly one catalogue entry as reading, the one at index, and clears the flag on
        // all others.
        for (int i = 0; i < catalogue.size(); i++) catalogue.get(i).setReading(i == index);
        catalogueAdapter.notifyDataSetChanged();
        chapter_title.setText("第" + (index + 1) + "章   " + StrUtil.getEmptyStr(chapters.get(index).getEbook_item_title()));
        chapter_content.setText(StrUtil.getEmptyStr(chapters.get(index).getEbook_content()));
        desc_ll.setVisibility(View.GONE);
        read_ll.setVisibility(View.VISIBLE);
        // Heights are valid only after the new text is laid out, so the restore is posted. The
        // second saveProgress writes a record for the newly opened chapter even if the reader
        // never scrolls.
        read_scroll.post(new Runnable() {
            @Override
            public void run() {
                // The scrollable range is the content height minus the viewport height, floored at
                // 0 so that a chapter shorter than the screen stays at the top. Example: content
                // 3000 px, viewport 1000 px, progress 0.5 gives scrollTo(0, 1000).
                read_scroll.scrollTo(0, (int) (progress * Math.max(0, chapter_content.getHeight() - read_scroll.getHeight())));
                saveProgress();
            }
        });
    }

    //记录：章节id,本章已读比例
    private void saveProgress() {
        if (current < 0) return;
        int scrollable = chapter_content.getHeight() - read_scroll.getHeight();
        // Example: content 3000 px, viewport 1000 px, scrollY 1000 gives 1000 / 2000 = 0.50. A
        // non-scrollable chapter stores 0, and the value is capped at 1.
        float progress = scrollable > 0 ? Math.min(1f, (float) read_scroll.getScrollY() / scrollable) : 0;
        // Locale.US keeps the decimal separator a dot, so the fraction never adds a comma next to
        // the comma that separates it from the chapter id. Example record: "<item id>,0.50".
        readRecord.saveSPString(book.getEbook_id(), chapters.get(current).getEbook_item_id() + "," + String.format(Locale.US, "%.2f", progress));
    }

    private void closeReader() {
        saveProgress();
        read_ll.setVisibility(View.GONE);
        desc_ll.setVisibility(View.VISIBLE);
        // A record always exists once the reader has been opened, so the label switches to
        // continue without asking the store.
        read.setText("继续阅读");
    }

    private void collect() {
        MyRequest request = new MyRequest(isCollect ? "http://www.service.example/appusercollect/cancelCollect"
                : "http://www.service.example/appusercollect/collectBook", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg(isCollect ? "取消收藏中.." : "收藏中..")
                .setOtherErrorShowMsg("操作失败")
                .addStringParameter("event_id", book.getEbook_id())
                .addStringParameter("sys_account_id", DataCache.getUserID(this));
        // Cancelling adds status "2"; collecting sends no status.
        if (isCollect) request.addStringParameter("status", "2");
        request.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject obj = JSON.parseObject(result);
                MyToast.makeText(BookDescActivity.this, obj.getString("message"), Toast.LENGTH_SHORT);
                if (obj.getBoolean("result")) {
                    // The label and the refresh flag change only when the server confirms the
                    // request. A failure leaves the old state and just shows the message.
                    isCollect = !isCollect;
                    collect.setText(isCollect ? "取消收藏" : "收藏");
                    needRefresh = true;
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stores the position when the screen is paused mid-chapter; nothing is saved while only
        // the description is showing.
        if (read_ll.getVisibility() == View.VISIBLE) saveProgress();
    }

    @Override
    public void onBackPressed() {
        // Back while reading returns to the description panel instead of leaving the screen.
        if (read_ll.getVisibility() == View.VISIBLE) {
            closeReader();
            return;
        }
        if (needRefresh) {
            // Result code 36 is set only when the collect state changed during this visit.
            setResult(36);
        }
        ScreenUtil.finishActivity(this, true);
    }
}
