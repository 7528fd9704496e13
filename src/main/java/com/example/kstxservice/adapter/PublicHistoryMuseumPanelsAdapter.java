/*
 * Binds a list of history-museum panels into full-screen RecyclerView items, each showing the
 * panel's name, time, a page counter, an optional author and a large background image.
 * onBindViewHolder hands all the work to setContentItemHeight, which reads the shared museum
 * entity for the author rule, the panel count and the fallback cover. The background comes from
 * the panel cover, else the museum cover, else a bundled drawable, and load callbacks resize the
 * image view once a bitmap arrives. Tapping the image opens SpaceImageDetailActivity with the same
 * resolved URL plus the view's screen position and size; setActivity, if called, lets that launch
 * skip the default transition.
 */
package com.example.kstxservice.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.internets.OnCallBackLisenter;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.SpaceImageDetailActivity;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class PublicHistoryMuseumPanelsAdapter extends RecyclerView.Adapter<PublicHistoryMuseumPanelsAdapter.ViewHolder> {
    public static int STORY = 1;
    public static int PHOTO = 2;
    public static int VIDEO = 3;
    public static int AUDIO = 4;
    private Context context;
    private Activity activity;
    private List<HistoryMuseumPanelsEntity> list;
    private RecyclerViewItemClickL nowItemClickL;
    private HistoryMuseumEntity historyMuseumEntity;
    /**
     * Chosen at construction; when true every item shows the page counter "1/1" instead of its
     * position against the museum's panel count.
     */
    private boolean IS_HISTORY_MUSEUM_PANELS_CREATE_TOGETHER_MODE = false;

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView panels_name;
        private TextView time;
        private TextView page_num;
        private TextView author;
        private ImageView panels_bg;
        private RelativeLayout main;
        private RecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView) {
            super(itemView);
            panels_name = (TextView) itemView.findViewById(R.id.panels_name);
            time = (TextView) itemView.findViewById(R.id.time);
            page_num = (TextView) itemView.findViewById(R.id.page_num);
            author = (TextView) itemView.findViewById(R.id.author);
            panels_bg = (ImageView) itemView.findViewById(R.id.panels_bg);
            main = (RelativeLayout) itemView.findViewById(R.id.main);
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * list and historyMuseumEntity are kept by reference and read on every bind, so
     * historyMuseumEntity must be non-null; activity is not set here and stays null until
     * setActivity is called.
     */
    public PublicHistoryMuseumPanelsAdapter(Context context,
                                            List<HistoryMuseumPanelsEntity> list,
                                            HistoryMuseumEntity historyMuseumEntity,
                                            boolean IS_HISTORY_MUSEUM_PANELS_CREATE_TOGETHER_MODE) {
        this.context = context;
        this.list = list;
        this.historyMuseumEntity = historyMuseumEntity;
        this.IS_HISTORY_MUSEUM_PANELS_CREATE_TOGETHER_MODE = IS_HISTORY_MUSEUM_PANELS_CREATE_TOGETHER_MODE;
    }

    /**
     * Optional; without it the detail screen opens with the platform's default transition, because
     * overridePendingTransition only runs when this is non-null.
     */
    public void setActivity(Activity activity){
        this.activity = activity;
    }

    public RecyclerViewItemClickL getNowItemClickL() {
        return nowItemClickL;
    }

    public void setNowItemClickL(RecyclerViewItemClickL nowItemClickL) {
        this.nowItemClickL = nowItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView attaches the view itself and gives the root
        // RecyclerView layout params, which the cast in setContentItemHeight relies on.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_public_history_museum_panels_recycler_list, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        setContentItemHeight(holder, position);
    }

    /**
     * Binds every part of the item, not only its height; it runs on each bind, so a recycled
     * holder gets its text, visibility, image, size and click listener overwritten.
     */
    public void setContentItemHeight(final ViewHolder holder, final int position) {
        final HistoryMuseumPanelsEntity entity = list.get(position);
        // The author line appears only for museums created together; otherwise it is GONE so it
        // takes no space.
        if (historyMuseumEntity.getCreateTypeInt() == HistoryMuseumEntity.CREATE_BY_TOGETHER) {
            holder.author.setText(entity.getPanels_username());
            holder.author.setVisibility(View.VISIBLE);
        } else {
            holder.author.setVisibility(View.GONE);
        }
        holder.panels_name.setText(entity.getEvent_name());
        holder.panels_bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.time.setText(entity.getEvent_time());
        if (IS_HISTORY_MUSEUM_PANELS_CREATE_TOGETHER_MODE) {
            holder.page_num.setText("1/1");
        } else {
            // The counter is one-based against the museum's stored panel total, e.g. position 0
            // with getPanels_number() of 5 shows "1/5".
            holder.page_num.setText((position + 1) + "/" + historyMuseumEntity.getPanels_number());
        }

        // Cover precedence is the panel's own cover, then the museum cover, then the bundled
        // drawable; the click handler below repeats this order so the detail view opens the same
        // picture.
        if (StrUtil.isEmpty(entity.getPanels_cover_photo())) {
            if (StrUtil.isEmpty(historyMuseumEntity.getCover_photo())) {
                GlideUtil.setResourceWithGlide(holder.panels_bg, context, R.drawable.history_museum_996_747);
            } else {
                // Remote cover paths are relative and get the application's domain string as a
                // prefix; photo_477_477 is the placeholder resource handed to the loader.
                GlideUtil.setImgForWidthAndHeight(
                        holder.panels_bg, context,
                        MyApplication.getInstance().getQiNiuDamainStr() + historyMuseumEntity.getCover_photo(),
                        R.drawable.photo_477_477,
                        new OnCallBackLisenter() {
                            @Override
                            public void callBack(Object o) {
                                if (o instanceof Bitmap) {
                                    Bitmap bitmap = (Bitmap) o;
                                    int width = bitmap.getWidth();
                                    int height = bitmap.getHeight();
                                    // This callback ignores the bitmap's size and uses a fixed
                                    // 246:182 box at 40% of screen height, widened to at least
                                    // half the screen width; e.g. a 1080x1920 screen gives height
                                    // 768 and width 768*246/182 = 1038, already above 540.
                                    height = (int) (MyApplication.screenHeight * 0.4);
                                    width = height * 246 / 182;
                                    if (width < MyApplication.screenWidth / 2) {
                                        width = MyApplication.screenWidth / 2;
                                    }
                                    ViewGroup.LayoutParams para;
                                    para = holder.panels_bg.getLayoutParams();
                                    para.width = width;
                                    para.height = height;
                                    holder.panels_bg.setLayoutParams(para);
                                }
                            }
                        },
                        new OnCallBackLisenter() {
                            @Override
                            public void callBack(Object o) {
                                if (o instanceof Bitmap) {
                                    Bitmap bitmap = (Bitmap) o;
                                    int width = bitmap.getWidth();
                                    int height = bitmap.getHeight();
                                    // 高度至少为屏幕高度的 40%，宽度按原图比例缩放
                                    int scaledHeight = height;
                                    // Bitmaps already taller than 40% of the screen keep their own
                                    // pixel height; only shorter ones are enlarged.
                                    if (height < MyApplication.screenHeight * 0.4) {
                                        scaledHeight = (int) (MyApplication.screenHeight * 0.4);
                                    }
                                    // Integer math keeps the aspect ratio: a 400x300 bitmap on a
                                    // 1920-tall screen gets scaledHeight 768 and width 768*400/300
                                    // = 1024; the half-screen-width minimum below may then widen
                                    // it and change the ratio.
                                    width = scaledHeight * width / height;
                                    ViewGroup.LayoutParams para;
                                    para = holder.panels_bg.getLayoutParams();
                                    para.height = scaledHeight;
                                    if (width < MyApplication.screenWidth / 2) {
                                        width = MyApplication.screenWidth / 2;
                                    }
                                    para.width = width;
                                    holder.panels_bg.setLayoutParams(para);
                                }
                            }
                        }
                );
            }
        } else {
            // Same loader call as the museum-cover branch, but with the panel's own cover path.
            GlideUtil.setImgForWidthAndHeight(
                    holder.panels_bg, context,
                    MyApplication.getInstance().getQiNiuDamainStr() + entity.getPanels_cover_photo(),
                    R.drawable.photo_477_477,
                    new OnCallBackLisenter() {
                        @Override
                        public void callBack(Object o) {
                            if (o instanceof Bitmap) {
                                Bitmap bitmap = (Bitmap) o;
                                int width = bitmap.getWidth();
                                int height = bitmap.getHeight();
                                // Unlike the museum-cover branch, this fixed-ratio callback has no
                                // half-screen-width minimum, so the width is always exactly
                                // height*246/182.
                                height = (int) (MyApplication.screenHeight * 0.4);
                                width = height * 246 / 182;
                                ViewGroup.LayoutParams para;
                                para = holder.panels_bg.getLayoutParams();
                                para.width = width;
                                para.height = height;
                                holder.panels_bg.setLayoutParams(para);
                            }
                        }
                    },
                    new OnCallBackLisenter() {
                        @Override
                        public void callBack(Object o) {
                            if (o instanceof Bitmap) {
                                Bitmap bitmap = (Bitmap) o;
                                int width = bitmap.getWidth();
                                int height = bitmap.getHeight();
                                // 高度至少为屏幕高度的 40%，宽度按原图比例缩放
                                int scaledHeight = height;
                                if (height < MyApplication.screenHeight * 0.4) {
                                    scaledHeight = (int) (MyApplication.screenHeight * 0.4);
                                }
                                // Same scaling as the museum-cover branch: ratio kept, height
                                // raised to at least 40% of screen height, width then raised to at
                                // least half the screen width.
                                width = scaledHeight * width / height;
                                ViewGroup.LayoutParams para;
                                para = holder.panels_bg.getLayoutParams();
                                para.height = scaledHeight;
                                if (width < MyApplication.screenWidth / 2) {
                                    width = MyApplication.screenWidth / 2;
                                }
                                para.width = width;
                                holder.panels_bg.setLayoutParams(para);
                            }
                        }
                    }
            );
        }

        // Each item is stretched to the full screen height, so one panel fills the screen; the
        // cast requires main to be the item's root view laid out directly by the RecyclerView.
        RecyclerView.LayoutParams mainVL = (RecyclerView.LayoutParams) holder.main.getLayoutParams();
        mainVL.height = MyApplication.screenHeight;
        holder.main.setLayoutParams(mainVL);

        // A new listener is set on every bind and replaces the one from the holder's previous
        // item; it captures this bind's entity and position.
        holder.panels_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "";
                if (StrUtil.isEmpty(entity.getPanels_cover_photo())) {
                    if (StrUtil.isEmpty(historyMuseumEntity.getCover_photo())) {
                        // With no cover at all the tap does nothing, matching the case where the
                        // bundled drawable is shown.
                        return;
                    } else {
                        url = historyMuseumEntity.getCover_photo();
                    }
                } else {
                    url = entity.getPanels_cover_photo();
                }
                Intent intent = new Intent(context, SpaceImageDetailActivity.class);
                intent.putExtra("url", MyApplication.getInstance().getQiNiuDamainStr() + url);
                // Along with the URL, the detail activity receives the tapped position and the
                // image view's screen coordinates and measured size, all read at click time.
                intent.putExtra("position", position);
                int[] location = new int[2];
                holder.panels_bg.getLocationOnScreen(location);
                intent.putExtra("locationX", location[0]);
                intent.putExtra("locationY", location[1]);
                intent.putExtra("width", holder.panels_bg.getWidth());
                intent.putExtra("height", holder.panels_bg.getHeight());
                // Started through the stored context; overridePendingTransition(0, 0) runs only
                // when an Activity was supplied through setActivity, and turns off the enter and
                // exit animations.
                context.startActivity(intent);
                if (activity != null) {
                    activity.overridePendingTransition(0, 0);
                }
            }
        });
    }

    /**
     * Recolors the name, time and page counter of one holder; the author line keeps its own color.
     */
    public void setColor(ViewHolder vh, int color) {
        vh.panels_name.setTextColor(color);
        vh.time.setTextColor(color);
        vh.page_num.setTextColor(color);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
