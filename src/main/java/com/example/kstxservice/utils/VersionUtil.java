/*
 * Checks for a newer app build with the version-check library. It posts the current version name
 * to a fixed endpoint and reads the JSON reply. If the server's version is higher, it hands the
 * library UIData that carries the parcelled VersionEntity and the full download URL; otherwise it
 * shows a toast. A custom dialog built from that entity replaces the library's default prompt. The
 * static builder and spinner are shared, and each callback or dialog listener closes the spinner.
 */
package com.example.kstxservice.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.allenliu.versionchecklib.core.http.HttpParams;
import com.allenliu.versionchecklib.core.http.HttpRequestMethod;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;
import com.example.kstxservice.dialog.SpotsDialog;
import com.example.kstxservice.entity.VersionEntity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.viewutils.BaseDialog;

public class VersionUtil {
    /**
     * Holds the request started by the latest checkVersion call; both request callbacks set it to
     * null when the request finishes.
     */
    public static DownloadBuilder builder ;
    /**
     * Spinner from the last call that asked for one; it is never set back to null, so later
     * callbacks may close an instance that is already closed.
     */
    private static SpotsDialog sDialog;
    /**
     * Bundle key under which the success callback stores the entity and from which the custom
     * dialog reads it back.
     */
    private static String VERSIONENTITY = "VersionEntity";
    /**
     * 判断APP是否是最新版本
     * 
     * isNeedProgressDialog: 是否需要加载dialog
     * progressMsg: progressDialog的提示
     */
    public static void checkVersion(final Context context, final boolean isNeedProgressDialog, final String progressMsg) {

        final  HttpParams params = new HttpParams();
        // The version name is sent as version_id; the same value is compared as a number once the
        // reply arrives.
        params.put("version_id", AppUtil.getVersionName(context));//version_id当前版本号
        params.put("flag", "1");
        builder = AllenVersionChecker
                .getInstance()
                .requestVersion()
                .setRequestUrl("https://www.app-service.example/appnotice/version")
                .setRequestMethod(HttpRequestMethod.POST)
                .setRequestParams(params)
                .request(new RequestVersionListener() {
                    @Nullable
                    @Override
                    public UIData onRequestVersionSuccess(String result) {
                        if(sDialog != null){
                            sDialog.onStop();
                            sDialog.cancel();
                            sDialog.dismiss();
                        }
                        builder = null;
                        UIData data = null;
                        // The reply must hold a boolean "result" and, on success, a JSON string
                        // "data"; if "result" is missing, unboxing the null Boolean throws.
                        JSONObject obj = JSON.parseObject(result);
                        boolean isSuccess = obj.getBoolean("result");
                        if(isSuccess){
                            VersionEntity versionEntity = JSON.parseObject(obj.getString("data"), VersionEntity.class);
                            // Both versions are compared as doubles, so current "1.2" against
                            // server "1.3" gives 1.2 < 1.3 and an update is offered; a name with
                            // two dots, such as "1.2.3", throws NumberFormatException.
                            if(Double.valueOf(AppUtil.getVersionName(context)) < Double.valueOf(Double.valueOf(versionEntity.getVersion_id()))){
                                //更新
                                UIData uiData = UIData.create();
                                //自定义dialog需要从这里取出实体类
                                uiData.getVersionBundle().putParcelable(VERSIONENTITY,versionEntity);

                                //拼接完整的下载地址
                                return uiData.setDownloadUrl("https://www.app-service.example" + versionEntity.getUpload_url());
                            }
                        }

                        // Reached when "result" is false or the server version is not higher.
                        MyToast.makeText(context, "当前已是最新版本了", Toast.LENGTH_SHORT);

                        // Returning null leaves the library with no update to show.
                        return data;
                    }

                    @Override
                    public void onRequestVersionFailure(String message) {
                        // A failed request closes the spinner and clears the builder without any
                        // message to the user.
                        if(sDialog != null){
                            sDialog.onStop();
                            sDialog.cancel();
                            sDialog.dismiss();
                        }
                        builder = null;
                    }
                });
        // Makes the library delete an already downloaded package and fetch it again.
        builder.setForceRedownload(true);//删除原本已经下载过的安装包，重新下载
        builder.setCustomVersionDialogListener(createCustomDialogOne());//如果不想使用默认的更新提示界面，可调用该方法
        // Starts the request; the listener above runs when it completes.
        builder.excuteMission(context);

        // The spinner is created only after the request has been started.
        if(isNeedProgressDialog){
            sDialog = new SpotsDialog(context, progressMsg);
            // The empty cancel listener means cancelling only closes the spinner, and the request
            // keeps running.
            sDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });

            sDialog.show();
        }


    }
    
    /**
    *
    * 传入自己自定义View当版本检测更新对话框使用
    * @return
    */
    private static CustomVersionDialogListener createCustomDialogOne() {
        return new CustomVersionDialogListener() {
            @Override
            public Dialog getCustomVersionDialog(Context context, UIData versionBundle) {
                // The entity is read from the bundle that onRequestVersionSuccess filled; if it is
                // absent, ve is null and the setText calls below throw.
                VersionEntity ve = versionBundle.getVersionBundle().getParcelable(VERSIONENTITY);

                BaseDialog baseDialog = new BaseDialog(context, R.style.BaseDialog,
                        R.layout.version_dialog_view);
                TextView new_version = (TextView) baseDialog.findViewById(R.id.new_version);
                TextView content = (TextView) baseDialog.findViewById(R.id.content);
                TextView create_time = (TextView) baseDialog.findViewById(R.id.create_time);

                new_version.setText("最新版本：" + StrUtil.getEmptyStr(ve.getVersion_id()));
                content.setText(StrUtil.getEmptyStr(ve.getVersion_content()));
                create_time.setText("发布时间：" + StrUtil.getEmptyStr(ve.getUpdated_at()));

                // The user can close the prompt by tapping outside it or pressing back, which
                // fires the cancel listener below.
                baseDialog.setCanceledOnTouchOutside(true);
                baseDialog.setCancelable(true);
                baseDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        //更新对话框取消时关闭加载框
                        if(sDialog != null){
                            sDialog.onStop();
                            sDialog.cancel();
                            sDialog.dismiss();
                        }
                    }
                });

                // Dismissal also covers closes that do not count as a cancel, so the spinner is
                // closed either way.
                baseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        //更新对话框消失时关闭加载框
                        if(sDialog != null){
                            sDialog.onStop();
                            sDialog.cancel();
                            sDialog.dismiss();
                        }
                    }
                });

                // The library shows this dialog in place of its default update prompt.
                return baseDialog;
            }
        };
    }
}
