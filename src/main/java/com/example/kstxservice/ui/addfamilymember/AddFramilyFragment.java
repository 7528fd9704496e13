/*
 * Lets the user join a family tree by typing its code. The layout is inflated in onCreateView, the
 * views and the click handler are wired in onActivityCreated, and a tap posts the code to the
 * server together with the current user's account id and sex. On a reply whose "result" is true it
 * sets result code 18 on the host activity and closes it; any other reply only shows the server's
 * message. A tap reads the user from the static AddFamilyTreeActivity.instance, so that instance
 * and its user must be set before then.
 */
package com.example.kstxservice.ui.addfamilymember;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.AddFamilyTreeActivity;
import com.example.kstxservice.ui.CustomFragment;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.AppUtil;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import org.xutils.http.HttpMethod;

/**
 *  通过家谱编号添加
 */
public class AddFramilyFragment extends CustomFragment {

    /**
     * Set to true once the layout is inflated; onVisibleLoad checks it together with the inherited
     * isVisible flag.
     */
    private boolean isPrepared;    //标志位，标志已经初始化完成

    private View view;
    private Button add_btn;
    private EditText family_code_et;

    /**
     * Logs "false" and returns when the view is not inflated yet or the fragment is hidden; there
     * is no other work in this method.
     */
    @Override
    protected void onVisibleLoad() {
        if (!isPrepared || !isVisible) {
            AppUtil.log(getClass().getSimpleName() , "false");
            return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.add_familywithfamilycode_fragment, container, false) ;
        isPrepared = true;
        return view;
    }

    /**
     * This runs after onCreateView, so view is already non-null here. initActivities must run
     * before addListener, because addListener uses the add_btn that initActivities finds.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initActivities() ;
        initData() ;
        addListener() ;
    }

    private void addListener() {
        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               goAdd() ;
            }
        });
    }

    private void initActivities() {

        family_code_et = view.findViewById(R.id.family_code_et) ;
        add_btn = view.findViewById(R.id.add_btn) ;

    }

    private void initData() {

    }

    /**
     * Input is rejected unless it contains a hyphen, for example "12345" only shows the toast
     * while "12-345" is sent. The check reads the untrimmed text, but the value sent is trimmed.
     */
    private void goAdd() {

        if(StrUtil.isEmpty(family_code_et.getText().toString()) || ! family_code_et.getText().toString().contains("-")){
            MyToast.makeText(getActivity() , "请输入正确的家谱编号" , 0) ;
            return ;
        }

        // Shows a progress dialog while the POST runs and sends three string parameters.
        MyRequest myRequest = new MyRequest("http://www.family-app.example/appCreateFamilyTree/createFamilyTreeInvite" , HttpMethod.POST , getActivity()) ;
        myRequest.setNeedProgressDialog(true).setProgressMsg("正在添加中..").setOtherErrorShowMsg("添加家谱失败")
                .addStringParameter("sys_account_id" , AddFamilyTreeActivity.instance.user.getSys_account_id())
                .addStringParameter("family_code" , family_code_et.getText().toString().trim())
                .addStringParameter("sex" , AddFamilyTreeActivity.instance.user.getSex())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {

                        // The server's "message" is shown on every parsed reply; only the "result"
                        // flag decides whether the screen closes.
                        JSONObject obj = JSON.parseObject(result) ;
                        MyToast.makeText(getActivity() , obj.getString("message") , 1) ;
                        if(obj.getBoolean("result")){

                            // 结果码：添加家谱成功
                            getActivity().setResult(18) ;

                            // setResult comes before finishing so the caller receives code 18 when
                            // this activity closes.
                            ScreenUtil.finishActivity(getActivity() , true) ;

                        }

                    }

                    // The base error handling runs first, then a fixed failure toast is shown.
                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        super.onError(throwable, b);
                        MyToast.makeText(getActivity() , "添加家谱失败" , 0) ;
                    }
                });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}
