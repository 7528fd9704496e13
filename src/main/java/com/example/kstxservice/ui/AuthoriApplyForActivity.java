/*
 * Collects a contact's name, phone, email, address and ID number plus photos of both sides of an
 * ID card, then passes them on as an AuthoriApplyEntity to AddAddressActivity. Tapping a card
 * image records which ImageView and URL field are current and opens the photo picker.
 * onActivityResult then hands the first picked image's compressed path to the upload helper along
 * with that view, and onFileUpdateSuccess stores the returned URL by view id. The next button
 * copies the fields into the entity with setData and advances only when verifyData passes. Leaving
 * by back or the left button first asks to delete any uploaded photos, then finishes.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.entity.AuthoriApplyEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.QiNiuHelper;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * 申请授权界面
 */
public class AuthoriApplyForActivity extends BaseAppCompatActivity {
    private TopBar topBar;
    private EditText name;
    private EditText phone;
    private EditText email;
    private EditText address;
    private EditText id_card;
    private ImageView id_card_front;
    private ImageView id_card_back;

    /**
     * Reused across every next tap; setData overwrites all of its fields each time, so it always
     * reflects the current inputs and uploaded URLs.
     */
    AuthoriApplyEntity authoriApplyEntity;
    /**
     * Null until an upload for that side succeeds; verifyData blocks continuing while either is
     * empty, and onBackPage deletes whichever is set.
     */
    private String idCardFrontUrl;
    private String idCardBackUrl;
    private static int CURRENTIMGCHOOSEVIEWID = 0;
    //当前选中的ImageView对应的七牛url
    String currentViewImgUrl = null;
    //当前选中的ImageView
    ImageView currentImagView = null;
    public FamilyLiteOrm mDatabase;                    //数据库数据操作
    public UserEntity user;                            //数据库用户信息

    @Override
    protected void setView() {
        setContentView(R.layout.activity_authori_apply_for);
    }

    @Override
    protected void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        name = (EditText) findViewById(R.id.name);
        phone = (EditText) findViewById(R.id.phone);
        email = (EditText) findViewById(R.id.email);
        address = (EditText) findViewById(R.id.address);
        id_card = (EditText) findViewById(R.id.id_card);
        id_card_front = (ImageView) findViewById(R.id.id_card_front);
        id_card_back = (ImageView) findViewById(R.id.id_card_back);

        //设置沉浸模式
        ScreenUtil.setStatusBarBackground(0xfff54343,false,this);
    }

    @Override
    protected void initData() {
        // Opens the local user database; onDestroy closes it, so the handle lives exactly as long
        // as the activity.
        mDatabase = new FamilyLiteOrm(this, "User.db");
        user = mDatabase.getUser(UserEntity.class);
        authoriApplyEntity = new AuthoriApplyEntity();

        topBar.setTitleText("基本信息");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightText("下一步");
        topBar.setRightVisibility(View.VISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                onBackPage();
            }

            @Override
            public void rightBtnClick() {
               // Fields must be copied first because verifyData reads only the entity, never the
               // views.
               setData();
                if(verifyData()) {
                    // Registers this activity in the shared map, keyed by its hash code as a
                    // string, before launching the next step; onBackPage clears the whole map.
                    MyApplication.mapNeedDestory.put(String.valueOf(getMyActivity().hashCode()),getMyActivity());
                    Intent intent = new Intent(getMyActivity(), AddAddressActivity.class);
                    intent.putExtra("data", authoriApplyEntity);
                    getMyActivity().startActivity(intent);
                }
            }
        });

        GlideUtil.setResourceWithGlide(id_card_front,getMyContext(),R.drawable.id_card_front);
        GlideUtil.setResourceWithGlide(id_card_back,getMyContext(),R.drawable.id_card_back);
    }

    @Override
    protected void addLisener() {
        id_card_front.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both handlers set the shared current view and URL before opening the picker, so
                // the later result is applied to whichever card was tapped last.
                currentImagView = id_card_front;
                currentViewImgUrl = idCardFrontUrl ;
                goToSelectPhoto(1);
            }
        });
        id_card_back.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentImagView = id_card_back;
                currentViewImgUrl = idCardBackUrl ;
                goToSelectPhoto(1);
            }
        });
    }

    /**
     * Checks name, phone, ID number, front photo and back photo in that order and shows a toast
     * only for the first one missing; email and address are optional. Returns true only when all
     * five are non-empty.
     */
    private boolean verifyData(){
        boolean ret = false ;
        if(StrUtil.isEmpty(authoriApplyEntity.getName())){
            MyToast.makeText(getMyActivity(),"请填写联系人姓名",Toast.LENGTH_SHORT);
        }else if(StrUtil.isEmpty(authoriApplyEntity.getPhone())){
            MyToast.makeText(getMyActivity(),"请填写联系人电话",Toast.LENGTH_SHORT);
        }else if(StrUtil.isEmpty(authoriApplyEntity.getIdCardNum())){
            MyToast.makeText(getMyActivity(),"请填写身份证号",Toast.LENGTH_SHORT);
        }else if(StrUtil.isEmpty(authoriApplyEntity.getIdCardFrontUrl())){
            MyToast.makeText(getMyActivity(),"请添加身份证正面照",Toast.LENGTH_SHORT);
        }else if(StrUtil.isEmpty(authoriApplyEntity.getIdCardBackUrl())){
            MyToast.makeText(getMyActivity(),"请添加身份证背面照",Toast.LENGTH_SHORT);
        }else{
            ret = true ;
        }
        return ret ;
    }

    private void setData(){
        authoriApplyEntity.setName(name.getText().toString());
        authoriApplyEntity.setPhone(phone.getText().toString());
        authoriApplyEntity.setEmail(email.getText().toString());
        authoriApplyEntity.setAddress(address.getText().toString());
        authoriApplyEntity.setIdCardNum(id_card.getText().toString());
        authoriApplyEntity.setIdCardFrontUrl(idCardFrontUrl);
        authoriApplyEntity.setIdCardBackUrl(idCardBackUrl);
    }

    @Override
    protected void executeMoreMethod() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves the image and the stored URL unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择
                    List<LocalMedia> listResultPhoto = PictureSelector.obtainMultipleResult(data);
                    if (listResultPhoto != null && listResultPhoto.size() > 0) {
                        // Only the first picked item is used, through its compressed path; the
                        // current view and its previous URL come from the last click handler, and
                        // R.drawable.id_card_load is passed along.
                        setViewImgAndUpdateImgToQiNiu(currentViewImgUrl, listResultPhoto.get(0).getCompressPath(), currentImagView, null, R.drawable.id_card_load);
                    }
                    break;
                default:break;
            }
        }
    }

    @Override
    public void onFileUpdateSuccess(String qiNiuUrl,View view){
        //上传成功后记录对应身份证照片的七牛url
        switch (view.getId()){
            case R.id.id_card_back:
                idCardBackUrl = qiNiuUrl;
                break;
            case R.id.id_card_front:
                idCardFrontUrl = qiNiuUrl;
                break;
            // Any view id other than the two card images is ignored, so no URL is recorded for it.
            default:break;
        }
    }

    @Override
    public void onBackPressed() {
       // The back key and the left top-bar button share onBackPage so uploaded photos are cleaned
       // up either way.
       onBackPage();
    }

    private void onBackPage(){
        //退出时删除已上传到七牛的图片
        //字符串拼接
        StringBuffer sb = new StringBuffer();
        // Builds a comma-separated list: with both URLs a and b, sb becomes "a,b," and trimming
        // the last character gives "a,b"; with only the front set it becomes "a".
        if(!StrUtil.isEmpty(idCardFrontUrl)){
            sb.append(idCardFrontUrl).append(",");
        }
        if(!StrUtil.isEmpty(idCardBackUrl)){
            sb.append(idCardBackUrl).append(",");
        }
        // Cleared before any deletion starts, whether or not there are URLs to delete.
        MyApplication.mapNeedDestory.clear();
        if(sb.length() > 0)
        {
            sb.deleteCharAt(sb.length()-1);
            // The activity finishes in both the success and the failure callback, so a failed
            // delete never keeps the user on this page.
            goToDeleteQiuNiuFiles(sb.toString() ,new QiNiuHelper(getMyActivity()).new QiNiuLisener() {
                @Override
                public void deleteFileSuccess(String msg) {
                    ScreenUtil.finishActivity(getMyActivity(),true);
                }

                @Override
                public void deleteFileFalse(String msg) {
                    ScreenUtil.finishActivity(getMyActivity(),true);
                }
            });
        }else {
            // Nothing was uploaded, so the page closes at once without a delete request.
            ScreenUtil.finishActivity(getMyActivity(),true);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mDatabase != null) {
            mDatabase.closeDB();
        }
    }
}
