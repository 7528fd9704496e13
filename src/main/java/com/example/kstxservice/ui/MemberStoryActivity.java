/*
 * Shows the story entries of one timeline and lets family members add or edit them. onCreate reads
 * the caller's extras, loads the stored user, wires the top bar and list, then fetches entries
 * with getStoryList. Both new and edit go through storyIntent to the add page, and a return with
 * result code 27 or 28 triggers a fresh fetch. The isInFamily flag gates both the 新建 button and
 * item clicks, so without it the page only lists entries.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.memberrelationinfo.StoryListAdapter;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;

import org.xutils.http.HttpMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 成员记事列表：家族成员可新建记事、点击记事编辑（MemberStoryAddctivity，新建返回 28，修改返回 27）
 */
public class MemberStoryActivity extends AppCompatActivity {
    private final List<StoryEntity> list = new ArrayList<>();
    private StoryListAdapter adapter;
    private TextView empty_tv;
    private boolean isInFamily;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_story);
        final Intent intent = getIntent();
        // Only the exact string "true" enables editing; a missing extra or any other text, such as
        // "TRUE", leaves isInFamily false.
        isInFamily = "true".equals(intent.getStringExtra("isinfamily"));
        FamilyLiteOrm mDataBaseUser = new FamilyLiteOrm(this, "User.db");
        UserEntity user = mDataBaseUser.getUser(UserEntity.class);
        // The user database is opened just for this read and closed at once; only the loaded
        // entity is kept and handed to the adapter.
        mDataBaseUser.closeDB();
        TopBar topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTitleText(intent.getStringExtra("title"));
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightText("新建");
        // INVISIBLE rather than GONE keeps the button's space, so the top bar lays out the same
        // whether or not it shows.
        topBar.setRightVisibility(isInFamily ? View.VISIBLE : View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(MemberStoryActivity.this, true);
            }

            @Override
            public void rightBtnClick() {
                startActivityForResult(storyIntent("新建记事", false), 28);
            }
        });
        empty_tv = (TextView) findViewById(R.id.empty_tv);
        ListView list_view = (ListView) findViewById(R.id.list_view);
        // The adapter shares the same list instance, so getStoryList refreshes the rows by
        // changing list in place and calling notifyDataSetChanged.
        adapter = new StoryListAdapter(this, list, user, intent.getStringExtra("isinfamily"), intent.getStringExtra("info_account_id"));
        list_view.setAdapter(adapter);
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks do nothing outside the family; inside it, the tapped entry goes along as
                // the "story" extra so the editor opens with its contents.
                if (isInFamily) {
                    Intent edit = storyIntent("记事编辑", true);
                    edit.putExtra("story", list.get(position));
                    startActivityForResult(edit, 27);
                }
            }
        });
        getStoryList();
        ScreenUtil.setStatusBarBackground(0xfff54343, false, this);
    }

    private Intent storyIntent(String title, boolean isEdit) {
        Intent intent = new Intent(this, MemberStoryAddctivity.class);
        intent.putExtra("title", title);
        intent.putExtra("isEdit", isEdit);
        // Both new and edit requests forward these four ids unchanged from this page's own intent,
        // so the add page works on the same timeline and tree; a missing id is forwarded as null.
        for (String key : new String[]{MemberStoryAddctivity.TIMELINE_ID, MemberStoryAddctivity.INFO_TIMELINE_ID,
                MemberStoryAddctivity.FAMILY_TREE_ID, MemberStoryAddctivity.INFO_ACCOUNT_ID}) {
            intent.putExtra(key, getIntent().getStringExtra(key));
        }
        return intent;
    }

    private void getStoryList() {
        new MyRequest("http://www.story-app.example/appStory/getTimeEvent", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("获取记事中..").setOtherErrorShowMsg("获取记事失败..")
                .addStringParameter("timeline_id", getIntent().getStringExtra("timeline_id"))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        JSONObject json = JSON.parseObject(s);
                        // A false result only shows a toast; the list keeps its previous entries.
                        if (json.getBooleanValue("result")) {
                            List<StoryEntity> result = JSON.parseArray(json.getString("data"), StoryEntity.class);
                            // Clearing before adding replaces the rows instead of appending, so a
                            // refetch after each edit does not duplicate them; a null data array
                            // leaves the list empty and shows empty_tv.
                            list.clear();
                            if (result != null) list.addAll(result);
                            adapter.notifyDataSetChanged();
                            empty_tv.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                        } else {
                            MyToast.makeText(MemberStoryActivity.this, "获取记事失败", Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result codes 27 or 28 reload; any other return, such as backing out of the editor,
        // keeps the current list without a network call.
        if (resultCode == 27 || resultCode == 28) {
            getStoryList();
        }
    }
}
