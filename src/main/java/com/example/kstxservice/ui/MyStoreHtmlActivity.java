package com.example.kstxservice.ui;

/**
 * 记事网页（家族成员记事、风采人物）：与记事详情同一页面，按传入的 isEdit / canEdit / isMember 显示
 */
public class MyStoreHtmlActivity extends StoryDetailActivity {
    /** 1表示添加，2表示编辑 */
    public static String addModel = "1";
}
