/*
 * Collects one or more county-level regions for an authorisation application and submits them with
 * the applicant details that arrive in the launching intent. Tapping the title row opens
 * SelectAddressActivity and passes this class's simple name under the "BroadcastReceiver" extra.
 * The chosen region comes back through the broadcast callback registered here, which appends it to
 * list unless that county code is already present; the delete callback removes rows. The save
 * button runs verifyData and then saveData, which posts the applicant fields plus list serialised
 * as JSON. The logged-in user is reloaded from the local database on every onResume, and the
 * database is closed in onDestroy.
 */
package com.example.kstxservice.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.AddAddressRecyclerListAdater;
import com.example.kstxservice.entity.AddressCodeEntity;
import com.example.kstxservice.entity.AuthoriApplyEntity;
import com.example.kstxservice.entity.AuthoriOrderListEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xutils.http.HttpMethod;

public class AddAddressActivity extends BaseAppCompatActivity {
    private TopBar topBar;
    private PullLoadMoreRecyclerView recycler;
    /**
     * Shared state: the adapter renders this list, the broadcast receiver and the delete callback
     * change it, and saveData serialises it. Every change is followed by notifyDataSetChanged so
     * the rows stay in step.
     */
    private List<AddressCodeEntity> list;
    private AddAddressRecyclerListAdater adapter;
    private RelativeLayout select_title_rl;

    /**
     * Read from the "data" extra. verifyData and saveData call its getters without a null check,
     * so the launching intent must supply it.
     */
    private AuthoriApplyEntity authoriApplyEntity;

    //数据库
    public FamilyLiteOrm mDatabase;
    /**
     * Reloaded in onResume rather than once, so a login finished in LoginActivity (opened from
     * verifyData) is picked up when the user returns here.
     */
    public UserEntity user;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_add_address);
    }

    @Override
    protected void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        recycler = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
        select_title_rl = (RelativeLayout) findViewById(R.id.select_title_rl);
    }

    @Override
    protected void initData() {
        authoriApplyEntity = getIntent().getParcelableExtra("data");
        mDatabase = new FamilyLiteOrm(this, "User.db");
        topBar.setTitleText("选择买断区域");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightText("保存");
        topBar.setRightVisibility(View.VISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                onBackPage();
            }

            @Override
            public void rightBtnClick() {
                if (verifyData())
                    saveData();
            }
        });
        setRecyclerViewAdapter();
    }

    private void setRecyclerViewAdapter() {
        recycler.setGridLayout(1);// 单列布局
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
            }
            @Override
            public void onLoadMore() {
                // All rows are local, so a load-more is reported complete at once. Both pull
                // directions are switched off just below anyway.
                recycler.setPullLoadMoreCompleted();
            }
        });
        recycler.setPushRefreshEnable(false);
        recycler.setPullRefreshEnable(false);
        list = new ArrayList<>();
        adapter = new AddAddressRecyclerListAdater(getMyActivity(), list);
        adapter.setDeleteViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                // position comes from the adapter. Removing it shifts every later row down by one,
                // and the full refresh redraws them at their new positions.
                list.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
        recycler.setAdapter(adapter);
    }

    /**
     * Checks run in a fixed order and only the first failure is reported. For example, a logged-in
     * user with a name but no phone gets only the phone toast and false. A missing login also
     * opens LoginActivity. It returns true only when every field is filled and list holds at least
     * one region.
     */
    private boolean verifyData() {
        if (user == null || StrUtil.isEmpty(user.getSys_account_id())) {
            MyToast.makeText(getMyActivity(), "请先登录", Toast.LENGTH_SHORT);
            ScreenUtil.startActivity(getMyActivity(), LoginActivity.class, true, false);
        } else if (StrUtil.isEmpty(authoriApplyEntity.getName())) {
            MyToast.makeText(getMyActivity(), "请填写联系人姓名", Toast.LENGTH_SHORT);
        } else if (StrUtil.isEmpty(authoriApplyEntity.getPhone())) {
            MyToast.makeText(getMyActivity(), "请填写联系人电话", Toast.LENGTH_SHORT);
        } else if (StrUtil.isEmpty(authoriApplyEntity.getIdCardNum())) {
            MyToast.makeText(getMyActivity(), "请填写身份证号", Toast.LENGTH_SHORT);
        } else if (StrUtil.isEmpty(authoriApplyEntity.getIdCardFrontUrl())) {
            MyToast.makeText(getMyActivity(), "请添加身份证正面照", Toast.LENGTH_SHORT);
        } else if (StrUtil.isEmpty(authoriApplyEntity.getIdCardBackUrl())) {
            MyToast.makeText(getMyActivity(), "请添加身份证背面照", Toast.LENGTH_SHORT);
        } else if (list == null || list.size() == 0) {
            MyToast.makeText(getMyActivity(), "请至少选择一个省市县区域", Toast.LENGTH_SHORT);
        } else return true;
        return false;
    }

    @Override
    protected void addLisener() {
        select_title_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getMyActivity(), SelectAddressActivity.class);
                // type "1", code "0", the province title and an empty AddressCodeEntity set up the
                // selection screen for its first step.
                intent.putExtra("type", "1");
                intent.putExtra("code", "0");
                intent.putExtra("title", "选择省份");
                intent.putExtra("data", new AddressCodeEntity());
                intent.putExtra("BroadcastReceiver", getMyActivity().getClass().getSimpleName());
                getMyActivity().startActivity(intent);
            }
        });
    }

    @Override
    protected void registerBroadCast() {
        registerMyBroadCast(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                boolean needFresh = intent.getBooleanExtra("need_refresh", false);
                if (needFresh) {
                    AddressCodeEntity result = intent.getParcelableExtra("data");
                    // Only results with a non-empty county code are accepted, so a selection that
                    // stops above county level adds nothing.
                    if (result != null && !StrUtil.isEmpty(result.getCounty_code())) {
                        // Duplicates are detected by county code. If list already holds county X
                        // and X arrives again, the toast is shown and the method returns before
                        // adding, leaving list unchanged.
                        for (AddressCodeEntity ace : list) {
                            if (result.getCounty_code().equals(ace.getCounty_code())) {
                                MyToast.makeText(getMyActivity(), "请勿重复选择", Toast.LENGTH_SHORT);
                                return;
                            }
                        }
                        list.add(result);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    protected void executeMoreMethod() {

    }

    private void saveData() {
        new MyRequest("http://www.app-service.example/appSubscriber/insertSubscriberMessage", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true).setProgressMsg("保存中..").setOtherErrorShowMsg("保存失败")
                .addStringParameter("name", authoriApplyEntity.getName())
                .addStringParameter("phone", authoriApplyEntity.getPhone())
                .addStringParameter("email", authoriApplyEntity.getEmail())
                .addStringParameter("address", authoriApplyEntity.getAddress())
                .addStringParameter("id_card", authoriApplyEntity.getIdCardNum())
                .addStringParameter("id_card_front", authoriApplyEntity.getIdCardFrontUrl())
                .addStringParameter("id_card_back", authoriApplyEntity.getIdCardBackUrl())
                .addStringParameter("sys_account_id", user.getSys_account_id())
                .addStringParameter("type", "2")
                .addStringParameter("code", JSON.toJSONString(list))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        boolean markbool = obj.getBoolean("result");
                        if (markbool) {
                            showToastShortTime("订单已提交,请等待工作人员会24小时内致电确认");
                            // The success toast is shown before the order is parsed, so a response
                            // with result true but no usable "data" shows both the success toast
                            // and "保存失败".
                            AuthoriOrderListEntity authoriOrderListEntity = JSON.parseObject(obj.getString("data"), AuthoriOrderListEntity.class);
                            if (authoriOrderListEntity != null) {
                                // On success the new order is handed to AuthoriOrderActivity. Then
                                // MyApplication.finishActivity() is called and this screen is
                                // finished.
                                Intent intent = new Intent(getMyActivity(), AuthoriOrderActivity.class);
                                intent.putExtra("data", authoriOrderListEntity);
                                getMyActivity().startActivity(intent);
                                MyApplication.finishActivity();
                                getMyActivity().finish();
                            } else {
                                MyToast.makeText(getMyActivity(), "保存失败", Toast.LENGTH_SHORT);
                            }
                        } else {
                            showToastShortTime("保存失败");
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Clears the recycler's pull/load state once the request has finished.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // The hardware back key takes the same path as the top bar's left button, so the map
        // cleanup always runs.
        onBackPage();
    }

    /**
     * Removes this activity's entry from MyApplication.mapNeedDestory, keyed by the string form of
     * its hashCode, and then finishes. The loop breaks straight after remove because iterating
     * further after changing the map directly would throw ConcurrentModificationException on
     * standard java.util maps.
     */
    private void onBackPage() {
        Set<Map.Entry<String, Activity>> entrys = MyApplication.mapNeedDestory
                .entrySet();
        for (Map.Entry<String, Activity> e : entrys) {
            if ((String.valueOf(getMyActivity().hashCode())).equals(e.getKey())) {
                MyApplication.mapNeedDestory.remove(e.getKey());
                break;
            }
        }
        getMyActivity().finish();

    }

    @Override
    protected void onResume() {
        super.onResume();
        user = mDatabase.getUser(UserEntity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards the case where onDestroy runs without initData having created the database
        // helper.
        if (mDatabase != null)
            mDatabase.closeDB();
    }
}
