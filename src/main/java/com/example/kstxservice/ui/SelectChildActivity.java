/*
 * Lets the user tick children from a list passed in under "childrenList" and hands the ticked ones
 * back to the caller. The adapter's check-box callbacks keep seleceIdList in step with the ticks.
 * The top bar's left button and the add button both put that list into the result intent under the
 * same key, with result code 15, before closing. The caller therefore gets the current selection
 * whichever way the screen is left.
 */
package com.example.kstxservice.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.SelectChildrenListAdapter;
import com.example.kstxservice.entity.MemberRelationInfo.ChildrenMember;
import com.example.kstxservice.interfaces.CheckBoxInterface;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectChildActivity extends Activity {

    private ListView listView;
    private Button add_btn;
    private TopBar topBar;
    /**
     * Ticked children in the order they were ticked. It is always created as an ArrayList, so the
     * cast to ArrayList when building the result holds.
     */
    private List<ChildrenMember> seleceIdList;
    private SelectChildrenListAdapter selectChildrenListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_child);
        initView();
        // initDate uses topBar and listView, so it must run after initView has looked them up.
        initDate();
        addLisener();
        ScreenUtil.setStatusBarBackground(0xfff54343,false,this);
    }

    public void initView() {
        topBar=(TopBar)findViewById(R.id.topBar);
        listView = (ListView) findViewById(R.id.listView);
        add_btn = (Button) findViewById(R.id.add_btn);
    }

    public void initDate() {
        topBar.setTitleText("选取子女");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                Intent intent=new Intent();
                intent.putParcelableArrayListExtra("childrenList", (ArrayList<? extends Parcelable>) seleceIdList);
                setResult(15,intent);
                finish();
            }
        });
        // The list is created before the adapter gets its check-box callback, so checked and
        // unCheck never see it null.
        seleceIdList = new ArrayList<ChildrenMember>();
        List<ChildrenMember> list = getIntent().getParcelableArrayListExtra("childrenList");
        selectChildrenListAdapter = new SelectChildrenListAdapter(SelectChildActivity.this, list);
        selectChildrenListAdapter.setCheckBoxInterface(new CheckBoxInterface<ChildrenMember>() {
            @Override
            public void checked(ChildrenMember object) {
                seleceIdList.add(object);
            }

            @Override
            public void unCheck(ChildrenMember object) {
                // remove drops the first element equal to the unticked object, so it relies on
                // ChildrenMember equality matching the instance added in checked.
                seleceIdList.remove(object);
            }
        });
        listView.setAdapter(selectChildrenListAdapter);
    }

    public void addLisener() {
        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                // Same result as the top bar's left button; only the way the screen closes
                // differs.
                intent.putParcelableArrayListExtra("childrenList", (ArrayList<? extends Parcelable>) seleceIdList);
                setResult(15,intent);
                ScreenUtil.finishActivity(SelectChildActivity.this,true);

            }
        });
    }



}
