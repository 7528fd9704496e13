/*
 * Shows one history museum's name and its QR code bitmap as a card page with a share button. The
 * museum entity and the bitmap are not passed in; they are fetched from the host through the two
 * GetParentObject callbacks by index. Both setters must therefore run before initData: before the
 * view is created when isNeedLoadData is true, otherwise before onVisibleLoad. onItemRefresh lets
 * the host push a QR bitmap that becomes available later.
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
import com.example.kstxservice.ui.custviews.MyBaseFragment;

public class HistoryMuseumQRCodeDedicatedFragment extends MyBaseFragment{
    private OnItemClickCallBackI onItemClickCallBackI;
    private GetParentObject getParentHistoryMuseum;
    private GetParentObject getParentBitmap;
    HistoryMuseumEntity historyMuseumEntity;

    private ConstraintLayout main;
    private ImageView qr_code_img;
    private TextView name;
    private Button share;

    /**
     * When true, onCreateView fills the card at once; when false, filling waits for onVisibleLoad.
     */
    private boolean isNeedLoadData = true;// 是否需要动态加载数据

    private boolean isQRCodeLoadSuccess = true;

    int index;//在list中的下标，用以获取entity

    private boolean hadLoadData = false;// 数据是否已加载

    private int type=1;

    private int mode = 1;

    public static HistoryMuseumQRCodeDedicatedFragment newInstance(int index,boolean isNeedLoadData,int type,int mode) {
        HistoryMuseumQRCodeDedicatedFragment newFragment = new HistoryMuseumQRCodeDedicatedFragment();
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
        // type and mode fall back to 1 when they are absent from the arguments.
        type=bundle.getInt("type",1);
        mode=bundle.getInt("mode",1);

        View view = inflater.inflate(R.layout.activity_historymuseum_dedicated_qrcode, null);

        main=(ConstraintLayout) view.findViewById(R.id.main);
        qr_code_img =(ImageView) view.findViewById(R.id.qr_code_img);
        name=(TextView)view.findViewById(R.id.name);
        share=(Button)view.findViewById(R.id.share);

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
                    // Hands the whole card layout, not the button, to the callback; nothing
                    // happens if no callback was set.
                    onItemClickCallBackI.callFirstBack(main);
                }
            }
        });
    }

    @Override
    protected void onVisibleLoad(){
        // Skips loading while the fragment is detached from an activity.
        if(getActivity() == null) {
            return;
        }
        if(!hadLoadData || !isQRCodeLoadSuccess) {// 尚未加载或二维码未加载成功时加载数据
            hadLoadData = true;
            initData();
        }
    }

    private void initData (){

        name.setText(getHistoryMuseumEntity().getOfficial_history_name());

        // When the host returns null, the image stays unchanged until onItemRefresh supplies a
        // bitmap.
        Bitmap qrBitmap = (Bitmap)getParentBitmap.getParentObject(index);
        if(qrBitmap!=null){
            qr_code_img.setImageBitmap(qrBitmap);
            isQRCodeLoadSuccess = true;
        }

    }


    @Override
    public void onItemRefresh(Object o) {
        // Ignores anything other than a Bitmap.
        if(o instanceof Bitmap){
            qr_code_img.setImageBitmap((Bitmap)o);
            isQRCodeLoadSuccess = true;
        }
    }



    public HistoryMuseumEntity getHistoryMuseumEntity(){
        // Looks the entity up once and caches it; a null lookup is tried again on the next call.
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
