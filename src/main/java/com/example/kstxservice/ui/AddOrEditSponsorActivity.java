/*
 * Lets an activity admin add a new sponsor or edit an existing one, depending on the "isEdit"
 * intent extra. In edit mode, initData fills the form and the two image URL fields from the passed
 * SponsorEntity. Tapping an image opens the photo picker, and onActivityResult hands the
 * compressed photo to the inherited setViewImgAndUpdateImgToQiNiu. onFileUpdateSuccess then stores
 * the returned URL. Save runs canCommit, then posts either the insert or the update request; on a
 * true "result" the returned sponsor is broadcast and the activity finishes.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.entity.ActivityAdminUserEntity;
import com.example.kstxservice.entity.SponsorEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.dao.ActivityAdminUserDAOHelper;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.viewutils.CountEditText;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

import org.xutils.http.HttpMethod;

public class AddOrEditSponsorActivity extends BaseAppCompatActivity {
    private TopBar topBar;
    private EditText sponsor_name_et;
    private EditText sponsor_url_et;
    private ImageView sponsor_img;
    private ImageView sponsor_log_iv;
    private CountEditText description_et;
    private Button save;
    /**
     * Set once from the launching intent. It picks the update request over the insert on save and
     * is sent in the broadcast so the receiver can tell an edit from an addition.
     */
    private boolean isEdit = false;
    private RelativeLayout add_sponsor_img_info_rl;
    /**
     * Only set in edit mode. Its sponsor_id names the record in the update request.
     */
    private SponsorEntity editSponEntity;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_add_or_edit_sponsor);
    }

    @Override
    protected void initView() {
        topBar = (TopBar)findViewById(R.id.topBar);
        sponsor_name_et = (EditText)findViewById(R.id.sponsor_name_et);
        sponsor_url_et = (EditText)findViewById(R.id.sponsor_url_et);
        sponsor_img = (ImageView)findViewById(R.id.sponsor_img);
        sponsor_log_iv = (ImageView)findViewById(R.id.sponsor_log_iv);
        description_et = (CountEditText)findViewById(R.id.description_et);
        save = (Button)findViewById(R.id.save);
        add_sponsor_img_info_rl = (RelativeLayout)findViewById(R.id.add_sponsor_img_info_rl);
    }

    /**
     * 默认发起活动账号
     */
    private ActivityAdminUserEntity user;
    /**
     * Kept as a field so onDestroy can close its database connection.
     */
    private ActivityAdminUserDAOHelper userDAOHelper;
    @Override
    protected void initData() {
        //初始化用户数据库访问对象
        userDAOHelper = new ActivityAdminUserDAOHelper(this);
        //使用用户数据库访问对象获取当前的默认用户
        user = userDAOHelper.getUser();
        Intent intent = getIntent();
        // A missing extra defaults to add mode.
        isEdit = intent.getBooleanExtra("isEdit", false);
        if(isEdit){
            //编辑更新
            editSponEntity = intent.getParcelableExtra("data");
            // The load URL is the domain string from MyApplication followed by the stored logo
            // value; logo25 is the fallback drawable.
            if(!StrUtil.isEmpty(editSponEntity.getSponsor_logo())){
                //初始化赞助商LOGO图片
                GlideUtil.setImg(sponsor_log_iv, AddOrEditSponsorActivity.this, MyApplication.getInstance().getQiNiuDamainStr() + editSponEntity.getSponsor_logo(), R.drawable.logo25);
            }else{
                sponsor_log_iv.setBackgroundResource(R.drawable.add_180);
            }

            // A stored poster hides the add-image hint layout; with no poster the hint is made
            // visible.
            if(!StrUtil.isEmpty(editSponEntity.getSponsor_picture())){
                add_sponsor_img_info_rl.setVisibility(View.GONE);
                //初始化赞助商海报图片
                GlideUtil.setImg(sponsor_img, AddOrEditSponsorActivity.this, MyApplication.getInstance().getQiNiuDamainStr() + editSponEntity.getSponsor_picture());
            }else{
                add_sponsor_img_info_rl.setVisibility(View.VISIBLE);
            }
            sponsor_name_et.setText(StrUtil.getEmptyStrByNoEnter(editSponEntity.getSponsor_name()));
            sponsor_url_et.setText(StrUtil.getEmptyStrByNoEnter(editSponEntity.getSponsor_website()));
            description_et.setText(StrUtil.getEmptyStrByNoEnter(editSponEntity.getSponsor_desc()));
            // Copying the stored values lets canCommit pass and resends the unchanged images when
            // the user picks no new ones.
            sponsorImgUrl = editSponEntity.getSponsor_picture();//赞助商海报图片
            sponsorLogIvUrl = editSponEntity.getSponsor_logo();//赞助商LOGO
        }else{
            sponsor_log_iv.setBackgroundResource(R.drawable.add_180);
        }

        topBar.setTitleText("赞助商信息");
        topBar.setLeftVisibility(View.VISIBLE);
        // The right button is hidden; only the left click is handled, and it closes the screen
        // through ScreenUtil.
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(AddOrEditSponsorActivity.this, true);
            }
        });
    }

    /**
     * 当前选择图片的视图id
     */
    private static int CURRENTIMGCHOOSEVIEWID = 0;
    @Override
    protected void addLisener() {
        sponsor_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id goes into a static field shared by every instance of this class, so
                // onActivityResult can tell which image the photo is for. Any value other than the
                // poster's id is treated as the logo.
                CURRENTIMGCHOOSEVIEWID = sponsor_img.getId();
                goToSelectPhoto(1); // 打开相册
            }
        });
        sponsor_log_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CURRENTIMGCHOOSEVIEWID = sponsor_log_iv.getId();
                goToSelectPhoto(1); // 打开相册
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // canCommit shows its own toast on failure, so a failed check simply sends no
                // request.
                if(canCommit()){
                    if(isEdit){
                        editData();
                    }else{
                        addData();
                    }
                }
            }
        });


    }

    @Override
    protected void executeMoreMethod() {

    }

    private String sponsorImgUrl = "";//赞助商海报图片
    private String sponsorLogIvUrl = "";//赞助商LOGO图片
    /**
     * Checks run in a fixed order: logged-in user, poster URL, name, logo URL, description. The
     * first failure shows a toast and stops, and the method returns true only when all pass.
     * Images are checked through the stored URLs, not the views, so an image counts only once
     * onFileUpdateSuccess set it or edit mode copied it. Example: a new sponsor with a name and
     * logo but no poster fails at the poster check.
     */
    private boolean canCommit(){
        boolean result = false;
        if((user == null || StrUtil.isEmpty(user.getActivity_account_id()))){
            MyToast.makeText(AddOrEditSponsorActivity.this,"请先登录",0);
        }else{
            if(StrUtil.isEmpty(sponsorImgUrl)){
                MyToast.makeText(AddOrEditSponsorActivity.this,"请添加赞助商海报图片",0);
            }else if(StrUtil.isEmpty(sponsor_name_et.getText().toString())){
                MyToast.makeText(AddOrEditSponsorActivity.this,"请添加赞助商名称",0);
            }else if(StrUtil.isEmpty(sponsorLogIvUrl)){
                MyToast.makeText(AddOrEditSponsorActivity.this,"请添加赞助商logo图片",0);
            }else if(StrUtil.isEmpty(description_et.getText().toString())){
                MyToast.makeText(AddOrEditSponsorActivity.this,"请添加赞助商简介",0);
            }else{
                result = true;
            }
        }
        return result;
    }

    /**
     * 新增赞助商信息
     */
    private void addData(){
        // Sends every form field plus the admin account id. The name and website pass through
        // getEmptyStrByNoEnter, while the description is sent as typed.
        new MyRequest("https://www.sponsorapp.example/appActivity/insertActivitySponsor",HttpMethod.POST,this)
                .setNeedProgressDialog(true).setProgressMsg("加载中..").setOtherErrorShowMsg("加载失败")
                .addStringParameter("sponsor_name", StrUtil.getEmptyStrByNoEnter(sponsor_name_et.getText().toString()))//赞助商名称
                .addStringParameter("sponsor_desc", description_et.getText().toString())//赞助商简介
                .addStringParameter("sponsor_website", StrUtil.getEmptyStrByNoEnter(sponsor_url_et.getText().toString()))//赞助商官网
                .addStringParameter("sponsor_logo", sponsorLogIvUrl)//赞助商logo
                .addStringParameter("sponsor_picture", sponsorImgUrl)//赞助商海报
                .addStringParameter("activity_account_id", user.getActivity_account_id())//发起活动账号
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        // The response is read as JSON: "message" is shown whatever the outcome,
                        // and only a true "result" leads to parsing "data" into the saved
                        // SponsorEntity.
                        JSONObject obj = JSON.parseObject(response);
                        //提示服务器返回信息
                        MyToast.makeText(AddOrEditSponsorActivity.this, obj.getString("message"), 0);
                        if(obj.getBoolean("result")){
                            SponsorEntity sponsorEntity = JSON.parseObject(obj.getString("data"), SponsorEntity.class);
                            // The saved sponsor is broadcast before finishing. On a false result
                            // the screen stays open with the form intact.
                            sendBroadcast(sponsorEntity);
                            AddOrEditSponsorActivity.this.finish();
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();

                    }
                });
    }


    /**
     * 编辑赞助商信息
     */
    private void editData(){
        // Sends the same fields as addData plus sponsor_id from the edited entity, which names the
        // record to update.
        new MyRequest("https://www.sponsorapp.example/appActivity/updateActivitySponsor",HttpMethod.POST,this)
                .setNeedProgressDialog(true).setProgressMsg("加载中..").setOtherErrorShowMsg("加载失败")
                .addStringParameter("sponsor_name", StrUtil.getEmptyStrByNoEnter(sponsor_name_et.getText().toString()))//赞助商名称
                .addStringParameter("sponsor_desc", description_et.getText().toString())//赞助商简介
                .addStringParameter("sponsor_website", StrUtil.getEmptyStrByNoEnter(sponsor_url_et.getText().toString()))//赞助商官网
                .addStringParameter("sponsor_logo", sponsorLogIvUrl)//赞助商logo
                .addStringParameter("sponsor_picture", sponsorImgUrl)//赞助商海报
                .addStringParameter("sponsor_id", editSponEntity.getSponsor_id())//赞助商id
                .addStringParameter("activity_account_id", user.getActivity_account_id())//发起活动账号
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        //提示服务器返回信息
                        MyToast.makeText(AddOrEditSponsorActivity.this, obj.getString("message"), 0);
                        // Success handling matches addData: only a true result broadcasts the
                        // returned sponsor and closes the screen.
                        if(obj.getBoolean("result")){
                            SponsorEntity sponsorEntity = JSON.parseObject(obj.getString("data"), SponsorEntity.class);
                            sendBroadcast(sponsorEntity);
                            AddOrEditSponsorActivity.this.finish();
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();

                    }
                });
    }

    /**
     * 在该方法中发送广播
     */
    public void sendBroadcast(SponsorEntity sponsorEntity){
        // The extra's value only acts as a switch. When it is missing or empty nothing is sent;
        // otherwise the action is always SponsorActivity's simple class name, not the extra's
        // text.
        String action = getIntent().getStringExtra("BroadcastReceiver");
        if(StrUtil.isEmpty(action))return;

        Intent intent = new Intent();
        intent.setAction(SponsorActivity.class.getSimpleName());
        //添加需要的数据
        intent.putExtra("need_refresh", true);
        intent.putExtra("data", sponsorEntity);
        // The receiver gets need_refresh, the saved sponsor and the mode flag together, so it can
        // tell an edit from an addition.
        intent.putExtra("isEdit", isEdit);
        sendBroadcast(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code leaves both images and URLs unchanged.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case 188:// 调用相册后返回
                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                    // 如果裁剪并压缩了，已取压缩路径为准，因为是先裁剪后压缩的
                    List<LocalMedia> listResultPhoto = PictureSelector.obtainMultipleResult(data);
                    // An empty selection returns early and keeps the previous image.
                    if (listResultPhoto == null || listResultPhoto.size()<=0){
                        return;
                    }
                    // The slot's current URL, the target view and the fallback drawable all follow
                    // the same id test, and the first photo's compressed path is passed on.
                    // Example: after tapping the logo the id matches sponsor_log_iv, so
                    // sponsorLogIvUrl, sponsor_log_iv and loadimg_false_180 are passed. After
                    // tapping the poster, sponsorImgUrl, sponsor_img and sponsor_1080_450 are
                    // passed.
                    String url = CURRENTIMGCHOOSEVIEWID==sponsor_img.getId()?sponsorImgUrl:sponsorLogIvUrl;
                    setViewImgAndUpdateImgToQiNiu(url, listResultPhoto.get(0).getCompressPath(), CURRENTIMGCHOOSEVIEWID==sponsor_img.getId()?sponsor_img:sponsor_log_iv, null, CURRENTIMGCHOOSEVIEWID==sponsor_img.getId()?R.drawable.sponsor_1080_450:R.drawable.loadimg_false_180);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onFileUpdateSuccess(String qiNiuUrl, View view) {
        // The view id routes the new URL to the poster or logo field; only the poster also hides
        // the add hint, and other ids are ignored.
        switch (view.getId()){
            case R.id.sponsor_img:
                sponsorImgUrl = qiNiuUrl;
                add_sponsor_img_info_rl.setVisibility(View.GONE);
                break;
            case R.id.sponsor_log_iv:
                sponsorLogIvUrl = qiNiuUrl;
                break;
        }
    }
    //确保在该活动销毁前关闭数据库连接
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initData created the helper.
        if(userDAOHelper != null){
            userDAOHelper.closeDB();
        }
    }
}
