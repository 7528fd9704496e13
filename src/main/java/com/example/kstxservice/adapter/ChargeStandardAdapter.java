/*
 * Builds cells for recharge amounts. Each cell shows a formatted amount with "元", or a
 * custom-amount label for the entry flagged isAddTarget, and uses a highlighted background when
 * its entry is selected. Views are recycled through a ViewHolder kept in the view's tag. The
 * no-argument constructor leaves context and list null, so getCount and getView need the
 * two-argument constructor.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.kstxservice.entity.ChargeStandardEntity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.fragment.PersonalCenterFragment;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

public class ChargeStandardAdapter extends BaseAdapter {
    private Context context;
    private List<ChargeStandardEntity> list;
    private PersonalCenterFragment activity;

    public ChargeStandardAdapter(Context context, List<ChargeStandardEntity> list) {
        this.context=context;
        this.list=list;
    }
    public ChargeStandardAdapter(){
        super();
    }
    public void setActivity(PersonalCenterFragment activity){
        this.activity=activity;
    }
    @Override
    public int getCount() {
        return list.size();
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
        ViewHolder vh;
        ChargeStandardEntity entity = list.get(position);
        // On first use the layout is inflated and its TextView is cached in the tag. Later calls
        // reuse the cached view and skip findViewById.
        if (convertView==null){
            convertView=View.inflate(context,R.layout.item_charge_standard_gv,null);
            vh=new ViewHolder();
            vh.charge= (TextView) convertView.findViewById(R.id.charge);
            convertView.setTag(vh);
        }else{
            vh= (ViewHolder) convertView.getTag();
        }
        // Both if statements set a value on every path, so a recycled cell never keeps the
        // previous entry's text or background.
        if (entity.isAddTarget()) {
            vh.charge.setText("自定义金额");
        } else {
            // The amount goes through getZeroStr first and then rvZeroAndDot before "元" is
            // appended.
            vh.charge.setText(StrUtil.rvZeroAndDot(StrUtil.getZeroStr(entity.getMoney())) + "元");
        }
        if (entity.isSelect()) {
            vh.charge.setBackgroundResource(R.drawable.shape4_f54343_border_fdf0f0_content_n);
        } else {
            vh.charge.setBackgroundResource(R.drawable.shape4_border_999999_bt_n);
    }
        return convertView;
    }
    class ViewHolder{
        TextView charge;
    }
}
