/*
 * Adds a child under the family member currently open in the hosting AddFamilyMemberActivity, and
 * can attach an uploaded avatar to that child. Once the view is built, a background thread polls
 * the activity for the member's relations; the main-thread handler then enables the form and
 * offers the member's spouses as the child's other parent. The photo path runs from a picker
 * through a 240x240 crop to an upload token and a cloud upload, and the returned hash is kept for
 * the submit request. Submitting sends the form fields in one POST, and on success the activity
 * returns result code 10 and finishes.
 */
package com.example.kstxservice.ui.addfamilymember;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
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
import com.example.kstxservice.entity.MemberRelationInfo.Spouse;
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
import com.example.kstxservice.ui.SelectParentsActivity;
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

/**
 * Lifecycle order matters: onCreateView captures the activity's member and marks the fragment
 * prepared, onActivityCreated binds views and starts the relation poll, and onVisibleLoad attaches
 * listeners only once the fragment is both prepared and visible.
 */
public class AddChildFragment extends CustomFragment {


    private EditText name_et;
    private EditText nick_et;
    private EditText choose_birthday_tv;
    private EditText birth_place_et;
    private EditText dday_tv;
    private EditText personal_desc_et;
    private Button add_bt;
    private RadioGroup islivenoew_rg;
    private RadioGroup sex_rg;
    private RadioButton not_livenow_rb;
    private RadioButton livenow_rb;
    private RadioButton man_rb;
    private RadioButton woman_rb;
    private LinearLayout orther_rl;
    private RelativeLayout orther_parents_list_rl;
    private LinearLayout orther_username_lineLayout;
    private RelativeLayout user_img_rl;
    private ImageView user_img;
    private ImageButton bdate;
    private ImageButton ddate_img;
    private RelativeLayout main;
    private RelativeLayout dday_rl;
    private UserEntity user;
    /**
     * Opened in onVisibleLoad against "User.db" and closed in onDestroy only if it was ever
     * opened.
     */
    private FamilyLiteOrm mDataBaseUser;
    /**
     * "0" means living and "1" means deceased; sent as the livenow parameter.
     */
    private String liveNow;
    /**
     * "1" for man and "2" for woman, set by the sex radio group and sent as the sex parameter.
     */
    private String sex;
    /**
     * Taken from the activity's static instance in onCreateView; its familyMember, user and
     * memberRelation fields feed the request and the relation poll.
     */
    private AddFamilyMemberActivity addFamilyMemberActivity;
    /**
     * REQUEST_PERMISSION is matched in onRequestPermissionsResult; camera, gallery and crop codes
     * are matched against requestCode in onActivityResult.
     */
    public static final int REQUEST_PERMISSION = 0x00;
    public static final int REQUEST_CAMERA = 0x01;
    public static final int REQUEST_GALLERY = 0x02;
    public static final int REQUEST_CROP = 0x03;
    private boolean isInFamliy;
    /**
     * Content URI for the raw photo file, passed to the camera as its output target.
     */
    private Uri mImageUri;
    /**
     * Raw camera or gallery image file, deleted once cropping succeeds or the user cancels.
     */
    private File mImageFile;
    /**
     * Crop output file; it holds the shown avatar and is the file that gets compressed and
     * uploaded.
     */
    private File mCropFile;
    private Uri mCropUri;
    public AddChildFragment instance;
    /**
     * 家谱陪配
     */
    private RelativeLayout is_add_ancestral_rl;
    private RelativeLayout ancestral_rank_rl;
    private RadioGroup isaddances_rg;
    private RadioButton add_ancestral_rb;
    private RadioButton not_add_ancestral_rb;
    /**
     * 家谱层级
     */
    private RadioButton one_rank_rb;
    private RadioButton two_rank_rb;

    private RadioButton vren_rank_rb;
    private RadioGroup ancestral_rank_rg;
    /**
     * 插入家谱,默认否
     */
    private String insertToTemple = "2";
    /**
     * The member the child is added under, whose sex decides whether the picker asks for a mother
     * or a father.
     */
    private FamilyMember familyMember;
    private MyFamilyMemberListI myFamilyMemberListI;
    private TextView orther_name_list_tv;
    private TextView choose_parents;
    /**
     * Id of the chosen other parent, set from a checkbox tag or from the SelectParentsActivity
     * result; null when nothing is chosen, and sent as spouseid.
     */
    private String spuseSelectID;
    /**
     * Spouses of the member from the activity's relation data, filled when handler message 0
     * arrives.
     */
    private List<Spouse> sposeList;
    /**
     * Set in onCreateView so onVisibleLoad does not touch views before they exist.
     */
    private boolean isPrepared;


    /**
     * Runs only when the view is inflated and the fragment is visible; it loads the stored user,
     * resets the defaults and wires every listener.
     */
    @Override
    protected void onVisibleLoad() {
        if (isPrepared && isVisible) {
            mDataBaseUser = new FamilyLiteOrm(getActivity(), "User.db");
            //查询用户
            user = mDataBaseUser.getUser(UserEntity.class);

            initData();
            addListener();
        } else {
            AppUtil.log(getClass().getSimpleName(), "false");
        }

    }

    /**
     * 选择的层级 默认是1层
     */
    private String flag = "1";
    /**
     * One checkbox per spouse with a non-empty id, in display order; TypeCheckBoxListener walks it
     * to keep at most one checked.
     */
    private List<CheckBox> checkParentsID = new ArrayList<>();
    private View view;

    /**
     * familyMember is read from the activity here, before any listener can use it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        instance = this;
        addFamilyMemberActivity = AddFamilyMemberActivity.instance;
        familyMember = addFamilyMemberActivity.familyMember;
        view = inflater.inflate(R.layout.add_child_fragment, container, false);
        isPrepared = true;
        return view;
    }

    /**
     * Views must be bound before the poll starts, because its handler message writes to add_bt,
     * orther_rl and the spouse layout.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initActivities();
        /** 等待获取该成员配偶信息  */
        getMemberRelation();
    }

    /**
     * All handlers here only update fields and views; nothing goes to the server until the add
     * button calls goAdd.
     */
    private void addListener() {
        user_img_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopueWindow();
                ScreenUtil.hintKbTwo(getActivity());
            }
        });

        //选择出生日期
        bdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only slots 0 and 1 are used: the raw picker values and the formatted yyyy-MM-dd
                // text.
                final String[] str = new String[10];
                ChangeDatePopwindow2 mChangeBirthDialog = new ChangeDatePopwindow2(getActivity());
                mChangeBirthDialog.isFirstScroll = 0;
                mChangeBirthDialog.setAnimationStyle(R.style.PopupDataAnimation);
                Calendar now = Calendar.getInstance();
                // Existing text is reused only if it is exactly 10 characters, sliced as
                // yyyy-MM-dd; for example "1990-07-15" opens the picker at 1990, 07, 15, and
                // anything else opens it at today.
                String dateOriginal = choose_birthday_tv.getText().toString();
                //如果为空或者内容不对
                if (!StrUtil.isEmpty(dateOriginal) && dateOriginal.length() == 10) {
                    mChangeBirthDialog.setDate(dateOriginal.substring(0, 4), dateOriginal.substring(5, 7), dateOriginal.substring(8, 10));
                } else {
                    // Calendar.MONTH counts from zero, so one is added; in March this passes "3".
                    mChangeBirthDialog.setDate(now.get(Calendar.YEAR) + "", now.get(Calendar.MONTH) + 1 + "", now.get(Calendar.DAY_OF_MONTH) + "");
                }
                mChangeBirthDialog.showAtLocation(main, Gravity.BOTTOM, 0, 100);
                mChangeBirthDialog.setBirthdayListener(new ChangeDatePopwindow2.OnBirthListener() {
                    @Override
                    public void onClick(String year, String month, String day) {
                        StringBuilder sb = new StringBuilder();
                        // Each picker value has one trailing character that is dropped before
                        // formatting, so month digits 3 followed by a suffix become "03".
                        String monthResult = String.format("%02d", Integer.parseInt(month.substring(0, month.length() - 1)));
                        String dayResult = String.format("%02d", Integer.parseInt(day.substring(0, day.length() - 1)));
                        sb.append((year.substring(0, year.length() - 1)))
                                .append("-")
                                .append(monthResult)
                                .append("-")
                                .append(dayResult);

                        str[0] = year + "-" + month + "-" + day;
                        str[1] = sb.toString();
                        choose_birthday_tv.setText(str[1]);
                    }
                });
                ScreenUtil.hintKbTwo(getActivity());
            }
        });

        //选择逝世日期
        ddate_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String[] strD = new String[10];
                ChangeDatePopwindow2 mChangeBirthDialogD = new ChangeDatePopwindow2(getActivity());
                mChangeBirthDialogD.isFirstScroll = 0;
                mChangeBirthDialogD.setAnimationStyle(R.style.PopupDataAnimation);
                Calendar nowD = Calendar.getInstance();
                // Works like the birth date picker but fills the death date field and shows the
                // popup with no bottom offset.
                String dateOriginalD = dday_tv.getText().toString();
                //如果为空或者内容不对
                if (!StrUtil.isEmpty(dateOriginalD) && dateOriginalD.length() == 10) {
                    mChangeBirthDialogD.setDate(dateOriginalD.substring(0, 4), dateOriginalD.substring(5, 7), dateOriginalD.substring(8, 10));
                } else {
                    mChangeBirthDialogD.setDate(nowD.get(Calendar.YEAR) + "", nowD.get(Calendar.MONTH) + 1 + "", nowD.get(Calendar.DAY_OF_MONTH) + "");
                }
                mChangeBirthDialogD.showAtLocation(main, Gravity.BOTTOM, 0, 0);
                mChangeBirthDialogD.setBirthdayListener(new ChangeDatePopwindow2.OnBirthListener() {
                    @Override
                    public void onClick(String year, String month, String day) {
                        StringBuilder sb = new StringBuilder();
                        String monthResult = String.format("%02d", Integer.parseInt(month.substring(0, month.length() - 1)));
                        String dayResult = String.format("%02d", Integer.parseInt(day.substring(0, day.length() - 1)));
                        sb.append((year.substring(0, year.length() - 1)))
                                .append("-")
                                .append(monthResult)
                                .append("-")
                                .append(dayResult);

                        strD[0] = year + "-" + month + "-" + day;
                        strD[1] = sb.toString();
                        dday_tv.setText(strD[1]);
                    }
                });
                ScreenUtil.hintKbTwo(getActivity());
            }
        });
        //是否在世
        islivenoew_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    // Deceased: the death date row and the ancestral opt-in appear, and
                    // insertToTemple follows whichever opt-in button is checked, so an earlier
                    // choice is kept.
                    case R.id.not_livenow_rb:
                        //不在世;
                        dday_rl.setVisibility(View.VISIBLE);
                        liveNow = "1";

                        /** 不在世 才有添加进家谱的权限  */
                        is_add_ancestral_rl.setVisibility(View.VISIBLE);
                        if (add_ancestral_rb.isChecked()) {
                            insertToTemple = "1";
                            ancestral_rank_rl.setVisibility(View.VISIBLE);
                            add_ancestral_rb.setChecked(true);
                        } else {
                            insertToTemple = "2";
                            ancestral_rank_rl.setVisibility(View.GONE);
                            not_add_ancestral_rb.setChecked(true);
                        }
                        break;
                    // Living: the death date is cleared and the opt-in is forced to "2" with both
                    // ancestral rows hidden, so a living child is never sent with insertToTemple
                    // "1".
                    case R.id.livenow_rb:
                        //在世
                        dday_rl.setVisibility(View.GONE);
                        liveNow = "0";
                        dday_tv.setText("");
                        insertToTemple = "2";

                        /** 在世 没有添加进家谱的权限  */
                        is_add_ancestral_rl.setVisibility(View.GONE);
                        ancestral_rank_rl.setVisibility(View.GONE);

                        break;
                    default:
                        break;
                }

            }

        });
        //选择性别
        sex_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.man_rb:
                        //男
                        sex = "1";
                        break;
                    case R.id.woman_rb:
                        //女
                        sex = "2";
                        break;
                    default:
                        break;
                }
            }
        });
        //添加
        add_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goAdd();

            }
        });
        // Shown only when the member has more than three spouses; the chosen parent returns
        // through onActivityResult, which matches this screen by result code 16 rather than by
        // request code.
        orther_parents_list_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SelectParentsActivity.class);
                intent.putParcelableArrayListExtra("parentsList", (ArrayList<? extends Parcelable>) sposeList);
                intent.putExtra("sex", familyMember.getSex());
                startActivityForResult(intent, 16);
            }
        });

        /** 添加进家谱按钮切换 */
        isaddances_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Choosing to add reveals the layer choice; declining hides it, but flag keeps its
                // last value and is still sent.
                switch (checkedId) {
                    case R.id.add_ancestral_rb:
                        //想添家谱
                        insertToTemple = "1";
                        ancestral_rank_rl.setVisibility(View.VISIBLE);
                        break;
                    case R.id.not_add_ancestral_rb:
                        //不想添加
                        insertToTemple = "2";
                        ancestral_rank_rl.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        });
        /** 选择家谱层级  */
        ancestral_rank_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Layer is sent as flag; picking layer "3" makes goAdd force insertToTemple to
                // "2".
                switch (checkedId) {
                    case R.id.one_rank_rb:
                        //一层
                        flag = "1";
                        break;
                    case R.id.two_rank_rb:
                        //两层
                        flag = "2";
                        break;
                    case R.id.vren_rank_rb:
                        //第三层
                        flag = "3";
                        break;
                    default:
                        break;
                }
            }
        });


    }

    /**
     * The add button and avatar area start disabled with a loading label, and stay that way until
     * the relation poll reports back through the handler.
     */
    private void initActivities() {
        add_bt = (Button) view.findViewById(R.id.add_btn);
        add_bt.setText("正在获取该成员家庭成员关系中..");
        name_et = (EditText) view.findViewById(R.id.name_et);
        nick_et = (EditText) view.findViewById(R.id.nick_et);
        choose_birthday_tv = (EditText) view.findViewById(R.id.choose_birthday_tv);
        birth_place_et = (EditText) view.findViewById(R.id.birth_place_et);
        dday_tv = (EditText) view.findViewById(R.id.dday_tv);
        personal_desc_et = (EditText) view.findViewById(R.id.personal_desc_et);
        islivenoew_rg = (RadioGroup) view.findViewById(R.id.islivenoew_rg);
        sex_rg = (RadioGroup) view.findViewById(R.id.sex_rg);
        not_livenow_rb = (RadioButton) view.findViewById(R.id.not_livenow_rb);
        livenow_rb = (RadioButton) view.findViewById(R.id.livenow_rb);
        man_rb = (RadioButton) view.findViewById(R.id.man_rb);
        woman_rb = (RadioButton) view.findViewById(R.id.woman_rb);
        orther_rl = (LinearLayout) view.findViewById(R.id.orther_rl);
        orther_parents_list_rl = (RelativeLayout) view.findViewById(R.id.orther_parents_list_rl);
        orther_username_lineLayout = (LinearLayout) view.findViewById(R.id.orther_username_lineLayout);
        user_img_rl = (RelativeLayout) view.findViewById(R.id.user_img_rl);
        main = (RelativeLayout) view.findViewById(R.id.main);
        dday_rl = (RelativeLayout) view.findViewById(R.id.dday_rl);
        user_img = (ImageView) view.findViewById(R.id.user_img);
        bdate = (ImageButton) view.findViewById(R.id.bdate);
        ddate_img = (ImageButton) view.findViewById(R.id.ddate_img);
        orther_name_list_tv = (TextView) view.findViewById(R.id.orther_name_list_tv);
        choose_parents = (TextView) view.findViewById(R.id.choose_parents);
        // Other-parent and death date rows start hidden; message 0 and the living radio group
        // reveal them.
        orther_rl.setVisibility(View.GONE);
        dday_rl.setVisibility(View.GONE);
        add_bt.setEnabled(false);
        user_img_rl.setEnabled(false);
        user_img.setScaleType(ImageView.ScaleType.FIT_XY);
        // Placeholder avatar until a crop is shown.
        GlideUtil.setCircleResourceWithGlide(user_img, getActivity(), R.drawable.up_image);
        /** 家谱部分  */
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

    /**
     * Defaults match a living male child; the labels invert the member's sex, so a member with sex
     * "1" is asked to pick the child's mother.
     */
    private void initData() {
        myFamilyMemberListI = new MyFamilyMemberListI() {
            @Override
            public void deleteMember(FamilyMember familyMember, int position) {
            }

            @Override
            public void editMember(FamilyMember familyTreeBtn, int position) {
            }
        };

        // 初始默认选项
        liveNow = "0";
        sex = "1";
        if ("1".equals(familyMember.getSex())) {
            orther_name_list_tv.setText("选择母亲：从列表中为子女选取母亲");
            choose_parents.setText("选择母亲：");
        } else {
            orther_name_list_tv.setText("选择父亲：从列表中为子女选取父亲");
            choose_parents.setText("选择父亲：");
        }
    }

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

    /**
     * 确认添加
     */
    private void goAdd() {
        // The birthday passes if it is empty or DateUtils.idDate accepts it, and the death date is
        // checked the same way only for a deceased child; an error toast is shown and nothing is
        // sent if either fails.
        String birthday = choose_birthday_tv.getText().toString().trim();

        // Layer three can never be combined with an ancestral insert, so any earlier opt-in is
        // overridden here before the request is built.
        if ("3".equals(flag) || "".equals(flag)) {
            insertToTemple = "2";
        }
        //出生日期有值时校验格式
        if (StrUtil.isEmpty(birthday) || DateUtils.idDate(birthday)) {
            String dday = dday_tv.getText().toString().trim();
            //不在世
            if ("1".equals(liveNow)) {
                //如果离世日期有值进行校验
                if (StrUtil.isEmpty(dday) || DateUtils.idDate(dday)) {
                    // Request for a deceased child; the living branch below sends the same
                    // parameters, and user_img_url and spuseSelectID stay null when no avatar was
                    // uploaded or no parent chosen.
                    new MyRequest("https://www.family-app.example/appFamilyMember/getChildren", HttpMethod.POST, getActivity())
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
                            .addStringParameter("memberSex", addFamilyMemberActivity. familyMember.getSex())
                            //父亲、母亲、配偶ID
                            .addStringParameter("spouseid", spuseSelectID)
                            .addStringParameter("flag", flag)
                            .addStringParameter("insertToTemple", insertToTemple)

                            .execute(new InternetCallBack<String>() {
                                @Override
                                public void onSuccess(String arg0) {
                                    // The server message is always toasted; the screen closes only
                                    // when "result" is true.
                                    JSONObject obj = JSON.parseObject(arg0);
                                    MyToast.makeText(getActivity(), obj.getString("message"), 0);
                                    if (obj.getBoolean("result")) {
                                        // Sets a shared flag so the family tree view reloads, then
                                        // returns code 10 with the tree id to the caller.
                                        MyApplication.FamilyTreeRefresh = true;
                                        Intent mIntent = new Intent();
                                        mIntent.putExtra("family_tree_id", addFamilyMemberActivity.familyMember.getFamily_tree_id());
                                        getActivity().setResult(10, mIntent);
                                        ScreenUtil.finishActivity(getActivity(), true);
                                    }
                                }

                                @Override
                                public void onError(Throwable arg0, boolean arg1) {
                                    MyToast.makeText(getActivity(), "添加失败", 0);
                                }
                            });
                } else {
                    // A deceased child with a malformed death date is rejected here.
                    MyToast.makeText(getActivity(), "离世日期格式错误，不清楚部分可以输入00", 0);
                }
            } else {
                //在世
                new MyRequest("https://www.family-app.example/appFamilyMember/getChildren", HttpMethod.POST, getActivity())
                        .setNeedProgressDialog(true)
                        .setProgressMsg("添加中..")
                        .setOtherErrorShowMsg("添加失败")
                        .addStringParameter("self_id", addFamilyMemberActivity. familyMember.getMemberId())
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
                        .addStringParameter("spouseid", spuseSelectID)
                        .addStringParameter("flag", flag)
                        .addStringParameter("insertToTemple", insertToTemple)

                        .execute(new InternetCallBack<String>() {
                            @Override
                            public void onSuccess(String arg0) {
                                // Same success handling as the deceased branch: toast, refresh
                                // flag, result code 10, finish.
                                JSONObject obj = JSON.parseObject(arg0);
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
                            public void onError(Throwable arg0, boolean arg1) {
                                MyToast.makeText(getActivity(), "添加失败", 0);
                            }
                        });
            }
        } else {
            // A malformed birthday blocks both branches.
            MyToast.makeText(getActivity(), "出生日期格式错误，不清楚部分可以输入00", 0);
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

	/**
	 * Created with the constructing thread's looper, so the poll thread and the upload callbacks
	 * reach views through it: what 0 means relations arrived, 1 carries a file to upload, 2 means
	 * the poll timed out.
	 */
	Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Both the submit button and the avatar area wait for relation data, so no
                    // request can go out without it.
                    add_bt.setEnabled(true);
                    add_bt.setText("确认添加");
                    user_img_rl.setEnabled(true);
                    sposeList = addFamilyMemberActivity.memberRelation.getSpouse();
                    // A null first element counts as no spouses, and then neither parent-picking
                    // row is shown.
                    if (sposeList != null && sposeList.size() > 0 && sposeList.get(0) != null) {
                        // One to three spouses are offered inline as checkboxes; more than three
                        // use the separate picker screen.
                        if (sposeList.size() <= 3 && sposeList.size() > 0) {
                            TypeCheckBoxListener checkBoxListener = new TypeCheckBoxListener(sposeList);
                            orther_rl.setVisibility(View.VISIBLE);
                            orther_parents_list_rl.setVisibility(View.GONE);
                            // The spouse checkboxes sit in one centred horizontal row, each with
                            // equal weight.
                            orther_username_lineLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
                            orther_username_lineLayout.setOrientation(LinearLayout.HORIZONTAL);
                            orther_username_lineLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                            for (int i = 0; i < sposeList.size(); i++) {
                                Spouse spouse = sposeList.get(i);
                                // Spouses without an id are skipped, so the checkbox count can be
                                // lower than the spouse count.
                                if (!StrUtil.isEmpty(spouse.getSpouse_id())) {
                                    CheckBox ch = new CheckBox(getActivity());
                                    ch.setText(StrUtil.getEmptyStr(spouse.getSpousename()));
                                    ch.setTextColor(0xff000000);
                                    ch.setTextSize(13);
                                    ch.setSingleLine(true);
                                    ch.setMaxEms(7);
                                    ch.setEllipsize(TextUtils.TruncateAt.END);
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.WRAP_CONTENT, android.app.ActionBar.LayoutParams.WRAP_CONTENT, 1.0f);
                                    params.gravity = Gravity.CENTER_VERTICAL;
                                    ch.setLayoutParams(params);
                                    // The tag carries the spouse id that TypeCheckBoxListener
                                    // copies into spuseSelectID.
                                    ch.setTag(spouse.getSpouse_id());
                                    ch.setOnCheckedChangeListener(checkBoxListener);
                                    orther_username_lineLayout.addView(ch);
                                    checkParentsID.add(ch);
                                }
                            }
                        } else if (sposeList.size() > 3) {
                            // Too many spouses for checkboxes, so only the row that opens
                            // SelectParentsActivity is shown.
                            orther_rl.setVisibility(View.GONE);
                            orther_parents_list_rl.setVisibility(View.VISIBLE);
                        } else {
                            orther_rl.setVisibility(View.GONE);
                            orther_parents_list_rl.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 1:
                    // Sent after a token arrives, so the upload always has a token.
                    goToUpdateUserImg((File) msg.obj);
                    break;
                case 2:
                    // Timeout leaves the form locked with an error label.
                    add_bt.setEnabled(false);
                    add_bt.setText("获取家族关系失败，无法添加");
                    user_img_rl.setEnabled(false);
                    break;
            }
        }
    };

    /**
     * Polls the activity's memberRelation every 500 ms on a background thread and posts message 0
     * as soon as it is non-null.
     */
    public void getMemberRelation() {
        new Thread() {
            @Override
            public void run() {
                int num = 0;
                // Checks happen at 0, 500, … 15000 ms, 31 in all, so the wait ends after about
                // 15.5 s of sleeping with message 2.
                while (num <= 15000) {
                    if (addFamilyMemberActivity.memberRelation == null) {
                        try {
                            Thread.sleep(500);
                            num = num + 500;
                        } catch (InterruptedException e) {
                            // An interrupted sleep does not add to num, so that round does not
                            // count toward the timeout.
                            e.printStackTrace();
                        }
                    } else {
                        handler.sendMessage(handler.obtainMessage(0));
                        return;
                    }
                }
                handler.sendMessage(handler.obtainMessage(2));
            }
        }.start();
    }

    /**
     * Bottom popup offering album, camera or cancel; every button dismisses it, and the dismiss
     * listener undoes the background dimming.
     */
    private void showPopueWindow() {
        View popView = View.inflate(this.getContext(), R.layout.popuewindow, null);
        Button bt_album = (Button) popView.findViewById(R.id.btn_pop_album);
        Button bt_camera = (Button) popView.findViewById(R.id.btn_pop_camera);
        Button bt_cancle = (Button) popView.findViewById(R.id.btn_pop_cancel);
        //获取屏幕的宽和高
        int weight = this.getResources().getDisplayMetrics().widthPixels;
        // Full screen width by one third of the screen height; on a 1920-pixel-tall screen the
        // popup is 640 pixels tall.
        int height = getResources().getDisplayMetrics().heightPixels * 1 / 3;
        final PopupWindow popupWindow = new PopupWindow(popView, weight, height);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        //相册选择图片
        bt_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fresh temp files are created on every tap; if that fails a toast is shown and no
                // picker opens.
                if (initFileAndUriSuccess()) {
                    toGallery();
                }
                popupWindow.dismiss();
            }
        });

        //相机拍照
        bt_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launching the camera can throw if the permission is missing, so the error is
                // turned into a toast instead of a crash.
                if (initFileAndUriSuccess()) {
                    try {
                        toCamera();
                    } catch (Exception e) {
                        //解决出现：java.lang.SecurityException: Permission Denial: starting Intent 问题
                        MyToast.makeText(getActivity(), "打开相机失败，无权限打开，请在系统中打开权限", 0);
                        e.printStackTrace();
                    }
                }
                popupWindow.dismiss();
            }
        });

        //取消
        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        //监听窗口的消失事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // 在dismiss中恢复透明度
            @Override
            public void onDismiss() {
                // Restores the full opacity that was lowered when the popup opened.
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });

        //popupwindow设置透明度
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Dims the whole activity window to half opacity behind the popup.
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);

        //设置窗口具体位置 参1:所在布局，2：位置（FLAG）3：x轴4：y轴
        popupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 20);
    }

    private void initRequestPermissions() {
        //判断是否需要申请权限
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), permissions, REQUEST_PERMISSION);
        }

    }

    /**
     * 初始化文件和URI
     */
    private boolean initFileAndUriSuccess() {
        // Creates the raw and crop files on external storage with one shared timestamp and builds
        // their URIs; returns true only if no step threw.
        boolean flag = false;
        Long time = System.currentTimeMillis();
        // Sharing the same millisecond keeps an Origin_ and Crop_ pair together, for example
        // Origin_1700000000000.jpeg and Crop_1700000000000.jpeg.
        mImageFile = new File(Environment.getExternalStorageDirectory(), "Origin_" + time + ".jpeg");
        mCropFile = new File(Environment.getExternalStorageDirectory(), "Crop_" + time + ".jpeg");
        try {
            mImageFile.createNewFile();
            mCropFile.createNewFile();
            // The raw file gets a URI from FileUtil for the camera, while the crop output uses a
            // plain file URI.
            mImageUri = FileUtil.getOriginalUriFromFile(getActivity(), mImageFile);
            mCropUri = Uri.fromFile(mCropFile);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "为照片预备文件出错", Toast.LENGTH_SHORT).show();
        } finally {
            // Returning from finally means the method always returns flag and never throws.
            return flag;
        }
    }

    /**
     * 调用相机
     */
    private void toCamera() {
        // The camera writes the full photo into mImageUri instead of returning a thumbnail, and
        // the read grant lets it reach that URI.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        cameraIntent.putExtra("return-data", false);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
        startActivityForResult(cameraIntent, REQUEST_CAMERA);

    }

    /**
     * 调用相册选择图片
     */
    private void toGallery() {
        // The picked image comes back as data.getData() in onActivityResult under REQUEST_GALLERY.
        Intent galleryIntent = new Intent(Intent.ACTION_PICK);
        galleryIntent.setType("image/*");
        startActivityForResult(galleryIntent, REQUEST_GALLERY);
    }


    /**
     * Asks the system crop action for a square (aspect 1:1) JPEG written to mCropUri, with no
     * inline bitmap returned; results arrive under the given request code.
     */
    public void cropImage(Uri uri, int outputX, int outputY, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCropUri);
        startActivityForResult(intent, requestCode);
    }


    /**
     * 裁剪图片
     *
     * @param uri
     */
    private void toCrop(Uri uri) {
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
        /**选择父母请求*/
        if (resultCode == 16) {
            // The parent picker is recognised by result code 16; a returned spouse with an empty
            // name leaves the current choice as it is.
            Spouse spouseResult = data.getParcelableExtra("parentsList");
            if (spouseResult != null && !StrUtil.isEmpty(spouseResult.getSpousename())) {
                spuseSelectID = spouseResult.getSpouse_id();
                MyToast.makeText(getActivity(), new StringBuilder().append("已选择")
                        .append("1".equals(familyMember.getSex()) ? "母亲：" : "父亲：")
                        .append(spouseResult.getSpousename()).toString(), Toast.LENGTH_SHORT);
            }
        } else if (resultCode != Activity.RESULT_OK) {
            //取消选择，删除已创建文件
            if (mImageFile != null) {
                // Any result other than OK and 16 counts as a cancel, and both temp files from
                // initFileAndUriSuccess are removed.
                mImageFile.delete();
            }
            if (mCropFile != null) {
                mCropFile.delete();
            }
        } else {
            // Camera and gallery images both go into a 240x240 crop; only the crop result goes on
            // to display and upload.
            switch (requestCode) {
                case REQUEST_CAMERA:
                    //相机拍照
                    Uri uri_camera = FileUtil.getContentUriFromFile(getActivity(), mImageFile);
                    // The camera photo is reopened through a content URI built from mImageFile
                    // before cropping.
                    cropImage(uri_camera, 240, 240, REQUEST_CROP);
                    break;
                case REQUEST_GALLERY:
                    //相册
                    Uri uri_gallery = data.getData();
                    cropImage(uri_gallery, 240, 240, REQUEST_CROP);
                    break;
                case REQUEST_CROP:
                    //裁剪
                    try {
                        //删除原图
                        mImageFile.delete();
                        //设置裁剪尺寸
                        user_img.setScaleType(ImageView.ScaleType.FIT_XY);
                        //显示图片
                        GlideUtil.setImgCircleFileWithGlide(user_img, getActivity(), mCropFile);
                        //上传Qiniu
                        getQiNiuToken(mCropFile);

                    } catch (Exception e) {
                        // A failure here leaves the avatar as it was and skips the upload.
                        e.printStackTrace();
                    }
                    break;
            }


        }
    }

    /**
     * Hash returned by the last successful upload; sent as user_img on submit and as fileName in
     * the delete request before the next upload.
     */
    private String user_img_url;
    /**
     * Upload token from the server, stored here and read later by the upload in goToUpdateUserImg.
     */
    private String token = null;

    //qiniu Upload 获取Token
    public void getQiNiuToken(final File file) {
        // Fetches an upload token; only a true result with a non-empty data string moves on, by
        // posting message 1 with the file.
        new MyRequest("https://www.family-app.example/appsavephoto/getQiNiuToken", HttpMethod.POST, getActivity())
                .setNeedProgressDialog(false)
                .setOtherErrorShowMsg("上传头像失败")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        JSONObject obj = JSON.parseObject(arg0);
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
                    public void onError(Throwable arg0, boolean arg1) {
                        MyToast.makeText(getActivity(), "上传头像失败", 0);
                    }

                });
    }


    //上传Qiniu新头像
    public void goToUpdateUserImg(final File file) {
        // Compresses the crop, asks the server to delete the previous upload named by
        // user_img_url, and uploads the compressed file only after that call succeeds.
        final File compressFile=CompressHelper.getDefault(getActivity().getApplicationContext()).compressToFile(file);
        // Nothing happens without feedback if the compressed file does not exist.
        if(compressFile.exists()){
            new MyRequest("https://www.family-app.example/appsavephoto/deleteFileQiNiu", HttpMethod.POST, getActivity())
                    .setNeedProgressDialog(false)
                    .setOtherErrorShowMsg("上传头像失败")
                    .addStringParameter("fileName", user_img_url)
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String arg0) {
                            JSONObject obj = JSON.parseObject(arg0);
                            // The upload manager is built per call with a fixed zone from the
                            // upload library.
                            Configuration config = new Configuration.Builder()
                                    .zone(FixedZone.zone2)
                                    .build();
                            UploadManager uploadManager = new UploadManager(config);
                            // A null key leaves naming to the token and the storage side; the
                            // completion callback fills in user_img_url.
                            uploadManager.put(compressFile, null, token, new UpCompletionHandler() {
                                @Override
                                public void complete(String s, ResponseInfo responseInfo, org.json.JSONObject jsonObject) {
                                    if (responseInfo.isOK()) {
                                        try {
                                            // The response's "hash" becomes user_img_url; if
                                            // reading it throws, the success toast still shows.
                                            user_img_url = responseInfo.response.getString("hash");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        GlideUtil.setImgCircleFileWithGlide(user_img, getActivity(), mCropFile);
                                         // file is the crop output passed down from
                                         // onActivityResult, deleted after a good upload.
                                         file.delete();
                                        MyToast.makeText(getActivity(), "头像上传成功", 0);
                                        Log.i("qiniu", "Upload Success");
                                    } else {
                                        // A failed upload clears the stored hash and restores the
                                        // placeholder, so submit sends no image.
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

                    });}
    }

    /**
     * Only the first grant result is checked; a denial shows a toast and nothing else changes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Toast.makeText(getActivity(), "你拒绝了本地文件读取权限，所以不能进行相片操作", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }

    }


    /**
     * The database is closed only if onVisibleLoad opened it.
     */
    @Override
    public void onDestroy() {
        //关闭数据库
        if(mDataBaseUser!=null){
            mDataBaseUser.closeDB();
        }
        super.onDestroy();
    }

    /**
     * Keeps the spouse checkboxes single-choice and mirrors the checked one's tag into
     * spuseSelectID.
     */
    class TypeCheckBoxListener implements CompoundButton.OnCheckedChangeListener {
        private List<Spouse> sposeList;

        public TypeCheckBoxListener(List<Spouse> sposeList) {
            this.sposeList = sposeList;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checking one box unchecks the rest; each of those fires this listener again through
            // the unchecked path, which finds the newly checked box and keeps its id.
            if (buttonView.isChecked()) {
                for (int i = 0; i < checkParentsID.size(); i++) {
                    // Each checkbox carries its own spouse's id in its tag, because spouses with
                    // an empty id get no checkbox and indexes need not line up.
                    if (buttonView == checkParentsID.get(i)) {
                        spuseSelectID = (String) checkParentsID.get(i).getTag();
                    } else {
                        checkParentsID.get(i).setChecked(false);
                    }
                }
            } else {
                // Unchecking rescans all boxes, so the id ends up null when none stays checked.
                spuseSelectID = null;
                for (int i = 0; i < checkParentsID.size(); i++) {
                    if (checkParentsID.get(i).isChecked()) {
                        spuseSelectID = (String) checkParentsID.get(i).getTag();
                    }
                }
            }
        }
    }


}
