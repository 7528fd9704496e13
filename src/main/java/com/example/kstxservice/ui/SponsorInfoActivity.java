/*
 * Shows one sponsor, read-only, from the SponsorEntity passed as the "data" extra. It loads the
 * poster and a round logo from the image domain plus the stored paths, then fills in the name,
 * website and description. Tapping the website opens it in BannerUrlActivity, titled with the
 * sponsor name, but only when a website is set.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.entity.SponsorEntity;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

/**
 * 赞助商详情：海报、LOGO、名称、官网（点击打开）和简介，数据为上一页传入的 "data"
 */
public class SponsorInfoActivity extends BaseAppCompatActivity {
    private TopBar topBar;
    private ImageView img;
    private ImageView logo;
    private TextView name;
    private TextView url;
    private TextView desc;
    /**
     * Set in initData and read again by the website click handler, so both use the same sponsor.
     */
    private SponsorEntity entity;

    @Override
    protected void setView() {
        setContentView(R.layout.a18_activity_sponsor_info);
    }

    @Override
    protected void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        img = (ImageView) findViewById(R.id.img);
        logo = (ImageView) findViewById(R.id.logo);
        name = (TextView) findViewById(R.id.name);
        url = (TextView) findViewById(R.id.url);
        desc = (TextView) findViewById(R.id.desc);
    }

    @Override
    protected void initData() {
        entity = getIntent().getParcelableExtra("data");
        topBar.setTitleText("赞助商详情");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(SponsorInfoActivity.this, true);
            }
        });
        // The stored image fields are paths, so the domain from MyApplication is put in front;
        // each image has its own fallback drawable.
        String domain = MyApplication.getInstance().getQiNiuDamainStr();
        GlideUtil.setImg(img, this, domain + entity.getSponsor_picture(), R.drawable.activity_banner_1080);
        GlideUtil.setImgCircle(logo, this, domain + entity.getSponsor_logo(), R.drawable.loadimg_false_180);
        name.setText(StrUtil.getEmptyStrByNoEnter(entity.getSponsor_name()));
        url.setText(StrUtil.getEmptyStrByNoEnter(entity.getSponsor_website()));
        desc.setText(StrUtil.getEmptyStr(entity.getSponsor_desc()));
    }

    @Override
    protected void addLisener() {
        url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no website set the empty check leaves the link doing nothing; otherwise the
                // sponsor name becomes the page title.
                if (!StrUtil.isEmpty(entity.getSponsor_website())) {
                    Intent intent = new Intent(SponsorInfoActivity.this, BannerUrlActivity.class);
                    intent.putExtra("title", entity.getSponsor_name());
                    intent.putExtra("url", entity.getSponsor_website());
                    startActivity(intent);
                }
            }
        });
    }
}
