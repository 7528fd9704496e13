/*
 * Shows the pages of one ebook, fetched by `ebook_id`, as swipeable ViewPager pages. Each page
 * shows a title, a creation time, an "n/total" counter, body text and a list of images. `onCreate`
 * finds the views and calls `initData`, which binds an empty shared `listEntity` to
 * `MyPageAdapter`. `getAlbum` then fills that same list from the server and notifies the adapter,
 * so the adapter must exist before the response arrives. Each page has a hidden settings panel:
 * its catalogue button opens a dialog over `titleList` and jumps pages through `SetPageI`, and its
 * day/night button flips the shared `isDayTime` and restyles every live page in `listViews`.
 * Tapping an image opens it full-screen in `img_magnify` and keeps the thumbnail geometry in
 * `mRectF`, so a tap or back press can animate it back and hide it.
 */
package com.example.kstxservice.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.SimpleStringListAdapter;
import com.example.kstxservice.entity.MemberRelationInfo.OralEbookEnttity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.viewutils.imgzoom.Info;
import com.example.kstxservice.viewutils.imgzoom.PhotoView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class OralDetailActivity extends Activity {

    private TopBar topBar;
    private ViewPager img_vp;
    /**
     * Created once in `initData` and kept for the activity's life; `getAlbum` only notifies it.
     */
    private MyPageAdapter adapter;
    private String ebook_id;
    /**
     * The same instance is handed to `MyPageAdapter`, so it must be changed in place with
     * clear/addAll. Assigning a new list here would leave the adapter showing the old one.
     */
    private List<OralEbookEnttity> listEntity;
    /**
     * Lets the adapter move the pager without holding a reference to `img_vp`; the implementation
     * is installed in `initData`.
     */
    interface SetPageI{
        void setPage(int position);
    }
    /**
     * Rebuilt in `getAlbum` in the same order as `listEntity`, so catalogue row i is page i.
     */
    public List<String> titleList = new ArrayList<>();
    /**
     * Read by every newly instantiated page, so pages created after a switch already match the
     * current theme.
     */
    Boolean isDayTime = true;
    /**
     * The pages currently attached to the pager: added in `instantiateItem`, removed in
     * `destroyItem`. Only these are restyled when the theme changes.
     */
    List<View> listViews = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oral_detail);
        topBar = (TopBar) findViewById(R.id.topBar);
        img_vp = (ViewPager) findViewById(R.id.img_vp);
        img_magnify = (PhotoView) findViewById(R.id.img_magnify);
        img_magnify.enable();
        img_magnify.enableRotate();
        // `initData` must run before `getAlbum` because the request needs `ebook_id` and its
        // callback fills the adapter's list.
        initData();
        getAlbum();
        addLisenter();
        ScreenUtil.setStatusBarBackground(0xFFF54343, false, this);
    }
    PhotoView img_magnify;
    /**
     * Tapping the enlarged image animates it back to the stored thumbnail geometry. It is hidden
     * only in the Runnable, after the animation ends.
     */
    public void addLisenter(){
        img_magnify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_magnify.animaTo(mRectF, new Runnable() {
                    @Override
                    public void run() {
                        img_magnify.setVisibility(View.GONE);
                    }
                });
            }
        });
    }
    @Override
    public void onBackPressed() {
        // While an image is enlarged, back closes it instead of leaving. If `mRectF` is null
        // nothing happens and the image stays visible.
        if (img_magnify.getVisibility()==View.VISIBLE){
            if (mRectF != null) {
                img_magnify.animaTo(mRectF, new Runnable() {
                    @Override
                    public void run() {
                        img_magnify.setVisibility(View.GONE);
                    }
                });
            }
        }else {
            super.onBackPressed();
        }
    }
    /**
     * Reads the "ebook_id" and "title" extras and sets up the top bar and an empty pager. Until
     * `getAlbum` succeeds the pager has zero pages.
     */
    public void initData(){
        Intent intent = getIntent();
        ebook_id = intent.getStringExtra("ebook_id");
        topBar.setTitleText(intent.getStringExtra("title"));
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(OralDetailActivity.this, true);
            }
            @Override
            public void rightBtnClick() {

            }
        });
        listEntity = new ArrayList<>();
        adapter = new MyPageAdapter(listEntity);
        // Catalogue selections from any page come back here and move the pager to that index.
        adapter.setSetPageI(new SetPageI() {
            @Override
            public void setPage(int position) {
                img_vp.setCurrentItem(position);
            }
        });
        img_vp.setAdapter(adapter);
    }
    /**
     * POSTs `ebook_id` with a progress dialog. On success it replaces the pages and catalogue
     * titles together.
     */
    public void getAlbum() {
        (new MyRequest("http://www.app-server.example/appbook/selectBookContent", HttpMethod.POST, OralDetailActivity.this))
        .setNeedProgressDialog(true)
        .setProgressMsg("加载中..")
        .setOtherErrorShowMsg("加载失败")
        .addStringParameter("ebook_id",ebook_id)
        .execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                JSONObject obj = JSON.parseObject(response);
                // When "result" is false nothing changes, so the pager keeps whatever it showed
                // before.
                if (obj.getBoolean("result")) {
                    List<OralEbookEnttity> listResult = JSON.parseArray(obj.getString("data"), OralEbookEnttity.class);
                    // Titles are rebuilt from the same response before the pages, keeping the two
                    // lists index-aligned.
                    titleList.clear();
                    for (OralEbookEnttity entity : listResult){
                        titleList.add(StrUtil.getEmptyStr(entity.getEbook_item_title()));
                    }
                    // Replacing contents in place keeps the adapter's reference valid;
                    // `notifyDataSetChanged` then makes the pager re-query `getCount`.
                    listEntity.clear();
                    listEntity.addAll(listResult);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
    /**
     * Builds one page view per ebook item and records it in `listViews`. The page view itself is
     * the key object returned to the pager.
     */
    class MyPageAdapter extends PagerAdapter {
        private List<OralEbookEnttity> list;
        private  SetPageI setPageI;
        public MyPageAdapter(List<OralEbookEnttity> list){
            this.list = list;
        }
        public void setSetPageI(SetPageI setPageI){
            this.setPageI = setPageI;
        }
        @Override
        public int getCount() {
            return list.size();
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Valid because `instantiateItem` returns the inflated page view as its key.
            return view == object;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the page from `listViews` as well keeps the theme loop from touching pages
            // no longer on screen.
            container.removeView((View) object);
            listViews.remove((View)object);
        }
        @Override
        public void setPrimaryItem(View container, int position, Object object) {
        }
        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // Inflated without attaching (false) because the page is added to the container
            // explicitly at the end.
            View imageLayout = getLayoutInflater().inflate(R.layout.ebook_viewpager_item, container, false);
            final TextView title_tv = (TextView) imageLayout.findViewById(R.id.title_tv);
            final TextView create_time = (TextView) imageLayout.findViewById(R.id.create_time);
            final TextView page_info = (TextView) imageLayout.findViewById(R.id.page_info);
            final LinearLayout layout = (LinearLayout) imageLayout.findViewById(R.id.desc_ll);
            final RelativeLayout main = (RelativeLayout) imageLayout.findViewById(R.id.main);
            title_tv.setText(StrUtil.getEmptyStr(list.get(position).getEbook_item_title()));
            create_time.setText(StrUtil.getEmptyStr(list.get(position).getCreated_at()));
            // Shows a 1-based counter; position 0 of 5 pages reads "1/5".
            page_info.setText((position+1)+"/"+list.size());
            final ListView listView = (ListView) imageLayout.findViewById(R.id.list_view);
            final TextView desc = (TextView) imageLayout.findViewById(R.id.desc);
            final LinearLayout setting_ll = (LinearLayout) imageLayout.findViewById(R.id.setting_ll);
            // Every newly built page starts with its settings panel hidden.
            setting_ll.setVisibility(View.GONE);
            Button catalogue = (Button) imageLayout.findViewById(R.id.catalogue);
            catalogue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The catalogue tap toggles the panel like any other tap on the page, then
                    // opens the table-of-contents dialog.
                    if (setting_ll.getVisibility()==View.VISIBLE)
                        setting_ll.setVisibility(View.GONE);
                    else
                        setting_ll.setVisibility(View.VISIBLE);
                    AlertDialog.Builder builder = new AlertDialog.Builder(OralDetailActivity.this, R.style.mydialog);
                    final AlertDialog dialog = builder.create();
                    // The dialog is shown before its window content is set; the layout and
                    // attributes below are applied to the already-showing window.
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                    Window window = dialog.getWindow();
                    View contentView = View.inflate(OralDetailActivity.this, R.layout.list_dialog_view, null);
                    TextView title = (TextView) contentView.findViewById(R.id.title);
                    title.setText("目录");
                    ListView list_view = (ListView) contentView.findViewById(R.id.list_view);
                    // Rows come from the activity-wide `titleList`, so row position equals page
                    // index for `setPageI`.
                    SimpleStringListAdapter adapter = new SimpleStringListAdapter(OralDetailActivity.this, titleList);
                    list_view.setAdapter(adapter);
                    list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            setPageI.setPage(position);
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                                dialog.cancel();
                            }
                        }
                    });
                    window.setContentView(contentView);
                    WindowManager.LayoutParams lp = window.getAttributes();
                    // The window is slightly translucent (0.97), and the area behind it is dimmed
                    // by 0.7 through `FLAG_DIM_BEHIND`.
                    lp.alpha = 0.97f;
                    lp.dimAmount = 0.7f;
                    window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    window.setWindowAnimations(R.style.DialogAnimation);
                }
            });
            Button light_daytime = (Button) imageLayout.findViewById(R.id.light_daytime);
            // Applies the current theme to the new page so that it matches pages styled earlier.
            if (isDayTime){
                main.setBackgroundColor(getResources().getColor(R.color.white));
                title_tv.setTextColor(getResources().getColor(R.color.black));
                create_time.setTextColor(getResources().getColor(R.color.black));
                page_info.setTextColor(getResources().getColor(R.color.black));
                desc.setTextColor(getResources().getColor(R.color.black));
                light_daytime.setText("黑夜");
            }else{
                main.setBackgroundColor(getResources().getColor(R.color.black));
                title_tv.setTextColor(getResources().getColor(R.color.white));
                create_time.setTextColor(getResources().getColor(R.color.white));
                page_info.setTextColor(getResources().getColor(R.color.white));
                desc.setTextColor(getResources().getColor(R.color.white));
                light_daytime.setText("白天");
            }

            // Flips `isDayTime`, restyles this page, then restyles every page in `listViews`. That
            // list includes this page, so the loop's settings are the final ones for it too.
            light_daytime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (setting_ll.getVisibility()==View.VISIBLE)
                        setting_ll.setVisibility(View.GONE);
                    else
                        setting_ll.setVisibility(View.VISIBLE);
                    if (isDayTime){
                        main.setBackgroundColor(getResources().getColor(R.color.black));
                        title_tv.setTextColor(getResources().getColor(R.color.white));
                        create_time.setTextColor(getResources().getColor(R.color.white));
                        page_info.setTextColor(getResources().getColor(R.color.white));
                        desc.setTextColor(getResources().getColor(R.color.white));
                        light_daytime.setText("黑夜");
                        isDayTime = false;
                    }else{
                        main.setBackgroundColor(getResources().getColor(R.color.white));
                        title_tv.setTextColor(getResources().getColor(R.color.black));
                        create_time.setTextColor(getResources().getColor(R.color.black));
                        page_info.setTextColor(getResources().getColor(R.color.black));
                        desc.setTextColor(getResources().getColor(R.color.black));
                        isDayTime = true;
                        light_daytime.setText("白天");
                    }
                    // Looks views up by id on each stored page, because the `final` locals belong
                    // only to the page being built.
                    for (View vi : listViews){
                        RelativeLayout main1 = (RelativeLayout) vi.findViewById(R.id.main);
                        TextView title_tv1 = (TextView) vi.findViewById(R.id.title_tv);
                        TextView create_time1 = (TextView) vi.findViewById(R.id.create_time);
                        TextView page_info1 = (TextView) vi.findViewById(R.id.page_info);
                        TextView desc1 = (TextView) vi.findViewById(R.id.desc);
                        Button light_daytime1 = (Button) vi.findViewById(R.id.light_daytime);
                        if (isDayTime){
                            main1.setBackgroundColor(getResources().getColor(R.color.white));
                            title_tv1.setTextColor(getResources().getColor(R.color.black));
                            create_time1.setTextColor(getResources().getColor(R.color.black));
                            page_info1.setTextColor(getResources().getColor(R.color.black));
                            desc1.setTextColor(getResources().getColor(R.color.black));
                            light_daytime1.setText("黑夜");
                        }else{
                            main1.setBackgroundColor(getResources().getColor(R.color.black));
                            title_tv1.setTextColor(getResources().getColor(R.color.white));
                            create_time1.setTextColor(getResources().getColor(R.color.white));
                            page_info1.setTextColor(getResources().getColor(R.color.white));
                            desc1.setTextColor(getResources().getColor(R.color.white));
                            light_daytime1.setText("白天");
                        }
                    }
                }
            });

            RelativeLayout page_rl = (RelativeLayout) imageLayout.findViewById(R.id.page_rl);
            // Taps on the page area, the body text and image rows all toggle the same settings
            // panel, so any tap shows or hides it.
            page_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (setting_ll.getVisibility()==View.VISIBLE)
                        setting_ll.setVisibility(View.GONE);
                    else
                        setting_ll.setVisibility(View.VISIBLE);
                }
            });
            desc.setText(StrUtil.getEmptyStr(list.get(position).getEbook_content()));
            desc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (setting_ll.getVisibility()==View.VISIBLE)
                        setting_ll.setVisibility(View.GONE);
                    else
                        setting_ll.setVisibility(View.VISIBLE);
                }
            });
            // `StrUtil.strToList` turns the item's `ebook_url` into a list of image paths, and
            // each path becomes one row.
            MyListViewAdapter adapter = new MyListViewAdapter(getApplicationContext(), StrUtil.strToList(list.get(position).getEbook_url()));
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (setting_ll.getVisibility()==View.VISIBLE)
                        setting_ll.setVisibility(View.GONE);
                    else
                        setting_ll.setVisibility(View.VISIBLE);
                }
            });
            // The page is recorded before being added, so a theme change reaches it as soon as it
            // exists. `addView` inserts it at index 0 of the container.
            listViews.add(imageLayout);
            container.addView(imageLayout, 0);
            return imageLayout;
        }
        @Override
        public Parcelable saveState() {
            return null;
        }
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }
    }
    /**
     * Set when a thumbnail is tapped and read when the enlarged image closes, so it always refers
     * to the last tapped thumbnail.
     */
    Info mRectF;
    /**
     * Lists one `PhotoView` row per image path of a page.
     */
    class MyListViewAdapter extends BaseAdapter {
        private Context context;
        private List<String> list;
        public MyListViewAdapter(Context context, List<String> list){
            this.context = context;
            this.list = list;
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
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Recycled rows are reused, but the click listener and image load are redone every
            // call. This makes a reused row point at its current path.
            if (convertView==null){
                convertView = View.inflate(context, R.layout.ebook_img_listview_item, null);
            }
            // Full URL is the domain prefix from `MyApplication` plus the stored relative path.
            final String path = MyApplication.getInstance().getQiNiuDamainStr() + list.get(position);
            final PhotoView iv = (PhotoView) convertView.findViewById(R.id.img);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    img_magnify .setVisibility(View.VISIBLE);
                    // The thumbnail's geometry is captured before the enlarged copy loads, so
                    // closing can animate back to where it was tapped.
                    mRectF = iv.getInfo();
                    GlideUtil.loadIntoUseFitWidth(img_magnify, context,path, R.drawable.vedio_default);
                }
            });
            GlideUtil.loadIntoUseFitWidth(iv,context,path,R.drawable.vedio_default);
            return convertView;
        }
        class ViewHolder{
            private PhotoView iv;
        }
    }
    /**
     * Sums each row's height, measured with unconstrained specs `(0, 0)`, plus dividers between
     * rows. For example, 3 rows of 100 px with a 2 px divider give 300 + 2 * 2 = 304.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter there is nothing to measure, so the height is left unchanged.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) { //listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); //计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); //统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
        listView.setLayoutParams(params);
    }
}
