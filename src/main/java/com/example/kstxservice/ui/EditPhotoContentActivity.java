/*
 * Lets the user edit one existing album item: the received AlbumEntity fills the description, the
 * shooting date and the current picture, and the top bar's save button starts goUpdateImg. When no
 * local picture was picked, goEdit posts the text fields at once. When one was picked in
 * onActivityResult, the file path chosen by the quality mode is uploaded to Qiniu first, and
 * onFileUpdateSuccessWithFilePath hands the new key and size to goEdit. The fields originalImg,
 * newImg and newImgSize carry state between these steps. A successful save broadcasts the updated
 * album and item before the screen closes.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.entity.AlbumEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.DateUtils;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.viewutils.CountEditText;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.qiniu.android.http.ResponseInfo;

import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 编辑相册内容
 * <p>
 * EditPhotoContentActivity
 */
public class EditPhotoContentActivity extends BaseAppCompatActivity {

    /**
     * Request code matched in onRequestPermissionsResult; a denial under this code only shows a
     * toast.
     */
    public static final int REQUEST_PERMISSION = 0;
    private ImageView myphoto_img;
    private CountEditText description_et;
    private RelativeLayout myphoto_img_rl,            //选择本地图片
            shoot_photo_time_rl;                    //拍摄时间
    private ConstraintLayout choose_definition_cl;    //选择图片分辨率的布局

    private LinearLayout main;
    private TopBar topBar;

    private TextView choose_shoot_photo_time_tv;        //选取日期

    private ImageView title_high_definition_iv, master_map_iv;  //选中图片是否为高清模式，和是否为原图模式
    private TextView title_high_definition, title_master_map;   //高清图的标题,和原图的标题

    /**
     * Read from the "AlbumEntity" extra in initData; its getters are called there without a null
     * check, so callers must always pass it.
     */
    private AlbumEntity albumEntity;    //相册内容实体类(传过来的对象)

    /**
     * Server key of the picture the item had on entry; it stays fixed while newImg changes, so
     * comparing the two tells goEdit whether the picture was replaced.
     */
    public String originalImg = "";     //原始的相册内容的网络路径	，如果修改的话可传多个
    /**
     * Starts equal to originalImg and is replaced by the uploaded file's key after a successful
     * upload.
     */
    public String newImg = "";             //新声明的相册内容的图片路径
    /**
     * Sent as img_size; it keeps "0.0" when no new picture was uploaded, so a text-only edit
     * reports no added size.
     */
    public String newImgSize = "0.0";    //文件大小，用于计算个人空间大小
    /**
     * Set in goUpdateImg from whichever LocalMedia path matches the current mode flags.
     */
    private String filePath = "";        //处理好的需要上传到七牛服务器的路径(用户选择的原图或者高清图都放在这里，到下一步时提交上传七牛)

    /**
     * First picture returned by the selector; it stays null until one is picked, which sends
     * goUpdateImg down the text-only save.
     */
    private LocalMedia localMedia;

    /**
     * Flipped by the two title click listeners and read in goUpdateImg to choose the original path
     * instead of the compressed one.
     */
    private boolean isMasterMapMode = false;    //是否为原图模式，默认为高清图模式
    private boolean isCutMode = false;            //是否开启裁剪模式，默认为false

    @Override
    protected void setView() {
        setContentView(R.layout.activity_edit_photo_content);
    }

    @Override
    protected void initView() {
        myphoto_img = (ImageView) findViewById(R.id.myphoto_img);
        myphoto_img_rl = (RelativeLayout) findViewById(R.id.myphoto_img_rl);
        shoot_photo_time_rl = (RelativeLayout) findViewById(R.id.shoot_photo_time_rl);
        choose_definition_cl = (ConstraintLayout) findViewById(R.id.choose_definition_cl);
        main = (LinearLayout) findViewById(R.id.main);
        topBar = (TopBar) findViewById(R.id.topBar);
        description_et = (CountEditText) findViewById(R.id.description_et);
        choose_shoot_photo_time_tv = (TextView) findViewById(R.id.choose_shoot_photo_time_tv);
        title_high_definition_iv = (ImageView) findViewById(R.id.title_high_definition_iv);
        master_map_iv = (ImageView) findViewById(R.id.master_map_iv);
        title_high_definition = (TextView) findViewById(R.id.title_high_definition);
        title_master_map = (TextView) findViewById(R.id.title_master_map);

        //设置选择分辨率图片的框隐藏
        choose_definition_cl.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        //默认选中高清图
        title_high_definition_iv.setVisibility(View.VISIBLE);
        // Matches the default isMasterMapMode of false, so the check mark agrees with the mode
        // used on save.
        title_high_definition_iv.setImageResource(R.drawable.check_red_60_60);
        master_map_iv.setVisibility(View.GONE);

        //设置description_et的内边距14dp
        int dpPadding = ScreenUtil.dp2px(14, this);
        description_et.getEtContent().setPadding(dpPadding, dpPadding, dpPadding, dpPadding);

        getIntent();
        albumEntity = getIntent().getParcelableExtra("AlbumEntity");        //获取传过来的对象
        // Prefills the editor with the current title, so an unchanged save sends the same title
        // back.
        description_et.setText(albumEntity.getGalary_item_title());

        // Falls back to today's date from DateUtils when the item has no shooting time, so goEdit
        // always has a date to send as photo_time.
        choose_shoot_photo_time_tv.setText(
                StrUtil.isEmpty(albumEntity.getPhoto_time())
                        ? DateUtils.getNewDateOfYearMD()
                        : albumEntity.getPhoto_time());

        originalImg = albumEntity.getGalary_item_content();
        // Starting newImg equal to originalImg makes goEdit treat the picture as unchanged until
        // an upload succeeds.
        newImg = originalImg;

        //topBar
        topBar.setTitleText("编辑");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.VISIBLE);
        topBar.setRightText("保存");
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(EditPhotoContentActivity.this, true);
            }

            @Override
            public void rightBtnClick() {
                // Save button: uploads first if a local picture was chosen, otherwise saves the
                // text only.
                goUpdateImg();
            }
        });

        //设置首次显示的图片
        GlideUtil.setImg(myphoto_img, this, getQiNiuDomain() + originalImg, R.drawable.photo_oral_default);
    }

    @Override
    protected void addLisener() {
        /**
         * 切换高清图模式和原图模式，isMasterMapMode为true代表原图模式，默认为高清图模式
         */
        title_high_definition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                title_high_definition_iv.setVisibility(View.VISIBLE);
                title_high_definition_iv.setImageResource(R.drawable.check_red_60_60);
                master_map_iv.setVisibility(View.GONE);

                // Only one check icon is shown at a time, and the flag set here decides which
                // local path goUpdateImg uploads.
                isMasterMapMode = false;
            }
        });

        title_master_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                master_map_iv.setVisibility(View.VISIBLE);
                master_map_iv.setImageResource(R.drawable.check_red_60_60);
                title_high_definition_iv.setVisibility(View.GONE);

                isMasterMapMode = true;
            }
        });

        /**
         * 选择相片
         */
        myphoto_img_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the selector for one picture; the result arrives in onActivityResult under
                // PictureConfig.CHOOSE_REQUEST.
                goToSelectPhoto(1);

                ScreenUtil.hintKbTwo(EditPhotoContentActivity.this);
            }
        });

        /**
         * 拍摄时间
         */
        shoot_photo_time_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked date is written into the text view through the callback, and goEdit
                // later reads that text as photo_time.
                selectDate(new DialogCallBackAbstract() {
                    @Override
                    public void callBackMsg(String msg) {
                        choose_shoot_photo_time_tv.setText(msg);
                    }
                }, choose_shoot_photo_time_tv, findViewById(R.id.main));

                ScreenUtil.hintKbTwo(getMyActivity());
            }
        });
    }

    /**
     * 修改图片，重点关注的地方
     */
    public void goUpdateImg() {
        // A picked item with an empty path is treated like no pick and falls through to the
        // text-only save.
        if (localMedia != null && !StrUtil.isEmpty(localMedia.getPath())) {
            // Outside original mode the compressed path is used whether or not cut mode is on; in
            // original mode, cut mode picks the cropped file and otherwise the untouched file is
            // used.
            if (!isMasterMapMode && isCutMode) {

                filePath = localMedia.getCompressPath();

            } else if (!isMasterMapMode) { //高清图

                filePath = localMedia.getCompressPath();

            } else if (isCutMode) { //裁剪图

                filePath = localMedia.getCutPath();

            } else { //原图
                filePath = localMedia.getPath();
            }

            // Passes newImg along with the local file; the outcome is expected through
            // onFileUpdateSuccessWithFilePath or onFileUpdateFalse below.
            updateImgToQiNiu(newImg, filePath, null, true, isMasterMapMode, isCutMode);
        } else {
            //否则直接发布文字吧
            goEdit();
        }
    }

    @Override
    public void onFileUpdateSuccessWithFilePath(ResponseInfo responseInfo, String fileName,
                                                String fileSizeQiniu, String filePath) {
        // Storing the uploaded key makes newImg differ from originalImg, which is what makes
        // goEdit send the joined content.
        newImg = fileName;
        newImgSize = fileSizeQiniu;
        goEdit();
    }

    @Override
    public void onFileUpdateFalse(String filePath) {
        // On failure nothing is saved, and the user can press save again to retry the upload.
        showToastShortTime("上传图片失败");
    }

    /**
     * 编辑相册的相片内容
     */
    public void goEdit() {
        // Stays empty when the picture was not replaced, so galary_item_content is sent empty in
        // that case.
        String s = "";
        //newImg地址有变化代表更换了内容，拼接旧内容
        if (!StrUtil.isEmpty(newImg) && !newImg.equals(originalImg)) {
            // Joins the old and new keys with a comma; for example, originalImg "a.jpg" and newImg
            // "b.jpg" give "a.jpg,b.jpg", and a null originalImg is passed through getNullStr
            // first.
            s = StrUtil.getNullStr(originalImg)
                    + ","
                    + newImg;
        }
        new MyRequest("http://www.app-backend.example/appusergalary/updateGalaryItem", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("修改中..").setOtherErrorShowMsg("修改失败")
                .addStringParameter("galary_item_id", albumEntity.getGalary_item_id())
                .addStringParameter("galary_item_content", s)
                .addStringParameter("galary_item_title", description_et.getText().toString())
                .addStringParameter("img_size", newImgSize)
                .addStringParameter("photo_time", choose_shoot_photo_time_tv.getText().toString())
                .addStringParameter("galary_id", albumEntity.getGalary_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        // The server message is shown whether the update succeeded or failed.
                        JSONObject obj = JSON.parseObject(response);
                        MyToast.makeText(EditPhotoContentActivity.this,
                                obj.getString("message"), Toast.LENGTH_SHORT);
                        if (obj.getBoolean("result")) {
                            // On success, data holds galaryItem (the edited item) and galary (its
                            // album), each parsed into its own entity for the two broadcasts.
                            JSONObject objectItem = JSON.parseObject(obj.getString("data"));

                            AlbumEntity album = JSON.parseObject(objectItem.getString("galaryItem"), AlbumEntity.class);

                            PhotosHistorieseEntity phe = JSON.parseObject(objectItem.getString("galary"), PhotosHistorieseEntity.class);
                            //发送广播，刷新外面的列表--------------------------------------------------------------------------------------
                            Intent intent = new Intent();
                            // Album-level broadcast, so screens listening for this action can
                            // refresh the album entry.
                            intent.putExtra("isEdit", true); //是否是修改操作
                            intent.setAction("photo_broadcast_intentfilter");
                            intent.putExtra("data", phe);
                            sendBroadcast(intent);

                            Intent intentContent = new Intent();
                            intentContent.putExtra("isEdit", true); //是否是修改操作
                            // Item-level broadcast carrying the edited AlbumEntity, for screens
                            // that show the album's contents.
                            intentContent.setAction("photo_content_broadcast_intentfilter");
                            intentContent.putExtra("data", album);
                            sendBroadcast(intentContent);
                            //-----------------------------------------------------------------------------------
                            ScreenUtil.finishActivity(EditPhotoContentActivity.this, true);

                        } else if ("1".equals(JSONObject.parseObject(obj.getString("data")).getString("errcode"))) {
                            // A failed result whose data has errcode "1" is treated as lack of
                            // storage space and opens the purchase screen; other failures only
                            // show the message.
                            MyToast.makeText(EditPhotoContentActivity.this, "空间不足，请先购买空间", Toast.LENGTH_SHORT);
                            ScreenUtil.startActivity(EditPhotoContentActivity.this, BuySapceActivity.class, false, false);
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled or failed pick leaves localMedia and the preview unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> listResultPhoto = PictureSelector.obtainMultipleResult(data);
                    if (listResultPhoto != null && listResultPhoto.size() > 0) {
                        // Only the first selected picture is kept, and choosing again replaces it.
                        localMedia = listResultPhoto.get(0);

                        // The quality options appear only once a local picture exists, because
                        // they matter only for an upload.
                        choose_definition_cl.setVisibility(View.VISIBLE);

                        //显示选中的本地图片
                        GlideUtil.setImgFileWithGlide(myphoto_img, getMyContext(), localMedia.getPath());
                    }
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION: {
                // A granted permission needs no action here; only a denial is reported.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                } else {
                    showToastShortTime("你拒绝了本地文件读取权限，所以不能进行相片操作");
                }
            }
            break;
            default:
                break;
        }
    }

}
