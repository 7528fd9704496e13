/*
 * Fragment that fetches a link from the server for id 1 and shows it in a MyWebView. onCreateView
 * inflates the layout and publishes the instance in a static field, and onActivityCreated binds
 * the web view and starts the request. The success callback stores the link in url and loads it.
 * onVisibleLoad requests again while url is still empty, or reloads url when the page has not
 * finished, and onPause and onResume forward to the web view's methods of the same names by
 * reflection.
 */
package com.example.kstxservice.ui.foundfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.entity.FoundEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.CustomFragment;
import com.example.kstxservice.ui.MyWebView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;

import org.xutils.http.HttpMethod;

public class FoundLinkFragmentActivity extends CustomFragment {

    /**
     * Static reference that is reassigned on every onCreateView, so it points at the most recently
     * created instance.
     */
    public static FoundLinkFragmentActivity instatnce;
    private View view;
    private MyWebView found_web;
    /**
     * Set to true once the view is inflated; until then onVisibleLoad returns early.
     */
    private boolean isPrepared ;
    private String url="";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isPrepared = true;
        view=inflater.inflate(R.layout.found_link_fragment,container,false);
        instatnce=this;

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initActivities();
        initData();
    }


    public void initActivities(){
        found_web = (MyWebView) view.findViewById(R.id.found_web);
    }

    private void initData() {
        MyRequest myRequest = new MyRequest("http://www.app-server.example/appfind/find",HttpMethod.GET,getActivity());
        myRequest.setNeedProgressDialog(false).setOtherErrorShowMsg("访问服务器失败").addStringParameter("id","1").execute(new InternetCallBack<String>() {

            @Override
            public void onSuccess(String s) {

                JSONObject obj = JSON.parseObject(s);
                // Only a true result with a non-empty find_url updates url. Anything else leaves
                // url empty, so the next onVisibleLoad sends the request again.
                if(obj.getBoolean("result")){
                    FoundEntity userResult = JSON.parseObject(obj.getString("data"),FoundEntity.class);
                    if(userResult!=null&&!StrUtil.isEmpty(userResult.getFind_url())){
                        url=userResult.getFind_url();
                        try {
                            if(StrUtil.isEmpty(url)) {
                                MyToast.makeText(getActivity(),"没有任何发现..",Toast.LENGTH_SHORT);
                            }
                            found_web.loadUrl(StrUtil.getFinalString(url).trim());
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                }
            }

        });
    }
    @Override
    protected void onVisibleLoad() {
        // isVisible comes from CustomFragment, and both flags must be true before any request or
        // reload happens.
        if (!isPrepared||!isVisible) {
            return;
        }
        if(StrUtil.isEmpty(url)){
            MyToast.makeText(getActivity(),"没有任何发现..",Toast.LENGTH_SHORT);
        }
        if(found_web!=null&& StrUtil.isEmpty(url)){
            initData();
        }else{
            // A getIsPageFinished value of false means the page did not finish loading, so the
            // error state is cleared and url is loaded again.
            if(found_web!=null&&!found_web.getIsPageFinished()){
                found_web.setisErrorPage(false);
                found_web.loadUrl(url);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Reflection calls the web view's public onPause, and any exception, including a
            // missing method, is swallowed.
            found_web.getClass().getMethod("onPause").invoke(found_web,(Object[])null);
        } catch(Exception e){}
    }
    @Override
    public void onResume() {
        super.onResume();
        try {
            if(found_web!=null){
                found_web.getClass().getMethod("onResume").invoke(found_web,(Object[])null);
            }
        } catch(Exception e){}
    }
}
