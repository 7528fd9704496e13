/*
 * Shared compile-time values for the app: integer codes, string keys for Intent extras and bundle
 * fields, broadcast action names, help-article ids, and limits and durations. The
 * *_BROADCAST_INTENTFILTER strings are the actions that LabelBroadcastReceiver registers for and
 * sends, and NEEDFRESH is the boolean extra it attaches. Sender and receiver must use the same
 * constant, because matching is by exact string or int value.
 */
package com.example.kstxservice.constans;

/**
 * Fields of an interface are implicitly public static final, and primitive or String values like
 * these are inlined into every class that uses them, so changing a value needs those classes
 * recompiled.
 */
public interface Constants {
    /**
     * These codes come in groups of three: a RESULT code followed by SUCCESS and FALSE codes with
     * consecutive values, for example 12, 13 and 14 for GET_MY_MSG.
     */
    int LOGIN_RESULT = 0;
    int LOGIN_SUCCESS = 1;
    int LOGIN_FALSE = 2;
    int SHOW_PROGRESS = 3;
    int CLOSE_PROGRESS = 4;
    int GET_RADIOGROUP_HEIGHT_SUCCESS = 5;
    int GET_MYCOURSE_PROGRESS_RESULT = 6;
    int GET_MYCOURSE_PROGRESS_SUCCESS = 7;
    int GET_MYCOURSE_PROGRESS_FALSE = 8;
    int UP_LOAD_PHOTO_RESULT = 9;
    int UP_LOAD_PHOTO_SUCCESS = 10;
    int UP_LOAD_PHOTO_FALSE = 11;
    int GET_MY_MSG_RESULT = 12;
    int GET_MY_MSG_SUCCESS = 13;
    int GET_MY_MSG_FALSE = 14;
    /**
     * ADD, SUBTRACT and REFRESH sit at 100 to 102, apart from the small codes above.
     */
    int SUBTRACT = 101;
    int ADD = 100;
    int REFRESH = 102;
    int ADDMEMBER = 10;
    /**
     * From here on, several codes reuse values already given to other names, so code that switches
     * on them has to keep the constants it compares against within one context.
     */
    int TOFULLSCREEN = 15;
    int TOPORTRAISCREEN = 16;
    int MEMBERINFOFRAGMENTACTIVITY = 17;
    int TAKEPHOTOANDUPLOADING = 18;
    int MYFAMILYLISTACTIVITY = 18;
    int EDITFAMILYTREEACTIVITY = 19;
    int SETACTIVITY = 20;
    int PERSONALCENTERFRAGMENT = 21;
    int MAINACTIVITY = 22;
    int FAMILYTREEFRAGMENT = 23;
    int MYFAMILYMEMBERLISTACTIVITY = 24;
    int USERSTORYACTIVITY = 25;
    int STORYADDCTIVITY = 26;
    int MEMBERSTORYADDCTIVITY = 27;
    int MEMBERRELATIONACTIVITY = 28;
    int MEMBERSTORYACTIVITY = 29;
    int MYPHOTOHISTORYACTIVITY = 30;
    int ALBUMACTIVITY = 31;
    int MYPHOTOHISTORYACTIVITY_EDIT = 32;
    int MYPHOTOHISTORYACTIVITY_ADD = 33;
    int WX_CODE_LOGIN = 34;
    int MYPHOTORECYLISTACTIVITY = 35;
    int MYBOOKCASESACTIVITY = 36;
    int CLOSEPAGE = 36;
    int BookReadActivity = 37;
    int MyVideoActivity = 38;
    int ADDSOUSEFRAGMENT = 15;
    int ADDCHILDFRAGMENT = 16;
    int GO_HOME = 17;
    int HOMEFRAGMENT_CHANNEL_TAB_NUM = 20;
    /**
     * LOADMORECOUNT and REFRESH_LOADMORECOUNT are plain counts, 20 and 150.
     */
    int LOADMORECOUNT = 20;
    int REFRESH_LOADMORECOUNT = 150;

    /**
     * String keys from here on are matched exactly and case-sensitively, so the value matters and
     * the constant name does not.
     */
    String SET_LABEL_SELECT = "set_label_select";
    String SET_MUSIC_SELECT = "set_music_select";

    String SET_CHARGE_TYPE_SELECT = "set_charge_type_select";
    String SET_PANELS_SELECT = "set_panels_select";

    /**
     * 历史博物馆 创建 选择 类型 intentfilter
     */

    String IS_HISTORY_MUSEUM_SELECT = "is_history_museum_select";
    /**
     * 历史博物馆  类型 选择
     */

    String HISTORY_HUSEUM_TYPE_SELECT = "history_huseum_type_select";

    String IS_STORY_INSERT = "is_story_insert";

    String IS_BACKGROUND_MUSIC_INSERT = "is_background_music_insert";

    /**
     * 搜索关键字
     */
    String SEARCH_TITLE = "search_title";

    /**
     * 视频 或者 音频
     */
    String VIDEO_OR_AUDIO = "video_or_audio";


    String SELECT_DATA = "select_data";
    String SELECT_ID = "select_id";


    String CUSTOM_LABEL = "custom_label";

    String TITLE_SMALL = "title_small";

    /**
     * A fixed count of 9.
     */
    int CUSTTOM_LABEL_NUM = 9;

    String IS_NEED_COMMIT = "is_need_commit";
    String MEMBER_EDIT = "member_edit";
    String DATA_DEPUTY = "data_deputy";
    String TXSG_EVENTS_ADD_WORKS_BROADCAST_INTENTFILTER = "txsg_events_add_works_broadcast_intentfilter";

    /**
     * 故事列表数据库广播
     */
    String STORY_DB_BROADCAST_INTENTFILTER ="story_db_broadcast_intentfilter";
    /**
     * 音频库列表数据库广播
     */
    String AUDIO_DB_BROADCAST_INTENTFILTER ="audio_db_broadcast_intentfilter";

    /**
     * 视频数据库广播
     */
    String VIDEO_DB_BROADCAST_INTENTFILTER ="video_db_broadcast_intentfilter";


    /**
     * 视频列表广播
     */
    String VIDEO_BROADCAST_INTENTFILTER ="video_broadcast_intentfilter";

    /**
     * 点赞 广播
     */

    String COMMENTS_LIKE_BROADCAST_INTENTFILTER = "comments_like_broadcast_intentfilter";
    /**
     * 发表评论广播
     */
    String COMMENTS_BROADCAST_INTENTFILTER = "comments_broadcast_intentfilter";

    /**
     * 分享
     */

    String SHARE_BROADCAST_INTENTFILTER = "share_broadcast_intentfilter";
    /**
     * 关注
     */
    String ATTENTION_BROADCAST_INTENTFILTER = "attention_broadcast_intentfilter";

    /**
     * 支付成功
     */
    String PAY_SUCCESS_BROADCAST_INTENTFILTER = "pay_success_broadcast_intentfilter";

    /**
     * Action used by LabelBroadcastReceiver for TARGET_PHOTO_COTENT.
     */
    String PHOTO_CONTENT_BROADCAST_INTENTFILTER = "photo_content_broadcast_intentfilter";

    /**
     * 收藏
     */
    String COLLECT_BROADCAST_INTENTFILTER = "collect_broadcast_intentfilter";

    /**
     * 提现申请
     */
    String WITHDRAW_CASH_APPLY_BROADCAST_INTENTFILTER = "withdraw_cash_apply_broadcast_intentfilter";

    /**
     * 登录成功 广播
     */

    String LOGIN_SUCCESS_BROADCAST = "login_success_broadcast";

    String ADDLABELYBROADCAST = "addLabelyBroadcast";

    /**
     * 电子书广播
     */
    String EBOOK_BROADCAST_INTENTFILTER = "ebook_broadcast_intentfilter";
    /**
     * 音频广播
     */
    String AUDIO_BROADCAST_INTENTFILTER = "audio_broadcast_intentfilter";
    /**
     * 历史博物馆 订单广播
     */
    String HISTORYMUSEUMORDERENTITY_BROADCAST_INTENTFILTER = "historymuseumorderentity_broadcast_intentfilter";
    /**
     * 故事列表更新广播
     */
    String STORY_BROADCAST_INTENTFILTER = "story_broadcast_intentfilter";
    /**
     * 相册列表广播
     */
    String PHOTO_BROADCAST_INTENTFILTER = "photo_broadcast_intentfilter";
    /**
     * 更换手机号广播
     */
    String CHANGE_PHONE_INTENTFILTER = "change_phone_intentfilter";

    /**
     * 天下事活动列表广播
     */
    String TXSG_EVENTS_BROADCAST_INTENTFILTER = "txsg_events_broadcast_intentfilter";

    /**
     * Help ids are kept as digit strings rather than ints, so they can go straight into string
     * parameters without conversion.
     */
    String TSXG_EVENTS_HELP_ID = "15725";

    String TXSG_EVENTS_PROJECT_SELECT = "txsg_events_project_select";

    String SELECT_TXSG_EVENTS_SELECT = "select_txsg_events_select";

    String IS_TXSG_EVENTS_ADD_WORKS = "is_txsg_events_add_works";

    /**
     * 签署史官 权利义务 帮助id
     */
    String HISTORIOGRAPHER_RANK_RIGHTS_STORY_HELP_ID = "9229";

    /**
     * 签署史官服务协议
     */
    String HISTORIOGRAPHER_SERVICE_AGREEMENT_STORY_HELP_ID = "9237";
    /**
     * 签署合约编史馆服务协议
     */
    String CONTRACT_HISTORIOGRAPHER_SERVICE_AGREEMENT_STORY_HELP_ID = "9237";
    /**
     * 创建历史博物馆板块 故事
     */
    String CREATE_HISTORY_HUSEUM_PANELS_STORY_HELP_ID = "17704";

    /**
     *  账单记录规范
     */

    String MONEY_RECORD_SERVER_STANDARD_STORY_HELP_ID = "28447";

    /**
     *  隐私协议 规范
     */
    String PRIVACYAGREEMENT_STORY_HELP_ID = "28720";

    /**
     *  vip 套餐详细信息 帮助id
     */
    String VIP_SET_MEAL_DATAIL_STORY_HELP_ID = "27694";
    /**
     *  创建编史馆 帮助 id
     */
    String CREATE_HISTORY_HUSEUM_STORY_HELP_ID = "9230";

    /**
     *  创建　编辑　产品照片
     */
    String CREATE_EDIT_PHOTO_HELP_ID = "9232";
    /**
     *  创建　编辑　产品故事
     */
    String CREATE_EDIT_STORY_HELP_ID = "9231";

    /**
     *  创建　编辑　产品视频
     */
    String CREATE_EDIT_VIDEO_HELP_ID = "9233";
    /**
     *  创建　编史馆 建馆馆主 签署协议
     */
    String CONTRACT_HISTORY_MUSEUM_AGREEMENT_STORY_HELP_ID = "15968";

    /**
     *  创建　编辑　产品帮助id
     */
    String CREATE_EDIT_CONSTUCTIONHISTORYMUSEUM_HELP_ID = "12434";
    /**
     *  奖励 故事 帮助id
     */
    String AWARD_STORY_HELP_ID = "10172";

    String HELP = "help";

    /**
     * These two keys differ only in their NEXT_ prefix and in case.
     */
    String NEXT_BROADCASTRECEIVER = "nextBroadcastReceiver";
    String BROADCASTRECEIVER = "BroadcastReceiver";

    String NEEDFINISH = "need_finish";
    /**
     * Key of the boolean extra that LabelBroadcastReceiver.sendBroadcast and
     * sendBroadcastNeedRefreshData put on every broadcast they build.
     */
    String NEEDFRESH = "need_refresh";
    String PAGENEEDREFRESH = "pageNeedRefresh";

    String COVER_PHOTO = "cover_photo";
    String HISTORY_MUSEUM_CURRENT_PANELS_ENTITY = "history_museum_current_panels_entity";
    String CURRENTCONTENT = "CurrentContent";

    /**
     * 用户id
     */
    String USERID = "userID";

    String AGO_ID = "ago_id";

    /**
     * 位置
     */
    String POSITION = "position";
    String POSITION_ID = "position_id";

    /**
     * 用户身份
     */
    String RANK = "rank";
    /**
     * Rank values run from 1 to 3 and are read under the RANK key.
     */
    int PERSONAL_PAGE_RANK_ONE        = 1;
    int PERSONAL_PAGE_RANK_TWO  = 2;
    int PERSONAL_PAGE_RANK_THREE = 3;

//    字段 名称 type

    String TYPE = "type";
    String JUMP_TYPE = "jump_type";
    /**
     * RESULT, CODE and MESSAGE are lowercase field names, distinct from ACTION below, which is
     * capitalised.
     */
    String RESULT = "result";
    String CODE = "code";
    String MESSAGE = "message";

    String USER = "user";
    //    代表 广播附带的数据 字段
    String DATA = "data";
    //    页数
    String PAGE = "page";
    //    页面的url
    String URL = "url";
    String ID = "id";
    String MEMBERID = "memberId";
    //    成员
    String MEMBER = "member";
    String SEX = "sex";
    //    标题
    String TITLE = "title";
    String PARENTSLIST = "parentsList";

    String CHILDRENLIST = "childrenList";

    /**
     * "Action" differs from "Action_page" only by its suffix; because keys are case-sensitive, a
     * lookup with "action" will not find it.
     */
    String ACTION = "Action";
    String ACTION_PAGE = "Action_page";

    // 电子书id
    String EBOOK_ID = "ebook_id";
    String EBOOKCASES = "ebookcases";
    // 故事id
    String STORY_ID = "story_id";

    String PHOTOSHISTORIESECONTENT = "Photoshistoriesecontent";

    String ISPANELSCONTENTDELETE = "isPanelsContentDelete";
    String PHOTOSHISTORIESEENTITY = "PhotosHistorieseEntity";

    String IS_LIST_PAGE_NEED_REFRESH = "is_list_page_need_refresh";

    String ALIYUNTOKENENTITY = "AliyunTokenEntity";
    String ALBUMENTITY = "AlbumEntity";

    /**
     * 是否需要跳转
     */
    String IS_NEED_JUMP_PAGE = "is_need_jump_page";

    /**是否可以多选*/
    String IS_MULTIPLE_CHOICE = "is_multiple_choice";


    String FAMILY_TREE_ID ="family_tree_id";
    /**
     * Action used by LabelBroadcastReceiver for TARGET_FAMILY_TREE.
     */
    String FAMILY_TREE_BROADCAST_INTENTFILTER ="family_tree_broadcast_intentfilter";
    String OHTHER_POSITION = "ohther_position";
    //    字段 名称 isAdd
    String ISADD = "isAdd";
    String IS_NEED_SCROLL = "is_need_scroll";
    //    字段 名称 isEdit
    String ISEDIT = "isEdit";
    //    字段 名称 isMember
    String ISMEMBER = "isMember";
    //    字段 名称 delete_member
    String DELETE_MEMBER = "delete_member";
    //    字段 名称 imgUrl
    String IMGURL = "imgUrl";
    //    字段 名称 第一次使用
    String FIRSTUSE = "firstUse";
    /**
     * 微信appid
     */
    String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    String QQ_APP_ID = "YOUR_QQ_APP_ID";
    /**
     * 微博app key
     */
    String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
    String REDIRECT_URL = "http://www.redirect.example";
    /**
     * 微博 Scope
     */
    String SCOPE =
              "email,"
            + "direct_messages_read,"
            + "direct_messages_write,"
            + "friendships_groups_read,"
            + "friendships_groups_write,"
            + "statuses_to_me_read,"
            + "follow_app_official_microblog,"
            + "invitation_write";


    String LIMIT_START = "limit_start";

    /**
     * The stored value, not the constant name, is what ends up in the intent, so both sides must
     * go through this constant.
     */
    String PICKPHOTOS = "picjohotos";
    /**
     * A limit of 5.
     */
    int ADD_LABEL_MAX_NUM = 5;
    String FAMILY_MEMBER_LIST="family_member_list";
    String FAMILY_LIST="family_list";

    String IS_LIST_HISTORY_MUSEUM_PANELS_ENTITY="is_list_history_museum_panels_entity";

    String IS_HISTORY_MUSEUM_PANELS_ENTITY="is_history_museum_panels_entity";

    String IS_HISTORY_MUSEUM_PANELS="is_history_museum_panels";


    String HISTORY_MUSEUM_PANELS_ENTITY = "HistoryMuseumPanelsEntity";

    String MAIN_NEED_REFRESH = "main_need_refresh";
    String MAIN20190510ACTIVITY = "Main20190510Activity";
    String HISTORY_MUSEUM_PANELS_CONTENT_ENTITY = "history_museum_panels_content_entity";
    String IS_HISTORY_MUSEUM_ENTITY = "is_history_museum_entity";
    String SORT_MODE = "sort_mode";
    /**
     * Lowercase sort values passed under SORT_MODE; code comparing them with equals must match
     * this exact case.
     */
    String sortMode_ASC = "asc";
    String sortMode_DESC = "desc";
    String HISTORY_MUSEUM_ENTITY = "history_museum_entity";
    String IS_HISTORY_MUSEUM_PANELS_CREATE_TOGETHER_MODE = "is_history_museum_panels_create_together_mode";
    String START_POSITION = "start_position";
    String NEED_TO_CREATEPAGE="need_to_createpage";
    String NEED_TO_LIST_PAGE="need_to_list_page";

    /**
     * 是否是共同 创建 历史博物馆
     */
    String IS_NEED_JOIN_CREATE_TOGETHER_HITSORY_MUSEUM= "is_need_join_create_together_hitsory_museum";

    String NEXT_SKIP_ACTIVITY = "next_skip_activity";
    /**
     * 是否需要跳转 activity
     */

    String IS_NEED_SKIP = "is_need_skip";
    /**
     * Some keys are camelCase and others snake_case, so each has to be copied exactly rather than
     * typed from memory.
     */
    String IS_NEED_START = "isNeedStart";

    String IS_PERSONNALDATA_AND_CHECKED = "is_personnaldata_and_checked";

    String IS_FAMILYTREESETDATA_AND_CHECKED = "is_familytreesetdata_and_checked";

    String IS_NEED_SEARCH = "is_need_search";
    String IS_NEED_SELECT = "isNeedSelect";

    /**
     * 是否显示 右上角 导航栏按钮
     */

    String ISNEEDRIGHTNTITLENVIGATIONBUTTON = "isNeedRightnTitleNvigationButton";
    String SHARESELECT = "shareSelect";
    String SHARE_BASEURL = "share_baseurl";

    String ISNEEDFAMILYTREEFRAGMENT = "isNeedFamilyTreeFragment";

    String CANEDIT = "canEdit";

    String FAMILY_TREE_ENTITY ="family_tree_entity";

    String FAMILYCREATERID="familyCreaterId";

    String ISINFAMILY="isinfamily";
    String ISPUBLIC="ispublic";

    String ISDELETE ="isDelete";

    String EVENT_ID = "event_id";
    String EVENT_TYPE ="event_type";

    String CURRENT_ID = "CurrentID";


    String COMMENTS_ID = "comments_id";
    String GALARY_ID = "galary_id";

    String STAR = "star";

    String READ_RECORD = "read_record";
    String SET = "set";
    /**
     * WELCOM_DURATION_TIMES and INTERNET_CONNECTTIMEOUT carry no unit in the code, so check their
     * use sites before changing them.
     */
    int WELCOM_DURATION_TIMES = 3000;
    String IS_FOUND_SELECTED_HANDBOOK = "is_found_selected_handbook";

    /**
     * 滚动时间
     */
    int BANNER_SCROLLTIME = 5000;

    int INTERNET_CONNECTTIMEOUT = 15000;

    /**
     * 滚动时间
     */
    int PHOTO_SCROLLTIME = 4000;

    String SYS_LABEL = "sys_label";

    /**
     * 故事产品 最大 插入视频 时间 300 s
     */
    int STORY_INSERT_VIDEO_MAX_TIME = 300;
    /**
     * 背景音乐 插入产品 最大 插入视频 时间 300 s
     */
    int BACKGROUND_MUSIC_INSERT_VIDEO_MAX_TIME = 300;

    /**
     * 单个板块 添加视频 限制
     */
    int SINGLE_PANELS_ADD_VIDEO_MAX_NUM = 5;

    /**
     * A single count of 360, with no unit given here.
     */
    int VIDEO_CHARGE_TIME = 360;

    /**
     * 300000 is a thousand times the 300-second limits above.
     */
    int STORY_AUTO_SAVE = 300000;

    String STORY = "story";

    /**
     * STORY_GET_PLAY_URL_TIME is 8000.
     */
    int STORY_GET_PLAY_URL_TIME = 8000;
    String FAMILY_TREE = "family_tree";
    String SHOW_PAGE_TYPE = "";
    /**
     * Number of stars in a full rating.
     */
    int ALL_EVALUATE_STAR = 5;
}
