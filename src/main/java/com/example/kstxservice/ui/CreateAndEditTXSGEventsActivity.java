/*
 * Runs a three-page form for creating or editing an event. initData reads the title, edit flag and
 * optional existing event from the starting intent, chooses which of the save and commit buttons
 * to show, and prefills the fields through setData. The next buttons and onBack move currentPage
 * between pages one to three; each forward step re-checks every earlier page, and going back from
 * page one finishes the activity. The cover path comes from onFileUpdateSuccess, and the chosen
 * project arrives by broadcast from TXSGEventsProjectActivity. Save and commit post the whole form
 * to one endpoint, differing only in the type value "1" or "2".
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.TXSGEventsDetailsEntity;
import com.example.kstxservice.entity.TXSGEventsDetailsEntity.TXSGEventsStatusEnums;
import com.example.kstxservice.entity.TXSGEventsProjectEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class CreateAndEditTXSGEventsActivity extends BaseAppCompatActivity {

    /**
     * Read from the "isEdit" extra, defaulting to false; it decides the button visibility in
     * initData and is sent back as both isEdit and its negation isAdd in the result broadcast.
     */
    private boolean isEditMode ;

    private ConstraintLayout main;
    private TopBar topBar;

    /**
     * Page containers; setPageShowState keeps exactly one of them visible for the three known page
     * values.
     */
    private View create_edit_txsg_events_one_page;
    private View create_edit_txsg_events_two_page;
    private View create_edit_txsg_events_three_page;

    /**
     * Used as switch case labels in setPageShowState and onBack, so they must stay distinct
     * compile-time constants.
     */
    static final int onePage = 1;
    static final int twoPage = 2;
    static final int threePage = 3;

    /**
     * Must be changed together with each setPageShowState call, because onBack reads it to decide
     * whether to step back a page or finish.
     */
    private int currentPage = onePage ;//当前页面 默认第一页

    private Button event_create_edit_one_next;
    private Button event_create_edit_two_next;

    /**
     * save sends type "1" and commit sends type "2" through saveOrCommit; both run the same three
     * validations first.
     */
    private Button save;
    private Button commit;

    private ImageView cover_img ;
    private EditText event_name ;
    private EditText event_theme_name ;
    private EditText event_company_name ;
    private EditText event_address_name ;
    private EditText event_boss_name ;
    private TextView add_cover_img ;
    private TextView event_start_time ;
    private TextView event_end_time ;
    private TextView event_project_name ;

    private EditText events_desc ;
    private EditText events_sponsors ;

    private EditText events_rule ;
    private EditText events_award_rule ;


    @Override
    protected void onPreSuperOnCreate() {
        inputJackingPage(-703677);
    }

    @Override
    protected void setView() {
        setContentView(R.layout.activity_create_and_edit_txsgevents);
    }


    @Override
    protected void initView() {
        // main is only passed on to selectDate, together with the label being set.
        main = findViewById(R.id.main);
        topBar = findViewById(R.id.topBar);

        create_edit_txsg_events_one_page = findViewById(R.id.create_edit_txsg_events_one_page);
        create_edit_txsg_events_two_page = findViewById(R.id.create_edit_txsg_events_two_page);
        create_edit_txsg_events_three_page = findViewById(R.id.create_edit_txsg_events_three_page);

        cover_img = findViewById(R.id.cover_img);
        event_name = findViewById(R.id.event_name);
        event_theme_name = findViewById(R.id.event_theme_name );
        event_company_name = findViewById(R.id.event_company_name  );
        event_address_name = findViewById(R.id.event_address_name   );
        event_boss_name = findViewById(R.id.event_boss_name    );
        add_cover_img = findViewById(R.id.add_cover_img);
        event_start_time = findViewById(R.id.event_start_time);
        event_end_time = findViewById(R.id.event_end_time);
        event_project_name = findViewById(R.id.event_project_name);

        event_create_edit_one_next = findViewById(R.id.event_create_edit_one_next);

        events_desc = findViewById(R.id.events_desc);
        events_sponsors = findViewById(R.id.events_sponsors );
        event_create_edit_two_next = findViewById(R.id.event_create_edit_two_next);

        events_rule = findViewById(R.id.events_rule);
        events_award_rule = findViewById(R.id.events_award_rule );
        save = findViewById(R.id.save  );
        commit = findViewById(R.id.commit);

    }

    /**
     * Null when creating. When the "data" extra is present, setData prefills from it and
     * saveOrCommit sends its id as txsg_events_id; otherwise an empty id is sent.
     */
    private TXSGEventsDetailsEntity txsgEventsDetailsEntity;
    //当前选中的活动项目
    private TXSGEventsProjectEntity txsgEventsProjectEntity;
    @Override
    protected void initData() {
        currentPage = onePage ;
        topBar.setTitleText(getMyIntent().getStringExtra("title"));
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                onBack();
            }

            @Override
            public void rightBtnClick() {

            }
        });

        isEditMode = getMyIntent().getBooleanExtra("isEdit",false);
        // When "isEdit" is true this must be non-null, since the status checks below dereference
        // it without a null test.
        txsgEventsDetailsEntity = getMyIntent().getParcelableExtra("data");

        setPageShowState(onePage);//默认显示第一页

        // In edit mode, save shows only for status events_save, and commit shows for events_save
        // or events_commit. For example, a saved draft shows both buttons, a committed event shows
        // only commit, and any other status shows neither, leaving only page navigation.
        if(isEditMode){
            if(TXSGEventsStatusEnums.events_save==TXSGEventsStatusEnums.getEnumsByStr(txsgEventsDetailsEntity.getEvents_status())){
                save.setVisibility(View.VISIBLE);
            }else{
                save.setVisibility(View.GONE);
            }

            if(TXSGEventsStatusEnums.events_save==TXSGEventsStatusEnums.getEnumsByStr(txsgEventsDetailsEntity.getEvents_status())
                    || TXSGEventsStatusEnums.events_commit==TXSGEventsStatusEnums.getEnumsByStr(txsgEventsDetailsEntity.getEvents_status())){
                commit.setVisibility(View.VISIBLE);
            }else{
                commit.setVisibility(View.GONE);
            }

        }else{
            // A new event may be either saved as a draft or committed directly.
            save.setVisibility(View.VISIBLE);
            commit.setVisibility(View.VISIBLE);
        }
        // setData also seeds currentViewImgUrl, which checkOnePageCanGoNext requires, so an edited
        // event can pass page one without picking a new cover.
        setData();
    }

    //设置页面展示状态
    private void setPageShowState(int pagePosition) {
        // Any value other than the three page constants leaves all visibilities unchanged.
        switch (pagePosition){
            case onePage:
                create_edit_txsg_events_one_page.setVisibility(View.VISIBLE);
                create_edit_txsg_events_two_page.setVisibility(View.GONE);
                create_edit_txsg_events_three_page.setVisibility(View.GONE);
                break;
            case twoPage:
                create_edit_txsg_events_one_page.setVisibility(View.GONE);
                create_edit_txsg_events_two_page.setVisibility(View.VISIBLE);
                create_edit_txsg_events_three_page.setVisibility(View.GONE);
                break;
            case threePage:
                create_edit_txsg_events_one_page.setVisibility(View.GONE);
                create_edit_txsg_events_two_page.setVisibility(View.GONE);
                create_edit_txsg_events_three_page.setVisibility(View.VISIBLE);
                break;
        }

    }

    private void setData(){
        if(txsgEventsDetailsEntity!=null){
            // Kept so an unchanged cover still passes page-one validation and is resent as
            // events_photo.
            currentViewImgUrl = txsgEventsDetailsEntity.getEvents_photo();
            // The display URL is built by prefixing MyApplication's domain string to the stored
            // path; the banner drawable is passed as the fallback image.
            GlideUtil.setImg(cover_img,getMyContext(),MyApplication.getInstance().getQiNiuDamainStr()+currentViewImgUrl,R.drawable.banner_default_996_398);
            cover_img.setScaleType(ImageView.ScaleType.FIT_XY);
            event_name.setText(txsgEventsDetailsEntity.getTxsg_events_name());
            event_theme_name.setText(txsgEventsDetailsEntity.getTxsg_events_theme());
            event_company_name.setText(txsgEventsDetailsEntity.getTxsg_events_hostunit());
            event_address_name.setText(txsgEventsDetailsEntity.getTxsg_events_address());
            event_boss_name.setText(txsgEventsDetailsEntity.getTsxg_events_principal());
            event_start_time.setText(txsgEventsDetailsEntity.getTxsg_events_start_time());
            event_end_time.setText(txsgEventsDetailsEntity.getTxsg_events_end_time());
            // The selected project is rebuilt from the flat project fields only when a project id
            // exists, and is marked selected so the picker receives it as chosen. Without an id,
            // txsgEventsProjectEntity stays null and the project label stays empty, so page one
            // blocks until a project is picked.
            if(!StrUtil.isEmpty(txsgEventsDetailsEntity.getTxsg_events_project())){
                txsgEventsProjectEntity = new TXSGEventsProjectEntity();

                txsgEventsProjectEntity.setProject_type(txsgEventsDetailsEntity.getProject_type());
                txsgEventsProjectEntity.setProject_name(txsgEventsDetailsEntity.getProject_name());
                txsgEventsProjectEntity.setEvents_project_id(txsgEventsDetailsEntity.getTxsg_events_project());
                txsgEventsProjectEntity.setSelect(true);
                event_project_name.setText(txsgEventsProjectEntity.getProject_name());
            }
            events_desc.setText(txsgEventsDetailsEntity.getTxsg_events_introduce());
            events_sponsors.setText(txsgEventsDetailsEntity.getTxsg_events_sponsor());
            events_rule.setText(txsgEventsDetailsEntity.getTxsg_events_rule());
            events_award_rule.setText(txsgEventsDetailsEntity.getTxsg_events_appraise_reward());
            add_cover_img.setText("修改封面");
        }else{
            // With no existing event, currentViewImgUrl stays null, so a cover must be uploaded
            // before leaving page one.
            GlideUtil.setResourceWithGlide(cover_img,getMyContext(),R.drawable.event_cover_default_450);
            add_cover_img.setText("添加封面");
        }
    }

    @Override
    protected void addLisener() {
        add_cover_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onActivityResult uses only the first picked item.
                goToSelectPhoto(1);
            }
        });

        event_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picked text is written straight to the label; that label text is what the
                // validation checks and what saveOrCommit sends, without any parsing.
                selectDate(new DialogCallBackAbstract() {
                    @Override
                    public void callBackMsg(String msg) {
                        event_start_time.setText(msg);
                    }
                },event_start_time,main);
            }
        });

        event_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectDate(new DialogCallBackAbstract() {
                    @Override
                    public void callBackMsg(String msg) {
                        event_end_time.setText(msg);
                    }
                },event_end_time,main);
            }
        });

        event_project_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current selection is passed only when it has a non-empty project id, so a
                // new form opens the picker with an empty list. The choice comes back through the
                // broadcast handled in registerBroadCast, not through an activity result.
                List<TXSGEventsProjectEntity> list = new ArrayList<>();
                if(txsgEventsProjectEntity!=null
                        && !StrUtil.isEmpty(txsgEventsProjectEntity.getEvents_project_id())
                ){
                    list.add(txsgEventsProjectEntity);
                }
                Intent intent = new Intent(getMyContext(),TXSGEventsProjectActivity.class);
                intent.putParcelableArrayListExtra("data",(ArrayList<? extends Parcelable>) list);
                myStartActivity(intent);
            }
        });

        event_create_edit_one_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(checkOnePageCanGoNext()){
                    setPageShowState(twoPage);
                    currentPage = twoPage;
                }
            }
        });

        event_create_edit_two_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Page one is checked again. Because && short-circuits, only the first failing
                // page shows its toast.
                if(checkOnePageCanGoNext() && checkTwoPageCanGoNext()){
                    setPageShowState(threePage);
                    currentPage = threePage;
                }
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every page is validated because saveOrCommit sends every field, wherever the
                // user is standing.
                if(checkOnePageCanGoNext()
                        && checkTwoPageCanGoNext()
                        && checkThreePageCanGoNext()){
                    saveOrCommit("1");
                }
            }
        });


        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(checkOnePageCanGoNext()
                        && checkTwoPageCanGoNext()
                        && checkThreePageCanGoNext()){
                    saveOrCommit("2");
                }
            }
        });

    }
    /**
     * Checks run in a fixed order and stop at the first empty field, so only one toast appears.
     * For example, an empty name together with an empty theme reports only the name. The project
     * is judged by its label text, which is set only in setData or by the selection broadcast.
     */
    private boolean checkOnePageCanGoNext(){
        boolean canGoNext = false ;
        if(StrUtil.isEmpty(currentViewImgUrl)){
            showToastShortTime("请选添加封面图片");
        }else if(StrUtil.isEmpty(event_name.getText().toString().trim())){
            showToastShortTime("请输入活动名称");
        }else if(StrUtil.isEmpty(event_theme_name.getText().toString().trim())){
            showToastShortTime("请输入活动主题");
        }else if(StrUtil.isEmpty(event_start_time.getText().toString().trim())){
            showToastShortTime("请选择开始时间");
        }else if(StrUtil.isEmpty(event_end_time.getText().toString().trim())){
            showToastShortTime("请选择结束时间");
        }else if(StrUtil.isEmpty(event_project_name.getText().toString().trim())){
            showToastShortTime("请选择活动项目");
        }else if(StrUtil.isEmpty(event_company_name.getText().toString().trim())){
            showToastShortTime("请输入主办单位");
        }else if(StrUtil.isEmpty(event_address_name.getText().toString().trim())){
            showToastShortTime("请输入活动地址");
        }else if(StrUtil.isEmpty(event_boss_name.getText().toString().trim())){
            showToastShortTime("请输入负责人信息");
        }else{
            canGoNext = true ;
        }
        return canGoNext;
    }

    /**
     * Same single-toast, first-failure rule as page one, applied to the introduction and then the
     * sponsors.
     */
    private boolean checkTwoPageCanGoNext(){
        boolean canGoNext = false ;
        if(StrUtil.isEmpty(events_desc.getText().toString().trim())){
            showToastShortTime("请输入活动介绍");
        }else if(StrUtil.isEmpty(events_sponsors.getText().toString().trim())){
            showToastShortTime("请输入赞助单位");
        }else{
            canGoNext = true ;
        }
        return canGoNext;
    }

    /**
     * Same pattern for the rules and then the award rules; save and commit call it last.
     */
    private boolean checkThreePageCanGoNext(){
        boolean canGoNext = false ;
        if(StrUtil.isEmpty(events_rule.getText().toString().trim())){
            showToastShortTime("请输入活动规则");
        }else if(StrUtil.isEmpty(events_award_rule.getText().toString().trim())){
            showToastShortTime("请输入评比及奖励规则");
        }else{
            canGoNext = true ;
        }
        return canGoNext;
    }

    @Override
    public void onBackPressed() {
        onBack();
    }
    /**
     * Back steps one page down, so from page three two presses reach page one and a third
     * finishes. Any unknown page value also finishes.
     */
    private void onBack(){
        switch (currentPage){
            case onePage:
                myFinish();
                break;
            case twoPage:
                setPageShowState(onePage);
                currentPage = onePage;
                break;
            case threePage:
                setPageShowState(twoPage);
                currentPage = twoPage;
                break;
            default:
                myFinish();
                break;
        }
    }

    /**
     * Holds the uploaded cover path, not the local file. It is set from the existing event or by
     * onFileUpdateSuccess, and it is sent as events_photo.
     */
    String currentViewImgUrl = null;//当前的封面图片地址

    //七牛上传结果回调
    @Override
    public void onFileUpdateSuccess(String qiNiuUrl,View view) {
        // Only results for cover_img are recorded; uploads reported for other views are ignored.
        switch (view.getId()){
            case R.id.cover_img:
                currentViewImgUrl = qiNiuUrl;
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so cancelled or failed picks leave the form unchanged.
        if (resultCode == -1) {
            switch (requestCode){
                case 188://选图片
                    List<LocalMedia> listResultPhoto = PictureSelector.obtainMultipleResult(data);
                    // An empty or null selection returns without touching the image or the stored
                    // path.
                    if(listResultPhoto==null || listResultPhoto.size()<=0){
                        return ;
                    }
                    // The compressed local file is passed along with the current path.
                    // currentViewImgUrl is not changed here; it takes the new value only when
                    // onFileUpdateSuccess reports back for cover_img.
                    setViewImgAndUpdateImgToQiNiu(currentViewImgUrl,listResultPhoto.get(0).getCompressPath(),cover_img,null,R.drawable.banner_default_996_398);
                    break;
                default:
                    break;
            }
        }
    }

    public void saveOrCommit(String type){
        // Stops before any request when userIsNull(true) reports that there is no user.
        if(userIsNull(true)){return ;}

        // Create and edit use the same endpoint; an empty txsg_events_id versus the existing
        // event's id is the only difference in the request.
        new MyRequest("http://api.service.example/appTxsgEvents/insertTxsgEvents", HttpMethod.POST,this)
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("操作失败")
                .setProgressMsg("1".equals(type)?"保存中..":"提交中..")
                .addStringParameter("sys_account_id",getUserID())
                .addStringParameter("events_photo",currentViewImgUrl)
                .addStringParameter("txsg_events_name",event_name.getText().toString().trim())
                .addStringParameter("txsg_events_theme",event_theme_name.getText().toString().trim())
                .addStringParameter("txsg_events_project",txsgEventsProjectEntity.getEvents_project_id())
                .addStringParameter("txsg_events_hostunit",event_company_name.getText().toString().trim())
                .addStringParameter("txsg_events_address",event_address_name.getText().toString().trim())
                .addStringParameter("tsxg_events_principal",event_boss_name.getText().toString().trim())
                .addStringParameter("txsg_events_introduce",events_desc.getText().toString().trim())
                .addStringParameter("txsg_events_sponsor",events_sponsors.getText().toString().trim())
                .addStringParameter("txsg_events_rule",events_rule.getText().toString().trim())
                .addStringParameter("txsg_events_appraise_reward",events_award_rule.getText().toString().trim())
                .addStringParameter("txsg_events_start_time",event_start_time.getText().toString().trim())
                .addStringParameter("txsg_events_end_time",event_end_time.getText().toString().trim())
                .addStringParameter("txsg_events_id",txsgEventsDetailsEntity==null?"":txsgEventsDetailsEntity.getTxsg_events_id())
                .addStringParameter("type",type)
                .execute(new InternetCallBack<String>(){
                    @Override
                    public void onSuccess(String response) {
                        // The server message is toasted whether or not the result flag is set.
                        ServerResultEntity sre = JSON.parseObject(response,ServerResultEntity.class);
                        showToastShortTime(sre.getMessage());
                        if(sre.isResult()){
                            // The response data is parsed as an event, and the code goes on only
                            // when it carries a non-empty id.
                            TXSGEventsDetailsEntity result =JSON.parseObject(sre.getData(),TXSGEventsDetailsEntity.class);
                            if(result!=null && !StrUtil.isEmpty(result.getTxsg_events_id())){
                                // Without a "type" extra from the launcher, nothing is broadcast
                                // and the activity stays open after a successful save.
                                if(!StrUtil.isEmpty(getMyIntent().getStringExtra("type"))){
                                    Intent intent = new Intent();
                                    intent.putExtra("data", result);
                                    intent.putExtra("isEdit", isEditMode);
                                    intent.putExtra("isAdd", !isEditMode);
                                    intent.putExtra("type", getMyIntent().getStringExtra("type"));
                                    // The saved event, both mode flags and the launcher's type are
                                    // broadcast under this action; the activity then finishes.
                                    intent.setAction("txsg_events_broadcast_intentfilter");
                                    sendMyBroadCast(intent);
                                    myFinish();
                                }
                            }
                        }
                    }
                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    //接受广播
    @Override
    protected void registerBroadCast() {
        // Only the project selection action is registered, so the receiver below only needs to
        // handle that one case.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("txsg_events_project_select");//活动项目选择

        registerMyBroadCastByIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // The first item of the returned list becomes the selection. A null or empty list
                // keeps the previous project and its label.
                if(intent.getAction().equals("txsg_events_project_select")){
                    ArrayList<TXSGEventsProjectEntity> selectedList = intent.getParcelableArrayListExtra("data");
                    if(selectedList!=null && selectedList.size()>0){
                        txsgEventsProjectEntity = selectedList.get(0);
                        event_project_name.setText(txsgEventsProjectEntity.getProject_name());
                    }
                }
            }
        },intentFilter);
    }

}
