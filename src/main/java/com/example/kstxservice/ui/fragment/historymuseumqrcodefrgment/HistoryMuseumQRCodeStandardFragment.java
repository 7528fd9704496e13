/*
 * Shows a share card for one history museum: a background and invitation line chosen by mode, the
 * current user's avatar and nickname, and the museum's QR code bitmap. As in
 * HistoryMuseumQRCodeDedicatedFragment, the entity and the bitmap come from the host through two
 * GetParentObject callbacks keyed by index. Both setters must therefore run before initData.
 * initData is called from onCreateView when isNeedLoadData is true, and otherwise from
 * onVisibleLoad. The share button passes the card layout to the host callback, and onItemRefresh
 * accepts a QR bitmap delivered later.
 */
package com.example.kstxservice.ui.fragment.historymuseumqrcodefrgment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.interfaces.GetParentObject;
import com.example.kstxservice.interfaces.OnItemClickCallBackI;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.custviews.ChangeTextViewSpace;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

public class HistoryMuseumQRCodeStandardFragment extends MyBaseFragment{
    private OnItemClickCallBackI onItemClickCallBackI;
    private GetParentObject getParentHistoryMuseum;
    private GetParentObject getParentBitmap;
    HistoryMuseumEntity historyMuseumEntity;

    private ConstraintLayout main;
    private ImageView user_img;
    private ImageView qrcode;
    private TextView user_name;
    private TextView desc;
    private Button share;
    private ChangeTextViewSpace changeTextViewSpace;

    /**
     * When true, the card is filled during onCreateView; when false, the first onVisibleLoad fills
     * it.
     */
    private boolean isNeedLoadData = true;// 是否需要动态加载数据

    private boolean isQRCodeLoadSuccess = true;

    int index;//在list中的下标，用以获取entity

    private boolean hadLoadData = false;// 数据是否已加载

    private int type=1;

    /**
     * Selects the card style in initData: 1, 2 and 3 are viewing invitations with different
     * backgrounds, and 5 is a co-building invitation.
     */
    private int mode = 1;

    public static HistoryMuseumQRCodeStandardFragment newInstance(int index,boolean isNeedLoadData,int type,int mode) {
        HistoryMuseumQRCodeStandardFragment newFragment = new HistoryMuseumQRCodeStandardFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isNeedLoadData", isNeedLoadData);
        bundle.putInt("index", index);
        bundle.putInt("type", type);
        bundle.putInt("mode", mode);
        newFragment.setArguments(bundle);
        return newFragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        index = bundle.getInt("index");
        isNeedLoadData = bundle.getBoolean("isNeedLoadData");
        type=bundle.getInt("type",1);
        // Missing type or mode arguments default to 1.
        mode=bundle.getInt("mode",1);

        View view = inflater.inflate(R.layout.hitorymuseum_qrcode_standard_fragment, null);

        main=(ConstraintLayout) view.findViewById(R.id.main);
        user_img =(ImageView) view.findViewById(R.id.user_img);
        qrcode=(ImageView)view.findViewById(R.id.qrcode);
        user_name=(TextView)view.findViewById(R.id.user_name);
        desc=(TextView)view.findViewById(R.id.desc);
        share=(Button)view.findViewById(R.id.share);
        changeTextViewSpace = (ChangeTextViewSpace) view.findViewById(R.id.go_in_tips);

        addListener();

        if(isNeedLoadData) {
            hadLoadData = true;
            initData();
        }

        return view;
    }

    private void addListener(){
        this.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickCallBackI != null){
                    // Passes the whole card layout to the host; does nothing if no callback was
                    // set.
                    onItemClickCallBackI.callFirstBack(main);
                }
            }
        });
    }

    @Override
    protected void onVisibleLoad(){
        // No loading happens while the fragment has no activity.
        if(getActivity() == null) {
            return;
        }
        if(!hadLoadData || !isQRCodeLoadSuccess) {// 尚未加载或二维码未加载成功时加载数据
            hadLoadData = true;
            initData();
        }
    }

    private void initData (){
        // Modes 1, 2 and 3 differ only in background and share the 欣赏 invitation text. Mode 5 has
        // its own background and the 共建 wording. Any other value, for example 4, leaves the
        // layout's background and desc text untouched.
        switch (mode){
            case 1:
                main.setBackgroundResource(R.drawable.historymuseum_qrcode_bgnormal_mode);
                desc.setText("邀请您欣赏《"+getHistoryMuseumEntity().getOfficial_history_name()+"》");
                break;
            case 2:
                main.setBackgroundResource(R.drawable.historymuseum_qrcode_resume_mode);
                desc.setText("邀请您欣赏《"+getHistoryMuseumEntity().getOfficial_history_name()+"》");
                break;
            case 3:
                main.setBackgroundResource(R.drawable.historymuseum_qrcode_enterprise_mode);
                desc.setText("邀请您欣赏《"+getHistoryMuseumEntity().getOfficial_history_name()+"》");
                break;
            case 5:
                main.setBackgroundResource(R.drawable.historymuseum_qrcode_create_together);
                desc.setText("邀请您共建《"+getHistoryMuseumEntity().getOfficial_history_name()+"》");
                break;
                default: break;
        }
        // Loads the avatar as a circle from getMyQiNiuDamainStr() followed by getUserImg(), also
        // passing R.drawable.user_img.
        GlideUtil.setImgCircle(user_img,getMyContext(),getMyQiNiuDamainStr()+getUserImg(),R.drawable.user_img);

        // The nickname goes through StrUtil.getEmptyStrByNoChar before it is displayed.
        user_name.setText(StrUtil.getEmptyStrByNoChar(getUserNickName()));

        // A null bitmap leaves qrcode unchanged; onItemRefresh can set it once the host has one.
        Bitmap qrBitmap = (Bitmap)getParentBitmap.getParentObject(index);
        if(qrBitmap!=null){
            qrcode.setImageBitmap(qrBitmap);
            isQRCodeLoadSuccess = true;
        }

    }

    @Override
    public void onItemRefresh(Object o) {
        // Only Bitmap payloads are handled.
        if(o instanceof Bitmap){
            qrcode.setImageBitmap((Bitmap)o);
            isQRCodeLoadSuccess = true;
        }
    }



    public HistoryMuseumEntity getHistoryMuseumEntity(){
        // Fetched from the host once and cached; a null result is looked up again on the next
        // call.
        if(historyMuseumEntity == null){
            historyMuseumEntity =  (HistoryMuseumEntity) getParentHistoryMuseum.getParentObject(index);
        }
        return historyMuseumEntity;
    }

    public void setOnItemClickCallBackI(OnItemClickCallBackI onItemClickCallBackI) {
        this.onItemClickCallBackI = onItemClickCallBackI;
    }

    public void setGetParentBitmap(GetParentObject getParentBitmap) {
        this.getParentBitmap = getParentBitmap;
    }

    public void setGetParentHistoryMuseum(GetParentObject getParentHistoryMuseum) {
        this.getParentHistoryMuseum = getParentHistoryMuseum;
    }

}
