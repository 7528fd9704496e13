/*
 * Backs a list view with personal-center function rows built from PersonalListTitle entries. Each
 * row shows an icon, a title and an arrow icon, or a blank spacer when the entry's event is
 * BlankView. A divider shows under every row except the last. pageRank, fixed at construction,
 * lets row messages show only when it equals 2.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kstxservice.entity.PersonalListTitle;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

/**
 * 个人中心功能列表
 *
 */
public class PersonalTitleListAdapter extends BaseAdapter {
    private List<PersonalListTitle> list;
    private Context context;
    private int pageRank;
    /**
     * Note the argument order: the list comes before the context, unlike the other adapters here.
     */
    public PersonalTitleListAdapter(List<PersonalListTitle> list, Context context,int pageRank) {
        this.list = list;
        this.context = context;
        this.pageRank=pageRank;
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
        PersonalListTitle plt=list.get(position);
        // A new row is inflated and its holder stored as the tag only when no view is recycled;
        // the tag is then read on every call, whether the view is new or reused.
        if(convertView==null){
            convertView=View.inflate(context, R.layout.personal_title_list_item,null);
            ViewHolder vh=new ViewHolder();
            vh.img=(ImageView)convertView.findViewById(R.id.img);
            vh.title=(TextView)convertView.findViewById(R.id.title);
            vh.nextPage=(ImageView)convertView.findViewById(R.id.next_step);
            vh.line=convertView.findViewById(R.id.line);
            vh.blank_view=convertView.findViewById(R.id.blank_view);
            vh.msg=(TextView)convertView.findViewById(R.id.msg);
            vh.title_rl=(RelativeLayout)convertView.findViewById(R.id.title_rl);
            convertView.setTag(vh);
        }
        ViewHolder vh=(ViewHolder)convertView.getTag();
        // Only the final row hides its divider; every other row turns it back on, since reused
        // views keep their last state.
        if(position==list.size()-1){
           vh.line.setVisibility(View.GONE);
        }else{
            vh.line.setVisibility(View.VISIBLE);
        }
        // A BlankView entry hides the title row and shows the spacer; any other event does the
        // reverse. The icon and text below are still set for spacer rows.
        if(plt.getEvent()==PersonalListTitle.BlankView){
            vh.title_rl.setVisibility(View.GONE);
            vh.blank_view.setVisibility(View.VISIBLE);
        }else{
            vh.title_rl.setVisibility(View.VISIBLE);
            vh.blank_view.setVisibility(View.GONE);
        }
        vh.img.setScaleType(ImageView.ScaleType.FIT_XY);
        vh.img.setBackgroundResource(plt.getImg());
        vh.title.setText(plt.getTitle());
        vh.nextPage.setBackgroundResource(plt.getNextPage());
        //只有pageRank为2时才显示msg
        if(pageRank==2){
            // An empty message hides the view even when pageRank is 2.
            if (!StrUtil.isEmpty(plt.getMsg())) {
                vh.msg.setVisibility(View.VISIBLE);
                vh.msg.setText(plt.getMsg());
            } else {
                vh.msg.setVisibility(View.GONE);
            }
        }else{
            // For any pageRank other than 2, messages stay hidden whatever their content.
            vh.msg.setVisibility(View.GONE);
        }
        return convertView;
    }
    /**
     * Holds the seven child views of one row, looked up once when the row is inflated.
     */
    class ViewHolder{
        private ImageView img;
        private TextView title;
        private ImageView nextPage;
        private View line;
        private View blank_view;
        private TextView msg;
        private RelativeLayout title_rl;
    }
}
