/*
 * Lets the user rate an order with one to five stars plus text, then posts the rating. The order
 * arrives as a parcelable under "data". initData tags the star buttons 1 to 5, and addLisener
 * reads those tags, so the tags must be set first. On a successful result, the server's returned
 * order is broadcast with need_refresh true, which the orders screen forwards to its fragments,
 * and this screen closes.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.entity.HistoryMuseumOrderEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.CountEditText;

import org.xutils.http.HttpMethod;

public class HistoryMuseumOrdersEvaluateActivity extends BaseAppCompatActivity {

    private TopBar topBar;
    private ImageButton star1;
    private ImageButton star2;
    private ImageButton star3;
    private ImageButton star4;
    private ImageButton star5;
    private CountEditText content;
    private Button commit;

    /**
     * Index i holds the star tagged i+1, so its rank is one more than its position.
     */
    private ImageButton[] starArr;
    /**
     * 0 means no rating has been chosen, and goEvaluate refuses to submit below 1.
     */
    private int starRank;
    private HistoryMuseumOrderEntity historyMuseumOrderEntity;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_history_museum_orders_evaluate);
    }

    @Override
    protected void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTitleText("评价");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {

            @Override
            public void rightBtnClick() {
            }

            @Override
            public void leftBtnClick() {
                myFinish();
            }

        });

        star1 = (ImageButton) findViewById(R.id.star1);
        star2 = (ImageButton) findViewById(R.id.star2);
        star3 = (ImageButton) findViewById(R.id.star3);
        star4 = (ImageButton) findViewById(R.id.star4);
        star5 = (ImageButton) findViewById(R.id.star5);
        content = (CountEditText) findViewById(R.id.content);
        commit = (Button) findViewById(R.id.commit);

    }

    @Override
    protected void initData() {
        resolveKeyBoard(-703677);
        historyMuseumOrderEntity = getMyIntent().getParcelableExtra("data");
        // addLisener reads these tags back to know which rank each button sets.
        star1.setTag(1);
        star2.setTag(2);
        star3.setTag(3);
        star4.setTag(4);
        star5.setTag(5);
        starArr = new ImageButton[]{star1,star2,star3,star4,star5};
        // Starts with every star gray and no rank chosen.
        setStar(0);
    }

    /**
     * Lights every star whose index is below rank. For rank 3, indices 0, 1 and 2 pass i <= 2 and
     * turn bright, while 3 and 4 stay gray; rank 0 leaves all five gray.
     */
    private void setStar(int rank){
        starRank = rank;
        for(int i = 0;i<starArr.length;i++){
            if(i <= starRank-1){
                starArr[i].setBackgroundResource(R.drawable.star_bright_75);
            }else{
                starArr[i].setBackgroundResource(R.drawable.star_gray_75);
            }
        }
    }


    @Override
    protected void addLisener() {
        for(int i=0;i<starArr.length;i++){
            // Converts the tag back to an int once, and the final copy is captured by this
            // button's listener.
            final int flag = StrUtil.getZeroInt(starArr[i].getTag().toString());
            starArr[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        setStar(flag);
                }
            });
        }
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goEvaluate();
            }
        });
    }

    public void goEvaluate(){
        if(!userIsNull(true)){
            // Checks run in order, so a missing star rating is reported before missing text, and
            // only one toast appears per tap.
            if(starRank < 1){
                showToastShortTime("请先选择星级");
            }else if(StrUtil.isEmpty(content.getText())){
                showToastShortTime("请输入评价内容");
            }else{
                new MyRequest("http://www.app-service.example/appHistoriographerOrders/createHistoriographerEvaluate", HttpMethod.POST, getMyActivity())
                    .setNeedProgressDialog(true)
                    .setProgressMsg("提交中．．")
                    .setOtherErrorShowMsg("操作失败")
                    .addStringParameter("sys_account_id", getUserID())
                    .addStringParameter("orders_id", historyMuseumOrderEntity.getOrders_id())
                    .addStringParameter("construction_agent_id", historyMuseumOrderEntity.getConstruction_agent_id())
                    .addStringParameter("star_level", String.valueOf(starRank))
                    .addStringParameter("evaluate_content", content.getText())
                    .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        ServerResultEntity sre = JSONObject.parseObject(response,ServerResultEntity.class);
                        // The server message is shown whether the result succeeded or failed.
                        showToastShortTime(sre.getMessage());
                        if(sre.isResult()){
                            HistoryMuseumOrderEntity result = JSON.parseObject(sre.getData(),HistoryMuseumOrderEntity.class);
                            // The broadcast is sent only when the returned order has an id, but
                            // the screen closes on any successful result.
                            if(result != null && !StrUtil.isEmpty(result.getOrders_id())){
                                Intent intent = new Intent();  
                                intent.setAction("historymuseumorderentity_broadcast_intentfilter");  
                                // The orders screen ignores the broadcast unless need_refresh is
                                // true.
                                intent.putExtra("need_refresh",true);
                                intent.putExtra("data",result);
                                sendMyBroadCast(intent);
                            }
                            myFinish();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean isOnCallback) {
                        super.onError(throwable, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
            }
        }
    }
}
