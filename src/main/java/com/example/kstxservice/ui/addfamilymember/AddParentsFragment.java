/*
 * Collects a new parent (father or mother) for the family member held by the host
 * AddFamilyMemberActivity and posts it to the server together with the family tree id and account
 * id. On resume, a background thread polls until the host's memberRelation is set, then the
 * main-thread handler shapes the form: it blocks adding, fixes the sex, or lets the user choose
 * it. Date pickers, radio groups and text fields write into shared fields such as sex, liveNow,
 * flag and insertToTemple, which goAdd checks and Add sends. An avatar goes through file
 * preparation, camera or gallery, a 240×240 crop, a Qiniu token request, compression, a delete
 * request for the previous image and a Qiniu upload, and the returned hash becomes user_img_url
 * for the add request.
 */
package com.example.kstxservice.ui.addfamilymember;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.familyatlasutils.FamilyMember;
import com.example.kstxservice.interfaces.MyFamilyMemberListI;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.timepicker.ChangeDatePopwindow2;
import com.example.kstxservice.ui.AddFamilyMemberActivity;
import com.example.kstxservice.ui.CustomFragment;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.AppUtil;
import com.example.kstxservice.utils.DateUtils;
import com.example.kstxservice.utils.FileUtil;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.CompressHelper;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.Calendar;

import org.xutils.http.HttpMethod;

/**
 * 添加直系成员Fragment
 */
public class AddParentsFragment extends CustomFragment {

    /**
     * Host activity; its familyMember, memberRelation and user fields supply the ids for the add
     * request and the relation data for setMemberRelation.
     */
    private AddFamilyMemberActivity addFamilyMemberActivity;
    private UserEntity user;
    private RelativeLayout main;
    private RadioButton one_rank_rb;
    private RadioButton two_rank_rb;
    private RadioButton vren_rank_rb;


    /**
     * Rank chosen in ancestral_rank_rg: "1", "2" or "3"; goAdd forces insertToTemple to "2" when
     * this is "3" or empty.
     */
    private String flag = "1";//默认为一族
    //1：加入族选，2：不加入族选
    private String insertToTemple="2";

    /**
     * Public self-reference, assigned in onCreateView.
     */
    public AddParentsFragment instance;
    /**
     * Set once the view is inflated; together with the inherited visibility flag it decides
     * whether onActivityCreated binds views and listeners.
     */
    private boolean isPrepared;

    /**
     * Copied from the host activity when the view is created; Add reads the host's field directly
     * rather than this copy.
     */
    private FamilyMember familyMember;
    private View view;
    private EditText dday_tv;
    private EditText name_et;
    private EditText nick_et;
    private EditText choose_birthday_tv;
    private EditText personal_desc_et;
    private EditText birth_place_et;

    private ImageButton ddate_img;
    private ImageButton bdate;
    private Button add_bt;
    private TextView orther_name;
    private TextView orther_username;
    private TextView choose_sex;
    private TextView fixation_sex;
    private TextView message;

    private ImageView user_img;
    private RadioGroup sex_rg;
    private RadioGroup islivenoew_rg;
    private RadioGroup isaddances_rg;
    private RadioGroup ancestral_rank_rg;

    private RadioButton choose_male_rb;
    private RadioButton choose_female_rb;
    private RadioButton not_livenow_rb;
    private RadioButton livenow_rb;
    private RadioButton add_ancestral_rb;
    private RadioButton not_add_ancestral_rb;

    private RelativeLayout is_add_ancestral_rl;
    private RelativeLayout ancestral_rank_rl;
    private RelativeLayout orther_rl;
    private RelativeLayout dday_rl;
    private RelativeLayout user_img_rl;


    /**
     * "0" means living (the default set in initData); "1" means deceased, which reveals the
     * death-date and ancestral rows and makes goAdd validate the death date.
     */
    private String liveNow;
    /**
     * "1" adds a father and "2" a mother; Add sends it both as sex and as type.
     */
    private String sex;
    /**
     * Holds a listener whose two callbacks do nothing.
     */
    private MyFamilyMemberListI myFamilyMemberListI;

    private String ortherParentsName;
    private String ortherParentsID;
    private boolean isInFamliy;

    /**
     * Hash returned by the last successful Qiniu upload; null until then. Add sends it as
     * user_img, and the next upload asks the server to delete it first.
     */
    private String user_img_url ;

    /**
     * Upload token from getQiNiuToken, read later by goToUpdateUserImg on the handler thread.
     */
    private String token = null;


    @Override
    protected void onVisibleLoad() {//懒加载
        // Returns early when the view is not ready or not visible; in the other case there is no
        // work to do.
        if (!isPrepared || !isVisible) {//如果View没有准备好或者用户不可见就直接返回
            AppUtil.log(getClass().getSimpleName(), "false");
            return;
        }else{
            //无需执行操作

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view must exist before the onActivityCreated checks, so isPrepared is set only after
        // inflation.
        instance=this;
        // Reads the static AddFamilyMemberActivity.instance, so the host must have assigned it
        // before this fragment builds its view.
        addFamilyMemberActivity = AddFamilyMemberActivity.instance;
        familyMember = AddFamilyMemberActivity.instance.familyMember;
        view=inflater.inflate(R.layout.add_parents_fragment,container,false);
        isPrepared=true;
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the fragment is hidden at this point, no views are looked up and no listeners are
        // attached.
        if (!isPrepared || !isVisible) {//如果View没有准备好或者用户不可见就直接返回
            return;
        }else{
            // Opens the local "User.db" store and loads the saved user; onDestroy closes this
            // handle.
            mDataBaseUser = new FamilyLiteOrm(getActivity(), "User.db");
            user = mDataBaseUser.getUser(UserEntity.class);
            // Order matters: initActivities looks up the views that initData and addListener then
            // use.
            initActivities();
            initData();
            addListener();

        }
    }

    /**
     * Null until onActivityCreated passes its visibility check, which is why onDestroy tests it.
     */
    private FamilyLiteOrm mDataBaseUser;

    /**
     * 添加监听
     */
    private void addListener() {
        //监听图片
        user_img_rl.setEnabled(false);
        // Opens the album/camera chooser and hides the keyboard. The row starts disabled and only
        // setMemberRelation enables it, when adding is allowed.
        user_img_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopueWindow();
                ScreenUtil.hintKbTwo(getActivity());
            }
        });


        //监听生日选择
        bdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //时间选择
                final String str[] = new String[10];
                ChangeDatePopwindow2 mChangeBirthDialog = new ChangeDatePopwindow2(getActivity());
                mChangeBirthDialog.isFirstScroll = 0;
                mChangeBirthDialog.setAnimationStyle(   R.style.PopupDataAnimation);
                Calendar now = Calendar.getInstance();//获取当前日期
                // Seeds the picker from the field only when it holds a 10-character yyyy-MM-dd
                // string; any other text falls back to today.
                String dateOriginal = choose_birthday_tv.getText().toString();
                if(StrUtil.isEmpty(dateOriginal)||dateOriginal.length()!=10){
                    // Calendar.MONTH counts from zero, so March (2) becomes "3".
                    mChangeBirthDialog.setDate("" + now.get(Calendar.YEAR), "" + (now.get(Calendar.MONTH) + 1), "" + now.get(Calendar.DAY_OF_MONTH));
                }else{
                    // Fixed offsets split "1950-03-07" into "1950", "03" and "07".
                    mChangeBirthDialog.setDate(dateOriginal.substring(0,4),dateOriginal.substring(5,7),dateOriginal.substring(8,10));
                }
                mChangeBirthDialog.showAtLocation(main, Gravity.BOTTOM, 0, 100);
                mChangeBirthDialog.setBirthdayListener(new ChangeDatePopwindow2.OnBirthListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onClick(String year, String month, String day) {
                        StringBuilder sb = new StringBuilder();

                        // The picker values carry one trailing character that is cut off before
                        // parsing. The number is zero-padded to two digits, so a month whose text
                        // is "3" plus one character becomes "03".
                        String monthResult = String.format("%02d",Integer.parseInt(month.substring(0,month.length()-1)));
                        String dayResult = String.format("%02d",Integer.parseInt(day.substring(0,day.length()-1)));
                        // Builds yyyy-MM-dd, the same shape that seeds the picker next time and
                        // that goAdd validates.
                        sb.append(year.substring(0,year.length()-1)).append("-").append(monthResult).append("-").append(dayResult);

                        str[0] =year+"-"+month+"-"+day;
                        str[1]=sb.toString();

                        choose_birthday_tv.setText(str[1]);//显示具体时间格式
                    }
                });
                //隐藏键盘
                ScreenUtil.hintKbTwo(getActivity());
            }
        });

        //忌日
        ddate_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //时间选择
                final String strD[] = new String[10];
                ChangeDatePopwindow2 mChangeBirthDialogD = new ChangeDatePopwindow2(getActivity());
                mChangeBirthDialogD.isFirstScroll = 0;
                mChangeBirthDialogD.setAnimationStyle(   R.style.PopupDataAnimation);
                Calendar nowD = Calendar.getInstance();//获取当前日期
                // Same seeding rule as the birthday picker: a 10-character yyyy-MM-dd value
                // reopens at that date, anything else at today.
                String dateOriginalD = dday_tv.getText().toString();
                if(StrUtil.isEmpty(dateOriginalD)||dateOriginalD.length()!=10){
                    mChangeBirthDialogD.setDate("" + nowD.get(Calendar.YEAR), "" + (nowD.get(Calendar.MONTH) + 1), "" + nowD.get(Calendar.DAY_OF_MONTH));
                }else{
                    mChangeBirthDialogD.setDate(dateOriginalD.substring(0,4),dateOriginalD.substring(5,7),dateOriginalD.substring(8,10));
                }
                mChangeBirthDialogD.showAtLocation(main, Gravity.BOTTOM, 0, 0);
                mChangeBirthDialogD.setBirthdayListener(new ChangeDatePopwindow2.OnBirthListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onClick(String year, String month, String day) {
                        StringBuilder sb = new StringBuilder();
                        // Same trimming and zero-padding as the birthday picker, so the death date
                        // is also written as yyyy-MM-dd.
                        String monthResult = String.format("%02d",Integer.parseInt(month.substring(0,month.length()-1)));
                        String dayResult = String.format("%02d",Integer.parseInt(day.substring(0,day.length()-1)));

                        sb.append(year.substring(0,year.length()-1)).append("-").append(monthResult).append("-").append(dayResult);
                        strD[0] =year+"-"+month+"-"+day;
                        strD[1]=sb.toString();
                        dday_tv.setText(strD[1]);//显示具体时间

                    }


                });
                //隐藏键盘
                ScreenUtil.hintKbTwo(getActivity());
            }
        });

        //性别
        sex_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // With neither parent recorded, a change of choice resets the heading and hides
                // the fixed-sex label and the other-parent row.
                if(StrUtil.isEmpty(addFamilyMemberActivity.memberRelation.getFather_id()) && StrUtil.isEmpty(addFamilyMemberActivity.memberRelation.getMother_id())){
                    choose_sex.setText("添加父母");
                    fixation_sex.setVisibility(View.GONE);
                    orther_rl.setVisibility(View.GONE);
                }
                //性别选择监听
                if(checkedId==R.id.choose_male_rb){
                    sex="1";
                }
                if(checkedId==R.id.choose_female_rb){
                    sex="2";
                }
            }
        });

        //是否在世
        islivenoew_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch(checkedId){
                    // Marked deceased: shows the death-date and "add to ancestral" rows. It then
                    // restores insertToTemple and the rank row from whichever ancestral radio is
                    // checked, so earlier choices survive switching back and forth.
                    case R.id.not_livenow_rb:
                        dday_rl.setVisibility(View.VISIBLE);
                        liveNow="1";
                        is_add_ancestral_rl.setVisibility(View.VISIBLE);
                        if(add_ancestral_rb.isChecked()){
                            insertToTemple="1";
                            ancestral_rank_rl.setVisibility(View.VISIBLE);
                            add_ancestral_rb.setChecked(true);
                        }else{
                            insertToTemple="2";
                            ancestral_rank_rl.setVisibility(View.GONE);
                            not_add_ancestral_rb.setChecked(true);
                        }

                        break;
                    // Marked living: clears any death date, forces insertToTemple to "2" and hides
                    // both ancestral rows, so a living member is never sent as added to the
                    // temple.
                    case R.id.livenow_rb:
                        dday_rl.setVisibility(View.GONE);
                        liveNow="0";
                        dday_tv.setText("");

                        insertToTemple="2";
                        is_add_ancestral_rl.setVisibility(View.GONE);
                        ancestral_rank_rl.setVisibility(View.GONE);
                        break;
                }
            }
        });


        //是否进入族选
        isaddances_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // "1" adds the member to the ancestral list and reveals the rank choice; "2" hides
                // it.
                switch(checkedId){
                    case R.id.add_ancestral_rb:
                        insertToTemple="1";
                        ancestral_rank_rl.setVisibility(View.VISIBLE);
                        break;
                    case R.id.not_add_ancestral_rb:
                        insertToTemple="2";
                        ancestral_rank_rl.setVisibility(View.GONE);
                        break;
                }
            }
        });

        //几族
        ancestral_rank_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the three rank radios to flag values "1", "2" and "3"; goAdd treats "3" as
                // not entering the temple.
                switch(checkedId){
                    case R.id.one_rank_rb:
                        flag = "1";
                        break;
                    case R.id.two_rank_rb:
                        flag = "2";
                        break;
                    case R.id.vren_rank_rb:
                        flag = "3";
                        break;
                }

            }
        });


        add_bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goAdd();
            }
        });



    }

    /**
     * 初始化组件
     */
    private void initActivities(){
        add_bt=  (Button) view.findViewById(R.id.add_btn) ;
        // The button stays disabled with a loading label until setMemberRelation or the timeout
        // branch of the handler decides the final state.
        add_bt.setEnabled(false);
        add_bt.setText("正在获取该成员家庭成员关系中..");


        name_et = (EditText) view.findViewById(R.id.name_et);
        nick_et = (EditText) view.findViewById(R.id.nick_et);
        choose_birthday_tv = (EditText) view.findViewById(R.id.choose_birthday_tv);
        birth_place_et = (EditText) view.findViewById(R.id.birth_place_et);//出生地

        dday_tv= (EditText) view.findViewById(R.id.dday_tv);
        personal_desc_et = (EditText) view.findViewById(R.id.personal_desc_et);
        sex_rg = (RadioGroup) view.findViewById(R.id.sex_rg);
        islivenoew_rg= (RadioGroup) view.findViewById(R.id.islivenoew_rg);
        choose_male_rb = (RadioButton) view.findViewById(R.id.choose_male_rb);
        choose_female_rb= (RadioButton) view.findViewById(R.id.choose_female_rb);
        orther_username=(TextView) view.findViewById(R.id.orther_username);
        not_livenow_rb= (RadioButton) view.findViewById(R.id.not_livenow_rb);
        livenow_rb= (RadioButton) view.findViewById(R.id.livenow_rb);

        orther_rl= (RelativeLayout) view.findViewById(R.id.orther_rl);
        user_img_rl= (RelativeLayout) view.findViewById(R.id.user_img_rl);
        main= (RelativeLayout) view.findViewById(R.id.main);


        dday_rl= (RelativeLayout) view.findViewById(R.id.dday_rl);
        choose_sex = (TextView) view.findViewById(R.id.choose_sex);
        fixation_sex = (TextView) view.findViewById(R.id.fixation_sex);
        orther_name = (TextView) view.findViewById(R.id.orther_name);
        message = (TextView) view.findViewById(R.id.message);
        user_img= (ImageView) view.findViewById(R.id.user_img);

        //选择生日按钮
        bdate = (ImageButton) view.findViewById(R.id.bdate);
        //选择忌日按钮
        ddate_img= (ImageButton) view.findViewById(R.id.ddate_img);


        //是否加入族选
        is_add_ancestral_rl=(RelativeLayout) view.findViewById(R.id.is_add_ancestral_rl);
        ancestral_rank_rl=(RelativeLayout) view.findViewById(R.id.ancestral_rank_rl);
        //默认隐藏
        is_add_ancestral_rl.setVisibility(View.GONE);
        ancestral_rank_rl.setVisibility(View.GONE);

        isaddances_rg=(RadioGroup) view.findViewById(R.id.isaddances_rg);
        ancestral_rank_rg=(RadioGroup) view.findViewById(R.id.ancestral_rank_rg);
        add_ancestral_rb=(RadioButton)view.findViewById(R.id.add_ancestral_rb);
        not_add_ancestral_rb=(RadioButton)view.findViewById(R.id.not_add_ancestral_rb);

        one_rank_rb= (RadioButton) view.findViewById(R.id.one_rank_rb);
        two_rank_rb= (RadioButton) view.findViewById(R.id.two_rank_rb);
        vren_rank_rb= (RadioButton) view.findViewById(R.id.vren_rank_rb);

    }

    /**
     * 初始化数据
     */
    private void initData(){
        //自定义父亲/母亲监听
        myFamilyMemberListI = new MyFamilyMemberListI(){

            @Override
            public void deleteMember(FamilyMember familyMember, int position) {
                //只是为了模拟，实际不存在
            }

            @Override
            public void editMember(FamilyMember familyTreeBtn, int position) {
                //只是为了模拟，实际不存在
            }

        };

        // Defaults match a living father. setMemberRelation overwrites sex once the existing
        // parents are known.
        sex = "1";
        liveNow = "0";

        // Shows the loading text and hides the sex choice, other-parent row and death-date row
        // until relations arrive.
        fixation_sex.setVisibility(View.VISIBLE);
        fixation_sex.setText("正在获取该成员家庭成员关系中..");
        orther_rl.setVisibility(View.GONE);
        dday_rl.setVisibility(View.GONE);
        sex_rg.setVisibility(View.GONE);

        user_img.setScaleType(ImageView.ScaleType.FIT_XY);
        // The avatar row stays disabled here as well; setMemberRelation enables it.
        user_img_rl.setEnabled(false);
        GlideUtil.setCircleResourceWithGlide(user_img,getActivity(),R.drawable.up_image);
    }



    /**
     * 检查添加
     */
    private void goAdd(){

        // Rank "3", or no rank at all, never enters the temple, whatever the ancestral radio says.
        if("3".equals(flag)||"".equals(flag)){
            insertToTemple = "2";
        }

        String birthday = choose_birthday_tv.getText().toString().trim();
        // An empty birthday is accepted; a non-empty one must pass DateUtils.idDate, and the toast
        // says unknown parts may be entered as 00.
        if(!StrUtil.isEmpty(birthday) && !DateUtils.idDate(birthday)){
            MyToast.makeText(getActivity(), "出生日期格式错误，不清楚部分可以输入00", 0);
        }else{
            String dday = dday_tv.getText().toString().trim();
            // The death date is only checked when the member is marked deceased (liveNow "1"); for
            // a living member the field is cleared anyway.
            if("1".equals(liveNow) && !StrUtil.isEmpty(dday) && !DateUtils.idDate(dday)){
                MyToast.makeText(getActivity(), "离世日期格式错误，不清楚部分可以输入00", 0);
            }else{
                Add();
            }
        }
    }

    /**
     * 调用接口--添加
     */
    private void Add(){
        // Posts every form value plus the host's member id, family tree id and account id.
        // user_img is null unless an avatar upload has succeeded.
        new MyRequest("https://www.app-service.example/appFamilyMember/getParents", HttpMethod.POST, getActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("添加中..")
                .setOtherErrorShowMsg("添加失败")
                .addStringParameter("self_id", addFamilyMemberActivity.familyMember.getMemberId())
                .addStringParameter("family_tree_id", addFamilyMemberActivity.familyMember.getFamily_tree_id())
                .addStringParameter("account_id", addFamilyMemberActivity.user.getSys_account_id())
                .addStringParameter("username", name_et.getText().toString())
                .addStringParameter("nickname", nick_et.getText().toString())
                .addStringParameter("sys_desc", personal_desc_et.getText().toString())
                .addStringParameter("sex", sex)
                .addStringParameter("user_img", user_img_url)
                .addStringParameter("livenow", liveNow)
                .addStringParameter("birthday", choose_birthday_tv.getText().toString())
                .addStringParameter("dday", dday_tv.getText().toString())
                .addStringParameter("birth_place", birth_place_et.getText().toString())
                .addStringParameter("dpostion", null)
                .addStringParameter("type", sex)//sex=1添加父亲
                .addStringParameter("flag", flag)
                .addStringParameter("insertToTemple", insertToTemple)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        // The server message is toasted whatever the result. Only a true result
                        // flags the family tree for refresh, returns result code 10 with the
                        // family_tree_id and closes the host activity.
                        JSONObject obj = JSON.parseObject(arg0);
                        MyToast.makeText(getActivity() ,obj.getString("message"), 0);
                        if(obj.getBoolean("result")){
                            //返回并刷新家谱
                            MyApplication.FamilyTreeRefresh = true;
                            Intent mIntent = new Intent();
                            mIntent.putExtra("family_tree_id",addFamilyMemberActivity.familyMember.getFamily_tree_id());
                            getActivity().setResult(10, mIntent);
                            ScreenUtil.finishActivity(getActivity(),true);
                        }
                    }

                    @Override
                    public void onError(Throwable arg0, boolean arg1) {
                        // Network or parse failures leave the form as it is, so the user can
                        // retry.
                        MyToast.makeText(getActivity() ,"添加失败", 0);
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
        // Polling restarts on every resume, so returning from the camera, gallery or crop screens
        // runs setMemberRelation again, and that recomputes sex from the relation.
        getMemberRelation();
    }

    //初始化家谱结构
    private void setMemberRelation(){
        // Both parent ids present: the button and avatar row are disabled and every choice is
        // hidden.
        if(!StrUtil.isEmpty(addFamilyMemberActivity.memberRelation.getFather_id()) &&
                !StrUtil.isEmpty(addFamilyMemberActivity.memberRelation.getMother_id())){
            //已有父母双方，不能添加
            add_bt.setEnabled(false);
            add_bt.setText("该成员已有父母，无法添加");

            fixation_sex.setVisibility(View.VISIBLE);
            fixation_sex.setText("该成员已有父母，无法添加");
            orther_rl.setVisibility(View.GONE);
            sex_rg.setVisibility(View.GONE);
            message.setVisibility(View.GONE);
            user_img_rl.setEnabled(false);
            sex = "1";
        }else{
            add_bt.setEnabled(true);
            add_bt.setText("确认添加");
            // Only a father exists: the new member must be the mother (sex "2"). The existing
            // father's name is shown and his id is kept in the view tag.
            if(!StrUtil.isEmpty(addFamilyMemberActivity.memberRelation.getFather_id())){
                //有父亲，没母亲，只能添加母亲姓名
                choose_sex.setText("添加母亲：");
                fixation_sex.setVisibility(View.VISIBLE);
                fixation_sex.setText("女");
                orther_rl.setVisibility(View.GONE);
                sex_rg.setVisibility(View.GONE);

                orther_name.setText("父亲姓名：");
                sex = "2";
                user_img_rl.setEnabled(true);
                message.setVisibility(View.GONE);
                orther_username.setText(StrUtil.getEmptyStr(addFamilyMemberActivity.memberRelation.getFathername()));
                orther_username.setTag(addFamilyMemberActivity.memberRelation.getFather_id());
            }
            // Only a mother exists: the new member must be the father (sex "1"), with the mother's
            // name and id shown the same way.
            if(!StrUtil.isEmpty(addFamilyMemberActivity.memberRelation.getMother_id())){
                //有母亲，没父亲，只能添加父亲姓名
                choose_sex.setText("添加父亲：");
                fixation_sex.setVisibility(View.VISIBLE);
                fixation_sex.setText("男");
                sex = "1";
                orther_rl.setVisibility(View.GONE);
                sex_rg.setVisibility(View.GONE);

                orther_name.setText("母亲姓名：");
                message.setVisibility(View.GONE);
                user_img_rl.setEnabled(true);
                orther_username.setText(StrUtil.getEmptyStr(addFamilyMemberActivity.memberRelation.getMothername()));
                orther_username.setTag(addFamilyMemberActivity.memberRelation.getMother_id());
            }
            // Neither parent exists, so the sex radio is shown and the hint message is made
            // visible.
            if(StrUtil.isEmpty(addFamilyMemberActivity.memberRelation.getFather_id()) && StrUtil.isEmpty(addFamilyMemberActivity.memberRelation.getMother_id())){
                //父亲和母亲都可以添加
                choose_sex.setText("添加父母：");
                fixation_sex.setVisibility(View.GONE);
                orther_rl.setVisibility(View.GONE);
                user_img_rl.setEnabled(true);
                message.setVisibility(View.VISIBLE);
                // Reads the current radio state rather than forcing "1", so a choice the user
                // already made survives a resume.
                sex = choose_female_rb.isChecked() ? "2" : "1";
                sex_rg.setVisibility(View.VISIBLE);
            }
        }
    }

    public void getMemberRelation(){
        // Checks every 500 ms while count ≤ 15000, which gives up to 31 checks (about 15.5 s)
        // before posting message 2. An interrupted sleep does not advance count, so that turn is
        // retried.
        new Thread(){
            public void run(){
                //最多等待约15秒获取家族关系
                int count = 0;
                while(count <= 15000){
                    if(addFamilyMemberActivity.memberRelation == null){
                        try {
                            Thread.sleep(500);
                            count += 500;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }else{
                        // The relation is found off the main thread, but the views are changed
                        // only through the handler.
                        handler.sendMessage(handler.obtainMessage(0));
                        return;
                    }
                }
                handler.sendEmptyMessage(2);
            }
        }.start();
    }

    /**
     * Created with the default constructor, so it runs on the looper of the thread that creates
     * the fragment. Message 0 means the relation is ready, 1 carries the cropped File to upload,
     * and 2 means the wait timed out.
     */
    Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 0:
                    setMemberRelation();
                    break;
                case 1:
                    goToUpdateUserImg((File) msg.obj);
                    break;
                case 2:
                    // On timeout the button and avatar row are disabled, and the failure text is
                    // shown in both the button and the fixed-sex label.
                    add_bt.setEnabled(false);
                    add_bt.setText("获取家族关系失败，无法添加");

                    user_img_rl.setEnabled(false);
                    message.setVisibility(View.GONE);
                    fixation_sex.setVisibility(View.VISIBLE);
                    fixation_sex.setText("获取家族关系失败，无法添加");
                    break;
                default:
                    break;
            }
        }
    };

    private void showPopueWindow(){
        View popView = View.inflate(getContext(), R.layout.popuewindow, null);
        Button bt_album = (Button) popView.findViewById(R.id.btn_pop_album);
        Button bt_camera = (Button) popView.findViewById(R.id.btn_pop_camera);
        Button bt_cancle = (Button) popView.findViewById(R.id.btn_pop_cancel);
        // Full screen width and one third of the screen height; on a 1920-pixel-tall screen the
        // chooser is 640 pixels high.
        int weight = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels * 1 / 3;
        final PopupWindow popupWindow = new PopupWindow(popView, weight, height);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        bt_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // New target files are created before each pick; if that fails a toast has already
                // been shown and no picker opens.
                if(initFileAndUriSuccess()){
                    toGallery();
                }
                popupWindow.dismiss();
            }
        });
        bt_camera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(initFileAndUriSuccess()){
                    try{
                        toCamera();
                    }catch(Exception e){
                        MyToast.makeText(getActivity(), "打开相机失败，无权限打开，请在系统中打开权限", 0);
                        e.printStackTrace();
                    }
                }
                popupWindow.dismiss();
            }
        });
        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        //关闭时恢复窗口透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full window opacity, undoing the 0.5 dimming applied just before the
                // popup is shown.
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1.0f;
                getActivity().getWindow().setAttributes(lp);
            }
        });

        // Dims the activity window while the chooser is open; the dismiss listener above resets
        // it.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);
        popupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 20);
    }

    /**
     * Request codes: 0 for the permission request; 1, 2 and 3 let onActivityResult tell camera,
     * gallery and crop results apart.
     */
    public static final int REQUEST_PERMISSION = 0;
    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_GALLERY = 2;
    public static final int REQUEST_CROP = 3;

    /**
     * Paired files from initFileAndUriSuccess: the original capture and the crop output.
     * onActivityResult deletes them on cancel, and the original again after cropping.
     */
    private File mImageFile;
    private File mCropFile;
    private Uri mImageUri;
    private Uri mCropUri;

    @TargetApi(Build.VERSION_CODES.M)
    private void initRequestPermissions() {
        String[] permissions = new String[2];
        permissions[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        permissions[1] = Manifest.permission.CAMERA;

        // Asks for both storage and camera permissions as soon as either one is missing.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                ||
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), permissions, REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION:
                // Only the first result, storage, is checked. A refusal only shows a toast and
                // blocks nothing here.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //已授权，无需处理

                } else {
                    Toast.makeText(getActivity(), "你拒绝了本地文件读取权限，所以不能进行相片操作", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    private boolean initFileAndUriSuccess() {
        boolean initSuccess = false;
        // One timestamp names both files, so Origin_<t>.jpeg and Crop_<t>.jpeg in external storage
        // always belong together.
        Long time = System.currentTimeMillis();
        mImageFile = new File(Environment.getExternalStorageDirectory(), "Origin_" + time + ".jpeg");
        mCropFile = new File(Environment.getExternalStorageDirectory(), "Crop_" + time + ".jpeg");

        try {
            mImageFile.createNewFile();
            mCropFile.createNewFile();
            // The camera writes through the URI from FileUtil.getOriginalUriFromFile, while the
            // crop output uses a plain file URI.
            mImageUri = FileUtil.getOriginalUriFromFile(getActivity(), mImageFile);
            mCropUri = Uri.fromFile(mCropFile);
            initSuccess = true;
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(getActivity(), "为照片预备文件出错", Toast.LENGTH_SHORT).show();
        } finally {
            // Returning from finally gives true only when both files were created and both URIs
            // built; any exception on the way gives false.
            return initSuccess;
        }
    }

    /**
     * 开启系统拍照
     */
    private void toCamera() {
        //提供获取系统摄像头功能的intent

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); //系统常量， 启动相机的action
        // Lets the camera app read through the granted URI. With EXTRA_OUTPUT set, the photo goes
        // to mImageFile instead of being returned in the result intent.
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        cameraIntent.putExtra("return-data", false);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);  //为这个intent设置调用摄像机获取图片后的照片存储路径

        startActivityForResult(cameraIntent, REQUEST_CAMERA);

    }



    private void toGallery() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK);
        galleryIntent.setType("image/*");
        // Any image type may be picked; the chosen content URI comes back in the result data.
        startActivityForResult(galleryIntent, REQUEST_GALLERY);

    }


    public void cropImage(Uri uri, int outputX, int outputY, int requestCode) {
        /*
        下面为调用系统图片裁剪功能
         */
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Requests a square crop (aspect 1:1) of outputX×outputY pixels in JPEG. Face detection is
        // off, and return-data is false, so the image is written to mCropUri and not sent back in
        // the intent.
        intent.setDataAndType(uri, "image/*");
        // crop=true是设置在开启的Intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", false);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCropUri);

        startActivityForResult(intent, requestCode);
    }


    /**
     * 返回intent
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled or failed step deletes both prepared files, so an abandoned pick leaves no
        // empty files behind.
        if (resultCode != Activity.RESULT_OK) {
            mImageFile.delete();
            mCropFile.delete();
            return;
        } else {
            switch (requestCode) {
                case REQUEST_CAMERA:
                    // The captured photo is wrapped in a content URI through
                    // FileUtil.getContentUriFromFile before the crop screen gets it.
                    Uri uri_camera = FileUtil.getContentUriFromFile(getActivity(), mImageFile);
                    // Camera and gallery both end in the same 240×240 crop with request code
                    // REQUEST_CROP.
                    cropImage(uri_camera, 240, 240, REQUEST_CROP);
                    break;
                case REQUEST_GALLERY:
                    Uri uri_gallery = data.getData();

                    cropImage(uri_gallery, 240, 240, REQUEST_CROP);

                    break;
                case REQUEST_CROP:
                    try {
                        // delete origin file
                        mImageFile.delete();
                        user_img.setScaleType(ImageView.ScaleType.FIT_XY);
                        GlideUtil.setImgCircleFileWithGlide(user_img,getActivity(),mCropFile);

                        getQiNiuToken(mCropFile);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;


                default:
                    break;
            }


        }
    }

    /**
     * 获取七牛TOKEN
     */
    public void getQiNiuToken(final File file){
        // No progress dialog is shown. On a true result with a non-empty token, the file goes to
        // the handler as message 1, and that calls goToUpdateUserImg.
        new MyRequest("https://www.app-service.example/appsavephoto/getQiNiuToken",HttpMethod.POST,getActivity())
                .setNeedProgressDialog(false)
                .setOtherErrorShowMsg("上传头像失败")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        JSONObject obj = JSON.parseObject(arg0);
                        // A false result or an empty token stops the chain with a toast; token may
                        // still hold an empty value afterwards.
                        if(obj.getBoolean("result")){
                            token = obj.getString("data");
                            if(!StrUtil.isEmpty(token)){
                                handler.sendMessage(handler.obtainMessage(1,file));
                            }else{
                                MyToast.makeText(getActivity(), "上传头像失败", 0);
                            }
                        }else{
                            MyToast.makeText(getActivity(), "上传头像失败", 0);
                        }
                    }

                    @Override
                    public void onError(Throwable arg0, boolean arg1) {
                        MyToast.makeText(getActivity(), "上传头像失败", 0);
                    }
                });
    }

    /**
     * 上传头像到七牛
     */
    public void goToUpdateUserImg(final File file){
        // Uploads the compressed copy, not the crop file. If compression produced no file, nothing
        // is uploaded and no message appears.
        final File compressFile = CompressHelper.getDefault(getActivity().getApplicationContext()).compressToFile(file);
        if (compressFile.exists()) {
            // Asks the server to delete the previously uploaded image named by user_img_url, which
            // is null on the first upload. The Qiniu upload starts only in this request's success
            // callback.
            new MyRequest("https://www.app-service.example/appsavephoto/deleteFileQiNiu",HttpMethod.POST,getActivity())
                    .setNeedProgressDialog(false)
                    .setOtherErrorShowMsg("上传头像失败")
                    .addStringParameter("fileName", user_img_url)
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String arg0) {
                            JSONObject obj = JSON.parseObject(arg0);
                            // Uploads to the fixed region FixedZone.zone2 with the token fetched
                            // in getQiNiuToken.
                            Configuration config = new Configuration.Builder().zone(FixedZone.zone2).build();
                            UploadManager uploadManager = new UploadManager(config);
                            // No object key is passed. The code keeps the hash from the response,
                            // not a key.
                            String key = null;
                            uploadManager.put(compressFile, key, token , new UpCompletionHandler() {
                                @SuppressLint("ShowToast")
                                @Override
                                public void complete(String s, ResponseInfo responseInfo, org.json.JSONObject jsonObject) {
                                    //res包含hash、key等信息，具体字段取决于上传策略的设置
                                    if(responseInfo.isOK()){
                                        try {
                                            // The returned hash becomes user_img_url, which Add
                                            // sends and the next upload deletes. If reading it
                                            // fails, the previous value stays.
                                            user_img_url=responseInfo.response.getString("hash");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        GlideUtil.setImgCircleFileWithGlide(user_img,getActivity(),mCropFile);
                                        MyToast.makeText(getActivity(), "头像上传成功", 0);
                                        Log.i("qiniu", "Upload Success");
                                    } else {
                                        // A failed upload clears user_img_url and restores the
                                        // placeholder, so Add will send no image.
                                        user_img_url = null;
                                        GlideUtil.setCircleResourceWithGlide(user_img, getActivity(), R.drawable.up_image);
                                        MyToast.makeText(getActivity(), "上传头像失败", 0);
                                        Log.i("qiniu", responseInfo.error);
                                    }
                                }
                            }, null);
                        }

                        @Override
                        public void onError(Throwable arg0, boolean arg1) {
                            MyToast.makeText(getActivity(), "上传头像失败", 0);
                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        // The database is opened only when onActivityCreated passed its visibility check, so it is
        // closed only if it exists.
        if (mDataBaseUser != null) {
            mDataBaseUser.closeDB();
        }
        super.onDestroy();
    }

}
