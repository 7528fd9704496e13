/*
 * Shows the signed-in user's historiographer rank, a toggle for whether they want to be
 * recommended, and an entry point for applying for five-star rank. initData closes the screen when
 * there is no user, and executeMoreMethod fetches the rank details into
 * historiographerRankDetailEntity, which setData renders and every handler reads. Flipping the
 * toggle posts the new preference, then redraws from the server's reply or reverts to the old
 * state on failure. The five-star panel either shows a dialog listing the requirements or submits
 * an application, closing the screen when it succeeds.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.entity.HistoriographerRankDetailEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.customview.togglebutton.ToggleButton;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.rsa.RSAUtils;

import org.xutils.http.HttpMethod;

public class AuthHistoriographerActivity extends BaseAppCompatActivity {

    private MyTopBar topBar;
    private ToggleButton need_recommand;
    private TextView historiographer_rank_tips;
    private TextView historiographer_rank;
    private TextView need_recommand_tips;
    private TextView historiographer_rank_detail_tips;
    private ConstraintLayout to_five_star_cl;

    /**
     * Stays null until getData succeeds, and can still be null after that if the response has no
     * data; every handler checks this before using it.
     */
    private HistoriographerRankDetailEntity historiographerRankDetailEntity;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_auth_historiographer);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        topBar.setTitle("认证史官");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }
        });
        historiographer_rank_tips = findViewById(R.id.historiographer_rank_tips);
        historiographer_rank = findViewById(R.id.historiographer_rank);
        need_recommand_tips = findViewById(R.id.need_recommand_tips);
        historiographer_rank_detail_tips = findViewById(R.id.historiographer_rank_detail_tips);
        need_recommand = (ToggleButton) findViewById(R.id.need_recommand);
        to_five_star_cl = findViewById(R.id.to_five_star_cl);
    }

    @Override
    protected void initData() {
        if (userIsNull(true)) {
            myFinish();
        }
    }

    @Override
    protected void addLisener() {
        need_recommand.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Called with the toggle's new state each time it changes, before the server
                // confirms it.
                commitNeedRecommand(on);
            }
        });
        historiographer_rank_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myStartActivity(HistoriographerRankActivity.class);
            }
        });
        historiographer_rank_detail_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getMyActivity(), StoryDetailActivity.class);
                intent.putExtra("story_id","9229");
                intent.putExtra("title","史官等级与权益");
                myStartActivity(intent);
            }
        });
        to_five_star_cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (historiographerRankDetailEntity == null) {
                    showToastShortTime("当前数据有误，无法操作");
                    return;
                }
                // Only an applyFiveGrade value of "1" allows an application; anything else,
                // including null, opens a dialog saying the user must reach four-star rank and
                // fill the board, view and referral counts.
                if (!"1".equals(historiographerRankDetailEntity.getApplyFiveGrade())) {
                    ConnectSetDialog.showCustom(getMyActivity(), "温馨提示", "当前等级需要升至四星史官，并且展板数、浏览数、推荐注册数需要全满才可升级五星史官", "确认", new DialogCallBackAbstract() {
                        @Override
                        public void onClick(AlertDialog dialog) {
                            // The confirm button only passes the dialog to the base cancel
                            // callback; no request is sent from this dialog.
                            super.setCancelCallBack(dialog);
                        }
                    }, "取消", null);
                }else{
                    goToApplyFiveRank();
                }
            }
        });
    }

    @Override
    protected void executeMoreMethod() {
        getData();
    }

    public void getData() {
        // The signed-in account id is passed through RSAUtils.createRSAContent before it is sent.
        new MyRequest("http://www.app-service.example/appHistoriographer/selectHistoryGrade", HttpMethod.POST, this).setNeedProgressDialog(true).setOtherErrorShowMsg("获取信息失败").setProgressMsg("获取信息中..")
                .addStringParameter("sys_account_id", RSAUtils.createRSAContent(DataCache.getUser(getMyContext()).getSys_account_id()))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        super.onSuccess(arg0);
                        JSONObject json = JSON.parseObject(arg0);
                        if (json.getBoolean("result")) {
                            // data may be missing, so the entity can become null here, and setData
                            // then takes its fallback branch.
                            historiographerRankDetailEntity = JSON.parseObject(json.getString("data"), HistoriographerRankDetailEntity.class);
                            setData();//不一定是true，也有可能是null
                        } else {
                            showToastShortTime(json.getString("message"));
                        }
                    }

                    @Override
                    public void onError(Throwable arg0, boolean arg1) {
                        super.onError(arg0, arg1);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    public void commitNeedRecommand(final boolean isNeedRecommand) {
        // Without loaded details nothing is sent, and the toggle is put back to the state it had
        // before the user flipped it.
        if (historiographerRankDetailEntity == null || StrUtil.isEmpty(historiographerRankDetailEntity.getSys_account_id())) {
            showToastShortTime("数据有误，无法操作，请稍后再试");
            if (isNeedRecommand) {
                need_recommand.setToggleOff(isNeedRecommand);
            } else {
                need_recommand.setToggleOn(isNeedRecommand);
            }
        } else {
            //修改类 post
            new MyRequest("http://www.app-service.example/appHistoriographer/updateHistoriographerIsRecommend", HttpMethod.POST, this).setNeedProgressDialog(true).setOtherErrorShowMsg("操作失败").setProgressMsg("提交中..")
                    .addStringParameter("construction_agent_id", historiographerRankDetailEntity.getConstruction_agent_id())
                    .addStringParameter("is_recommend", isNeedRecommand ? "1" : "2")
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String arg0) {
                            ServerResultEntity sre = JSON.parseObject(arg0, ServerResultEntity.class);
                            showToastShortTime(sre.getMessage());
                            if (sre.isResult()) {
                                // On success the value the server returns is stored; on a failed
                                // result the opposite of the request is stored, so setData moves
                                // the toggle back, e.g. a failed switch-on stores false and
                                // setData calls setToggleOff.
                                historiographerRankDetailEntity.setIs_recommend(sre.getData());
                            } else {
                                historiographerRankDetailEntity.setIs_recommend(!isNeedRecommand);
                            }
                            setData();
                        }

                        @Override
                        public void onError(Throwable arg0, boolean arg1) {
                            super.onError(arg0, arg1);
                            // A network error is reverted the same way as a failed result.
                            historiographerRankDetailEntity.setIs_recommend(!isNeedRecommand);
                            setData();
                        }
                    });
        }
    }

    public void goToApplyFiveRank() {
        if (userIsNull(true)) {
            return;
        }
        // The message is shown whatever the result, and the screen closes only when the
        // application is accepted.
        new MyRequest("http://www.app-service.example/appHistoriographer/userApplyGrade",HttpMethod.POST, this).setNeedProgressDialog(true).setOtherErrorShowMsg("获取信息失败").setProgressMsg("获取信息中..")
                .addStringParameter("sys_account_id", RSAUtils.createRSAContent(DataCache.getUser(getMyContext()).getSys_account_id()))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        super.onSuccess(arg0);
                        JSONObject json = JSON.parseObject(arg0);
                        showToastShortTime(json.getString("message"));
                        if (json.getBoolean("result")) {
                            myFinish();
                        }
                    }
                });
    }

    private void setData() {
        // With no usable details the toggle shows on, the five-star panel stays visible, and the
        // rank text is left as it was.
        if (historiographerRankDetailEntity == null || StrUtil.isEmpty(historiographerRankDetailEntity.getSys_account_id())) {
            need_recommand.setToggleOn(true);
            to_five_star_cl.setVisibility(View.VISIBLE);
        } else {
            if (historiographerRankDetailEntity.isRecommand()) {
                need_recommand.setToggleOn(true);
            } else {
                need_recommand.setToggleOff(true);
            }
            // The rank string goes through StrUtil.getChineseNumStr and gets the
            // star-historiographer suffix.
            historiographer_rank.setText(StrUtil.getChineseNumStr(historiographerRankDetailEntity.getRank()) + "星史官");
            // Rank "5" hides the five-star panel, since there is no higher rank to apply for.
            if ("5".equals(historiographerRankDetailEntity.getRank())) {
                to_five_star_cl.setVisibility(View.GONE);
            } else {
                to_five_star_cl.setVisibility(View.VISIBLE);
            }
        }
    }
}
