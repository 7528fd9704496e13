/*
 * Shows the details of one authorization order chosen from the list. initData reads the
 * AuthoriOrderListEntity parcelled under "data". executeMoreMethod sends that entity's three ids
 * in a POST request, and a successful response is parsed into AuthoriOrderInfo and written into
 * the text views by setData. Tapping the order number copies it to the clipboard, and the contact
 * link opens AboutUsActivity.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.entity.AuthoriOrderInfo;
import com.example.kstxservice.entity.AuthoriOrderListEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 订单详情页
 */
public class AuthoriOrderActivity extends BaseAppCompatActivity {
    private TopBar topBar;
    private TextView order_status;
    private TextView order_num;
    private TextView user_name;
    private TextView order_type;
    private TextView order_start_time;
    private TextView order_end_time;
    private TextView order_area;
    private TextView contact_our;

    AuthoriOrderInfo authoriOrderInfo ;
    AuthoriOrderListEntity authoriOrderListEntity ;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_authori_order);
    }

    @Override
    protected void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        order_status = (TextView) findViewById(R.id.order_status);
        order_num = (TextView) findViewById(R.id.order_num);
        user_name = (TextView) findViewById(R.id.user_name);
        order_type = (TextView) findViewById(R.id.order_type);
        order_start_time = (TextView) findViewById(R.id.order_start_time);
        order_end_time = (TextView) findViewById(R.id.order_end_time);
        order_area = (TextView) findViewById(R.id.order_area);
        contact_our = (TextView) findViewById(R.id.contact_our);
    }

    @Override
    protected void initData() {
        // getData takes its record, system account and auth account ids from this entity, so it
        // has to be set before executeMoreMethod runs.
        authoriOrderListEntity = getIntent().getParcelableExtra("data");
        // Starts empty and is replaced only when the server returns a non-null data object; the
        // views are filled only after that.
        authoriOrderInfo = new AuthoriOrderInfo() ;

        topBar.setTitleText("订单信息");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                getMyActivity().finish();
            }
        });
    }

    @Override
    protected void addLisener() {
        contact_our.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMyActivity().startActivity(new Intent(getMyActivity(),AboutUsActivity.class));
            }
        });
        order_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies whatever text the view shows at that moment, which is the number written
                // by setData once a fetch has succeeded.
                StrUtil.copyToClipboard(getMyActivity(),null,order_num.getText().toString());
                MyToast.makeText(getMyActivity(),"订单号已复制，快去粘贴使用吧。",Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    protected void executeMoreMethod() {
        getData();
    }

    private void getData(){
               // Posts the three ids taken from the intent entity behind a progress dialog; the
               // dialog text and the fallback error message are set on the request builder.
               new MyRequest("http://api.service.example/appSubscriber/selectAuthMessage", HttpMethod.POST,getMyActivity())
                       .setNeedProgressDialog(true)
                       .setProgressMsg("获取中..")
                       .setOtherErrorShowMsg("获取失败")
                       .addStringParameter("auth_record_id", authoriOrderListEntity.getAuth_record_id())
                       .addStringParameter("sys_account_id", authoriOrderListEntity.getSys_account_id())
                       .addStringParameter("auth_account_id", authoriOrderListEntity.getAuth_account_id())
                       .execute(new InternetCallBack<String>() {
                   @Override
                   public void onSuccess(String arg0) {
                       JSONObject obj = JSON.parseObject(arg0);
                       // Only a true result whose data parses to a non-null object updates the
                       // screen; a null object shows a failure toast instead.
                       if (obj.getBoolean("result")) {
                           AuthoriOrderInfo authoriOrderInfoResult = JSON.parseObject(obj.getString("data"), AuthoriOrderInfo.class);
                           if(authoriOrderInfoResult != null){
                               authoriOrderInfo = authoriOrderInfoResult;
                               setData();
                           }else{
                               MyToast.makeText(getMyActivity(), "获取失败", Toast.LENGTH_SHORT);
                           }
                       }
                   }

                   @Override
                   public void onFinished() {
                       super.onFinished();
                   }
               });
    }

    private void setData(){
        // Status "1" means booked, and any other value, null included, shows completed. For status
        // "1" both time fields also show the booked label instead of dates. Type "2" shows buyout
        // and anything else shows franchise.
        order_status.setText("1".equals(authoriOrderInfo.getStatus()) ? "预订中" : "已完成");
        order_num.setText(StrUtil.getEmptyStrByNoEnter(authoriOrderInfo.getNumber()));
        user_name.setText(StrUtil.getEmptyStrByNoEnter(authoriOrderInfo.getName()));
        order_type.setText("2".equals(authoriOrderInfo.getType()) ? "买断" : "加盟");
        order_start_time.setText("1".equals(authoriOrderInfo.getStatus()) ? "预订中" : StrUtil.getEmptyStr(authoriOrderInfo.getStart_time()));
        order_end_time.setText("1".equals(authoriOrderInfo.getStatus()) ? "预订中" : StrUtil.getEmptyStr(authoriOrderInfo.getEnd_time()));
        order_area.setText(getAreaStrByList());
    }

    /**
     * Joins the non-empty address entries with 、 and then drops the trailing separator. For
     * example ["A", "", "B"] gives "A、B", and a null or empty list gives an empty string.
     */
    private String getAreaStrByList(){
        List<String> list = authoriOrderInfo.getAddress();
        StringBuffer sb = new StringBuffer();
        if(list != null && list.size() > 0){
            for(String s : list){
                if(!StrUtil.isEmpty(s))sb.append(s).append("、");
            }
        }
        if(sb.length() > 0){
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }
}
