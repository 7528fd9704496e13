/*
 * Shows the logged-in user's historiographer rank on a five-step track, plus three progress bars
 * (panels, skim and register counts) measured against the current grade's thresholds, and lets a
 * qualifying user apply for the fifth rank. initData first draws an empty state through setData.
 * getData then posts the account id and, on success, stores the parsed entity in
 * historiographerRankDetailEntity and calls setData again to redraw. Each progress bar reports a
 * position through its CallBackI, which is posted to the shared handler that moves that bar's
 * number label; onDestroy clears the handler's queue. The fifth-rank button reads the stored
 * entity to choose between an explanatory dialog and the apply request.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.entity.HistoriographerRankDetailEntity;
import com.example.kstxservice.interfaces.CallBackI;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.utils.rsa.RSAUtils;
import com.example.kstxservice.viewutils.MyProgress;
import com.example.kstxservice.viewutils.ViewUtil;

import org.xutils.http.HttpMethod;

/**
 * Screen state lives in the bound views and in historiographerRankDetailEntity; setData can be
 * called again at any time, because it resets every rank marker before applying the current rank.
 */
public class HistoriographerRankActivity extends BaseAppCompatActivity {
    private TopBar topBar;
    /**
     * Container that drawStar empties and refills with one star per rank, with spacer views
     * between the stars.
     */
    private LinearLayout star_ll;
    /**
     * For each bar, the max is the grade's threshold and the text progress is the user's own
     * count; each bar's callback feeds the handler.
     */
    private MyProgress panels_num_probar;
    private MyProgress skim_num_probar;
    private MyProgress register_num_probar;
    private ImageView user_img;
    /**
     * Connector pieces before ranks two to five and circles for ranks one to five; setData gives
     * each either the reached color 0xffffca28 or the unreached color 0xffd8a3a3.
     */
    private ImageView rank_two_blank;
    private ImageView rank_tree_blank;
    private ImageView rank_four_blank;
    private ImageView rank_five_blank;
    private ImageView rank_one_circle;
    private ImageView rank_two_circle;
    private ImageView rank_tree_circle;
    private ImageView rank_four_circle;
    private ImageView rank_five_circle;
    private RelativeLayout rank_detail_rl;
    private TextView rank_historiographer_tv_msg;
    private TextView rank_one_msg;
    private TextView rank_two_msg;
    private TextView rank_tree_msg;
    private TextView rank_four_msg;
    private TextView rank_five_msg;
    /**
     * Each *_progress_tv label is shifted along its bar by the handler; each *_end_tv shows the
     * grade threshold.
     */
    private TextView panels_num_progress_tv;
    private TextView panels_num_end_tv;
    private TextView skim_num_progress_tv;
    private TextView skim_num_end_tv;
    private TextView register_num_progress_tv;
    private TextView register_num_end_tv;
    /**
     * Hint about the next rank; setData clears it before every redraw and each rank branch sets
     * its own text.
     */
    private TextView gap_next_rank;
    private TextView register_num;
    private TextView register_num_start_tv;
    /**
     * Button for applying to rank five; the rank-five branch of setData hides it.
     */
    private Button to_five_rank;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_historiographer_rank);
    }

    @Override
    protected void initView() {
        // Every view below must be bound before setData runs, since setData and the listeners use
        // these fields without null checks.
        topBar = findViewById(R.id.topBar);
        star_ll = findViewById(R.id.star_ll);
        panels_num_probar = findViewById(R.id.panels_num_probar);
        skim_num_probar = findViewById(R.id.skim_num_probar);
        register_num_probar = findViewById(R.id.register_num_probar);
        user_img = findViewById(R.id.user_img);
        rank_two_blank = findViewById(R.id.rank_two_blank);
        rank_tree_blank = findViewById(R.id.rank_tree_blank);
        rank_four_blank = findViewById(R.id.rank_four_blank);
        rank_five_blank = findViewById(R.id.rank_five_blank);
        rank_one_circle = findViewById(R.id.rank_one_circle);
        rank_two_circle = findViewById(R.id.rank_two_circle);
        rank_tree_circle = findViewById(R.id.rank_tree_circle);
        rank_four_circle = findViewById(R.id.rank_four_circle);
        rank_five_circle = findViewById(R.id.rank_five_circle);
        rank_detail_rl = findViewById(R.id.rank_detail_rl);
        rank_historiographer_tv_msg = findViewById(R.id.rank_historiographer_tv_msg);
        rank_one_msg = findViewById(R.id.rank_one_msg);
        rank_two_msg = findViewById(R.id.rank_two_msg);
        rank_tree_msg = findViewById(R.id.rank_tree_msg);
        rank_four_msg = findViewById(R.id.rank_four_msg);
        rank_five_msg = findViewById(R.id.rank_five_msg);
        panels_num_progress_tv = findViewById(R.id.panels_num_progress_tv);
        panels_num_end_tv = findViewById(R.id.panels_num_end_tv);
        skim_num_progress_tv = findViewById(R.id.skim_num_progress_tv);
        skim_num_end_tv = findViewById(R.id.skim_num_end_tv);
        register_num_progress_tv = findViewById(R.id.register_num_progress_tv);
        register_num_end_tv = findViewById(R.id.register_num_end_tv);
        gap_next_rank = findViewById(R.id.gap_next_rank);
        register_num = findViewById(R.id.register_num);
        register_num_start_tv = findViewById(R.id.register_num_start_tv);
        to_five_rank = findViewById(R.id.to_five_rank);
    }

    @Override
    protected void initData() {
        topBar.setTitleText("史官等级");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.VISIBLE);
        // Only the left button is handled here, and it finishes the activity.
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(getMyActivity(), true);
            }
        });
        // setData runs while the entity is still null, so the screen shows the reset state (rank
        // one highlighted, bars at zero) until getData's request answers and redraws.
        setData();
        getData();
    }

    private int panlesNumMax = 1000;
    private int hadPanlesNum = 800;
    // Moves the progress label (views[1]) above the current position of the progress bar (views[0])
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // msg.obj is always the two-element array built in a progress callback, holding the
            // bar and then its label; msg.what is the already clamped position.
            View[] views = (View[]) msg.obj;
            int marginLeftInt = 0;
            // A max of zero, as in the reset state, skips the division and leaves the margin at 0.
            // Example: what 300, bar width 600, max 1000, label width 40 gives 300*600/1000 - 20 =
            // 160. Multiplying before dividing keeps integer precision.
            if (((MyProgress) views[0]).getMax() != 0) {
                marginLeftInt = msg.what * ((MyProgress) views[0]).getmWidth() / ((MyProgress) views[0]).getMax() - ViewUtil.getViewWidth(views[1]) / 2;
            }
            ((TextView) views[1]).setText(String.valueOf(msg.what));
            // The cast requires the label's parent to be a ConstraintLayout; any other parent
            // would throw ClassCastException here.
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) ((TextView) views[1]).getLayoutParams();
            // Negative margins are clamped to 0. Example: what 10 on the same bar gives 6 - 20 =
            // -14, so the label stays at the left edge.
            lp.leftMargin = marginLeftInt < 0 ? 0 : marginLeftInt;
            ((TextView) views[1]).setLayoutParams(lp);
            return false;
        }
    });

    @Override
    protected void addLisener() {
        // Opens the story screen with a fixed story id and title, passed as the "story_id" and
        // "title" extras.
        rank_detail_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            protected void finalize() throws Throwable {
                super.finalize();
            }

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getMyActivity(), StoryDetailActivity.class);
                intent.putExtra("story_id", "9229");
                intent.putExtra("title", "史官等级与权益");
                myStartActivity(intent);
            }
        });
        to_five_rank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entity is null until getData succeeds, so a tap before that, or after a
                // failed request, only shows a toast.
                if (historiographerRankDetailEntity == null) {
                    showToastShortTime("当前数据有误，无法操作");
                    return;
                }
                // Only the server flag "1" sends the apply request; any other value, including
                // null, shows the requirements dialog instead.
                if (!"1".equals(historiographerRankDetailEntity.getApplyFiveGrade())) {
                    ConnectSetDialog.showCustom(getMyActivity(), "温馨提示", "当前等级需要升至四星史官，并且展板数、浏览数、推荐注册数需要全满才可升级五星史官", "确认", new DialogCallBackAbstract() {
                        @Override
                        public void onClick(AlertDialog alertDialog) {
                            // The confirm button hands the dialog to setCancelCallBack; the cancel
                            // button has no callback.
                            super.setCancelCallBack(alertDialog);
                        }
                    }, "取消", null);
                } else {
                    goToApplyFiveRank();
                }

            }
        });
    }

    private void setButtonEnable(boolean enable) {
        to_five_rank.setEnabled(true);
        to_five_rank.setBackgroundResource(R.drawable.shape_btn_selector);
    }

    /**
     * Rebuilds only when the container exists and the count is positive; a count of zero or less
     * leaves the stars already drawn. Example: 3 gives star, spacer, star, spacer, star, which is
     * five children.
     */
    private void drawStar(LinearLayout linearLayout, int starNum) {
        if (linearLayout != null && starNum > 0) {
            linearLayout.removeAllViews();
            // One params object is shared by every star, each sized 16dp square.
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < starNum; i++) {
                ImageView img = new ImageView(getMyContext());
                img.setImageResource(R.drawable.star);
                rl.width = ScreenUtil.dp2px(16, getMyContext());
                rl.height = ScreenUtil.dp2px(16, getMyContext());
                linearLayout.addView(img, rl);
                // No spacer follows the last star, so the 4dp gaps only fall between stars.
                if (i != starNum - 1) {
                    RelativeLayout.LayoutParams rlBlank = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    View blank = new View(getMyContext());
                    rlBlank.width = ScreenUtil.dp2px(4, getMyContext());
                    // The spacer has zero height and only adds horizontal width.
                    rlBlank.height = ScreenUtil.dp2px(0, getMyContext());
                    blank.setLayoutParams(rlBlank);
                    linearLayout.addView(blank);
                }
            }
        }
    }

    /**
     * Null until getData's request succeeds; it is read by setData and by the fifth-rank button's
     * listener.
     */
    private HistoriographerRankDetailEntity historiographerRankDetailEntity;

    public void goToApplyFiveRank() {
        // Without a logged-in user it shows a toast and opens the login screen, and sends no
        // request.
        if (DataCache.userIsNull(getMyContext())) {
            showToastShortTime("请先登录");
            myStartActivity(LoginActivity.class);
            return;
        } else {
            new MyRequest("http://api.historyapp.example/appHistoriographer/userApplyGrade", HttpMethod.POST, this)
                    .setNeedProgressDialog(true)
                    .setOtherErrorShowMsg("获取信息失败")
                    .setProgressMsg("获取信息中..")
                    .addStringParameter("sys_account_id", RSAUtils.createRSAContent(DataCache.getUser(getMyContext()).getSys_account_id()))
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String result) {
                            super.onSuccess(result);
                            JSONObject json = JSON.parseObject(result);
                            // The server's message is shown whatever the outcome.
                            showToastShortTime(json.getString("message"));
                            // On a true result the activity closes; otherwise the screen stays as
                            // it is.
                            if (json.getBoolean("result")) {
                                myFinish();
                            }
                        }
                    });
        }
    }

    public void getData() {
        // Same login guard as goToApplyFiveRank; the screen then keeps the reset state drawn by
        // initData.
        if (DataCache.userIsNull(getMyContext())) {
            showToastShortTime("请先登录");
            myStartActivity(LoginActivity.class);
            return;
        } else {
            new MyRequest("http://api.historyapp.example/appHistoriographer/selectHistoryGrade", HttpMethod.POST, this)
                    .setNeedProgressDialog(true)
                    .setOtherErrorShowMsg("获取信息失败")
                    .setProgressMsg("获取信息中..")
                    .addStringParameter("sys_account_id", RSAUtils.createRSAContent(DataCache.getUser(getMyContext()).getSys_account_id()))
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String result) {
                            super.onSuccess(result);
                            JSONObject json = JSON.parseObject(result);
                            if (json.getBoolean("result")) {
                                // The "data" object replaces any previously stored entity, and the
                                // full redraw follows.
                                historiographerRankDetailEntity = JSON.parseObject(json.getString("data"), HistoriographerRankDetailEntity.class);
                                setData();
                            } else {
                                // On a false result the stored entity is left unchanged and only
                                // the server's message is shown.
                                showToastShortTime(json.getString("message"));
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            super.onError(ex, isOnCallback);
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                        }
                    });
        }
    }

    private void setData() {
        // A null entity or an empty sys_account_id takes the reset path, which zeroes all three
        // bars and returns early.
        if (historiographerRankDetailEntity == null || StrUtil.isEmpty(historiographerRankDetailEntity.getSys_account_id())) {
            GlideUtil.setResourceWithGlide(user_img, getMyContext(), R.drawable.user_img);
            rank_historiographer_tv_msg.setText("");
            rank_one_circle.setImageResource(R.drawable.circle_ffca28_6);
            rank_two_circle.setImageResource(R.drawable.circle_d8a3a3_6);
            rank_tree_circle.setImageResource(R.drawable.circle_d8a3a3_6);
            rank_four_circle.setImageResource(R.drawable.circle_d8a3a3_6);
            rank_five_circle.setImageResource(R.drawable.circle_d8a3a3_6);
            rank_two_blank.setBackgroundColor(0xffd8a3a3);
            rank_tree_blank.setBackgroundColor(0xffd8a3a3);
            rank_four_blank.setBackgroundColor(0xffd8a3a3);
            rank_five_blank.setBackgroundColor(0xffd8a3a3);

            rank_one_msg.setTextColor(0xffffca28);
            rank_two_msg.setTextColor(0xffd8a3a3);
            rank_tree_msg.setTextColor(0xffd8a3a3);
            rank_four_msg.setTextColor(0xffd8a3a3);
            rank_five_msg.setTextColor(0xffd8a3a3);

            gap_next_rank.setText("");

            panels_num_progress_tv.setText("0");
            panels_num_end_tv.setText("0");
            // A max of 0 also makes the handler keep each label's margin at 0.
            panels_num_probar.setMax(0);
            panels_num_probar.setTextProgress(0);

            skim_num_progress_tv.setText("0");
            skim_num_end_tv.setText("0");
            skim_num_probar.setMax(0);
            skim_num_probar.setTextProgress(0);

            register_num_progress_tv.setText("0");
            register_num_end_tv.setText("0");
            register_num_probar.setMax(0);
            register_num_probar.setTextProgress(0);
            return;
        }

        // The image URL is the application's domain string followed by the entity's relative path,
        // cropped to a circle, with R.drawable.user_img as fallback.
        GlideUtil.setImgCircle(user_img, getMyContext(), MyApplication.getInstance().getQiNiuDamainStr() + historiographerRankDetailEntity.getUser_img(), R.drawable.user_img);
        // The rank string goes through StrUtil.getChineseNumStr to build the title text.
        rank_historiographer_tv_msg.setText(StrUtil.getChineseNumStr(historiographerRankDetailEntity.getRank()) + "星史官");
        // All markers are reset first so that a redraw never keeps highlights from an earlier
        // state; each rank branch below then highlights ranks one through the current rank.
        rank_one_circle.setImageResource(R.drawable.circle_ffca28_6);
        rank_two_circle.setImageResource(R.drawable.circle_d8a3a3_6);
        rank_tree_circle.setImageResource(R.drawable.circle_d8a3a3_6);
        rank_four_circle.setImageResource(R.drawable.circle_d8a3a3_6);
        rank_five_circle.setImageResource(R.drawable.circle_d8a3a3_6);
        rank_two_blank.setBackgroundColor(0xffd8a3a3);
        rank_tree_blank.setBackgroundColor(0xffd8a3a3);
        rank_four_blank.setBackgroundColor(0xffd8a3a3);
        rank_five_blank.setBackgroundColor(0xffd8a3a3);

        rank_one_msg.setTextColor(0xffffca28);
        rank_two_msg.setTextColor(0xffd8a3a3);
        rank_tree_msg.setTextColor(0xffd8a3a3);
        rank_four_msg.setTextColor(0xffd8a3a3);
        rank_five_msg.setTextColor(0xffd8a3a3);
        gap_next_rank.setText("");
        // The rank is compared as a string; a value outside "1" to "5" keeps the reset colors,
        // while the star count still comes from StrUtil.getZeroInt.
        if ("1".equals(historiographerRankDetailEntity.getRank())) {
//            一星史官
            rank_one_circle.setImageResource(R.drawable.circle_ffca28_6);
            // Rank one hides the whole recommended-registration row: its start and end labels,
            // title, progress label and bar.
            register_num_start_tv.setVisibility(View.GONE);
            register_num_end_tv.setVisibility(View.GONE);
            register_num.setVisibility(View.GONE);
            register_num_progress_tv.setVisibility(View.GONE);
            register_num_probar.setVisibility(View.GONE);
            gap_next_rank.setText("当进度条全满时，可升级二星史官\n当前等级情况如下：");
            rank_one_msg.setTextColor(0xffffca28);
            setButtonEnable(false);

        }
        if ("2".equals(historiographerRankDetailEntity.getRank())) {
//            二星史官
            rank_one_circle.setImageResource(R.drawable.circle_ffca28_6);
            rank_two_circle.setImageResource(R.drawable.circle_ffca28_6);

            rank_two_blank.setBackgroundColor(0xffffca28);
            gap_next_rank.setText("当进度条全满时，可升级三星史官\n当前等级情况如下：");
            rank_one_msg.setTextColor(0xffffca28);
            rank_two_msg.setTextColor(0xffffca28);
            setButtonEnable(false);
        }
        if ("3".equals(historiographerRankDetailEntity.getRank())) {
//            三星史官
            rank_one_circle.setImageResource(R.drawable.circle_ffca28_6);
            rank_two_circle.setImageResource(R.drawable.circle_ffca28_6);
            rank_tree_circle.setImageResource(R.drawable.circle_ffca28_6);

            rank_two_blank.setBackgroundColor(0xffffca28);
            rank_tree_blank.setBackgroundColor(0xffffca28);
            gap_next_rank.setText("当进度条全满时，可升级四星史官\n当前等级情况如下：");
            rank_one_msg.setTextColor(0xffffca28);
            rank_two_msg.setTextColor(0xffffca28);
            rank_tree_msg.setTextColor(0xffffca28);
            setButtonEnable(false);
        }
        if ("4".equals(historiographerRankDetailEntity.getRank())) {
//            四星史官
            rank_one_circle.setImageResource(R.drawable.circle_ffca28_6);
            rank_two_circle.setImageResource(R.drawable.circle_ffca28_6);
            rank_tree_circle.setImageResource(R.drawable.circle_ffca28_6);
            rank_four_circle.setImageResource(R.drawable.circle_ffca28_6);

            rank_two_blank.setBackgroundColor(0xffffca28);
            rank_tree_blank.setBackgroundColor(0xffffca28);
            rank_four_blank.setBackgroundColor(0xffffca28);
            gap_next_rank.setText("当进度条全满时，可点击升级五星史官\n当前等级情况如下：");
            rank_one_msg.setTextColor(0xffffca28);
            rank_two_msg.setTextColor(0xffffca28);
            rank_tree_msg.setTextColor(0xffffca28);
            rank_four_msg.setTextColor(0xffffca28);
            // At rank four the button path depends on the server's applyFiveGrade flag.
            if ("1".equals(historiographerRankDetailEntity.getApplyFiveGrade())) {
                setButtonEnable(true);
            } else {
                setButtonEnable(false);
            }
        }
        if ("5".equals(historiographerRankDetailEntity.getRank())) {
//            五星史官
            rank_one_circle.setImageResource(R.drawable.circle_ffca28_6);
            rank_two_circle.setImageResource(R.drawable.circle_ffca28_6);
            rank_tree_circle.setImageResource(R.drawable.circle_ffca28_6);
            rank_four_circle.setImageResource(R.drawable.circle_ffca28_6);
            rank_five_circle.setImageResource(R.drawable.circle_ffca28_6);
            rank_two_blank.setBackgroundColor(0xffffca28);
            rank_tree_blank.setBackgroundColor(0xffffca28);
            rank_four_blank.setBackgroundColor(0xffffca28);
            rank_five_blank.setBackgroundColor(0xffffca28);

            rank_one_msg.setTextColor(0xffffca28);
            rank_two_msg.setTextColor(0xffffca28);
            rank_tree_msg.setTextColor(0xffffca28);
            rank_four_msg.setTextColor(0xffffca28);
            rank_five_msg.setTextColor(0xffffca28);
            gap_next_rank.setText("当前您已是五星史官");
            to_five_rank.setVisibility(View.GONE);
            // Rank "5" with status "4" is shown as four-star: the fifth marker goes back to the
            // unreached color, the title becomes four-star and the button stays hidden.
            if ("4".equals(historiographerRankDetailEntity.getHistoriographer_status())) {
                rank_five_circle.setImageResource(R.drawable.circle_d8a3a3_6);
                rank_five_blank.setBackgroundColor(0xffd8a3a3);
                rank_five_msg.setTextColor(0xffd8a3a3);
                gap_next_rank.setText("当进度条全满时，可点击升级五星史官\n当前等级情况如下：");
                rank_historiographer_tv_msg.setText("四星史官");
                to_five_rank.setVisibility(View.GONE);
            }
        }
        // The same status forces four stars, whatever the rank string holds.
        if ("4".equals(historiographerRankDetailEntity.getHistoriographer_status())) {
            drawStar(star_ll, 4);
        } else {
            drawStar(star_ll, StrUtil.getZeroInt(historiographerRankDetailEntity.getRank()));
        }
        // Thresholds come from getGrade(); when there is no grade, the label shows "0" and the bar
        // max is 0.
        panels_num_end_tv.setText(historiographerRankDetailEntity.getGrade() == null ? "0" : "" + StrUtil.getZeroInt(historiographerRankDetailEntity.getGrade().getPanels_number()));
        panels_num_probar.setMax(historiographerRankDetailEntity.getGrade() == null ? 0 : StrUtil.getZeroInt(historiographerRankDetailEntity.getGrade().getPanels_number()));
        // The user's own count is read through StrUtil.getZeroInt.
        panels_num_probar.setTextProgress(StrUtil.getZeroInt(historiographerRankDetailEntity.getPanels_number()));
        panels_num_probar.setCallBackI(new CallBackI() {
            @Override
            public void onClick(int position) {
                View[] view = new View[]{panels_num_probar, panels_num_progress_tv};
                // Positions past the max are clamped before posting. Example: position 1200 on a
                // bar with max 1000 sends what 1000, so the label stops at the bar's end.
                handler.sendMessage(handler.obtainMessage(position > panels_num_probar.getMax() ? panels_num_probar.getMax() : position, view));
            }
        });
        skim_num_end_tv.setText(historiographerRankDetailEntity.getGrade() == null ? "0" : "" + StrUtil.getZeroInt(historiographerRankDetailEntity.getGrade().getSkim_number()));
        skim_num_probar.setMax(historiographerRankDetailEntity.getGrade() == null ? 0 : StrUtil.getZeroInt(historiographerRankDetailEntity.getGrade().getSkim_number()));
        skim_num_probar.setTextProgress(StrUtil.getZeroInt(historiographerRankDetailEntity.getSkim_number()));
        skim_num_probar.setCallBackI(new CallBackI() {
            @Override
            public void onClick(int position) {
                View[] view = new View[]{skim_num_probar, skim_num_progress_tv};
                // Same clamping and message shape as the panels bar, with this bar's own label.
                handler.sendMessage(handler.obtainMessage(position > skim_num_probar.getMax() ? skim_num_probar.getMax() : position, view));
            }
        });
        register_num_end_tv.setText(historiographerRankDetailEntity.getGrade() == null ? "0" : "" + StrUtil.getZeroInt(historiographerRankDetailEntity.getGrade().getInvite_register_number()));
        register_num_probar.setMax(historiographerRankDetailEntity.getGrade() == null ? 0 : StrUtil.getZeroInt(historiographerRankDetailEntity.getGrade().getInvite_register_number()));
        register_num_probar.setTextProgress(StrUtil.getZeroInt(historiographerRankDetailEntity.getInvite_register_number()));
        register_num_probar.setCallBackI(new CallBackI() {
            @Override
            public void onClick(int position) {
                View[] view = new View[]{register_num_probar, register_num_progress_tv};
                // Same clamping and message shape as the panels bar, with this bar's own label.
                handler.sendMessage(handler.obtainMessage(position > register_num_probar.getMax() ? register_num_probar.getMax() : position, view));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping every pending message stops label moves from running after the views are
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
