/*
 * Drives the recommend page as a grouped RecyclerView list in which the group position alone
 * chooses each child's layout, whether a header is shown and how the child is bound. Group 0 shows
 * a banner pager, group 1 a scrolling notice and group 3 history museum cards. All other groups
 * get a header and the mine-recommend child layout. Binding group 0 replaces the single SetBanner
 * held by the adapter. Banner clicks go through a handler that throttles taps and opens a screen
 * chosen by the banner's type. The activity and context used for images and navigation are set
 * only by the three-argument constructor.
 */
package com.example.kstxservice.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kstxservice.entity.ActivityAdminUserEntity;
import com.example.kstxservice.entity.BannerEntity;
import com.example.kstxservice.entity.GroupBean;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.IncludeObjectEntity;
import com.example.kstxservice.interfaces.CallBackI;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.ActivityRecycleListActivity;
import com.example.kstxservice.ui.ActivitySJDBannerDescActivity;
import com.example.kstxservice.ui.BannerUrlActivity;
import com.example.kstxservice.ui.HottestActivityActivity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.customview.MarqueeView;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.dao.ActivityAdminUserDAOHelper;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.viewutils.SetBanner;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewHolder;
import com.zhouyou.recyclerview.group.GroupedRecyclerViewAdapter;

import java.util.List;

public class RecommendGroupedListAdapter extends GroupedRecyclerViewAdapter<GroupBean> {

    /**
     * Used to start screens from banner clicks and handed to SetBanner. It is set only by the
     * three-argument constructor.
     */
    private Activity activity;
    /**
     * Used for image loading, SetBanner creation and intents. It is set only by the three-argument
     * constructor.
     */
    private Context context;

    /**
     * Child view types. getChildViewType derives them from the group position, and getChildLayout
     * maps each one to a layout.
     */
    private static final int TYPE_CHILD_1 = 1;
    private static final int TYPE_CHILD_2 = 2;
    private static final int TYPE_CHILD_3 = 3;
    private static final int TYPE_CHILD_4 = 4;


    private CallBackI myCallBackI;

    private CallBackI recommendHistoryMuseumCallBackI;


    public void setMyCallBackI(CallBackI myCallBackI) {
        this.myCallBackI = myCallBackI;
    }

    public void setRecommendHistoryMuseumCallBackI(CallBackI recommendHistoryMuseumCallBackI) {
        this.recommendHistoryMuseumCallBackI = recommendHistoryMuseumCallBackI;
    }

    public RecommendGroupedListAdapter(Context context) {
        super(context);
    }

    public RecommendGroupedListAdapter(Context context, Activity activity, List<GroupBean> groups) {
        super(context, groups);
        this.activity = activity;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return getGroups().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return getGroup(groupPosition).getChildren().size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {

        // Groups 0, 1 and 3 (banner, notice, history museum) have no header. Every other group,
        // e.g. group 2 or 4, shows its header text.
        if (groupPosition == 0 || groupPosition == 1 || groupPosition == 3) {// 这些分组没有头部
            return false;
        }
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.personal_center_adapter_header;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return R.layout.my_bookcases_adapter_header;
    }

    @Override
    public int getChildLayout(int viewType) {
        // Any type other than the four falls back to the history museum layout, the same one type
        // 4 uses.
        if (viewType == TYPE_CHILD_1) {
            return R.layout.public_banner_recommend_item;
        } else if (viewType == TYPE_CHILD_2) {
            return R.layout.public_notice_register_num_recommend_item;
        } else if (viewType == TYPE_CHILD_3) {
            return R.layout.public_mine_recommend_item;
        } else if (viewType == TYPE_CHILD_4) {
            return R.layout.public_historymuseum_2019_05_15_recylist_item;
        }
        return R.layout.public_historymuseum_2019_05_15_recylist_item;
    }

    @Override
    public int getChildViewType(int groupPosition, int childPosition) {
        // Every child in a group shares the group's type, and childPosition is not consulted, e.g.
        // groups 2 and 4 both give TYPE_CHILD_3.
        if (groupPosition == 0) {
            return TYPE_CHILD_1;
        } else if (groupPosition == 1) {
            return TYPE_CHILD_2;
        } else if (groupPosition == 3) {
            return TYPE_CHILD_4;
        } else {
            return TYPE_CHILD_3;
        }
    }

    @Override
    public void onBindHeaderViewHolder(HelperRecyclerViewHolder holder, int groupPosition, GroupBean group) {
        // Header text comes from GroupBean.getHeader and goes into tv_header of the header layout.
        holder.setText(R.id.tv_header, group.getHeader());

    }

    @Override
    public void onBindFooterViewHolder(HelperRecyclerViewHolder holder, int groupPosition, GroupBean group) {
        holder.setText(R.id.tv_header, group.getFooter());
    }

    @Override
    public void onBindChildViewHolder(HelperRecyclerViewHolder holder, int groupPosition, int childPosition, GroupBean group) {

        Object object = group.getChildren().get(childPosition);
        // Each branch binds only when both the group position and the child's class match. A child
        // of any other class in that group is left as the layout inflated it.
        if (groupPosition == 0 && object instanceof IncludeObjectEntity) { // banner

            List<BannerEntity> bannerList = ((IncludeObjectEntity) object).getList();

            ViewPager banner = holder.getView(R.id.banner);
            LinearLayout bannerPoint = holder.getView(R.id.banner_point_layout);
            // setBanner holds only the latest SetBanner, so the one from an earlier bind is told
            // to stopWork before a new one replaces it.
            if (setBanner != null) {
                setBanner.stopWork();
            }
            setBanner(banner, bannerPoint, bannerList);
        }
        if (groupPosition == 1 && object instanceof IncludeObjectEntity) { // 公告

            List<String> bannerList = ((IncludeObjectEntity) object).getList();

            MarqueeView notice = holder.getView(R.id.notice);

            // The notice child carries a list of strings, which is handed straight to the
            // MarqueeView.
            notice.setData(bannerList);

        }
        if (groupPosition == 2 && object instanceof IncludeObjectEntity) {
        }
        if (groupPosition == 3 && object instanceof HistoryMuseumEntity) { // 历史馆

            HistoryMuseumEntity entity = (HistoryMuseumEntity) object;

            // The image URL is getQiNiuDamainStr() followed by cover_photo. The history_museum
            // drawable serves as placeholder, and the rounding is set to 4.0F on all four corners.
            final ImageView iv = (ImageView) holder.getView(R.id.img);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setVisibility(View.VISIBLE);
            // 设置图片圆角角度
            GlideUtil.setUrlWithGlideRound(iv, context, MyApplication.getInstance().getQiNiuDamainStr() + entity.getCover_photo(), R.drawable.history_museum_996_747, true, true, true,
                    true, 4.0F);
            ((TextView)holder.getView(R.id.title)).setText(StrUtil.getEmptyStr(entity.getOfficial_history_name()));
            ((TextView)holder.getView(R.id.nick_name)).setText(StrUtil.getEmptyStr(entity.getNickname()));
            ((TextView)holder.getView(R.id.skim_num)).setText("浏览 " + StrUtil.getZeroStr(entity.getSkim_num()));
            ((TextView)holder.getView(R.id.comments_num)).setText("评论 " +StrUtil.getZeroStr(entity.getNum()));
            ((TextView)holder.getView(R.id.type)).setText(StrUtil.getOtherStr(entity.getHistory_type_name()));



        }
    }


    /**
     * Time of the last banner click in epoch milliseconds. It is static, so every instance of this
     * adapter shares one throttle.
     */
    public static long bannerClickTime = 0;

    /**
     * Builds a new SetBanner over the pager and its dot layout, installs the click handler and
     * only then calls startWork. The handler captures this bind's bannerList, so clicks resolve
     * against that list.
     */
    private void setBanner(ViewPager banner, LinearLayout bannerPoint, final List<BannerEntity> bannerList) {

        setBanner = new SetBanner(context, activity, banner, bannerPoint, bannerList, 5000);

        // banner点击事件处理
        setBanner.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                long nowTime = System.currentTimeMillis();
                // A click is acted on only when more than 3000 ms have passed since the previous
                // click. For example, taps at 0, 2500 and 5000 ms open a screen only for the first
                // tap, because each later gap is 2500 ms.
                if (nowTime - bannerClickTime > 3000) {
                    // The pager position is reduced modulo the list size to find the banner, e.g.
                    // position 7 with 3 banners gives index 1. Type "1" opens
                    // HottestActivityActivity only when ad_url is non-empty, and the URL itself is
                    // not passed along.
                    if ("1".equals(bannerList.get(postion % bannerList.size()).getType())) { // 最热活动
                        if (!StrUtil.isEmpty(bannerList.get(postion % bannerList.size()).getAd_url())) {
                            Intent intent = new Intent(context, HottestActivityActivity.class);
                            activity.startActivity(intent);
                        }
                    } else if ("2".equals(bannerList.get(postion % bannerList.size()).getType())) { // 商家活动

                        // Type "2" chooses by the locally stored admin account. With an
                        // activity_account_id it opens ActivityRecycleListActivity, otherwise
                        // ActivitySJDBannerDescActivity. Both branches close the helper's database
                        // before navigating.
                        ActivityAdminUserDAOHelper activityAdminUserDAOHelper = new ActivityAdminUserDAOHelper(activity);
                        ActivityAdminUserEntity activityAdminUserEntity = activityAdminUserDAOHelper.getUser();
                        if (activityAdminUserEntity != null && !StrUtil.isEmpty(activityAdminUserEntity.getActivity_account_id())) { //已有账号
                            activityAdminUserDAOHelper.closeDB();
                            activity.startActivity(new Intent(context, ActivityRecycleListActivity.class));

                        } else { // 没有账号
                            activityAdminUserDAOHelper.closeDB();
                            activity.startActivity(new Intent(context, ActivitySJDBannerDescActivity.class));
                        }
                    } else { // 页面跳转
                        // Any other type opens BannerUrlActivity with the banner's ad_name as
                        // "title" and its ad_url as "url", but only when ad_url is non-empty.
                        if (!StrUtil.isEmpty(bannerList.get(postion % bannerList.size()).getAd_url())) {
                            Intent intent = new Intent(context, BannerUrlActivity.class);
                            intent.putExtra("title", bannerList.get(postion % bannerList.size()).getAd_name());
                            intent.putExtra("url", bannerList.get(postion % bannerList.size()).getAd_url());
                            activity.startActivity(intent);
                        }
                    }
                }
                // Updated on every click, ignored ones included, so a run of quick taps keeps
                // pushing back the moment the next tap is accepted.
                bannerClickTime = nowTime;
            }
        });

        setBanner.startWork();
    }

    /**
     * Latest banner controller. It is null until group 0 is first bound and is replaced on each
     * later bind.
     */
    private SetBanner setBanner;


}
