/*
 * Lets the user pick a child's other parent from the Spouse list passed in "parentsList", and
 * returns the chosen Spouse under the same key. The "sex" extra chooses the title: "1" asks for
 * the mother, anything else for the father. The same value is passed on to the list adapter.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.SelectSpouseListAdapter;
import com.example.kstxservice.entity.MemberRelationInfo.Spouse;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.ScreenUtil;

import java.util.List;

/**
 * 为子女选取另一方父母：从成员的配偶中点选一位，以结果码 16 带回（"parentsList"）
 */
public class SelectParentsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_parents);
        String sex = getIntent().getStringExtra("sex");
        // This one list object feeds both the adapter and the click handler, so a row position
        // maps straight to its Spouse.
        final List<Spouse> list = getIntent().getParcelableArrayListExtra("parentsList");
        TopBar topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTitleText("1".equals(sex) ? "选择母亲" : "选择父亲");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                // Back finishes without setResult, so the caller gets the default canceled result
                // and no data.
                ScreenUtil.finishActivity(SelectParentsActivity.this, true);
            }
        });
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(new SelectSpouseListAdapter(this, list, sex));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("parentsList", list.get(position));
                setResult(16, intent);
                ScreenUtil.finishActivity(SelectParentsActivity.this, true);
            }
        });
        ScreenUtil.setStatusBarBackground(0xfff54343, false, this);
    }
}
