/*
 * A fragment form that collects a spouse's details for the member held by AddFamilyMemberActivity
 * and posts them to the server's add-spouse endpoint. onCreateView takes that activity's static
 * instance and its familyMember. onActivityCreated binds the views and starts a background poll
 * for the activity's memberRelation; the handler then enables the form and builds the
 * child-selection UI. onVisibleLoad loads the stored user, sets the spouse's defaults and attaches
 * the listeners. An avatar is picked from the gallery or camera, cropped, compressed and uploaded
 * with a fetched token, and the returned hash is kept in user_img_url until goAdd submits it.
 */
package com.example.kstxservice.ui.addfamilymember;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.entity.MemberRelationInfo.ChildrenMember;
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
import com.example.kstxservice.ui.SelectChildActivity;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xutils.http.HttpMethod;

public class AddSouseFragment extends CustomFragment {
    /**
     * Request codes for the permission request and for the camera, gallery and crop activities;
     * onActivityResult and onRequestPermissionsResult dispatch on them.
     */
    public static final int REQUEST_PERMISSION =0 ;
    public static final int REQUEST_CAMERA =1 ;
    public static final int REQUEST_GALLERY =2 ;
    public static final int REQUEST_CROP =3 ;
    /**
     * Set to true in onCreateView once the layout is inflated; onVisibleLoad checks it so that
     * initData and addListener run only after the view exists.
     */
    private boolean isPrepared;
    /**
     * Holds this fragment, assigned in onCreateView.
     */
    public AddSouseFragment instance;
    private EditText nick_et;
    private EditText name_et;
    private RadioGroup islivenoew_rg;
    // 生日日期必须是yyyy-MM-dd
    private EditText choose_birthday_tv;
    private EditText birth_place_et;
    private RadioButton not_livenow_rb;
    private RadioButton livenow_rb;

    private EditText personal_desc_et;

    private RelativeLayout dday_rl;
    private EditText dday_tv;

    private LinearLayout orther_rl;
    private RelativeLayout orther_child_list_rl;
    private LinearLayout orther_username_lineLayout;
    private Button add_bt;

    private ImageButton bdate;
    private RelativeLayout  user_img_rl;
    private RelativeLayout  main;
    private ImageButton ddate_img;
    private TextView fixation_sex;
    private ImageView user_img;

    /**
     * The existing member who receives the spouse, taken from the activity; its sex decides the
     * spouse's sex in initData and is also sent as memberSex.
     */
    private FamilyMember familyMember;
    private AddFamilyMemberActivity addFamilyMemberActivity;

    /**
     * The spouse's sex code, "1" or "2", chosen in initData as the opposite of familyMember's.
     */
    private String sex;
    // 默认0，未去世
    private String liveNow ;
    /**
     * The member's children from memberRelation, filled in by handler case 0; it decides between
     * inline checkboxes and the SelectChildActivity row, and it is passed to that activity.
     */
    private List<ChildrenMember> childrenList;

    private RelativeLayout is_add_ancestral_rl;
    private RelativeLayout ancestral_rank_rl;
    private RadioGroup isaddances_rg;
    private RadioButton add_ancestral_rb;
    private RadioButton not_add_ancestral_rb;


    private RadioGroup ancestral_rank_rg;
    private RadioButton one_rank_rb;
    private RadioButton two_rank_rb;
    private RadioButton vren_rank_rb;
    /**
     * Ids of the children chosen for this spouse; goAdd joins them into the childrenid parameter.
     * The inline checkboxes add and remove ids, and a result from SelectChildActivity replaces the
     * whole list.
     */
    private List<String > childrenidList = new ArrayList<>();
    /**
     * The ancestral rank, "1", "2" or "3", set by ancestral_rank_rg; in goAdd, "3" forces
     * insertToTemple to "2".
     */
    private String flag = "1";
    /**
     * "1" when the add-to-ancestral option is chosen, otherwise "2"; it is reset to "2" whenever
     * the living button is checked.
     */
    private String insertToTemple = "2";
    private MyFamilyMemberListI myFamilyMemberListI;

    /**
     * Opened on "User.db" in onVisibleLoad and closed in onDestroy if it was opened.
     */
    private FamilyLiteOrm mDataBaseUser;
    private UserEntity user;

    @Override
    protected void onVisibleLoad() {
        // Both conditions are needed because the listeners and initData touch views that exist
        // only after onCreateView and initActivities. Each passing call opens the database again,
        // resets liveNow and re-attaches every listener, which replaces the earlier ones.
        if(isPrepared&&isVisible){
            mDataBaseUser = new FamilyLiteOrm(getActivity(), "User.db");
            user = mDataBaseUser.getUser(UserEntity.class);
            initData();
            addListener();
        }else{
            // Logs "false" with the class name when the view is not ready or not visible.
            AppUtil.log(this.getClass().getSimpleName(),"false");
        }
    }

    private View view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        instance = this;
        // Depends on AddFamilyMemberActivity.instance and its familyMember being set before this
        // view is created; otherwise the next line throws a NullPointerException.
        addFamilyMemberActivity = AddFamilyMemberActivity.instance;
        familyMember = addFamilyMemberActivity.familyMember;
        view= inflater.inflate(R.layout.add_spouse_fragment,container,false);
        isPrepared = true;
        return view;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views must be bound before the poll starts, because the handler's messages write to
        // add_bt, orther_rl and the other bound views.
        initActivities();
        getMemberRelation();
    }

    private void addListener() {
        // The avatar row stays disabled until the member relation loads (handler case 0). Tapping
        // it opens the picture source popup and hides the soft keyboard.
        user_img_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopueWindow();
                ScreenUtil.hintKbTwo(getActivity());
            }
        });
        bdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String[] str = new String[10];
                ChangeDatePopwindow2 mChangeBirthDialog = new ChangeDatePopwindow2(getActivity());
                mChangeBirthDialog.isFirstScroll = 0;
                mChangeBirthDialog.setAnimationStyle(R.style.PopupDataAnimation);
                Calendar now = Calendar.getInstance();

                final  String dateOriginal = choose_birthday_tv.getText().toString();
                // The picker is pre-filled from the field only when the text is exactly 10
                // characters and is sliced as yyyy-MM-dd: "1985-03-07" gives "1985", "03", "07".
                // Otherwise it starts at today, and Calendar's zero-based month gets +1.
                if (!StrUtil.isEmpty(dateOriginal)&&dateOriginal.length()==10) {
                    mChangeBirthDialog.setDate(dateOriginal.substring(0,4),dateOriginal.substring(5,7),dateOriginal.substring(8,10));
                }else{
                    mChangeBirthDialog.setDate(now.get(Calendar.YEAR) + "", (now.get(Calendar.MONTH) + 1) + "", now.get(Calendar.DAY_OF_MONTH) + "");
                }

                // The birthday picker is anchored at the bottom, 100 px up; the death-date picker
                // below uses an offset of 0.
                mChangeBirthDialog.showAtLocation(main, Gravity.BOTTOM, 0, 100 );
                mChangeBirthDialog.setBirthdayListener(new ChangeDatePopwindow2.OnBirthListener() {
                    @Override
                    public void onClick(String year, String month, String day) {
                        StringBuilder sb = new StringBuilder();

                        // The picker's year, month and day each have their last character dropped
                        // before use. Month and day are then padded to two digits, so a month
                        // value of "3" plus one trailing character becomes "03", and the field
                        // gets yyyy-MM-dd. A non-numeric remainder makes parseInt throw.
                        String monthResult = String.format("%02d", Integer.parseInt(month.substring(0,month.length()-1)));
                        String dayResult = String.format("%02d", Integer.parseInt(day.substring(0,day.length()-1)));
                        sb.append(year.substring(0,year.length()-1)).append("-").append(monthResult).append("-").append(dayResult);
                        str[0] = year + "-" + month + "-" + day;
                        str[1] = sb.toString();
                        choose_birthday_tv.setText(str[1]);
                    }
                });
                ScreenUtil.hintKbTwo(getActivity());
            }
        });

        // The same picker flow as the birthday, but it reads from and writes to dday_tv.
        ddate_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String[] strD = new String[10];
                ChangeDatePopwindow2 mChangeBirthDialogD = new ChangeDatePopwindow2(getActivity());
                mChangeBirthDialogD.isFirstScroll = 0;
                mChangeBirthDialogD.setAnimationStyle(R.style.PopupDataAnimation);
                Calendar nowD = Calendar.getInstance();

                String dateOriginalD = dday_tv.getText().toString();
                if (!StrUtil.isEmpty(dateOriginalD)&&dateOriginalD.length()==10) {
                    mChangeBirthDialogD.setDate(dateOriginalD.substring(0,4),dateOriginalD.substring(5,7),dateOriginalD.substring(8,10));
                }else{
                    mChangeBirthDialogD.setDate(nowD.get(Calendar.YEAR) + "", (nowD.get(Calendar.MONTH) + 1) + "", nowD.get(Calendar.DAY_OF_MONTH) + "");
                }

                mChangeBirthDialogD.showAtLocation(main, Gravity.BOTTOM, 0, 0 );
                mChangeBirthDialogD.setBirthdayListener(new ChangeDatePopwindow2.OnBirthListener() {
                    @Override
                    public void onClick(String year, String month, String day) {
                        StringBuilder sb = new StringBuilder();

                        String monthResult = String.format("%02d", Integer.parseInt(month.substring(0,month.length()-1)));
                        String dayResult = String.format("%02d", Integer.parseInt(day.substring(0,day.length()-1)));
                        sb.append(year.substring(0,year.length()-1)).append("-").append(monthResult).append("-").append(dayResult);
                        strD[0] = year + "-" + month + "-" + day;
                        strD[1] = sb.toString();
                        dday_tv.setText(strD[1]);
                    }
                });
                ScreenUtil.hintKbTwo(getActivity());
            }
        });
        islivenoew_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup arg0, int arg1) {
                // Living hides and clears the death date, forces insertToTemple to "2" and hides
                // both ancestral rows. Not living shows the death date and the add-to-ancestral
                // choice, and restores insertToTemple and the rank row from that choice.
                switch(arg1){
                    case R.id.livenow_rb:
                        dday_rl.setVisibility(View.GONE);
                        liveNow = "0";
                        dday_tv.setText("");
                        insertToTemple = "2";
                            is_add_ancestral_rl.setVisibility(View.GONE);
                            ancestral_rank_rl.setVisibility(View.GONE);

                        break;
                    case R.id.not_livenow_rb:
                        dday_rl.setVisibility(View.VISIBLE);
                        liveNow = "1";

                        is_add_ancestral_rl.setVisibility(View.VISIBLE);
                        // If neither ancestral button is checked, not_add_ancestral_rb is checked,
                        // so the group leaves this branch with a defined choice of "2".
                        if (add_ancestral_rb.isChecked()) {
                            insertToTemple = "1";

                            ancestral_rank_rl.setVisibility(View.VISIBLE);
                            add_ancestral_rb.setChecked(true);
                        }else{
                            insertToTemple = "2";

                            ancestral_rank_rl.setVisibility(View.GONE);
                            not_add_ancestral_rb.setChecked(true);
                        }
                        break;

                }
            }
        });
        add_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission is reachable only after handler case 0 has enabled add_bt.
                goAdd();
            }
        });


        // This row is shown only when there are more than three children. It passes the current
        // list under "childrenList" with request code 15; the reply is recognised by its result
        // code 15 in onActivityResult.
        orther_child_list_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ChildrenMember> childrenList2 = AddSouseFragment.this.childrenList;
                Intent intent = new Intent(getActivity(), SelectChildActivity.class);
                intent.putParcelableArrayListExtra("childrenList", (ArrayList<? extends Parcelable>) AddSouseFragment.this.childrenList);
                startActivityForResult(intent, 15);
            }

        });

        // Choosing to add to the ancestral hall shows the rank row and sets insertToTemple to "1";
        // declining hides the row and sets it to "2".
        isaddances_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup arg0, int arg1) {
                switch(arg1){
                    case R.id.add_ancestral_rb:
                        insertToTemple = "1";
                        ancestral_rank_rl.setVisibility(View.VISIBLE);
                        break;
                    case R.id.not_add_ancestral_rb:
                        insertToTemple = "2";
                        ancestral_rank_rl.setVisibility(View.GONE);
                        break;
                }
            }
        });
        // Maps the three rank buttons to flag "1", "2" and "3"; any other id leaves flag
        // unchanged.
        ancestral_rank_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup arg0, int arg1) {
                switch(arg1){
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

    }

    private void initActivities() {
        // The button starts disabled, with text saying relations are being fetched, until the poll
        // in getMemberRelation reports back.
        add_bt = (Button) view.findViewById(R.id.add_btn);

        add_bt.setText("正在获取该成员家庭成员关系中..");
        name_et = (EditText) view.findViewById(R.id.name_et);
        nick_et = (EditText) view.findViewById(R.id.nick_et);
        choose_birthday_tv = (EditText) view.findViewById(R.id.choose_birthday_tv);
        birth_place_et = (EditText) view.findViewById(R.id.birth_place_et);
        dday_tv = (EditText) view.findViewById(R.id.dday_tv);
        personal_desc_et  = (EditText) view.findViewById(R.id.personal_desc_et);
        islivenoew_rg = (RadioGroup) view.findViewById(R.id.islivenoew_rg);
        not_livenow_rb = (RadioButton) view.findViewById(R.id.not_livenow_rb);
        livenow_rb = (RadioButton) view.findViewById(R.id.livenow_rb);
        orther_rl = (LinearLayout) view.findViewById(R.id.orther_rl);
        orther_child_list_rl = (RelativeLayout) view.findViewById(R.id.orther_child_list_rl);
        orther_username_lineLayout = (LinearLayout) view.findViewById(R.id.orther_username_lineLayout);
        user_img_rl = (RelativeLayout) view.findViewById(R.id.user_img_rl);
        main = (RelativeLayout) view.findViewById(R.id.main);
        dday_rl = (RelativeLayout) view.findViewById(R.id.dday_rl);
        fixation_sex = (TextView) view.findViewById(R.id.fixation_sex);
        user_img = (ImageView) view.findViewById(R.id.user_img);
        bdate = (ImageButton) view.findViewById(R.id.bdate);
        ddate_img = (ImageButton) view.findViewById(R.id.ddate_img);
        // The child section, the death date and both ancestral rows start hidden; later listeners
        // and handler case 0 reveal them.
        orther_rl.setVisibility(View.GONE);
        dday_rl.setVisibility(View.GONE);

        add_bt.setEnabled(false);
        user_img_rl.setEnabled(false);
        user_img.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
        // Shows the placeholder upload image as a circle until a cropped avatar replaces it.
        GlideUtil.setCircleResourceWithGlide(user_img,getActivity(),R.drawable.up_image);
        is_add_ancestral_rl = (RelativeLayout) view.findViewById(R.id.is_add_ancestral_rl);
        ancestral_rank_rl = (RelativeLayout) view.findViewById(R.id.ancestral_rank_rl);
        is_add_ancestral_rl.setVisibility(View.GONE);
        ancestral_rank_rl.setVisibility(View.GONE);
        isaddances_rg = (RadioGroup) view.findViewById(R.id.isaddances_rg);
        ancestral_rank_rg = (RadioGroup) view.findViewById(R.id.ancestral_rank_rg);
        add_ancestral_rb = (RadioButton) view.findViewById(R.id.add_ancestral_rb);
        not_add_ancestral_rb = (RadioButton) view.findViewById(R.id.not_add_ancestral_rb);
        one_rank_rb = (RadioButton) view.findViewById(R.id.one_rank_rb);
        two_rank_rb = (RadioButton) view.findViewById(R.id.two_rank_rb);
        vren_rank_rb = (RadioButton) view.findViewById(R.id.vren_rank_rb);

    }

    private void initData() {


        myFamilyMemberListI = new MyFamilyMemberListI() {
            @Override
            public void editMember(FamilyMember familyTreeBtn, int positionBtn) {

            }

            @Override
            public void deleteMember(FamilyMember familyTreeBtn, int positionBtn) {

            }
        };

        // The form starts in the living state, so the death date is not validated unless the
        // not-living button is checked.
        liveNow = "0";



        // The spouse gets the opposite sex: a member sex of "1" gives "2" (shown as 女); any other
        // value, including null, gives "1" (shown as 男).
        if ("1".equals(familyMember.getSex())) {
            sex = "2";
            fixation_sex.setText("女");
        } else {

            sex = "1";
            fixation_sex.setText("男");
        }


    }

    /**
     * Joins the entries with commas and removes the trailing one, so ["a","b"] gives "a,b". A null
     * or empty list returns null rather than "", and duplicates are kept.
     */
    private String listToStringWithComma(List<String> old) {
        String s = null;
        if (old != null && old.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (String newString : old) {
                sb.append(newString).append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
            s = sb.toString();
        }
        return s;
    }


    private void goAdd() {
        // Rank "3", or an empty flag, overrides the ancestral radio so that no hall insertion is
        // requested.
        if ("3".equals(flag)||"".equals(flag)){
            insertToTemple = "2";
        }

        String birthday = choose_birthday_tv.getText().toString().trim();
        // An empty birthday is allowed. A non-empty one must pass DateUtils.idDate, and the toast
        // tells the user that unknown parts may be entered as 00.
        if (!StrUtil.isEmpty(birthday)&&!DateUtils.idDate(birthday)) {
            MyToast.makeText(getActivity(), "出生日期格式错误，不清楚部分可以输入00", 0);
        }else{
            String dday = dday_tv.getText().toString().trim();
            // The death date is checked only for a deceased spouse; the request is sent only when
            // both checks pass.
            if ("1".equals(liveNow)&&!StrUtil.isEmpty(dday)&&!DateUtils.idDate(dday)) {
                MyToast.makeText(getActivity(), "离世日期格式错误，不清楚部分可以输入00", 0);
            }else{
                // The trimmed text is used only for validation, and the raw field text is sent.
                // user_img_url is null when no avatar upload has succeeded, childrenid is null
                // when no child is chosen, and the member id, family tree id and account id come
                // from the activity.
                new MyRequest("https://www.app.example/appFamilyMember/getSpouse", HttpMethod.POST, getActivity())
                        .setNeedProgressDialog(true).setProgressMsg("添加中..").setOtherErrorShowMsg("添加失败")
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
                        .addStringParameter("memberSex", addFamilyMemberActivity.familyMember.getSex())
                        .addStringParameter("childrenid", listToStringWithComma(childrenidList))
                        .addStringParameter("flag", flag)
                        .addStringParameter("insertToTemple", insertToTemple)
                        .execute(new InternetCallBack<String>() {
                            @Override
                            public void onSuccess(String result) {
                                // The server's message is shown in every case. Only a true
                                // "result" marks the family tree for refresh, returns the
                                // family_tree_id with result code 10 and finishes the host
                                // activity.
                                JSONObject obj = JSON.parseObject(result);
                                MyToast.makeText(getActivity(), obj.getString("message"), 0);
                                if (obj.getBoolean("result")) {
                                    MyApplication.FamilyTreeRefresh = true;

                                    Intent mIntent = new Intent();
                                    mIntent.putExtra("family_tree_id", addFamilyMemberActivity.familyMember.getFamily_tree_id());
                                    getActivity().setResult(10, mIntent);
                                    ScreenUtil.finishActivity(getActivity(), true);
                                }
                            }

                            @Override
                            public void onError(Throwable throwable, boolean isOnCallback) {
                                // Any request failure shows the generic add-failed toast and
                                // leaves the form as it is.
                                MyToast.makeText(getActivity(), "添加失败", 0);
                            }
                        });
            }
        }



    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    public void getMemberRelation() { // 等待家族成员关系加载，最多约15秒
        // The poll runs on a background thread. The handler was created on the thread that built
        // the fragment, so the view updates run on that thread's looper.
        new Thread() {
            @Override
            public void run() {
                int time = 0;
                // It checks at time 0, 500, … 15000, which is 31 checks with a 500 ms sleep after
                // each, or about 15.5 s. Message 0 is sent as soon as memberRelation is non-null;
                // message 2 is sent after the last sleep.
                while (time <= 15000) {
                    if (addFamilyMemberActivity.memberRelation != null) {
                        handler.sendMessage(handler.obtainMessage(0));
                        return;
                    }
                    try {
                        Thread.sleep(500);
                        time += 500;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                handler.sendMessage(handler.obtainMessage(2));
            }
        }.start();
    }
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 means the relation is ready, 1 carries the cropped File to upload, and 2
            // means the poll timed out.
            switch (msg.what) {

                case 0:
                    add_bt.setEnabled(true);
                    add_bt.setText("确认添加");
                    user_img_rl.setEnabled(true);
                    // One to three children with a non-null first entry get inline checkboxes.
                    // More than three show the row that opens SelectChildActivity. An empty list
                    // hides both. A null list changes nothing, so the child section stays hidden.
                    childrenList = addFamilyMemberActivity.memberRelation.getChildren();
                    if (childrenList != null) {
                        if (childrenList.size() <= 3 && childrenList.size() > 0 && childrenList.get(0) != null) {
                            orther_rl.setVisibility(View.VISIBLE);
                            orther_child_list_rl.setVisibility(View.GONE);
                            // The inline checkboxes are laid out in a horizontal row centred
                            // across the container.
                            orther_username_lineLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            orther_username_lineLayout.setOrientation(LinearLayout.HORIZONTAL);
                            orther_username_lineLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                            for (int i = 0; i < childrenList.size(); i++) {
                                final ChildrenMember childMember = childrenList.get(i);
                                // Children with an empty id get no checkbox, so they can never be
                                // sent in childrenid. A missing name is shown through getEmptyStr.
                                if (!StrUtil.isEmpty(childMember.getChildrenid())) {
                                    CheckBox ch = new CheckBox(getActivity());
                                    ch.setText(StrUtil.getEmptyStr(childMember.getChildren_name()));
                                    ch.setTextColor(Color.BLACK);
                                    ch.setTextSize(13);
                                    ch.setSingleLine(true);
                                    // Each checkbox is a single line of at most 7 ems, ellipsized
                                    // at the end, with weight 1 so the boxes share the row's
                                    // width.
                                    ch.setMaxEms(7);
                                    ch.setEllipsize(TextUtils.TruncateAt.END);
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                                    params.gravity = Gravity.CENTER_VERTICAL;
                                    ch.setLayoutParams(params);
                                    ch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                            // Checking adds the child's id and unchecking removes
                                            // one occurrence of it, so childrenidList tracks the
                                            // boxes that are currently ticked.
                                            if (isChecked) {
                                                childrenidList.add(childMember.getChildrenid());
                                            } else {
                                                childrenidList.remove(childMember.getChildrenid());
                                            }
                                        }
                                    });

                                    orther_username_lineLayout.addView(ch);
                                }


                            }
                        } else if (childrenList.size() > 3) {
                            orther_rl.setVisibility(View.GONE);
                            orther_child_list_rl.setVisibility(View.VISIBLE);

                        } else {
                            orther_rl.setVisibility(View.GONE);

                            orther_child_list_rl.setVisibility(View.GONE);
                        }
                    }

                    break;

                case 1:
                    // The handler hands the cropped file from getQiNiuToken's success to the
                    // compress-and-upload step.
                    goToUpdateUserImg((File) msg.obj);

                    break;

                case 2:
                    // On timeout the form stays locked, with a message saying adding is
                    // impossible.
                    add_bt.setEnabled(false);
                    add_bt.setText("获取家族关系失败，无法添加");
                    user_img_rl.setEnabled(false);
                    break;

            }
        }
    };


    private void showPopueWindow() {

        // 一个自定义的布局，作为显示的内容
        View popView = View.inflate(getContext(), R.layout.popuewindow, null);
        Button bt_album = (Button) popView.findViewById(R.id.btn_pop_album);
        Button bt_camera = (Button) popView.findViewById(R.id.btn_pop_camera);
        Button bt_cancle = (Button) popView.findViewById(R.id.btn_pop_cancel);
        //获取屏幕的宽和高
        int weight = getResources().getDisplayMetrics().widthPixels;
        // The popup spans the full screen width and one third of the screen height.
        int height = getResources().getDisplayMetrics().heightPixels * 1 / 3;
//        得到mPopupWindow
        final PopupWindow popupWindow = new PopupWindow(popView, weight, height);
//        设置动画
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
//        设置可以获得焦点
        popupWindow.setFocusable(true);
//        设置可以触摸弹出框以外的区域
        popupWindow.setOutsideTouchable(true);

        bt_album.setOnClickListener(new View.OnClickListener() {//打开相册

            @Override
            public void onClick(View v) {
                // Fresh files and Uris are prepared before each pick; if preparing them fails,
                // nothing is launched, but the popup still closes.
                if (initFileAndUriSuccess()) {
                    toGallery();
                }
                popupWindow.dismiss();
            }
        });
        bt_camera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (initFileAndUriSuccess()) {
                    try {
                        // If launching the camera throws, the user is told to grant the camera
                        // permission in the system settings.
                        toCamera();

                    } catch (Exception e) {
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
        //        设置popupwindow关闭监听，当popupwindow关闭，背景恢复1f
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every way of closing the popup, whether a button or an outside touch, passes
                // through here and undoes the 0.5 dimming set below.
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1.0f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
//        弹出时背景变暗
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);

        //设置popupwindow显示在最底部
        popupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 20);
    }

    private File mImageFile;//原图文件
    private File mCropFile;//剪切后的图片文件
    private Uri mImageUri;//原图Uri
    private Uri mCropUri;//剪切后的图片Uri
    /**
     * Null until an upload succeeds. goAdd sends it as user_img, and goToUpdateUserImg first asks
     * the server to delete the file it names before uploading a new one.
     */
    private String user_img_url;//上传七牛后返回的hash

    /**
     * 开始请求权限
     */
    private void initRequestPermissions() {
        //申请运行时权限
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};
        // Both permissions are requested together when either one is missing; the answer arrives
        // in onRequestPermissionsResult with REQUEST_PERMISSION.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), permissions, REQUEST_PERMISSION);
        }
    }

    /**
     * 初始化文件和Uri
     *
     * @return 文件和Uri是否准备成功
     */
    private boolean initFileAndUriSuccess() {
        boolean flag = false;
        // Both files share one timestamp, so a time of 123 gives Origin_123.jpeg and Crop_123.jpeg
        // in external storage. Each pick replaces the previous paths.
        Long time = (System.currentTimeMillis());
        mImageFile = new File(Environment.getExternalStorageDirectory(), "Origin_" + time + ".jpeg");//以时间命名
        mCropFile = new File(Environment.getExternalStorageDirectory(), "Crop_" + time + ".jpeg");//以时间命名
        try {
            mImageFile.createNewFile();
            mCropFile.createNewFile();
            //把文件地址转换成Uri地址
            mImageUri = FileUtil.getOriginalUriFromFile(getActivity(), mImageFile);
            mCropUri = Uri.fromFile(mCropFile);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "为照片预备文件出错", Toast.LENGTH_SHORT).show();
        } finally {
            // Because the return sits in finally, the method returns false after any caught
            // exception and true only when both files and both Uris were set.
            return flag;
        }
    }

    /**
     * 打开摄像头
     * mImageUri是保存拍摄时原图文件的Uri变量
     */
    private void toCamera() {
        // The camera writes the full image to mImageUri instead of returning a bitmap in the
        // result, and it is given read access to the Uri.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        cameraIntent.putExtra("return-data", false);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
        startActivityForResult(cameraIntent, REQUEST_CAMERA);
    }

    /**
     * 打开相册
     */
    private void toGallery() {
        // The chosen image's Uri comes back in the result's data and is handled under
        // REQUEST_GALLERY.
        Intent galleryIntent = new Intent(Intent.ACTION_PICK);
        galleryIntent.setType("image/*");
        startActivityForResult(galleryIntent, REQUEST_GALLERY);
    }

    //开始剪切
    public void cropImage(Uri uri, int outputX, int outputY, int requestCode) {
        // Requests a square crop (aspect 1:1) at outputX by outputY pixels, written as JPEG to
        // mCropUri rather than returned in the intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCropUri);
        startActivityForResult(intent, requestCode);
    }
    /**
     * 裁剪图片
     *
     * @param uri 待裁剪图片的Uri
     */
    private void toCrop(Uri uri) {
        // Unlike cropImage, this sets no aspect ratio or output size; it writes to mCropUri and
        // reports under REQUEST_CROP.
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(uri, "image/*");
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("return-data", false);
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCropUri);
        startActivityForResult(cropIntent, REQUEST_CROP);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 15 is checked before anything else and regardless of the request code. A
        // non-empty selection replaces childrenidList with the selected ids and lists their names
        // in a toast; an empty or missing selection leaves the list unchanged.
        if (resultCode == 15) {
            ArrayList<ChildrenMember> listSelectResult = data.getParcelableArrayListExtra("childrenList");
            if (listSelectResult != null && listSelectResult.size() > 0) {
                StringBuffer sb = new StringBuffer();
                List<String> childIdStr = new ArrayList<>();
                for (ChildrenMember cm : listSelectResult) {
                    sb.append(cm.getChildren_name()).append(",");
                    childIdStr.add(cm.getChildrenid());
                }
                childrenidList = childIdStr;
                MyToast.makeText(getActivity(), "已选择子女：" + sb.deleteCharAt(sb.length() - 1).toString(), 0);

            }
            return;
        }
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                // A photo from either source is cropped to 240×240. The camera's file is first
                // turned into a content Uri, while the gallery's Uri is used as returned.
                case REQUEST_CAMERA://拍摄后剪切
                    Uri uri_camera = FileUtil.getContentUriFromFile(getActivity(), mImageFile);
                    cropImage(uri_camera, 240, 240, REQUEST_CROP);
                    break;
                case REQUEST_GALLERY:
                    Uri uri_gallery = data.getData();//用Uri接收返回
                    cropImage(uri_gallery, 240, 240, REQUEST_CROP);
                    break;
                case REQUEST_CROP:

                    try {

                        // After cropping, the original photo is deleted, the crop is previewed,
                        // and the token request starts the upload chain.
                        mImageFile.delete();
                        user_img.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
                        GlideUtil.setImgCircleFileWithGlide(user_img,getActivity(), mCropFile);
                        getQiNiuToken(mCropFile);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                    break;
            }
        }
    }

    /**
     * A successful response with a non-empty "data" is stored as the upload token and posts
     * message 1 with the file. Any other outcome, including a failed request, only shows the
     * upload-failed toast.
     */
    public void getQiNiuToken(final File file) {

        new MyRequest("https://www.app.example/appsavephoto/getQiNiuToken", HttpMethod.POST, getActivity())
                .setNeedProgressDialog(false).setOtherErrorShowMsg("上传头像失败")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject obj = JSON.parseObject(result);

                        if (obj.getBoolean("result")) {
                            token = obj.getString("data");
                            if (!StrUtil.isEmpty(token)) {
                                handler.sendMessage(handler.obtainMessage(1, file));


                            } else {
                                MyToast.makeText(getActivity(), "上传头像失败", 0);
                            }

                        } else {
                            MyToast.makeText(getActivity(), "上传头像失败", 0);

                        }


                    }

                    @Override
                    public void onError(Throwable throwable, boolean isOnCallback) {
                        MyToast.makeText(getActivity(), "上传头像失败", 0);
                    }
                });
    }
    /**
     * Written by getQiNiuToken and read later by the upload in goToUpdateUserImg.
     */
    private String token = null;

    public void goToUpdateUserImg(final File file) {
        // Nothing is uploaded unless the compressed file exists.
        final File compressFile = CompressHelper.getDefault(getActivity().getApplicationContext()).compressToFile(file);
        if (compressFile.exists()) {
            // The server is first asked to delete the file named by user_img_url, which is null on
            // the first upload. The new upload starts only from this request's success callback.
            new MyRequest("https://www.app.example/appsavephoto/deleteFileQiNiu", HttpMethod.POST, getActivity())
                    .setNeedProgressDialog(false).setOtherErrorShowMsg("上传头像失败")
                    .addStringParameter("fileName", user_img_url)
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String result) {
                            // The delete response is parsed but its content is not checked, so the
                            // upload proceeds whenever the request itself succeeds.
                            JSON.parseObject(result);

                            // The Qiniu upload is configured with a fixed zone, uses the fetched
                            // token and passes no key.
                            Configuration config = new Configuration.Builder().zone(FixedZone.zone2).build();
                            UploadManager uploadManager = new UploadManager(config);
                            String key = null;
                            uploadManager.put(compressFile, key, token,
                                    new UpCompletionHandler() {
                                        @Override
                                        public void complete(String s, ResponseInfo responseInfo, org.json.JSONObject jsonObject) {
                                            // On success the response's "hash" becomes
                                            // user_img_url for goAdd and the crop is shown again.
                                            // On failure the URL is cleared and the placeholder
                                            // image returns.
                                            if (responseInfo.isOK()) {
                                                try {
                                                    user_img_url = responseInfo.response.getString("hash");

                                                } catch (Exception e) {
                                                    e.printStackTrace();

                                                }
                                                GlideUtil.setImgCircleFileWithGlide(user_img, getActivity(),
                                                        mCropFile);
                                                MyToast.makeText(getActivity(), "头像上传成功", 0);
                                                Log.i("qiniu", "Upload Success");
                                            } else {
                                                user_img_url = null;
                                                GlideUtil.setCircleResourceWithGlide(user_img, getActivity(), R.drawable.up_image);
                                                MyToast.makeText(getActivity(), "上传头像失败", 0);
                                                Log.i("qiniu", responseInfo.error);
                                            }
                                        }
                                    }, null);

                        }

                        @Override
                        public void onError(Throwable throwable, boolean isOnCallback) {
                            MyToast.makeText(getActivity(), "上传头像失败", 0);
                        }
                    });

        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION:
                // Only grantResults[0], the storage permission in the requested order, decides
                // whether the refusal toast is shown.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Toast.makeText(getActivity(), "你拒绝了本地文件读取权限，所以不能进行相片操作", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
    @Override
    public void onDestroy() {
        // The database is opened only in onVisibleLoad, so it may still be null here.
        if (mDataBaseUser != null)
            mDataBaseUser.closeDB();
        super.onDestroy();
    }
}
