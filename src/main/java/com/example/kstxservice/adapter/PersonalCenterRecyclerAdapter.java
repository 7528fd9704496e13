/*
 * Builds the grouped personal-center list: group 0 holds the user card and every later group holds
 * function rows under a header. The base GroupedRecyclerViewAdapter asks getChildViewType for each
 * child, which picks the user layout for group 0 and the row layout elsewhere.
 * onBindChildViewHolder then checks both the group index and the child's class before binding. On
 * the user card, the account id, the disable flag and the historiographer status decide whether
 * star icons or a status label show. pageRank, fixed at construction, decides whether row messages
 * appear, and taps on the card go to an optional CallBackObjectI.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kstxservice.entity.GroupBean;
import com.example.kstxservice.entity.PersonalListTitle;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.interfaces.CallBackObjectI;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewHolder;
import com.zhouyou.recyclerview.group.GroupedRecyclerViewAdapter;

import java.util.List;

public class PersonalCenterRecyclerAdapter extends GroupedRecyclerViewAdapter<GroupBean> {

    /**
     * Set only by the three-argument constructor; the Glide calls and drawStar use it to load
     * images and to create star views.
     */
    private Context context;
    /**
     * Optional; the click handlers read this field at click time, so it can be set or replaced
     * after rows are bound.
     */
    private CallBackObjectI callBackObjectI;
    /**
     * Compared with 2 when binding function rows: only that value lets a row's non-empty message
     * show.
     */
    private int pageRank;

    public void setCallBackObjectI(CallBackObjectI callBackObjectI) {
        this.callBackObjectI = callBackObjectI;
    }

    public PersonalCenterRecyclerAdapter(Context context) {
        super(context);
    }

    public PersonalCenterRecyclerAdapter(Context context, List<GroupBean> list,int pageRank) {
        super(context, list);
        this.context = context;
        this.pageRank=pageRank;
    }

    /**
     * getChildLayout maps TYPE_CHILD_1 to the user card layout; any other child type falls through
     * to the function-row layout.
     */
    private static final int TYPE_CHILD_1 = 5;//显示个人资料
    private static final int TYPE_CHILD_2 = 6;//功能列表

    /**
     * 分组数量
     */
    @Override
    public int getGroupCount() {
        return getGroups().size();
    }

    /**
     * 每组子项数量
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return getGroup(groupPosition).getChildren().size();
    }

    /**
     * 标识该分组是否有头部
     */
    @Override
    public boolean hasHeader(int groupPosition) {
        // Group 0 starts the list with no title above the user card; every other group gets a
        // header whose tv_header shows the group's getHeader() text.
        return groupPosition != 0;
    }

    /**
     * 标识该分组是否有尾部
     */
    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    /**
     * 返回头部布局id
     */
    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.personal_center_adapter_header;
    }

    /**
     * 返回尾部布局id
     */
    @Override
    public int getFooterLayout(int viewType) {
        return R.layout.my_bookcases_adapter_header;
    }

    /**
     * 返回子项布局id
     */
    @Override
    public int getChildLayout(int viewType) {
        if (viewType == TYPE_CHILD_1) {
            return R.layout.personal_user_item;
        }
        return R.layout.personal_title_list_item;
    }

    /**
     * 子项ViewType
     */
    @Override
    public int getChildViewType(int groupPosition, int childPosition) {
        // The type depends only on the group index, not on the child's class;
        // onBindChildViewHolder re-checks the class before casting.
        return groupPosition == 0 ? TYPE_CHILD_1 : TYPE_CHILD_2;
    }

    /**
     * 绑定头部数据
     */
    @Override
    public void onBindHeaderViewHolder(HelperRecyclerViewHolder holder, int groupPosition, final GroupBean item) {
        holder.setText(R.id.tv_header, item.getHeader());
    }

    /**
     * 绑定尾部数据
     */
    @Override
    public void onBindFooterViewHolder(HelperRecyclerViewHolder holder, int groupPosition, GroupBean item) {
        holder.setText(R.id.tv_header, item.getFooter());
    }

    /**
     * 绑定子项数据
     */
    @Override
    public void onBindChildViewHolder(HelperRecyclerViewHolder holder, final int groupPosition, final int childPosition, final GroupBean item) {
        // Read once per bind; the two blocks below each need both the group index and this
        // object's class to match, so a child failing both checks is bound to nothing.
        Object o = item.getChildren().get(childPosition);
        if (groupPosition == 0 && o instanceof UserEntity) {
            UserEntity user = (UserEntity) o;
            ImageView user_img = (ImageView) holder.getView(R.id.user_img);
            TextView user_name = (TextView) holder.getView(R.id.user_name);
            TextView user_desc = (TextView) holder.getView(R.id.user_desc);
            LinearLayout start_ll = (LinearLayout) holder.getView(R.id.start_ll);
            TextView historiographer_statusTV = (TextView) holder.getView(R.id.historiographer_status);
            // Listeners are set again on every bind because holders are recycled; both handlers
            // pass the same child object to the callback, not which view was tapped.
            start_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callBackObjectI != null) {
                        callBackObjectI.onCallBack(item.getChildren().get(childPosition));
                    }
                }
            });
            historiographer_statusTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callBackObjectI != null) {
                        callBackObjectI.onCallBack(item.getChildren().get(childPosition));
                    }
                }
            });
            // A non-empty account id marks a logged-in user; a null user or an empty id goes to
            // the else branch, which hides both the stars and the status label.
            if (user != null && !StrUtil.isEmpty(user.getSys_account_id())) {
                start_ll.setVisibility(View.VISIBLE);
                //优先显示用户名，没有则显示昵称
                if (StrUtil.isEmpty(user.getUsername())) {
                    user_name.setText(StrUtil.isEmpty(user.getNickname()) ? "未知" : user.getNickname());
                } else {
                    user_name.setText(user.getUsername());
                }

                if (StrUtil.isEmpty(user.getSys_desc())) {
                    user_desc.setText("请先完善资料");
                } else {
                    user_desc.setText(user.getSys_desc());
                }
                // The image URL is the application's domain string with the user's relative image
                // path appended; an empty path shows the default drawable as a circle instead.
                if (!TextUtils.isEmpty(user.getUser_img())) {
                    GlideUtil.setImgCircle(user_img, context, MyApplication.getInstance().getQiNiuDamainStr() + user.getUser_img(), R.drawable.user_img);
                } else {
                    GlideUtil.setCircleResourceWithGlide(user_img, context, R.drawable.user_img);
                }
                // A non-empty flag other than "1" overrides the status: "2" shows the frozen label
                // with no stars, and any other such value hides both views. An empty flag or "1"
                // falls through to the status switch.
                if (!StrUtil.isEmpty(user.getHistoriographer_disable()) && !"1".equals(user.getHistoriographer_disable())) {
                    if ("2".equals(user.getHistoriographer_disable())) {
                        historiographer_statusTV.setText("史官冻结");
                        historiographer_statusTV.setVisibility(View.VISIBLE);
                        start_ll.setVisibility(View.GONE);
                    } else {
                        historiographer_statusTV.setVisibility(View.GONE);
                        start_ll.setVisibility(View.GONE);
                    }
                } else {
                    // Codes 2 and 6 show stars and hide the label; 0, 1, 3, 4, 5 and 7 show a
                    // label and hide the stars; any other code hides both. Every case sets both
                    // views' visibility because a recycled holder keeps the previous state.
                    switch (StrUtil.getZeroInt(user.getHistoriographer_status())) {
                        case 0://未申请
                            historiographer_statusTV.setText("申请史官");
                            historiographer_statusTV.setVisibility(View.VISIBLE);
                            start_ll.setVisibility(View.GONE);
                            break;
                        case 1://申请审核中
                            historiographer_statusTV.setText("申请史官审核中");
                            historiographer_statusTV.setVisibility(View.VISIBLE);
                            start_ll.setVisibility(View.GONE);
                            break;
                        case 2://申请通过
                            historiographer_statusTV.setText("");
                            historiographer_statusTV.setVisibility(View.GONE);
                            start_ll.setVisibility(View.VISIBLE);
                            // A rank that getZeroInt turns into 0 is still drawn as one star; a
                            // rank giving 3 draws three.
                            drawStar(start_ll, StrUtil.getZeroInt(user.getRank())==0?1: StrUtil.getZeroInt(user.getRank()));
                            break;
                        case 3://申请失败
                            historiographer_statusTV.setText("申请史官失败");
                            historiographer_statusTV.setVisibility(View.VISIBLE);
                            start_ll.setVisibility(View.GONE);
                            break;
                        case 4://申请五星史官
                            historiographer_statusTV.setText("申请五星史官");
                            historiographer_statusTV.setVisibility(View.VISIBLE);
                            start_ll.setVisibility(View.GONE);
                            break;
                        case 5://申请五星史官审核中
                            historiographer_statusTV.setText("申请五星史官审核中");
                            historiographer_statusTV.setVisibility(View.VISIBLE);
                            start_ll.setVisibility(View.GONE);
                            break;
                        case 6://申请通过
                            historiographer_statusTV.setText("");
                            historiographer_statusTV.setVisibility(View.GONE);
                            start_ll.setVisibility(View.VISIBLE);
                            drawStar(start_ll, StrUtil.getZeroInt(user.getRank())==0?1: StrUtil.getZeroInt(user.getRank()));
                            break;
                        case 7://申请五星史官失败
                            historiographer_statusTV.setText("申请五星史官失败");
                            historiographer_statusTV.setVisibility(View.VISIBLE);
                            start_ll.setVisibility(View.GONE);
                            break;
                        default:
                            historiographer_statusTV.setVisibility(View.GONE);
                            start_ll.setVisibility(View.GONE);
                            break;
                    }
                }
            } else {
                // Logged-out card: both views are hidden, and fixed texts replace the name and
                // description so a reused holder shows no earlier user's data.
                start_ll.setVisibility(View.GONE);
                historiographer_statusTV.setVisibility(View.GONE);
                user_img.setImageResource(R.drawable.user_img);
                user_name.setText("未登录");
                user_desc.setText("请先登录");
                GlideUtil.setCircleResourceWithGlide(user_img, context, R.drawable.user_img);
            }
        }
        // Function rows are only bound outside group 0, and only when the child is a
        // PersonalListTitle.
        if (groupPosition != 0 && o instanceof PersonalListTitle) {
            PersonalListTitle plt = (PersonalListTitle) o;
            ImageView img = (ImageView) holder.getView(R.id.img);
            TextView title = (TextView) holder.getView(R.id.title);
            ImageView nextPage = (ImageView) holder.getView(R.id.next_step);
            View view = holder.getView(R.id.line);
            TextView msg = (TextView) holder.getView(R.id.msg);
            // Hides the divider under the last child of each group and shows it on all others.
            // Both cases are set because views are reused.
            if (childPosition == item.getChildren().size() - 1) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            img.setBackgroundResource(plt.getImg());
            title.setText(plt.getTitle());
            nextPage.setBackgroundResource(plt.getNextPage());
            //只有pageRank为2时才显示msg
            if(pageRank==2){
                // With pageRank 2, a row with an empty message still hides the view so a recycled
                // row does not keep old text.
                if (!StrUtil.isEmpty(plt.getMsg())) {
                    msg.setVisibility(View.VISIBLE);
                    msg.setText(plt.getMsg());
                } else {
                    msg.setVisibility(View.GONE);
                }
            }else{
                msg.setVisibility(View.GONE);
            }

        }
    }
    /**
     *绘制星星
     */
    private void drawStar(LinearLayout linearLayout,int starNum){
        // A null layout or a count of zero or less leaves the current contents untouched.
        if(linearLayout==null||starNum<=0){
            return;
        }
        // Clears earlier stars so binding the same card again does not add to them.
        linearLayout.removeAllViews();
        // One params object is shared by every star; it carries no margin until the second pass
        // sets an 8-pixel left margin.
        RelativeLayout.LayoutParams rl=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        for(int i=0;i<starNum;i++){
            ImageView img=new ImageView(context);
            img.setImageResource(R.drawable.star);
            if(i!=0){
                rl.setMargins(8,0,0,0);
            }
            // Each star is sized to 16 dp, converted to pixels for this context's screen.
            rl.width=ScreenUtil.dp2px(16,context);
            rl.height=ScreenUtil.dp2px(16,context);
            linearLayout.addView(img,rl);
        }
    }
}
