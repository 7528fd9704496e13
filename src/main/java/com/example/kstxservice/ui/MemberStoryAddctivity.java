/*
 * Screen for creating or editing one member story: a title, an optional date, a location, a
 * description, a sharing flag and up to twelve photos. Launch extras pick the mode. In edit mode
 * the story is first reloaded from the server by its event id before the form is filled; otherwise
 * the form is filled at once. Each photo goes from the gallery picker through compression to a
 * Qiniu upload, after a fresh upload token is fetched for it, and the returned hashes collect in
 * pickPhotoList. That list is sent comma-joined when the top-bar submit button posts the form, and
 * deleting a photo asks the server to remove the stored file before dropping it from both photo
 * lists.
 */
package com.example.kstxservice.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.ImgAddGridViewAdapter;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.interfaces.AddViewImgI;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.timepicker.ChangeDatePopwindow2;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.DateUtils;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.CompressHelper30080;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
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
 * Expects the launching Intent to carry a "title", an "isEdit" flag, a parcelable "story" when
 * editing, and the four id extras named by the constants below; on a successful save it sets
 * result code 27 after an edit or 28 after an add and finishes.
 */
public class MemberStoryAddctivity extends Activity {

    private TopBar topBar;
    //记事名字
    public EditText story_name_et;
    //日期 选择
    public EditText date_tv;
    public ImageButton date;
    //地点
    public EditText location_rt;
    //描述
    public EditText description_et;
    //图片
    public MyGridView myGridView;
    public ImgAddGridViewAdapter imgAddGridViewAdapter;
    //main
    public LinearLayout main;

    /**
     * Count of photo slots in use, including uploads still in flight: it rises by the whole
     * selection size as soon as the picker returns, and falls on each failed token request, failed
     * upload or successful delete, so it can run ahead of pickPhotoList.size().
     */
    public int photoPickNum=0;
    /**
     * Upper bound on photos per story; it limits the picker's selection size and decides whether
     * the grid keeps its trailing empty add slot.
     */
    public int totalPhotoCanPick=12;

    /**
     * Stored photo keys that are submitted, joined by commas, as timeline_attach_url; in edit mode
     * they are seeded from the story's existing attachments, and afterwards the list grows with
     * each upload hash and shrinks with each delete.
     */
    private  List<String>pickPhotoList=new ArrayList<>();

    /**
     * Backing data of the grid adapter: the same keys as pickPhotoList, followed by an empty
     * string as the add-button slot whenever fewer than totalPhotoCanPick entries are present,
     * e.g. three photos give [a, b, c, ""], four entries.
     */
    public List<String> list;

    //是否展示给其他家族
    private RadioGroup is_share_rg;
    private RadioButton share_rb;
    private RadioButton secret;
    /**
     * Sharing flag sent with the form: "1" when the share button is checked, "0" when the secret
     * button is; initData sets it to "0" when the story had none.
     */
    private String shared_flg;

    //信息 父节点 ID
    public String info_timeline_id;
    public String family_tree_id;
    public String info_account_id;
    public String timeline_id;
    //用户信息
    public UserEntity user;
    /**
     * Intent extra keys under which the caller passes the parent ids; they are read once in
     * initTopBar and sent unchanged with both the add and edit requests.
     */
    public static final String INFO_TIMELINE_ID = "info_timeline_id";
    public static final String FAMILY_TREE_ID = "family_tree_id";
    public static final String INFO_ACCOUNT_ID = "info_account_id";
    public static final String TIMELINE_ID = "timeline_id";
    /**
     * Local database opened on "User.db" only to load the signed-in user, whose sys_account_id is
     * sent with each submit.
     */
    FamilyLiteOrm mDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_addctivity);
        initView();
        initTopBar();
        addListener();
        ScreenUtil.setStatusBarBackground(0xfff54343, false, this);
    }

    private void initView() {
        topBar=findViewById(R.id.topBar);
        story_name_et=findViewById(R.id.story_name_et);
        date_tv=findViewById(R.id.date_tv);
        location_rt=findViewById(R.id.location_rt);
        description_et=findViewById(R.id.description_et);
        date=findViewById(R.id.date);
        main = (LinearLayout) findViewById(R.id.main);
        myGridView=findViewById(R.id.img_gridView);
        share_rb = (RadioButton) findViewById(R.id.share_rb);
        secret = (RadioButton) findViewById(R.id.secret);
        is_share_rg = (RadioGroup) findViewById(R.id.is_share_rg);
    }

    /**
     * Story being edited: first the parcel from the Intent, then replaced by the full copy fetched
     * in getData; it is not read on the add path.
     */
    private StoryEntity storyEntity;
    /**
     * Besides the top bar this reads all launch extras, loads the user, and chooses between the
     * edit path, which fetches and then fills the form, and the add path, which fills it
     * immediately.
     */
    private void initTopBar() {
        final Intent intent = getIntent();
        info_timeline_id = intent.getStringExtra(INFO_TIMELINE_ID);
        family_tree_id = intent.getStringExtra(FAMILY_TREE_ID);
        info_account_id = intent.getStringExtra(INFO_ACCOUNT_ID);
        timeline_id = intent.getStringExtra(TIMELINE_ID);
        mDatabase = new FamilyLiteOrm(this, "User.db");
        // The user's account id is read unconditionally at submit time, so this lookup must return
        // a user before either request is sent.
        user = mDatabase.getUser(UserEntity.class);

        topBar.setTitleText(intent.getStringExtra("title"));
        topBar.setRightVisibility(View.VISIBLE);
        topBar.setRightText("提交");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void rightBtnClick() {
                // The isEdit extra is read again at click time, so submit goes to the update
                // endpoint exactly when the screen was opened for editing.
                if (intent.getBooleanExtra("isEdit", false)) {
                    goEdit();
                } else {
                    goAdd();
                }
            }

            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(MemberStoryAddctivity.this, true);
            }
        });
        // Created before either path so initData can append to it whether it runs now or after the
        // network fetch returns.
        list=new ArrayList<>();
        if (intent.getBooleanExtra("isEdit", false)) {
            storyEntity = intent.getParcelableExtra("story");
            getData(storyEntity);
        } else {
            initData();
        }
    }

    /**
     * Loads the full story by timeline_event_id. The response is expected to be JSON with a
     * boolean "result" and the story as a "data" string; only a true result replaces the
     * storyEntity field and calls initData, so in edit mode the form and the grid adapter stay
     * unset until this returns.
     */
    private void getData(StoryEntity storyEntity) {
        new MyRequest("https://www.storyservice.example/appStory/selectStoryContent", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("获取失败..")
                .setProgressMsg("获取数据中..")
                .addStringParameter("timeline_event_id", storyEntity.getTimeline_event_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject data = JSONObject.parseObject(result);
                        Boolean flag = data.getBooleanValue("result");
                        if (flag) {
                            StoryEntity story = JSON.parseObject(data.getString("data"),
                                    StoryEntity.class);
                            MemberStoryAddctivity.this.storyEntity = story;
                            initData();
                        } else MyToast.makeText(MemberStoryAddctivity.this, "获取失败..", 0);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        // On a network failure initData is never called, so the grid gets no
                        // adapter and the form stays empty.
                        MyToast.makeText(MemberStoryAddctivity.this, "获取失败..", 0);
                    }
                });
    }

    private void initData() {
        // In edit mode the form is copied from storyEntity, and the comma-separated attachment
        // string becomes both pickPhotoList and the grid entries, with photoPickNum set to their
        // count.
        if (getIntent().getBooleanExtra("isEdit", false)) {
            story_name_et.setText(storyEntity.getTimeline_event_title());
            date_tv.setText(storyEntity.getTimeline_event_time());
            location_rt.setText(storyEntity.getTimeline_event_location());
            description_et.setText(storyEntity.getTimeline_event_desc());
            shared_flg = storyEntity.getShared_flg();
            pickPhotoList = strToList(storyEntity.getTimeline_attach_url());
            photoPickNum=pickPhotoList.size();
            list.addAll(pickPhotoList);
        }

        if (StrUtil.isEmpty(shared_flg)) {
            shared_flg = "0";
        }
        if ("0".equals(shared_flg)) {
            secret.setChecked(true);
        }
        if ("1".equals(shared_flg)) {
            share_rb.setChecked(true);
        }
        // A full set of twelve photos leaves no placeholder, so the grid shows no add slot; with
        // fewer an empty entry is appended for the add button.
        if(list.size()<totalPhotoCanPick){
            list.add("");
        }

        imgAddGridViewAdapter=new ImgAddGridViewAdapter(this,list);
        imgAddGridViewAdapter.setAddViewImgI(new AddViewImgI() {
            @Override
            public void add() {
                // Remaining slots, e.g. 12 - 5 = 7, become the picker's maximum selection; at zero
                // or below only a toast is shown.
                int currentCanPickNum=totalPhotoCanPick-photoPickNum;
                if (currentCanPickNum<=0){
                    MyToast.makeText(MemberStoryAddctivity.this, "每个记事只能最大上传"+totalPhotoCanPick+"张图片", 0);
                }else {
                    goToSelectPhoto(currentCanPickNum);
                }
            }

            @Override
            public void delete(String filePath) {
                // Deletion also starts with a token request; type 1 ends, through the handler, in
                // goToDeleteFile with this key.
                getQiNiuToken(filePath,1);
            }
        });
        myGridView.setAdapter(imgAddGridViewAdapter);
    }

    public void addListener(){
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A final array lets the inner listener keep its results; index 1 holds the text
                // placed in date_tv.
                final String[] dates=new String[10];
                ChangeDatePopwindow2 mChangeBirthDialog = new ChangeDatePopwindow2(MemberStoryAddctivity.this);
                mChangeBirthDialog.isFirstScroll=0;
                mChangeBirthDialog.setAnimationStyle(R.style.PopupDataAnimation);
                Calendar now = Calendar.getInstance();
                String dateOriginal = date_tv.getText().toString();
                // The picker starts at today unless the field holds a ten-character value, which
                // is split by position as yyyy-MM-dd with substring ranges 0–4, 5–7 and 8–10;
                // Calendar months count from zero, hence the +1.
                if (StrUtil.isEmpty(dateOriginal) || dateOriginal.length() != 10)
                    mChangeBirthDialog.setDate(now.get(Calendar.YEAR) + "", (now.get(Calendar.MONTH) + 1) + "", now.get(Calendar.DAY_OF_MONTH) + "");
                else {
                    mChangeBirthDialog.setDate(dateOriginal.substring(0, 4), dateOriginal.substring(5, 7),
                            dateOriginal.substring(8, 10));
                }
                mChangeBirthDialog.showAtLocation(main, Gravity.BOTTOM, 0, 0); //显示弹窗的位置

                //设置弹窗时间监听
                mChangeBirthDialog.setBirthdayListener(new ChangeDatePopwindow2.OnBirthListener() {
                    // 去掉数字后面的 “年” “月” “日”
                    @Override
                    public void onClick(String year, String month, String day) {
                        //转换格式
                        StringBuilder sb = new StringBuilder();
                        // Each picker value ends in one unit character that is cut off before
                        // parsing, and month and day are zero-padded, e.g. month "5月" becomes
                        // "05", so the field always holds yyyy-MM-dd.
                        String monthResult = String.format("%02d", Integer.parseInt(month.substring(0,
                                month.length() - 1)));
                        String dayResult = String.format("%02d", Integer.parseInt(day.substring(0,
                                day.length() - 1)));
                        sb.append(year.substring(0, year.length() - 1))
                                .append("-").append(monthResult).append("-").append(dayResult);
                        dates[0] = year + "-" + month + "-" + day;
                        dates[1] = sb.toString();
                        date_tv.setText(dates[1]);
                    }
                });
                ScreenUtil.hintKbTwo(MemberStoryAddctivity.this);
            }
        });
        is_share_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Keeps shared_flg in step with whichever radio button the user checks.
                if (checkedId == R.id.share_rb) {
                    shared_flg = "1";
                }
                if (checkedId == R.id.secret) {
                    shared_flg = "0";
                }
            }
        });
    }

    /**
     * "a,b,c"  ->  List a,b,c
     *
     * @param str a,b,c格式的string
     * @return 转换出来的list
     */
    public List<String> strToList(String str) {
        // Splits on commas with String.split, which drops trailing empty pieces, e.g. "a,b," gives
        // [a, b]; input that StrUtil reports as empty yields an empty list, never null.
        List<String> listResult = new ArrayList<String>();
        if (!StrUtil.isEmpty(str)) {
            String[] srtArr = str.split(",");
            if (srtArr != null && srtArr.length > 0) {
                for (int i = 0; i < srtArr.length; i++) {
                    listResult.add(srtArr[i]);
                }
            }
        }
        return listResult;
    }

    /**
     * List a,b,c  ->  "a,b,c"
     *
     * @param list 要拼接的list
     * @return 逗号分隔的string，list为空时返回null
     */
    public String listToStringWithFlag(List<String> list) {
        // Returns null rather than an empty string for a null or empty list; e.g. [a, b] builds
        // "a,b," and the final comma is deleted to give "a,b", which is then trimmed.
        String resultStr = null;
        if (list != null && list.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (String e : list) {
                sb.append(e).append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
            resultStr = sb.toString().trim();
        }
        return resultStr;
    }

    public void goEdit() {
        // Checks run in order: a non-empty date must pass DateUtils.idDate, then the title must be
        // non-empty; the date may be left blank, and each failure shows a toast and sends nothing.
        String date = date_tv.getText().toString().trim();
        if (!StrUtil.isEmpty(date) && !DateUtils.idDate(date)) {
            MyToast.makeText(MemberStoryAddctivity.this, "记事日期格式错误，不清楚部分可以输入00", 0);
            return;
        }
        if (StrUtil.isEmpty(story_name_et.getText().toString())) {
            MyToast.makeText(MemberStoryAddctivity.this, "请填写记事名字", 0);
            return;
        }
        // Edit sends the timeline id and event id taken from the fetched story, while goAdd uses
        // the timeline_id extra; the other fields come from the widgets as currently shown.
        new MyRequest("https://www.storyservice.example/appStory/updateMemberStory", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("修改记事失败")
                .setProgressMsg("修改记事中..")
                .addStringParameter("sys_account_id", user.getSys_account_id())
                .addStringParameter("timeline_id", storyEntity.getTimeline_id())//时间间轴id
                .addStringParameter("timeline_attach_url", listToStringWithFlag(pickPhotoList))
                .addStringParameter("timeline_event_title", story_name_et.getText().toString())
                .addStringParameter("timeline_event_desc", description_et.getText().toString())
                .addStringParameter("timeline_event_location", location_rt.getText().toString())
                .addStringParameter("timeline_event_time", date_tv.getText().toString())
                .addStringParameter("timeline_event_id", storyEntity.getTimeline_event_id())
                .addStringParameter("info_timeline_id", info_timeline_id)
                .addStringParameter("family_tree_id", family_tree_id)
                .addStringParameter("info_account_id", info_account_id)
                .addStringParameter("shared_flg", shared_flg)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        //提交成功后，finish该Activit
                        JSONObject data = JSON.parseObject(result);
                        // The server message is shown whatever the outcome; only a true result
                        // sets result code 27 and closes the screen, otherwise the user stays on
                        // the form.
                        MyToast.makeText(MemberStoryAddctivity.this,data.getString("message"),0);
                        if(data.getBoolean("result")){
                            MemberStoryAddctivity.this.setResult(27);
                            ScreenUtil.finishActivity(MemberStoryAddctivity.this, true);
                        }
                    }
                });
    }

    /**
     * Applies the same date and title checks as goEdit through an else-if chain, and sends no
     * event id because the story does not exist yet.
     */
    public void goAdd() {
        String date = date_tv.getText().toString().trim();
        if (!StrUtil.isEmpty(date) && !DateUtils.idDate(date)) {
            MyToast.makeText(MemberStoryAddctivity.this, "记事日期格式错误，不清楚部分可以输入00", 0);
        } else if (StrUtil.isEmpty(story_name_et.getText().toString())) {
            MyToast.makeText(MemberStoryAddctivity.this, "请填写记事名字", 0);
        } else {
            new MyRequest("https://www.storyservice.example/appStory/insertMemberStory", HttpMethod.POST, this)
                    .setNeedProgressDialog(true)
                    .setOtherErrorShowMsg("添加记事失败")
                    .setProgressMsg("添加记事中..")
                    .addStringParameter("sys_account_id", user.getSys_account_id())
                    .addStringParameter("timeline_id", timeline_id)//时间间轴id
                    .addStringParameter("timeline_attach_url", listToStringWithFlag(pickPhotoList))
                    .addStringParameter("timeline_event_title", story_name_et.getText().toString())
                    .addStringParameter("timeline_event_desc", description_et.getText().toString())
                    .addStringParameter("timeline_event_location", location_rt.getText().toString())
                    .addStringParameter("timeline_event_time", date_tv.getText().toString())
                    .addStringParameter("info_timeline_id", info_timeline_id)
                    .addStringParameter("family_tree_id", family_tree_id)
                    .addStringParameter("info_account_id", info_account_id)
                    .addStringParameter("shared_flg", shared_flg)
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String result) {
                            //提交成功后，finish该Activit
                            JSONObject data = JSON.parseObject(result);
                            MyToast.makeText(MemberStoryAddctivity.this, data.getString("message"), 0);
                            if (data.getBoolean("result")) {
                                // Result code 28 tells the caller that an add succeeded.
                                MemberStoryAddctivity.this.setResult(28);
                                ScreenUtil.finishActivity(MemberStoryAddctivity.this, true);
                            }
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 188, the one goToSelectPhoto passes to forResult, is handled;
        // cancelled picks and other codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 188:
                    List<LocalMedia> listResultPhoto = PictureSelector.obtainMultipleResult(data);
                    if (listResultPhoto==null || listResultPhoto.size()<=0){
                        return;
                    }else {
                        // The count is raised by the whole selection before any upload finishes,
                        // so reopening the picker already treats those slots as taken; later
                        // failures subtract one each.
                        photoPickNum+=listResultPhoto.size();

                        MyToast.makeText(MemberStoryAddctivity.this, "上传图片中..", 0);
                        for(LocalMedia e:listResultPhoto){
                            // Each photo gets its own token request with type 2, which the handler
                            // turns into goToUpdateImg, so uploads run independently and may
                            // complete in any order.
                            getQiNiuToken(e.getPath(),2);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handler message codes. The token callback maps request type 2 to message 1 and type 1 to
     * message 2, and the handler sends message 1 to the upload and message 2 to the delete, so by
     * value type 2 ends in an upload and type 1 in a delete.
     */
    private final static int DELETE_PHOTO=1;
    private final static int ADD_PHOTO=2;

    // 先取七牛token，再上传或删除图片
    public void getQiNiuToken(final String fileName, final int type){
        new MyRequest("https://www.storyservice.example/appsavephoto/getQiNiuToken",HttpMethod.POST,this)
                .setNeedProgressDialog(false)
                .setOtherErrorShowMsg("上传图片失败")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject data= JSON.parseObject(result);
                        if(data.getBoolean("result")){
                            // token is one field shared by all pending requests; goToUpdateImg
                            // reads it when the handler runs rather than a copy bound to this
                            // request.
                            token=data.getString("data");
                            if(!StrUtil.isEmpty(token)){
                                if(type==ADD_PHOTO)
                                    handler.sendMessage(handler.obtainMessage(DELETE_PHOTO,fileName));
                                if(type==DELETE_PHOTO)
                                    handler.sendMessage(handler.obtainMessage(ADD_PHOTO,fileName));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        photoPickNum--;
                    }
                });
    }

    /**
     * Asks the server to remove the stored file by key, then drops the key from both lists and
     * refreshes the grid.
     */
    public void goToDeleteFile(final String fileName){
        new MyRequest("https://www.storyservice.example/appsavephoto/deleteFileQiNiu",HttpMethod.POST,this)
                .setNeedProgressDialog(false)
                .setOtherErrorShowMsg("删除图片失败")
                .addStringParameter("fileName",fileName)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSON.parseObject(result);
                        MyToast.makeText(MemberStoryAddctivity.this, "删除成功", 0);
                        pickPhotoList.remove(fileName);
                        list.remove(fileName);
                        // When the grid was full, with twelve photos and no placeholder, removing
                        // one leaves eleven with a photo last, so the empty add slot is appended
                        // again.
                        if(list.size()<totalPhotoCanPick &&!StrUtil.isEmpty(list.get(list.size()-1))){
                            list.add("");
                        }
                        photoPickNum--;
                        imgAddGridViewAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        MyToast.makeText(MemberStoryAddctivity.this, "删除图片失败", 0);
                    }
                });
    }

    /**
     * Compresses the local file, uploads it with the current token to the fixed zone2 region, and
     * on success records the returned hash as the photo key; if the compressed file does not exist
     * nothing is uploaded and photoPickNum is left unchanged.
     */
    public void goToUpdateImg(final String fileName) {
        File file = new File(fileName);
        final File fileCompress = CompressHelper30080.getDefault(getApplicationContext()).compressToFile(file);
        if (fileCompress.exists()) {
            //配置上传机房：z1 : 华东   z0 : 华北    z2 : 华南   na0: 北美
            Configuration config = new Configuration.Builder()
                    .zone(FixedZone.zone2)
                    .build();
            UploadManager uploadManager = new UploadManager(config);
            String key = null;    //自动生成文件名

            uploadManager.put(fileCompress, key, token,
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, org.json.JSONObject res) {
                            if (info.isOK()) {
                                String path = "";
                                try {
                                    // The "hash" field of the upload response becomes the photo's
                                    // stored key; if reading it throws, the slot is released and
                                    // the grid is left as it was.
                                    path = (String) info.response.getString("hash");
                                    pickPhotoList.add(path);
                                } catch (Exception e) {
                                    photoPickNum--;
                                    e.printStackTrace();
                                }
                                if (!StrUtil.isEmpty(path)) {
                                    // The last entry is expected to be the empty add slot, so it
                                    // is replaced by the new key and re-added only while there is
                                    // room, e.g. [a, ""] becomes [a, p, ""], while eleven photos
                                    // plus the slot become twelve photos and no slot.
                                    list.remove(list.size() - 1);
                                    list.add(path);
                                    if(list.size()<totalPhotoCanPick){
                                        list.add("");
                                    }
                                    imgAddGridViewAdapter.notifyDataSetChanged();
                                }
                                if (fileCompress != null) {
                                    // The temporary compressed copy is removed only after a
                                    // successful upload.
                                    fileCompress.delete();
                                }
                                Log.i("qiniu", "Upload Success");
                            } else {
                                photoPickNum--;
                                Log.i("qiniu", info.error);
                            }
                        }
                    }, null);
        }
    }

    String token="";
    /**
     * Created on the activity's main thread without a Looper argument, so it is bound to that
     * thread's Looper; the token callback posts here with the file path or key in msg.obj.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DELETE_PHOTO:
                    goToUpdateImg((String)msg.obj);
                    break;
                case ADD_PHOTO:
                    goToDeleteFile((String)msg.obj);
                    break;
            }
        }
    };
    /**
     * Opens the gallery for multi-selection of images with the camera button shown, allowing
     * between one and currentPhotoCanPick picks; the result returns to onActivityResult under
     * request code 188.
     */
    public void goToSelectPhoto(int currentPhotoCanPick){
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .maxSelectNum(currentPhotoCanPick)
                .minSelectNum(1)
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(2)// 多选
                .previewImage(true)
                .previewVideo(false)// 是否可预览视频
                .enablePreviewAudio(false)
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)
                .compress(false)
                .synOrAsy(true)//同步true或异步false 压缩
                .hideBottomControls(false)
                .isGif(false)
                .showCropFrame(false)// 是否显示裁剪矩形边框
                .showCropGrid(false)// 是否显示裁剪矩形网格
                .openClickSound(false)// 是否开启点击声音
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(188);//结果回调onActivityResult code
    }
}
