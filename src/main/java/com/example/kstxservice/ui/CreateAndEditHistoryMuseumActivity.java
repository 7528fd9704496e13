/*
 * Runs the first step of creating or editing a history museum. It collects a cover image, a name
 * and a description, then hands them in a HistoryMuseumEntity to
 * CreateAndEditHitoryMusemNextPageActivity. initView reads the intent extras and wires the top
 * bar, initData fills the fields in edit mode, and addLisener hooks up image picking and help. A
 * picked image is uploaded from onActivityResult, and the upload callback onFileUpdateSuccess
 * stores the returned value in imgUrl, which canCommit requires. Leaving in create mode asks for
 * that upload to be deleted before finishing.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.ui.customview.TextViewHelper;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.QiNiuHelper;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.viewutils.CountEditText;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class CreateAndEditHistoryMuseumActivity extends BaseAppCompatActivity {


    @Override
    protected void onPreSuperOnCreate() {
        // A flag read by the base class, set in the hook named for running before the base
        // onCreate.
        isNeedFullScreentrue = true;
    }

    @Override
    protected void setView() {
        setContentView(R.layout.activity_create_new_history_museum);

    }


    int scrollViewHeight;

    private TopBar topBar;
    private ImageView history_img;
    private TextView add_history_img_msg;
    private TextView help_word;
    private EditText title;
    private CountEditText desc;
    private RelativeLayout help_word_rl;

    /**
     * Chooses between updating the received entity and building a new one, both when filling the
     * fields and when moving to the next page.
     */
    boolean isEdit = false;

    /**
     * Stays empty until a cover upload succeeds or edit mode seeds it, and canCommit refuses to
     * continue while it is empty.
     */
    String imgUrl = "";

    HistoryMuseumEntity historyMuseumEntity;
    /**
     * Copied into create_type of a newly built entity; CREATE_BY_MYSELF is used when the intent
     * has no "type" extra.
     */
    private int type = HistoryMuseumEntity.CREATE_BY_MYSELF;

    private boolean is_txsg_events_add_works = false;//本次操作 如果提交成功 是否加入古迹创作事件

    @Override
    protected void initView() {
        Intent intent = getIntent();
        isEdit = intent.getBooleanExtra("isEdit", false);
        is_txsg_events_add_works = intent.getBooleanExtra("is_txsg_events_add_works", false);

        type = intent.getIntExtra("type", HistoryMuseumEntity.CREATE_BY_MYSELF);
        if (isEdit) {
            // The entity is only read in edit mode, so in create mode historyMuseumEntity stays
            // null.
            historyMuseumEntity = intent.getParcelableExtra("data");
        }

        topBar = findViewById(R.id.topBar);
        // The passed title gets a help icon whose click opens the same help page as help_word_rl.
        initTopBarTitle(intent.getStringExtra("title"));

        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.VISIBLE);
        topBar.setRightText("下一步");

        topBar.setLeftBackgroundResource(R.drawable.back_shade);
        topBar.setRightResourceID(R.drawable.shape_black_transparency_40_radius_14);
        topBar.setRightTextColor(Color.WHITE);

        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                onBackPage();
            }

            @Override
            public void rightBtnClick() {//下一步

                if (canCommit()) {//下一页

                    Intent intentJump = new Intent(getMyActivity(), CreateAndEditHitoryMusemNextPageActivity.class);

                    // Edit mode writes the current cover, name and description back into the
                    // received entity and forwards the caller's refresh and receiver extras.
                    if (isEdit) {
                        historyMuseumEntity.setCover_photo(imgUrl);
                        historyMuseumEntity.setOfficial_history_name(title.getText().toString());
                        historyMuseumEntity.setOfficial_history_desc(desc.getText().toString());
                        intentJump.putExtra("isEdit", isEdit);
                        intentJump.putExtra("data", historyMuseumEntity);
                        intentJump.putExtra("is_list_page_need_refresh", getMyIntent().getBooleanExtra("is_list_page_need_refresh", false));
                        intentJump.putExtra("title", historyMuseumEntity.getOfficial_history_name());
                        intentJump.putExtra("BroadcastReceiver", getMyIntent().getStringExtra("BroadcastReceiver"));

                        // The event flag is derived from the entity rather than the intent: "0"
                        // gives true, while "1" or null gives false, because "0".equals tolerates
                        // null.
                        intentJump.putExtra("is_txsg_events_add_works", "0".equals(historyMuseumEntity.getIsJoinTxsgEvents()) ? true : false);//本次操作 如果提交成功 是否加入古迹创作事件
                    } else {
                        // Create mode builds a fresh entity and forwards the event flag read from
                        // this activity's intent.
                        HistoryMuseumEntity addEntity = new HistoryMuseumEntity();
                        addEntity.setCover_photo(imgUrl);
                        addEntity.setOfficial_history_name(title.getText().toString());
                        addEntity.setOfficial_history_desc(desc.getText().toString());
                        addEntity.setCreate_type(type);

                        intentJump.putExtra("isEdit", isEdit);
                        intentJump.putExtra("data", addEntity);
                        intentJump.putExtra("title", addEntity.getOfficial_history_name());

                        intentJump.putExtra("is_txsg_events_add_works", is_txsg_events_add_works);
                    }
                    MyApplication.mapHashCodeNeedDestory.put(getMyClassName(), getMyActivity());//本页面销毁是带动需要销毁的父页面
                    // Written for both branches; in edit mode it replaces the value put a few
                    // lines above.
                    intentJump.putExtra("BroadcastReceiver", getMyActivity().getIntent().getStringExtra("BroadcastReceiver"));

                    myStartActivity(intentJump);
                }
            }
        });

        history_img = findViewById(R.id.history_img);
        add_history_img_msg = findViewById(R.id.add_history_img_msg);
        help_word = findViewById(R.id.help_word);
        title = findViewById(R.id.title);
        desc = findViewById(R.id.desc);
        help_word_rl = findViewById(R.id.help_word_rl);
    }

    @Override
    protected void initData() {

        // Both conditions are needed; an edit intent without "data" falls through to the default
        // image.
        if (isEdit && historyMuseumEntity != null) {//编辑状态

            // The label switches to "更换封面" only when a cover already exists.
            if (!StrUtil.isEmpty(historyMuseumEntity.getCover_photo())) {
                add_history_img_msg.setText("更换封面");
            }
            title.setText(historyMuseumEntity.getOfficial_history_name());
            desc.setText(historyMuseumEntity.getOfficial_history_desc());

            // The stored cover is joined after the domain string from MyApplication before
            // loading, with the default drawable passed along.
            GlideUtil.setImg(history_img, getMyContext(), MyApplication.getInstance().getQiNiuDamainStr() + historyMuseumEntity.getCover_photo(), R.drawable.hitory_museum_bg_1080_1080);
            // Seeding imgUrl lets an edit pass canCommit without picking a new cover.
            imgUrl = historyMuseumEntity.getCover_photo();
        } else {
            GlideUtil.setResourceWithGlide(history_img, getMyContext(), R.drawable.hitory_museum_bg_1080_1080);
        }

    }


    @Override
    protected void addLisener() {

        add_history_img_msg.setOnClickListener(new View.OnClickListener() {//添加封面
            @Override
            public void onClick(View v) {//只选择一张封面
                // Cropping is switched on before opening the picker, and the limit of 1 matches
                // the single cover.
                setNeedCrop(true);
                goToSelectPhoto(1);
            }
        });
        help_word_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToHelpWord();
            }
        });
    }

    private void initTopBarTitle(String title) {
        topBar.getTitleView().setText(TextViewHelper.setRightImage(getMyContext(), title, R.drawable.help_54, topBar.getTitleView(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToHelpWord();
            }
        }));
    }

    private void goToHelpWord() {
        Intent intent = new Intent(getMyActivity(), StoryDetailActivity.class);
        intent.putExtra("story_id", "9230");
        intent.putExtra("title", "馆帮助文档");
        myStartActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    List<LocalMedia> listResultPhoto = PictureSelector.obtainMultipleResult(data);
                    if (listResultPhoto != null && listResultPhoto.size() > 0) {
                        // Only the first item's compressed path is used, passed together with the
                        // current imgUrl; imgUrl itself changes only when onFileUpdateSuccess
                        // fires.
                        setViewImgAndUpdateImgToQiNiu(imgUrl, listResultPhoto.get(0).getCompressPath(), history_img, null, R.drawable.hitory_museum_bg_1080_1080);
                    }
                    break;

            }
        }
    }

    /**
     * The checks run in order, and only the first failure is reported: with no cover and no name,
     * only "请选择馆封面图" is shown.
     */
    private boolean canCommit() {
        boolean result = false;
        if (StrUtil.isEmpty(imgUrl)) {
            showToastShortTime("请选择馆封面图");
        } else if (StrUtil.isEmpty(title.getText().toString())) {
            showToastShortTime("请填写馆名称");
        } else if (StrUtil.isEmpty(desc.getText().toString())) {
            showToastShortTime("请填写馆描述");
        } else {
            result = true;
        }

        return result;
    }

    @Override
    public void onFileUpdateSuccess(String qiNiuUrl, View view) {

        // Replaces any earlier value, so the next page gets the latest upload; the view argument
        // is not used.
        imgUrl = qiNiuUrl;
        add_history_img_msg.setText("更换封面");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard, using the title field as the anchor.
        ScreenUtil.hintKB(getMyActivity(), title);
    }

    @Override
    public void onBackPressed() {
        // The back key takes the same path as the top bar's left button, so create mode also
        // cleans up the upload.
        onBackPage();
    }

    private void onBackPage() {
        // In create mode, the cover in imgUrl is sent for deletion before finishing. The page
        // finishes on both delete success and failure, so leaving is never blocked. In edit mode
        // imgUrl may hold the entity's stored cover, so no delete is requested.
        if (!isEdit) {
            goToDeleteQiuNiuFiles(imgUrl, new QiNiuHelper(getMyActivity()).new QiNiuLisener() {
                @Override
                public void deleteFileSuccess(String msg) {
                    ScreenUtil.finishActivity(getMyActivity(), true);
                }

                @Override
                public void deleteFileFalse(String msg) {
                    ScreenUtil.finishActivity(getMyActivity(), true);
                }
            });

        } else {
            ScreenUtil.finishActivity(getMyActivity(), true);
        }
    }
}
