/*
 * Lists children with one checkbox per row. Which children are ticked is kept in the adapter
 * rather than on the views, so recycled rows show the right state. Every tick or untick also goes
 * to the caller through CheckBoxInterface, which must be set with setCheckBoxInterface before any
 * box can change.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.example.kstxservice.entity.MemberRelationInfo.ChildrenMember;
import com.example.kstxservice.interfaces.CheckBoxInterface;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选取子女：每行一个勾选框，勾选与取消都通过 CheckBoxInterface 告诉调用方
 */
public class SelectChildrenListAdapter extends BaseAdapter {
    private Context context;
    private List<ChildrenMember> list;
    private CheckBoxInterface<ChildrenMember> checkBoxInterface;
    /**
     * Holds the ticked children. Membership is decided by contains and remove, so it follows
     * ChildrenMember's equals.
     */
    private final List<ChildrenMember> checked = new ArrayList<>();

    public SelectChildrenListAdapter(Context context, List<ChildrenMember> list) {
        this.context = context;
        this.list = list;
    }

    public void setCheckBoxInterface(CheckBoxInterface<ChildrenMember> checkBoxInterface) {
        this.checkBoxInterface = checkBoxInterface;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list rather than failing here.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.select_children_item, null);
        }
        final ChildrenMember child = list.get(position);
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
        // The old listener is cleared before the box is restored. Otherwise setChecked on a
        // recycled row would fire the previous row's listener and add or remove the wrong child.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setText(StrUtil.getEmptyStr(child.getChildren_name()));
        // The box reflects the adapter's record, so a row scrolled away and back keeps its tick.
        checkBox.setChecked(checked.contains(child));
        // The new listener captures this row's child, so toggles always apply to the child now
        // shown.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checked.add(child);
                    // The adapter's record is updated before the caller is told, so the caller
                    // already sees the new state. The interface is called without a null check.
                    checkBoxInterface.checked(child);
                } else {
                    checked.remove(child);
                    checkBoxInterface.unCheck(child);
                }
            }
        });
        return convertView;
    }
}
