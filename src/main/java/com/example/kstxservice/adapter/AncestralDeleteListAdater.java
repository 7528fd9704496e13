/*
 * Shows a selectable list of people, each with an avatar, a name with a suffix, a bracketed sex
 * label, a birth–death date range and a check image. Selection is read from each entity's isSelect
 * flag on every bind. The adapter never changes that flag itself, so whoever toggles it must
 * notify the adapter before the check image updates. Row taps go to a listener that is copied into
 * each holder when the holder is created. getList hands out the backing list for callers to read
 * or modify.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.AncestralDeleteEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.utils.imgcompress.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AncestralDeleteListAdater extends RecyclerView.Adapter<AncestralDeleteListAdater.ViewHolder> {
    private Context context;
    private List<AncestralDeleteEntity> list;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    public AncestralDeleteListAdater(Context context, List<AncestralDeleteEntity> list) {
        this.context = context;
        this.list = list;
    }
    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }
    /**
     * Returns the same list instance the adapter binds from. If the field is null, an empty
     * ArrayList is created and stored first.
     */
    public List<AncestralDeleteEntity> getList() {
        if(list==null){
            list=new ArrayList<>();
        }
        return list;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ancestral_delete_recycler_list, parent, false);
        return new ViewHolder(v,myRecyclerViewItemClickL);
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AncestralDeleteEntity entity = list.get(position);
        // The scale type is set on every bind because the view may be recycled.
        holder.user_img.setScaleType(ImageView.ScaleType.FIT_XY);
        String url=MyApplication.getInstance().getQiNiuDamainStr()+entity.getUser_img();
        // Only sex "1" uses the male drawable. "2", an empty value, null or any other value all
        // use the female drawable, which differs from the text label below, where anything but "1"
        // or "2" reads as unknown.
        if("1".equals(entity.getSex())){//男
            GlideUtil.setImgCircle(holder.user_img,context, url,R.drawable.sex_man);
        }else{
            GlideUtil.setImgCircle(holder.user_img,context,url,R.drawable.sex_woman);
        }
        // The suffix is always appended, even when the name is empty.
        holder.user_name.setText(StrUtil.getEmptyStr(entity.getUsername())+"之位");
        String userSex;
        // Sex maps to a label: "1" is male, "2" is female, and an empty value or any other value
        // is unknown.
        if(StringUtil.isEmpty(entity.getSex())){
            userSex="(未知)";
        }else{
            switch (entity.getSex()) {
                case "1":
                    userSex = "(男)";
                    break;
                case "2":
                    userSex = "(女)";
                    break;
                default:
                    userSex = "(未知)";
                    break;
            }
        }
        holder.user_sex.setText(userSex);
        String birthdDay;
        String dDays;
        String birthDate;
        // A missing birthday or death day is replaced by the unknown text.
        if(StringUtil.isEmpty(entity.getBirthday())){
            birthdDay="未知";
        }else{
            birthdDay=entity.getBirthday();
        }
        if(StringUtil.isEmpty(entity.getDday())){
            dDays="未知";
        }else{
            dDays=entity.getDday();
        }
        // The range is the birthday, " - ", then the death day. With a birthday "X" and no death
        // day, the row reads "X - 未知".
        birthDate=birthdDay+" - "+(!StrUtil.isEmpty(entity.getDday())?entity.getDday():dDays);
        holder.user_date.setText(birthDate);
        // Both branches set an image, so a recycled holder never keeps the previous row's check
        // state.
        if(entity.isSelect()){
            holder.check.setImageResource(R.drawable.check_h_ancestral);
        }else{
            holder.check.setImageResource(R.drawable.check_n_ancestral);
        }
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ImageView user_img,check;
        private TextView user_name,user_sex,user_date;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
        public ViewHolder(View itemView,MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            user_img=(ImageView)itemView.findViewById(R.id.user_img);
            user_name=(TextView)itemView.findViewById(R.id.user_name);
            user_sex=(TextView)itemView.findViewById(R.id.user_sex);
            user_date=(TextView)itemView.findViewById(R.id.user_date);
            check=(ImageView) itemView.findViewById(R.id.check);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            if(myRecyclerViewItemClickL!=null){
                myRecyclerViewItemClickL.onItemClick(v,getPosition());
            }
        }
    }
}
