/*
 * Holds compile-time string and boolean constants for the client: a few flags and bare tokens,
 * then the HTTP endpoint addresses it calls. Almost every address is built in three layers.
 * HTTP_HEAD, IP and PORT form BASE_URL, a module segment such as APPLOGIN_NAME follows, and an
 * action segment such as LOGIN_SPACE ends it, so LOGIN_URL is HTTP_HEAD + IP + PORT + "/applogin"
 * + "/login". Every interface field is implicitly public, static and final, and each initializer
 * is a constant expression, so the compiler copies the values into the classes that read them.
 * Java rejects an interface field initializer that names, by simple name, a field declared below
 * it, so each composite must stay beneath its parts.
 */
package com.example.kstxservice.constans;

//访问的地址
public interface ServerInterface {

	/**
	 * It has no final keyword but is still final because it is an interface field, so nothing can
	 * switch it at run time. It is a constant, so classes that read it compile its value in, and a
	 * change takes effect only once those readers are rebuilt.
	 */
	public static boolean IS_TEST = true;

	/**
	 * A second flag, separate from IS_TEST. Neither flag enters BASE_URL or any other address
	 * below, so flipping them leaves every endpoint on the same host.
	 */
	public static boolean ISNEEDTEST = true;
	/**
	 * From here to STUDY_PHOTO the values are bare tokens, not path segments: they have no leading
	 * slash and no address below includes them. Renaming a field keeps its value, but editing the
	 * quoted text changes what every reader gets.
	 */
	public static String LOGIN_SUCCESS = "login_success";
	public static String USER_ACCOUNT = "user_account";
	/**
	 * The explicit final changes nothing, because its neighbours without the keyword are just as
	 * final inside an interface.
	 */
	public static final String LOGIN_SAVE = "login_save";
	public static String IS_AVALIBLE = "is_avalible";
	/**
	 * Unlike its neighbours, the value is upper case and matches the field name exactly. String
	 * equality in Java is case-sensitive, so "user_id" would not equal it.
	 */
	public static String USER_ID = "USER_ID";

	public static String STUDY_PHOTO = "study_photo";



	/**
	 * Holds the scheme and both slashes, so IP can follow directly. The same prefix starts
	 * SPACE_NAME and SPACE_SECOND_NAME, but QINIU_URL writes its own scheme as a literal and does
	 * not read this field.
	 */
	public static final String HTTP_HEAD = "http://";

	/**
	 * Appended straight after the host with no separator, so any value here must include its own
	 * leading colon; ":8080", for example, would make the root HTTP_HEAD + IP + ":8080". It is
	 * used in BASE_URL, SPACE_NAME and SPACE_SECOND_NAME alike.
	 */
	public static final String PORT = "";

	public static final String HTTP_PATH = "";

	/**
	 * The host behind BASE_URL and SPACE_NAME, and so behind every *_URL and *_LINK built on them.
	 * Changing it repoints all of those at once, but not SHORT_URL_TRANSIT or QINIU_URL, which use
	 * other hosts.
	 */
	public static final String IP = "www.app-host.example";//网站域名

	/**
	 * Feeds only SPACE_SECOND_NAME, which in turn feeds only SHORT_URL_TRANSIT; no other endpoint
	 * uses this host.
	 */
	public static final String IP_SECOND = "short-host.example";//二级域名

	/**
	 * Root of every composite address below except SHORT_URL_TRANSIT and QINIU_URL. It ends with
	 * the host or port and has no trailing slash, while every module segment starts with one, so
	 * each join produces a single slash.
	 */
	public static final String BASE_URL = HTTP_HEAD+IP+PORT;

	/**
	 * Built from the same three parts as BASE_URL, so the two strings are equal. Neither is
	 * derived from the other, so a change to one initializer does not carry over to the other.
	 */
	public static final String SPACE_NAME = HTTP_HEAD+IP+PORT;

	/**
	 * Same shape as SPACE_NAME but with IP_SECOND as the host; SHORT_URL_TRANSIT appends "/t/" to
	 * it.
	 */
	public static final String SPACE_SECOND_NAME = HTTP_HEAD+IP_SECOND+PORT;

	public static final String UC = "/uc";

	/**
	 * Module segments start here: each is a path piece with a leading slash that sits between
	 * BASE_URL and an action segment. This one prefixes LOGIN_URL, ACTIVITYLOGIN_URL,
	 * WEIXINLOGIN_URL, UPDATEPASSWORD_URL and MODIFYPWD_URL, so changing it moves all five.
	 */
	public static final String APPLOGIN_NAME = "/applogin";// 用户相关

	/**
	 * Shared by EDITWX_URL, WXBOUNDPHONE_URL, ACCOUNTCOMPLETEMESSAGE_URL, USEREDIT_URL,
	 * MEMBEREDIT_URL, SETACCOUNTMESSAGENUMBERFIVE_URL and SETUSERINCOMMON_URL.
	 */
	public static final String APPUSEREDIT_NAME = "/appuseredit";

	/**
	 * Prefixes APPREGISTER_URL, GETVERIFICATION_URL and ACTIVITYREGISTER_URL.
	 */
	public static final String APPREGISTER_NAME = "/appregister";// 注册

	/**
	 * Prefixes six addresses: NOTICE_URL, USEROPINION_URL, HELPCENTER_URL, VERSION_URL, ABOUT_URL
	 * and QINIUYUNDOMAIN_URL.
	 */
	public static final String APPNOTICE_NAME = "/appnotice";// 版本

	/**
	 * Used only by REGISTERNUM_URL and SELECTGUIDEMESSAGE_URL.
	 */
	public static final String APPOTHER_NAME = "/appother";// 注册人数等

	/**
	 * BANNER_URL is its only user. Joined with BANNER_SPACE it gives "/appbannerphoto/banner"
	 * after the root.
	 */
	public static final String BANNER_NAME = "/appbannerphoto";// 切换图片

	/**
	 * Only the two SELECTGIVEREWARDMESSAGE addresses use it; GIVEREWARDORDERSNUMBER_URL sits under
	 * APPWEIXIN_NAME instead.
	 */
	public static final String APPGIVEREWARD_NAME = "/appGiveReward";// 打赏

	/**
	 * Prefixes CANCELUSERCOLLECT_URL, INSERTUSERCOLLECT_URL, SELECTUSERCOLLECTLISTURL,
	 * COLLECTBOOK_URL and CANCELCOLLECT_URL. Theme-music collection goes through
	 * APPUSERCOLLECTTHEMEMUSIC_NAME, a separate segment.
	 */
	public static final String APPUSERCOLLECT_NAME = "/appusercollect";// 收藏

	/**
	 * Only BALANCEPAYPREPAYORDER_URL is built on it.
	 */
	public static final String APPPAY_NAME = "/appPay";// 支付

	/**
	 * Only FIND_URL uses it.
	 */
	public static final String APPFIND_NAME = "/appfind";// 发现

	/**
	 * Every comment address below goes through this one segment, whether its action names a story,
	 * video, book, gallery or official history, so its value appears in ten URLs.
	 */
	public static final String APPCOMMENT_NAME = "/appComment";// 评论

	/**
	 * Prefixes SELECTUSERMESSAGE_URL, APPLYHISTORIOGRAPHER_URL, SELECTHISTORYGRADE_URL,
	 * SELECTRECOMMENDLIST_URL, UPDATEHISTORIOGRAPHERISRECOMMEND_URL and USERAPPLYGRADE_URL. Order
	 * actions use APPHISTORIOGRAPHERORDERS_NAME instead.
	 */
	public static final String APPHISTORIOGRAPHER_NAME = "/appHistoriographer";// 史官

	/**
	 * The most reused module segment in the interface. List, create, update, delete, template,
	 * type, setting and charge addresses all hang from it, and SHAREHISTORYMUSEUM_URL appends a
	 * literal action to it.
	 */
	public static final String APPUSEROFFICIALHISTORY_NAME = "/appUserOfficialHistory";// 口述历史

	/**
	 * Holds the order-number family (GIVEREWARDORDERSNUMBER, HISTORYORDERSNUMBER, HISTORYNUMBER,
	 * ACTIVITYNUMBER, TRIBUTENUMBER, VIPNUMBER, SELECTNUMBER, SELECTORDER), plus SPACE_ORDER_URL,
	 * CHARGEPREPAIDORDER_URL and DELETEORDER_URL.
	 */
	public static final String APPWEIXIN_NAME = "/appWeiXin";// 微信支付

	/**
	 * Prefixes SELECTAUTHMESSAGE_URL, INSERTSUBSCRIBERMESSAGE_URL, SELECTLINKMAN_URL,
	 * SELECTPROVINCEORCITYDISTRICTORCOUNTYCODE_URL and SELECTNUMBERMESSAGE_URL.
	 */
	public static final String APPSUBSCRIBER_NAME = "/appSubscriber";// 订阅者模块

	/**
	 * Prefixes INSERTTHANK_URL and SELECTTHANKMESSAGELIST_URL.
	 */
	public static final String APPTHANK_NAME = "/appThank";// 感谢信

	/**
	 * A different module from APPACTIVITY_NAME. The works and events-management addresses near the
	 * end of the interface, and SHARETXSGEVENTS_URL, all use this one.
	 */
	public static final String APPTXSGEVENTS_NAME = "/appTxsgEvents";// 活动

	/**
	 * Prefixes SELECTUSERSPACE_URL, SELECTBUYSPACE_URL and SPACEUSERDETAILS_URL.
	 */
	public static final String APPSPACESIZE_NAME = "/appSpaceSize";// 容量

	/**
	 * Easy to confuse with APPINTEGARL_NAME two lines down. The exchange, select, user-integral
	 * and detail addresses use this segment, while the ranking, invite-ranking and
	 * share-for-points addresses use the other. Before adding an integral action, check which of
	 * the two its nearest sibling uses.
	 */
	public static final String APPINTEGARLSIZE_NAME = "/appIntegarlSize";// 积分

	/**
	 * Prefixes SELECTRANKINVITEMESSAGE_URL, SHAREINSERTINTEGARL_URL and SELECTINTEGARLSORT_URL.
	 */
	public static final String APPINTEGARL_NAME = "/appIntegarl";// 积分

	/**
	 * Prefixes GETTEMPLEPROP_URL, GETTEMPLETRIBUTE_URL and SELECTTEMPLETRIBUTE_URL. The temple
	 * member addresses use APPFAMILYTEMPLE_NAME instead.
	 */
	public static final String APPTEMPLETRIBUTE_NAME = "/appTempleTribute";//宗庙祭品

	/**
	 * Beyond the story section, the member and account story actions under the family-tree
	 * creation heading also use this segment. So do SELECTFINDTIMEEVENT_URL, DELETESTORY_URL,
	 * INSERTUSERSTORY_URL and STORY_SHARE_URL.
	 */
	public static final String APPSTORY_NAME = "/appStory";//故事接口

	/**
	 * Only SELECTVIPMEMBERAUTHSTANDARD_URL uses it; VIPNUMBER_URL goes through APPWEIXIN_NAME.
	 */
	public static final String APPVIPMEMBER_NAME = "/appVipMember";// VIP会员

	/**
	 * Holds the discovery activity lists and the activity creation, message and sponsor actions.
	 * It is a separate segment from APPTXSGEVENTS_NAME.
	 */
	public static final String APPACTIVITY_NAME = "/appActivity";// 活动

	/**
	 * Prefixes the member deletion, member message, member list, permission, quit and join
	 * addresses, and SELECTUSERAUTH_URL. The record list uses APPCOMMONHISTORYRECORD_NAME instead.
	 */
	public static final String APPCOMMONHISTORY_NAME = "/appCommonHistory";// 共修历史

	/**
	 * Used only by SELECTCOMMONHISTORYRECORDLIST_URL.
	 */
	public static final String APPCOMMONHISTORYRECORD_NAME = "/appCommonHistoryRecord";// 共修历史历史记录

	/**
	 * Ends in _SPACE yet acts as a module segment: it comes directly after BASE_URL in
	 * APPFAMILYMEMBER_URL, GETSPOUSE_URL, GETCHILDREN_URL and GETPARENTS_URL. The suffixes in this
	 * interface do not reliably show a segment's role; its position in the concatenation does.
	 */
	public static final String APPFAMILYMEMBER_SPACE = "/appFamilyMember";// 家庭成员

	/**
	 * Prefixes APPFAMILYTEMPLE_URL and the temple member addresses GETDIEMEMBER,
	 * DELETETEMPLEMEMBER, SELECTTEMPLEMEMBER, UPDATETEMPLE, SELECTTEMPLEMEMBERPROMPT and
	 * INSERTTEMPLEMEMBER.
	 */
	public static final String APPFAMILYTEMPLE_NAME = "/appFamilyTemple";// 宗庙接口

	/**
	 * Prefixes CREATEFAMILYTREE_URL and CREATEFAMILYTREEINVITE_URL.
	 */
	public static final String APPCREATEFAMILYTREE_NAME = "/appCreateFamilyTree";// 家族大树宗亲

	/**
	 * Prefixes the largest block of panel actions, from DELETEPANELCONTENT_URL through
	 * SELECTPANELSTANDARD_URL.
	 */
	public static final String APPUSERPANELS_NAME = "/appUserPanels";// 留念

	/**
	 * Holds the follow actions, and also addresses whose names are not about following, such as
	 * SELECTHISTORYUSEREVALUATE_URL in the order section and the visitor and fans lists.
	 */
	public static final String APPATTENTION_NAME = "/appAttention";//关注

	/**
	 * Only APPFAMILYTREE_URL and GETFAMILYTREECONTENT_URL use it. Default, update and delete of a
	 * tree go through APPFAMILYUSER_NAME instead.
	 */
	public static final String APPFAMILYTREE_NAME = "/appFamilyTree";// 家族大树详细内容

	/**
	 * Prefixes the seven label addresses, from INSERTCUSTOMLABEL_URL to SELECTLABEL_URL.
	 */
	public static final String APPLABEL_NAME = "/appLabel";// 标签接口

	/**
	 * Prefixes ELECTTHEMEANDDEFAULTMUSIC_URL and the catalogue, search, per-theme, save and
	 * all-music addresses. Music collection uses APPUSERCOLLECTTHEMEMUSIC_NAME instead.
	 */
	public static final String APPTHEMEMUSIC_NAME = "/appThemeMusic";// 专属音乐接口

	/**
	 * The account gallery module, holding the insert, update, delete and create actions. Public
	 * gallery reads go through PUBLIC_PHOTOS_HISTORY_NAME, a different segment.
	 */
	public static final String APPUSERGALARY_NAME = "/appusergalary";// 账号中相册

	/**
	 * Its path text differs from the field name. PUBLIC_VIDEO_NAME is the separate "/appvideo"
	 * segment used by the public video reads.
	 */
	public static final String APPMYVIDEO_NAME = "/appuservideo";// 账号中视频

	/**
	 * Only INSERTORCANCELCOLLECTTHEMEMUSIC_URL uses it.
	 */
	public static final String APPUSERCOLLECTTHEMEMUSIC_NAME = "/appUserCollectThemeMusic";// 专属音乐收藏

	/**
	 * Prefixes APPFAMILYUSER_URL, DEFULTFAMILYTREE_URL, UPDATEFAMILYTREE_URL, DELETEFAMILYTREE_URL
	 * and DELETEMEMBER_URL.
	 */
	public static final String APPFAMILYUSER_NAME = "/appfamilyuser";// 我的族谱

	/**
	 * Prefixes APPMYUSERBOOK_URL, the catalogue, delete and update book addresses, and
	 * BOOK_SHARE_URL. Public book reads use PUBLIC_EBOOK_NAME instead.
	 */
	public static final String APPMYUSERBOOK_NAME = "/appuserbook";// 回忆录创作

	/**
	 * Prefixes the like lookup, the like toggle, the like list, the comment-like toggle and the
	 * combined like, comment and transmit message list.
	 */
	public static final String APPUSERLIKE_NAME = "/appUserLike";// 点赞

	/**
	 * Prefixes SELECTLEAVEMESSAGE_URL and INSERTLEAVEMESSAGE_URL.
	 */
	public static final String APPLEAVEMESSAGE_NAME = "/appLeaveMessage";// 留言

	/**
	 * Prefixes the message list, comment list, total and detail list addresses.
	 */
	public static final String APPMESSAGETYPECLASSIFY_NAME = "/appMessageTypeClassify";// 消息分类接口

	/**
	 * Holds the order creation, update, receipt, refusal, evaluation, cancellation, balance,
	 * transaction and contract addresses. It also holds USERVALIDATION_URL and the
	 * SETACCOUNTMESSAGENUMBER actions ONE to FOUR.
	 */
	public static final String APPHISTORIOGRAPHERORDERS_NAME = "/appHistoriographerOrders";// 订单

	/**
	 * The first action segment. It goes after a module segment, here APPFAMILYUSER_NAME, so
	 * APPFAMILYUSER_URL ends in "/appfamilyuser/familyuser".
	 */
	public static final String APPFAMILYUSER_SPACE = "/familyuser";

	public static final String GETFAMILYMEMBER_NAME = "/getFamilyMember";

	/**
	 * Joins the root, the "/appFamilyMember" module and "/getFamilyMember", giving HTTP_HEAD + IP
	 * + PORT + "/appFamilyMember/getFamilyMember".
	 */
	public static final String APPFAMILYMEMBER_URL = BASE_URL+APPFAMILYMEMBER_SPACE+GETFAMILYMEMBER_NAME;

	/**
	 * Named with _SPACE like other segments; APPFAMILYTEMPLE_URL uses it as the action after
	 * "/appFamilyTemple".
	 */
	public static final String GETTEMPLEMEMBER_SPACE = "/getTempleMember";

	public static final String APPFAMILYTEMPLE_URL = BASE_URL+APPFAMILYTEMPLE_NAME+GETTEMPLEMEMBER_SPACE;

	public static final String APPFAMILYUSER_URL = BASE_URL+APPFAMILYUSER_NAME+APPFAMILYUSER_SPACE;

	public static final String APPMYUSERBOOK_SPACE = "/userbook";

	/**
	 * Resolves to BASE_URL + "/appuserbook" + "/userbook".
	 */
	public static final String APPMYUSERBOOK_URL = BASE_URL+APPMYUSERBOOK_NAME+APPMYUSERBOOK_SPACE;

	public static final String APPMYVIDEO_SPACE = "/uservideo";

	/**
	 * Module and action both contain uservideo, giving "/appuservideo/uservideo" after the root.
	 */
	public static final String APPMYVIDEO_URL = BASE_URL+APPMYVIDEO_NAME+APPMYVIDEO_SPACE;

	public static final String APPUSERGALARY_SPACE = "/usergalary";

	/**
	 * Same pattern as the video address: "/appusergalary/usergalary" after the root.
	 */
	public static final String APPUSERGALARY_URL = BASE_URL+APPUSERGALARY_NAME+APPUSERGALARY_SPACE;

	public static final String BANNER_SPACE = "/banner";

	/**
	 * The only address built from BANNER_SPACE.
	 */
	public static final String BANNER_URL = BASE_URL+BANNER_NAME+BANNER_SPACE;

	/**
	 * Holds two path segments in one string, so unlike the single-segment actions it already
	 * includes its own "/front" parent. UP_LOAD_PHOTO and GET_MYMSG below have the same form.
	 */
	public static final String FRONT_MYCOURSE = "/front/myCourse";

	public static final String UP_LOAD_PHOTO = "/front/addUserPhoto";

	public static final String GET_MYMSG = "/front/getMyMsg";

	public static final String LOGIN_SPACE = "/login";

	/**
	 * Resolves to BASE_URL + "/applogin/login", the plainest instance of the three-layer pattern
	 * the rest of the interface repeats.
	 */
	public static final String LOGIN_URL = BASE_URL+APPLOGIN_NAME+LOGIN_SPACE;

	public static final String REGISTER_SPACE = "/register";

	/**
	 * Resolves to BASE_URL + "/appregister/register".
	 */
	public static final String APPREGISTER_URL = BASE_URL+APPREGISTER_NAME+REGISTER_SPACE;

	public static final String GETVERIFICATION_SPACE = "/getVerification";

	/**
	 * Shares the register module with APPREGISTER_URL, giving "/appregister/getVerification".
	 */
	public static final String GETVERIFICATION_URL = BASE_URL+APPREGISTER_NAME+GETVERIFICATION_SPACE;

	public static final String REGISTERNUM_NAME = "/registerNum";

	/**
	 * Declared after the register addresses but built on APPOTHER_NAME, not APPREGISTER_NAME:
	 * "/appother/registerNum".
	 */
	public static final String REGISTERNUM_URL = BASE_URL+APPOTHER_NAME+REGISTERNUM_NAME;

	/**
	 * Its text equals the literal in SPACE_ORDER_URL two lines below. The two are not linked, so
	 * editing this constant does not change that URL.
	 */
	public static final String NUMBER_SPACE = "/number";

	public static final String WEBAPP = "/webapp";

	/**
	 * Writes its action as a literal instead of using NUMBER_SPACE, giving BASE_URL +
	 * "/appWeiXin/number".
	 */
	public static final String SPACE_ORDER_URL = BASE_URL+APPWEIXIN_NAME+"/number";

	/**
	 * These three addresses each embed a whole module-and-action path as one literal. The
	 * "/appsavephoto" module exists only inside these strings, so moving it means editing all
	 * three.
	 */
	public static final String QINIUTOKEN_URL = BASE_URL+"/appsavephoto/getQiNiuToken";

	public static final String DELETEBATCHFILEQINIU_URL = BASE_URL+"/appsavephoto/deleteBatchFileQiNiu";

	public static final String QINIUTOKEN_DELETE_URL = BASE_URL+"/appsavephoto/deleteFileQiNiu";

	public static final String FIND_NAME = "/find";
	
	/**
	 * Resolves to "/appfind/find" after the root.
	 */
	public static final String FIND_URL = BASE_URL+APPFIND_NAME+FIND_NAME;

	public static final String NOTICE_NAME = "/notice";
	/**
	 * In the notice family, each of NOTICE, USEROPINION, HELPCENTER, VERSION, ABOUT and
	 * QINIUYUNDOMAIN adds its own action to APPNOTICE_NAME; VERSION_URL, for example, is BASE_URL
	 * + "/appnotice/version".
	 */
	public static final String NOTICE_URL = BASE_URL+APPNOTICE_NAME+NOTICE_NAME;

	public static final String USEROPINION_NAME = "/userOpinion";
	public static final String USEROPINION_URL = BASE_URL+APPNOTICE_NAME+USEROPINION_NAME;

	public static final String HELPCENTER_NAME = "/helpCenter";
	public static final String HELPCENTER_URL = BASE_URL+APPNOTICE_NAME+HELPCENTER_NAME;

	public static final String VERSION_NAME = "/version";

	public static final String VERSION_URL = BASE_URL+APPNOTICE_NAME+VERSION_NAME;

	public static final String ABOUT_NAME = "/about";

	public static final String ABOUT_URL = BASE_URL+APPNOTICE_NAME+ABOUT_NAME;

	public static final String QINIUYUNDOMAIN_SPACE = "/qiNiuYunDomain";

	/**
	 * An address under the notice module on BASE_URL's host. It is separate from the literal
	 * QINIU_URL declared further down.
	 */
	public static final String QINIUYUNDOMAIN_URL = BASE_URL+APPNOTICE_NAME+QINIUYUNDOMAIN_SPACE;

	public static final String EDITWX_SPACE = "/editWX";

	/**
	 * EDITWX and WXBOUNDPHONE both extend the user-edit module: "/appuseredit/editWX" and
	 * "/appuseredit/WXBoundPhone". URL paths are case-sensitive, so the mixed case in the action
	 * text must stay as written.
	 */
	public static final String EDITWX_URL = BASE_URL+APPUSEREDIT_NAME+EDITWX_SPACE;

	public static final String WXBOUNDPHONE_SPACE = "/WXBoundPhone";

	public static final String WXBOUNDPHONE_URL = BASE_URL+APPUSEREDIT_NAME+WXBOUNDPHONE_SPACE;

	public static final String USERVALIDATION_SPACE = "/userValidation";

	/**
	 * Declared among account addresses but built on APPHISTORIOGRAPHERORDERS_NAME:
	 * "/appHistoriographerOrders/userValidation".
	 */
	public static final String USERVALIDATION_URL = BASE_URL+APPHISTORIOGRAPHERORDERS_NAME+USERVALIDATION_SPACE;
	//公开图片
	public static final String PUBLIC_PHOTOS_HISTORY_NAME = "/appgalary";
	public static final String PUBLIC_PHOTOS_HISTORY_SPACE = "/publicgalary";
	/**
	 * PUBLIC_PHOTOS_HISTORY_NAME also prefixes GALARY_URL, GALARYCONTENT_URL,
	 * GALARYITEM_SPACE_URL, SELECTGALARYBEANDETAIL_URL and GALARY_SHARE_URL, so changing its value
	 * moves all six.
	 */
	public static final String PUBLIC_PHOTOS_HISTORY_URL = BASE_URL+PUBLIC_PHOTOS_HISTORY_NAME+PUBLIC_PHOTOS_HISTORY_SPACE;

	//公开视频
	public static final String PUBLIC_VIDEO_NAME = "/appvideo";
	public static final String PUBLIC_VIDEO_SPACE = "/publicvideo";
	/**
	 * PUBLIC_VIDEO_NAME is reused by PUBLICVIDEOSKIM_URL, FINDBYOBJECTBYVIDEOID_URL and
	 * SELECTVIDEOBEANDETAIL_URL.
	 */
	public static final String PUBLIC_VIDEO_URL = BASE_URL+PUBLIC_VIDEO_NAME+PUBLIC_VIDEO_SPACE;

	//公开族谱
	public static final String PUBLIC_FAMILYTREE_NAME = "/appfamily";
	public static final String PUBLIC_FAMILYTREE_SPACE = "/publicfamily";
	/**
	 * This is the only URL built from PUBLIC_FAMILYTREE_NAME.
	 */
	public static final String PUBLIC_FAMILYTREE_URL = BASE_URL+PUBLIC_FAMILYTREE_NAME+PUBLIC_FAMILYTREE_SPACE;

	//公开图书
	public static final String PUBLIC_EBOOK_NAME = "/appbook";
	public static final String PUBLIC_EBOOK_SPACE = "/publicbook";
	/**
	 * PUBLIC_EBOOK_NAME also prefixes SELECTBOOKMESSAGEBYEBOOKID_URL and SELECTBOOKCONTENT_URL.
	 */
	public static final String PUBLIC_EBOOK_URL = BASE_URL+PUBLIC_EBOOK_NAME+PUBLIC_EBOOK_SPACE;

	//公开视频浏览
	public static final String PUBLICVIDEOSKIM_SPACE = "/publicVideoSkim";
	/**
	 * Shares "/appvideo" with PUBLIC_VIDEO_URL, giving "/appvideo/publicVideoSkim".
	 */
	public static final String PUBLICVIDEOSKIM_URL = BASE_URL+PUBLIC_VIDEO_NAME+PUBLICVIDEOSKIM_SPACE;

	//公开族谱列表
	public static final String PUBLICFAMILYLIST_SPACE = "/publicFamilyList";

	//公开视频列表
	public static final String PUBLICVIDEOLIST_SPACE = "/publicVideoList";

	//公开图书列表
	public static final String PUBLICBOOKLIST_SPACE = "/publicBookList";

	//公开相册
	public static final String SELECTPUBLICGALARY_SPACE = "/selectPublicGalary";

	//登陆页面
	public static final String ACTIVITYLOGIN_SPACE = "/activityLogin";
	/**
	 * Same module as LOGIN_URL: "/applogin/activityLogin".
	 */
	public static final String ACTIVITYLOGIN_URL = BASE_URL+APPLOGIN_NAME+ACTIVITYLOGIN_SPACE;

	//微信登录
	public static final String WEIXINLOGIN_SPACE = "/weiXinLogin";
	/**
	 * Resolves to "/applogin/weiXinLogin" after the root.
	 */
	public static final String WEIXINLOGIN_URL = BASE_URL+APPLOGIN_NAME+WEIXINLOGIN_SPACE;


	//修改密码
	public static final String UPDATEPASSWORD_SPACE = "/updatepassword";
	/**
	 * UPDATEPASSWORD_URL ("/applogin/updatepassword") and MODIFYPWD_URL ("/applogin/update") are
	 * different actions under one module. Choosing the wrong one still gives a well-formed string,
	 * so the compiler cannot catch the mix-up.
	 */
	public static final String UPDATEPASSWORD_URL = BASE_URL+APPLOGIN_NAME+UPDATEPASSWORD_SPACE;

	//注册页面
	public static final String ACTIVITYREGISTER_SPACE = "/activityRegister ";
	public static final String ACTIVITYREGISTER_URL = BASE_URL+APPREGISTER_NAME+ACTIVITYREGISTER_SPACE;

	//完善账号信息
	public static final String ACCOUNTCOMPLETEMESSAGE_SPACE = "/accountCompleteMessage";
	/**
	 * Under the user-edit module: "/appuseredit/accountCompleteMessage".
	 */
	public static final String ACCOUNTCOMPLETEMESSAGE_URL = BASE_URL+APPUSEREDIT_NAME+ACCOUNTCOMPLETEMESSAGE_SPACE;
	//编辑用户
	public static final String USEREDIT_SPACE = "/useredit";
	/**
	 * USEREDIT_URL and MEMBEREDIT_URL differ only in the action segment, "/useredit" versus
	 * "/memberedit".
	 */
	public static final String USEREDIT_URL = BASE_URL+APPUSEREDIT_NAME+USEREDIT_SPACE;
	//编辑成员
	public static final String MEMBEREDIT_SPACE = "/memberedit";
	public static final String MEMBEREDIT_URL = BASE_URL+APPUSEREDIT_NAME+MEMBEREDIT_SPACE;
	//获取配偶
	public static final String GETSPOUSE_NAME = "/getSpouse";
	/**
	 * Uses the APPFAMILYMEMBER_SPACE module like APPFAMILYMEMBER_URL, GETCHILDREN_URL and
	 * GETPARENTS_URL; only the last segment changes.
	 */
	public static final String GETSPOUSE_URL = BASE_URL+APPFAMILYMEMBER_SPACE+GETSPOUSE_NAME;
	//编辑视频信息
	public static final String EDITVIDEOMESSAGE_SPACE = "/editVideoMessage";
	/**
	 * The video actions from here to STSTOKEN_URL all hang from "/appuservideo"; the public video
	 * module plays no part.
	 */
	public static final String EDITVIDEOMESSAGE_URL = BASE_URL+APPMYVIDEO_NAME+EDITVIDEOMESSAGE_SPACE;

	public static final String EDITVIDEO_SPACE = "/editVideo";
	/**
	 * EDITVIDEO_URL and EDITVIDEOMESSAGE_URL are separate actions on the same module.
	 */
	public static final String EDITVIDEO_URL = BASE_URL+APPMYVIDEO_NAME+EDITVIDEO_SPACE;
	//删除视频
	public static final String DELETEVIDEOMESSAGE_SPACE = "/deleteVideoMessage";
	public static final String DELETEVIDEOMESSAGE_URL = BASE_URL+APPMYVIDEO_NAME+DELETEVIDEOMESSAGE_SPACE;
	//视频信息
	public static final String FINDUSERVIDEOINFO_SPACE = "/findUserVideoInFo";
	/**
	 * The action text "/findUserVideoInFo" has mixed case, and URL paths are matched
	 * case-sensitively, so it must stay exactly as written.
	 */
	public static final String FINDUSERVIDEOINFO_URL = BASE_URL+APPMYVIDEO_NAME+FINDUSERVIDEOINFO_SPACE;
	//未上传完成的视频
	public static final String SELECTNOTUPLOADVIDEOUUID_SPACE = "/selectNotUploadVideoUUID";
	/**
	 * SELECTNOTUPLOADVIDEOUUID_URL and DELETENOTUPLOADVIDEO_URL are a pair on the same
	 * "/appuservideo" prefix, differing only in the action.
	 */
	public static final String SELECTNOTUPLOADVIDEOUUID_URL = BASE_URL+APPMYVIDEO_NAME+SELECTNOTUPLOADVIDEOUUID_SPACE;
	public static final String DELETENOTUPLOADVIDEO_SPACE = "/deleteNotUploadVideo";
	public static final String DELETENOTUPLOADVIDEO_URL = BASE_URL+APPMYVIDEO_NAME+DELETENOTUPLOADVIDEO_SPACE;
	//上传凭证
	public static final String STSTOKEN_SPACE = "/STSToken";
	/**
	 * Resolves to "/appuservideo/STSToken" after the root.
	 */
	public static final String STSTOKEN_URL = BASE_URL+APPMYVIDEO_NAME+STSTOKEN_SPACE;

	public static final String SETACCOUNTMESSAGENUMBERONE_SPACE = "/setAccountMessageNumberOne";
	/**
	 * SETACCOUNTMESSAGENUMBERONE through FOUR use the orders module, but FIVE at the next pair
	 * uses APPUSEREDIT_NAME, so the five numbered actions do not all share a prefix.
	 */
	public static final String SETACCOUNTMESSAGENUMBERONE_URL = BASE_URL+APPHISTORIOGRAPHERORDERS_NAME+SETACCOUNTMESSAGENUMBERONE_SPACE;

	public static final String SETACCOUNTMESSAGENUMBERFIVE_SPACE = "/setAccountMessageNumberFive";
	/**
	 * The one numbered SETACCOUNTMESSAGE action under "/appuseredit" instead of
	 * "/appHistoriographerOrders".
	 */
	public static final String SETACCOUNTMESSAGENUMBERFIVE_URL = BASE_URL+APPUSEREDIT_NAME+SETACCOUNTMESSAGENUMBERFIVE_SPACE;
	//获取子女
	public static final String GETCHILDREN_NAME = "/getChildren";
	/**
	 * Resolves to "/appFamilyMember/getChildren" after the root.
	 */
	public static final String GETCHILDREN_URL = BASE_URL+APPFAMILYMEMBER_SPACE+GETCHILDREN_NAME;

	//订单
	//留言页面
	public static final String SELECTLEAVEMESSAGE_SPACE = "/selectLeaveMessage";
	/**
	 * Built on APPLEAVEMESSAGE_NAME although declared under the order heading;
	 * INSERTLEAVEMESSAGE_URL below uses the same module.
	 */
	public static final String SELECTLEAVEMESSAGE_URL = BASE_URL+APPLEAVEMESSAGE_NAME+SELECTLEAVEMESSAGE_SPACE;

	public static final String SELECTHISTORIOGRAPHERORDERSMESSAGE_SPACE = "/selectHistoriographerOrdersMessage";
	/**
	 * From here to SELECTBALANCEMONEY_URL, every address except SELECTHISTORYUSEREVALUATE_URL is
	 * BASE_URL + "/appHistoriographerOrders" + its own action.
	 */
	public static final String SELECTHISTORIOGRAPHERORDERSMESSAGE_URL = BASE_URL+APPHISTORIOGRAPHERORDERS_NAME+SELECTHISTORIOGRAPHERORDERSMESSAGE_SPACE;
	//合同信息
	public static final String SELECTCONTRACTMESSAGE_SPACE = "/selectContractMessage";
	public static final String SELECTCONTRACTMESSAGE_URL = BASE_URL+APPHISTORIOGRAPHERORDERS_NAME+SELECTCONTRACTMESSAGE_SPACE;
	//订单列表
	//未付款订单
	public static final String SELECTNOPAYORDERS_SPACE = "/selectNoPayOrders";
	/**
	 * SELECTNOPAYORDERS, SELECTALLORDERS, SELECTUNDERWAYORDERS and SELECTFINISHORDERS differ only
	 * in the last segment, so a change to their shared prefix applies to all four.
	 */
	public static final String SELECTNOPAYORDERS_URL = BASE_URL+APPHISTORIOGRAPHERORDERS_NAME+SELECTNOPAYORDERS_SPACE;
	//全部订单
	public static final String SELECTALLORDERS_SPACE = "/selectAllOrders";
	public static final String SELECTALLORDERS_URL = BASE_URL+APPHISTORIOGRAPHERORDERS_NAME+SELECTALLORDERS_SPACE;
	//进行中订单
	public static final String SELECTUNDERWAYORDERS_SPACE = "/selectUnderWayOrders";
	public static final String SELECTUNDERWAYORDERS_URL = BASE_URL+APPHISTORIOGRAPHERORDERS_NAME+SELECTUNDERWAYORDERS_SPACE;
	//完成订单
	public static final String SELECTFINISHORDERS_SPACE = "/selectFinishOrders";
	public static final String SELECTFINISHORDERS_URL = BASE_URL+APPHISTORIOGRAPHERORDERS_NAME+SELECTFINISHORDERS_SPACE;
	//用户评价
	public static final String SELECTHISTORYUSEREVALUATE_SPACE = "/selectHistoryUserEvaluate";
	/**
	 * Sits among the order addresses but is built on APPATTENTION_NAME, giving
	 * "/appAttention/selectHistoryUserEvaluate".
	 */
	public static final String SELECTHISTORYUSEREVALUATE_URL = BASE_URL+APPATTENTION_NAME+SELECTHISTORYUSEREVALUATE_SPACE;

	//用户支付前取消订单页面
	public static final String USERPAYBEFORECANCELORDERS_SPACE = "/userPayBeforeCancelOrders";
	/**
	 * The before-payment and after-payment cancel actions are separate segments on the orders
	 * module. Swapping the two would still compile.
	 */
	public static final String USERPAYBEFORECANCELORDERS_URL = BASE_URL+APPHISTORIOGRAPHERORDERS_NAME+USERPAYBEFORECANCELORDERS_SPACE;
	//用户支付后取消订单页面
	public static final String USERPAYAFTERCANCELORDERS_SPACE = "/userPayAfterCancelOrders";
	public static final String USERPAYAFTERCANCELORDERS_URL = BASE_URL+APPHISTORIOGRAPHERORDERS_NAME+USERPAYAFTERCANCELORDERS_SPACE;
	//等待用户补全资料
	public static final String WAITUSERCOMPLETION_SPACE = "/waitUserCompletion";
	public static final String WAITUSERCOMPLETION_URL = BASE_URL+APPHISTORIOGRAPHERORDERS_NAME+WAITUSERCOMPLETION_SPACE;
	//订单取消原因列表
	public static final String SELECTORDERSCANCELCAUSELIST_SPACE = "/selectOrdersCancelCauseList";
	/**
	 * The cause list and the single cause are distinct actions: "/selectOrdersCancelCauseList" and
	 * "/selectOrdersCancel".
	 */
	public static final String SELECTORDERSCANCELCAUSELIST_URL = BASE_URL+APPHISTORIOGRAPHERORDERS_NAME+SELECTORDERSCANCELCAUSELIST_SPACE;
	//订单取消原因
	public static final String SELECTORDERSCANCEL_SPACE = "/selectOrdersCancel";
	public static final String SELECTORDERSCANCEL_URL = BASE_URL+APPHISTORIOGRAPHERORDERS_NAME+SELECTORDERSCANCEL_SPACE;
	//获取余额
	public static final String SELECTBALANCEMONEY_SPACE = "/selectBalanceMoney";
	public static final String SELECTBALANCEMONEY_URL = BASE_URL+APPHISTORIOGRAPHERORDERS_NAME+SELECTBALANCEMONEY_SPACE;

	public static final String SETACCOUNTMESSAGENUMBERTWO_SPACE = "/setAccountMessageNumberTwo";
	/**
	 * Numbered actions TWO, THREE and FOUR are declared apart from ONE but use the same orders
	 * module.
	 */
	public static final String SETACCOUNTMESSAGENUMBERTWO_URL = BASE_URL+APPHISTORIOGRAPHERORDERS_NAME+SETACCOUNTMESSAGENUMBERTWO_SPACE;
	//交易记录
	public static final String SELECTTRANSACTIONRECORD_SPACE = "/selectTransactionRecord";
	public static final String SELECTTRANSACTIONRECORD_URL = BASE_URL+APPHISTORIOGRAPHERORDERS_NAME+SELECTTRANSACTIONRECORD_SPACE;

	public static final String SETACCOUNTMESSAGENUMBERTHREE_SPACE = "/setAccountMessageNumberThree";
	public static final String SETACCOUNTMESSAGENUMBERTHREE_URL = BASE_URL+APPHISTORIOGRAPHERORDERS_NAME+SETACCOUNTMESSAGENUMBERTHREE_SPACE;

	public static final String SETACCOUNTMESSAGENUMBERFOUR_SPACE = "/setAccountMessageNumberFour";
	public static final String SETACCOUNTMESSAGENUMBERFOUR_URL = BASE_URL+APPHISTORIOGRAPHERORDERS_NAME+SETACCOUNTMESSAGENUMBERFOUR_SPACE;
	//支付完成后的订单信息
	public static final String USERPAYFINISHSELECTORDERSMESSAGE_SPACE = "/userPayFinishSelectOrdersMessage";
	/**
	 * Same orders module: "/appHistoriographerOrders/userPayFinishSelectOrdersMessage".
	 */
	public static final String USERPAYFINISHSELECTORDERSMESSAGE_URL = BASE_URL+APPHISTORIOGRAPHERORDERS_NAME+USERPAYFINISHSELECTORDERSMESSAGE_SPACE;

	//消息中心信息列表
	public static final String SELECTMESSAGETYPECLASSIFYLIST_SPACE = "/selectMessageTypeClassifyList";
	/**
	 * The three message addresses here and SELECTMESSAGEDETAILLIST_URL further down share
	 * "/appMessageTypeClassify".
	 */
	public static final String SELECTMESSAGETYPECLASSIFYLIST_URL = BASE_URL+APPMESSAGETYPECLASSIFY_NAME+SELECTMESSAGETYPECLASSIFYLIST_SPACE;
	//消息评论列表
	public static final String SELECTMESSAGECOMMENTLIST_SPACE = "/selectMessageCommentList";
	public static final String SELECTMESSAGECOMMENTLIST_URL = BASE_URL+APPMESSAGETYPECLASSIFY_NAME+SELECTMESSAGECOMMENTLIST_SPACE;
	//消息总数
	public static final String SELECTMESSAGETOTALNUMBER_SPACE = "/selectMessageTotalNumber";
	public static final String SELECTMESSAGETOTALNUMBER_URL = BASE_URL+APPMESSAGETYPECLASSIFY_NAME+SELECTMESSAGETOTALNUMBER_SPACE;
	//共修历史
	//删除成员
	public static final String DELETECOMMONHISTORYMEMBER_SPACE = "/deleteCommonHistoryMember";
	/**
	 * The common-history member addresses here sit under "/appCommonHistory", as do
	 * JOINCOMMONHISTORYMEMBER_URL and SELECTUSERAUTH_URL, which are declared much later.
	 */
	public static final String DELETECOMMONHISTORYMEMBER_URL = BASE_URL+APPCOMMONHISTORY_NAME+DELETECOMMONHISTORYMEMBER_SPACE;
	//共修成员信息
	public static final String SELECTCOMMONHISTORYMEMBERMESSAGE_SPACE = "/selectCommonHistoryMemberMessage";
	public static final String SELECTCOMMONHISTORYMEMBERMESSAGE_URL = BASE_URL+APPCOMMONHISTORY_NAME+SELECTCOMMONHISTORYMEMBERMESSAGE_SPACE;
	//共修成员列表
	public static final String SELECTCOMMONHISTORYMEMBERLIST_SPACE = "/selectCommonHistoryMemberList";
	public static final String SELECTCOMMONHISTORYMEMBERLIST_URL = BASE_URL+APPCOMMONHISTORY_NAME+SELECTCOMMONHISTORYMEMBERLIST_SPACE;
	//成员权限设置
	public static final String SETCOMMONHISTORYMEMBER_SPACE = "/setCommonHistoryMember";
	public static final String SETCOMMONHISTORYMEMBER_URL = BASE_URL+APPCOMMONHISTORY_NAME+SETCOMMONHISTORYMEMBER_SPACE;
	//退出共修历史
	public static final String QUITCOMMONHISTORYMEMBER_SPACE = "/quitCommonHistoryMember";
	public static final String QUITCOMMONHISTORYMEMBER_URL = BASE_URL+APPCOMMONHISTORY_NAME+QUITCOMMONHISTORYMEMBER_SPACE;


	//记录
	//共修历史记录
	public static final String SELECTCOMMONHISTORYRECORDLIST_SPACE = "/selectCommonHistoryRecordList";
	/**
	 * The only address under "/appCommonHistoryRecord".
	 */
	public static final String SELECTCOMMONHISTORYRECORDLIST_URL = BASE_URL+APPCOMMONHISTORYRECORD_NAME+SELECTCOMMONHISTORYRECORDLIST_SPACE;

	//宗庙已故成员
	public static final String GETDIEMEMBER_SPACE = "/getDieMember";
	/**
	 * In the temple member group, each address is BASE_URL + "/appFamilyTemple" + its action; this
	 * one ends in "/appFamilyTemple/getDieMember".
	 */
	public static final String GETDIEMEMBER_URL = BASE_URL+APPFAMILYTEMPLE_NAME+GETDIEMEMBER_SPACE;
	//删除宗庙成员
	public static final String DELETETEMPLEMEMBER_SPACE = "/deleteTempleMember";
	public static final String DELETETEMPLEMEMBER_URL = BASE_URL+APPFAMILYTEMPLE_NAME+DELETETEMPLEMEMBER_SPACE;
	//宗庙成员列表
	public static final String SELECTTEMPLEMEMBER_SPACE = "/selectTempleMember";
	public static final String SELECTTEMPLEMEMBER_URL = BASE_URL+APPFAMILYTEMPLE_NAME+SELECTTEMPLEMEMBER_SPACE;
	//宗庙更新
	public static final String UPDATETEMPLE_SPACE = "/updateTemple";
	public static final String UPDATETEMPLE_URL = BASE_URL+APPFAMILYTEMPLE_NAME+UPDATETEMPLE_SPACE;
	//宗庙提示
	public static final String SELECTTEMPLEMEMBERPROMPT_SPACE = "/selectTempleMemberPrompt";
	public static final String SELECTTEMPLEMEMBERPROMPT_URL = BASE_URL+APPFAMILYTEMPLE_NAME+SELECTTEMPLEMEMBERPROMPT_SPACE;
	//新增宗庙成员
	public static final String INSERTTEMPLEMEMBER_SPACE = "/insertTempleMember";
	public static final String INSERTTEMPLEMEMBER_URL = BASE_URL+APPFAMILYTEMPLE_NAME+INSERTTEMPLEMEMBER_SPACE;
	//宗庙祭品
	public static final String GETTEMPLEPROP_SPACE = "/getTempleProp";
	/**
	 * The three tribute addresses share "/appTempleTribute" and differ only in their get or select
	 * action.
	 */
	public static final String GETTEMPLEPROP_URL = BASE_URL+APPTEMPLETRIBUTE_NAME+GETTEMPLEPROP_SPACE;
	public static final String GETTEMPLETRIBUTE_SPACE = "/getTempleTribute";
	public static final String GETTEMPLETRIBUTE_URL = BASE_URL+APPTEMPLETRIBUTE_NAME+GETTEMPLETRIBUTE_SPACE;
	public static final String SELECTTEMPLETRIBUTE_SPACE = "/selectTempleTribute";
	public static final String SELECTTEMPLETRIBUTE_URL = BASE_URL+APPTEMPLETRIBUTE_NAME+SELECTTEMPLETRIBUTE_SPACE;

	//默认家族大树
	public static final String DEFULTFAMILYTREE_SPACE = "/defultFamilyTree";
	/**
	 * Default, update and delete of a family tree, and member deletion, use "/appfamilyuser",
	 * while reading a tree uses "/appFamilyTree".
	 */
	public static final String DEFULTFAMILYTREE_URL = BASE_URL+APPFAMILYUSER_NAME+DEFULTFAMILYTREE_SPACE;
	//编辑家族树
	public static final String UPDATEFAMILYTREE_NAME = "/updateFamilyTree";
	public static final String UPDATEFAMILYTREE_URL = BASE_URL+APPFAMILYUSER_NAME+UPDATEFAMILYTREE_NAME;
	//我的家族大树
	public static final String GETFAMILYTREE_SPACE = "/getFamilyTree";
	/**
	 * Named APPFAMILYTREE_URL rather than after its action; it resolves to
	 * "/appFamilyTree/getFamilyTree".
	 */
	public static final String APPFAMILYTREE_URL = BASE_URL+APPFAMILYTREE_NAME+GETFAMILYTREE_SPACE;
	//家族大树内容
	public static final String GETFAMILYTREECONTENT_SPACE = "/getFamilyTreeContent";
	public static final String GETFAMILYTREECONTENT_URL = BASE_URL+APPFAMILYTREE_NAME+GETFAMILYTREECONTENT_SPACE;
	//解散家族大树
	public static final String DELETEFAMILYTREE_NAME = "/deleteFamilyTree";
	public static final String DELETEFAMILYTREE_URL = BASE_URL+APPFAMILYUSER_NAME+DELETEFAMILYTREE_NAME;

	//族谱创建
	//删除成员
	public static final String DELETEMEMBER_NAME = "/deleteMember";
	/**
	 * Declared under the creation heading but built on APPFAMILYUSER_NAME:
	 * "/appfamilyuser/deleteMember".
	 */
	public static final String DELETEMEMBER_URL = BASE_URL+APPFAMILYUSER_NAME+DELETEMEMBER_NAME;
	//保存成员
	public static final String UPDATEMEMBERSTORY_NAME = "/updateMemberStory";
	/**
	 * The member save and insert actions here, and UPDATEACCOUNTSTORY_URL, go through the story
	 * module rather than a family module.
	 */
	public static final String UPDATEMEMBERSTORY_URL = BASE_URL+APPSTORY_NAME+UPDATEMEMBERSTORY_NAME;
	//新增成员
	public static final String INSERTMEMBERSTORY_NAME = "/insertMemberStory";
	public static final String INSERTMEMBERSTORY_URL = BASE_URL+APPSTORY_NAME+INSERTMEMBERSTORY_NAME;
	//创建
	public static final String CREATEFAMILYTREE_NAME = "/createFamilyTree";
	/**
	 * Module and action hold the same text, so the path repeats it:
	 * "/appCreateFamilyTree/createFamilyTree".
	 */
	public static final String CREATEFAMILYTREE_URL = BASE_URL+APPCREATEFAMILYTREE_NAME+CREATEFAMILYTREE_NAME;
	//邀请加入家族大树
	public static final String CREATEFAMILYTREEINVITE_NAME = "/createFamilyTreeInvite";
	public static final String CREATEFAMILYTREEINVITE_URL = BASE_URL+APPCREATEFAMILYTREE_NAME+CREATEFAMILYTREEINVITE_NAME;
	//修改
	public static final String UPDATEACCOUNTSTORY_NAME = "/updateAccountStory";
	public static final String UPDATEACCOUNTSTORY_URL = BASE_URL+APPSTORY_NAME+UPDATEACCOUNTSTORY_NAME;

	//故事
	//查找故事
	public static final String FINDSTORY_NAME = "/findStory";
	/**
	 * The story addresses share "/appStory". DELETESTORY_URL and INSERTUSERSTORY_URL, later in the
	 * interface, use the same prefix.
	 */
	public static final String FINDSTORY_URL = BASE_URL+APPSTORY_NAME+FINDSTORY_NAME;
	//选择故事年份列表
	public static final String GETTIMEEVENT_NAME = "/getTimeEvent";
	public static final String GETTIMEEVENT_URL = BASE_URL+APPSTORY_NAME+GETTIMEEVENT_NAME;
	//公开故事
	public static final String SELECTPUBLICSTORY_NAME = "/selectPublicStory";
	public static final String SELECTPUBLICSTORY_URL = BASE_URL+APPSTORY_NAME+SELECTPUBLICSTORY_NAME;
	//故事内容
	public static final String SELECTSTORYCONTENT_NAME = "/selectStoryContent";
	public static final String SELECTSTORYCONTENT_URL = BASE_URL+APPSTORY_NAME+SELECTSTORYCONTENT_NAME;

	//新增留言
	public static final String INSERTLEAVEMESSAGE_SPACE = "/insertLeaveMessage";
	public static final String INSERTLEAVEMESSAGE_URL = BASE_URL+APPLEAVEMESSAGE_NAME+INSERTLEAVEMESSAGE_SPACE;
	//账号关注信息
	public static final String SELECTACCOUNTATTENTIONMESSAGE_SPACE = "/selectAccountAttentionMessage";
	/**
	 * The follow addresses here and the list addresses near the end of the interface all share
	 * "/appAttention".
	 */
	public static final String SELECTACCOUNTATTENTIONMESSAGE_URL = BASE_URL+APPATTENTION_NAME+SELECTACCOUNTATTENTIONMESSAGE_SPACE;
	//取消关注
	public static final String CANCELUSERATTENTION_SPACE = "/cancelUserAttention";
	public static final String CANCELUSERATTENTION_URL = BASE_URL+APPATTENTION_NAME+CANCELUSERATTENTION_SPACE;

	//评论回复
	//故事评论
	public static final String INSERTSTORYCOMMENT_SPACE = "/insertStoryComment";
	/**
	 * Each comment address below is BASE_URL + "/appComment" + an insert, select or delete action.
	 */
	public static final String INSERTSTORYCOMMENT_URL = BASE_URL+APPCOMMENT_NAME+INSERTSTORYCOMMENT_SPACE;
	//新增回复
	public static final String INSERTREPLY_SPACE = "/insertReply";
	public static final String INSERTREPLY_URL = BASE_URL+APPCOMMENT_NAME+INSERTREPLY_SPACE;
	//故事评论列表
	public static final String SELECTSTORYCOMMENT_SPACE = "/selectStoryComment";
	public static final String SELECTSTORYCOMMENT_URL = BASE_URL+APPCOMMENT_NAME+SELECTSTORYCOMMENT_SPACE;
	//新增评论
	public static final String INSERTCOMMENT_SPACE = "/insertComment";
	public static final String INSERTCOMMENT_URL = BASE_URL+APPCOMMENT_NAME+INSERTCOMMENT_SPACE;
	//删除评论或回复
	public static final String DELETECOMMENTORREPLY_SPACE = "/deleteCommentOrReply";
	public static final String DELETECOMMENTORREPLY_URL = BASE_URL+APPCOMMENT_NAME+DELETECOMMENTORREPLY_SPACE;
	//口述历史评论
	public static final String INSERTOFFICIALHISTORYCOMMENT_SPACE = "/insertOfficialHistoryComment";
	public static final String INSERTOFFICIALHISTORYCOMMENT_URL = BASE_URL+APPCOMMENT_NAME+INSERTOFFICIALHISTORYCOMMENT_SPACE;
	//视频评论
	public static final String INSERTVIDEOCOMMENT_SPACE = "/insertVideoComment";
	public static final String INSERTVIDEOCOMMENT_URL = BASE_URL+APPCOMMENT_NAME+INSERTVIDEOCOMMENT_SPACE;

	//留念
	//留念删除内容
	public static final String DELETEPANELCONTENT_SPACE = "/deletePanelContent";
	/**
	 * The panel block runs to SELECTPANELSTANDARD_URL with a few exceptions:
	 * SELECTVIDEOORAUDIOPLAYURL_URL uses the video module, SETUSERINCOMMON_URL uses the user-edit
	 * module and SELECTGUIDEMESSAGE_URL uses APPOTHER_NAME.
	 */
	public static final String DELETEPANELCONTENT_URL = BASE_URL+APPUSERPANELS_NAME+DELETEPANELCONTENT_SPACE;
	//下移留念
	public static final String MOVEDOWNPANELS_SPACE = "/moveDownPanels";
	public static final String MOVEDOWNPANELS_URL = BASE_URL+APPUSERPANELS_NAME+MOVEDOWNPANELS_SPACE;
	//新增留念
	public static final String INSERTANDNEWPANELS_SPACE = "/insertAndNewPanels";
	/**
	 * INSERTANDNEWPANELS_URL and INSERTPANELS_URL are separate actions on the panel module.
	 */
	public static final String INSERTANDNEWPANELS_URL = BASE_URL+APPUSERPANELS_NAME+INSERTANDNEWPANELS_SPACE;
	public static final String INSERTPANELS_SPACE = "/insertPanels";
	public static final String INSERTPANELS_URL = BASE_URL+APPUSERPANELS_NAME+INSERTPANELS_SPACE;
	//新增默认留念
	public static final String INSERTDEFAULTPANELS_SPACE = "/insertDefaultPanels";
	public static final String INSERTDEFAULTPANELS_URL = BASE_URL+APPUSERPANELS_NAME+INSERTDEFAULTPANELS_SPACE;
	//选择留念索引
	public static final String SELECTKEY_SPACE = "/selectKey";
	public static final String SELECTKEY_URL = BASE_URL+APPUSERPANELS_NAME+SELECTKEY_SPACE;
	//视频或音频播放地址
	public static final String SELECTVIDEOORAUDIOPLAYURL_SPACE = "/selectVideoOrAudioPlayUrl";
	/**
	 * Declared among the panel addresses but built on APPMYVIDEO_NAME:
	 * "/appuservideo/selectVideoOrAudioPlayUrl".
	 */
	public static final String SELECTVIDEOORAUDIOPLAYURL_URL = BASE_URL+APPMYVIDEO_NAME+SELECTVIDEOORAUDIOPLAYURL_SPACE;
	//留念搜索列表
	public static final String SELECTPANELSSEARCHLIST_SPACE = "/selectPanelsSearchList";
	public static final String SELECTPANELSSEARCHLIST_URL = BASE_URL+APPUSERPANELS_NAME+SELECTPANELSSEARCHLIST_SPACE;

	public static final String SELECTDOWNPANELSLIST_SPACE = "/selectDownPanelsList";
	public static final String SELECTDOWNPANELSLIST_URL = BASE_URL+APPUSERPANELS_NAME+SELECTDOWNPANELSLIST_SPACE;
	//新增留念内容
	public static final String ADDCONTENTTOTHEBOARD_SPACE = "/addContentToTheBoard";
	public static final String ADDCONTENTTOTHEBOARD_URL = BASE_URL+APPUSERPANELS_NAME+ADDCONTENTTOTHEBOARD_SPACE;
	//更新留念内容
	public static final String REPLACECONTENTTOTHEBOARD_SPACE = "/replaceContentToTheBoard";
	public static final String REPLACECONTENTTOTHEBOARD_URL = BASE_URL+APPUSERPANELS_NAME+REPLACECONTENTTOTHEBOARD_SPACE;
	//成员权限
	public static final String SELECTUSERPANELAUTH_SPACE = "/selectUserPanelAuth";
	public static final String SELECTUSERPANELAUTH_URL = BASE_URL+APPUSERPANELS_NAME+SELECTUSERPANELAUTH_SPACE;

	public static final String SETUSERINCOMMON_SPACE = "/setUserInCommon";
	/**
	 * Placed among the panel addresses yet built on "/appuseredit".
	 */
	public static final String SETUSERINCOMMON_URL = BASE_URL+APPUSEREDIT_NAME+SETUSERINCOMMON_SPACE;
	//修改留念
	public static final String UPDATEPANELS_SPACE = "/updatePanels";
	public static final String UPDATEPANELS_URL = BASE_URL+APPUSERPANELS_NAME+UPDATEPANELS_SPACE;
	//删除留念
	public static final String DELETEPANELS_SPACE = "/deletePanels";
	public static final String DELETEPANELS_URL = BASE_URL+APPUSERPANELS_NAME+DELETEPANELS_SPACE;

	public static final String GODOWNINHISTORY_SPACE = "/goDownInHistory";
	public static final String GODOWNINHISTORY_URL = BASE_URL+APPUSERPANELS_NAME+GODOWNINHISTORY_SPACE;
	//留念信息
	public static final String SELECTPANELSMESSAGE_SPACE = "/selectPanelsMessage";
	public static final String SELECTPANELSMESSAGE_URL = BASE_URL+APPUSERPANELS_NAME+SELECTPANELSMESSAGE_SPACE;
	//留念内容权限
	public static final String SELECTUSERPANELCONTENTAUTH_SPACE = "/selectUserPanelContentAuth";
	public static final String SELECTUSERPANELCONTENTAUTH_URL = BASE_URL+APPUSERPANELS_NAME+SELECTUSERPANELCONTENTAUTH_SPACE;
	//按留念ID查询
	public static final String SELECTPANELSMESSAGEBYPANELID_SPACE = "/selectPanelsMessageByPanelId";
	public static final String SELECTPANELSMESSAGEBYPANELID_URL = BASE_URL+APPUSERPANELS_NAME+SELECTPANELSMESSAGEBYPANELID_SPACE;
	//新增或修改留念
	public static final String UPDATEPANELSMESSAGENEW_SPACE = "/updatePanelsMessageNew";
	public static final String UPDATEPANELSMESSAGENEW_URL = BASE_URL+APPUSERPANELS_NAME+UPDATEPANELSMESSAGENEW_SPACE;
	//是否购买页面
	public static final String SELECTUSERISPAY_SPACE = "/selectUserIsPay";
	public static final String SELECTUSERISPAY_URL = BASE_URL+APPUSERPANELS_NAME+SELECTUSERISPAY_SPACE;

	//引导信息
	public static final String SELECTGUIDEMESSAGE_SPACE = "/selectGuideMessage";
	/**
	 * Under APPOTHER_NAME like REGISTERNUM_URL: "/appother/selectGuideMessage".
	 */
	public static final String SELECTGUIDEMESSAGE_URL = BASE_URL+APPOTHER_NAME+SELECTGUIDEMESSAGE_SPACE;
	//留念计费页面
	public static final String SELECTPANELSTANDARD_SPACE = "/selectPanelStandard";
	public static final String SELECTPANELSTANDARD_URL = BASE_URL+APPUSERPANELS_NAME+SELECTPANELSTANDARD_SPACE;
	//余额支付
	public static final String BALANCEPAYPREPAYORDER_SPACE = "/balancePayPrepayOrder";
	/**
	 * The only address under "/appPay". The order-number addresses use "/appWeiXin" instead.
	 */
	public static final String BALANCEPAYPREPAYORDER_URL = BASE_URL+APPPAY_NAME+BALANCEPAYPREPAYORDER_SPACE;
	//下订单
	public static final String CREATEHISTORYORDER_SPACE = "/createHistoryOrder";
	/**
	 * The order create, update, receive, refuse and evaluate actions all extend
	 * "/appHistoriographerOrders".
	 */
	public static final String CREATEHISTORYORDER_URL = BASE_URL+APPHISTORIOGRAPHERORDERS_NAME+CREATEHISTORYORDER_SPACE;
	//修改订单
	public static final String UPDATEHISTORYORDER_SPACE = "/updateHistoryOrder";
	public static final String UPDATEHISTORYORDER_URL = BASE_URL+APPHISTORIOGRAPHERORDERS_NAME+UPDATEHISTORYORDER_SPACE;
	//史官接单
	public static final String RECEIVEORDER_SPACE = "/receiveOrder";
	public static final String RECEIVEORDER_URL = BASE_URL+APPHISTORIOGRAPHERORDERS_NAME+RECEIVEORDER_SPACE;
	//史官拒绝接单
	public static final String HISTORIOGRAPHERREFUSERECEIVEORDERS_SPACE = "/historiographerRefuseReceiveOrders";
	public static final String HISTORIOGRAPHERREFUSERECEIVEORDERS_URL = BASE_URL+APPHISTORIOGRAPHERORDERS_NAME+HISTORIOGRAPHERREFUSERECEIVEORDERS_SPACE;
	//评价史官
	public static final String CREATEHISTORIOGRAPHEREVALUATE_SPACE = "/createHistoriographerEvaluate";
	public static final String CREATEHISTORIOGRAPHEREVALUATE_URL = BASE_URL+APPHISTORIOGRAPHERORDERS_NAME+CREATEHISTORIOGRAPHEREVALUATE_SPACE;


	//新增标签
	public static final String INSERTCUSTOMLABEL_SPACE = "/insertCustomLabel";
	/**
	 * The label addresses all extend "/appLabel" and differ only in their action.
	 */
	public static final String INSERTCUSTOMLABEL_URL = BASE_URL+APPLABEL_NAME+INSERTCUSTOMLABEL_SPACE;
	//删除标签
	public static final String DELETECUSTOMLABEL_SPACE = "/deleteCustomLabel";
	public static final String DELETECUSTOMLABEL_URL = BASE_URL+APPLABEL_NAME+DELETECUSTOMLABEL_SPACE;
	//标签列表
	public static final String SELECTALLLABEL_SPACE = "/selectAllLabel";
	public static final String SELECTALLLABEL_URL = BASE_URL+APPLABEL_NAME+SELECTALLLABEL_SPACE;
	//修改标签
	public static final String UPDATECUSTOMLABEL_SPACE = "/updateCustomLabel";
	public static final String UPDATECUSTOMLABEL_URL = BASE_URL+APPLABEL_NAME+UPDATECUSTOMLABEL_SPACE;
	//保存标签
	public static final String SAVECUSTOMLABEL_SPACE = "/saveCustomLabel";
	public static final String SAVECUSTOMLABEL_URL = BASE_URL+APPLABEL_NAME+SAVECUSTOMLABEL_SPACE;
	//选择标签列表
	public static final String SELECTCUSTOMLABEL_SPACE = "/selectCustomLabel";
	public static final String SELECTCUSTOMLABEL_URL = BASE_URL+APPLABEL_NAME+SELECTCUSTOMLABEL_SPACE;
	//标签
	public static final String SELECTLABEL_SPACE = "/selectLabel";
	public static final String SELECTLABEL_URL = BASE_URL+APPLABEL_NAME+SELECTLABEL_SPACE;

	//空间大小
	public static final String SELECTUSERSPACE_SPACE = "/selectUserSpace";
	/**
	 * SELECTUSERSPACE_URL and SELECTBUYSPACE_URL share "/appSpaceSize" with SPACEUSERDETAILS_URL
	 * at the end of the interface.
	 */
	public static final String SELECTUSERSPACE_URL = BASE_URL+APPSPACESIZE_NAME+SELECTUSERSPACE_SPACE;
	//购买空间
	public static final String SELECTBUYSPACE_SPACE = "/selectBuySpace";
	public static final String SELECTBUYSPACE_URL = BASE_URL+APPSPACESIZE_NAME+SELECTBUYSPACE_SPACE;

	//主题及默认音乐
	public static final String SELECTTHEMEANDDEFAULTMUSIC_SPACE = "/selectThemeAndDefaultMusic";
	/**
	 * Referenced as ELECTTHEMEANDDEFAULTMUSIC_URL; its value is BASE_URL +
	 * "/appThemeMusic/selectThemeAndDefaultMusic".
	 */
	public static final String ELECTTHEMEANDDEFAULTMUSIC_URL = BASE_URL+APPTHEMEMUSIC_NAME+SELECTTHEMEANDDEFAULTMUSIC_SPACE;
	//按视频ID查询
	public static final String FINDBYOBJECTBYVIDEOID_SPACE = "/findByObjectByVideoId";
	/**
	 * Uses the public video module: "/appvideo/findByObjectByVideoId".
	 */
	public static final String FINDBYOBJECTBYVIDEOID_URL = BASE_URL+PUBLIC_VIDEO_NAME+FINDBYOBJECTBYVIDEOID_SPACE;
	//视频详情
	public static final String SELECTVIDEOBEANDETAIL_SPACE = "/selectVideoBeanDetail";
	public static final String SELECTVIDEOBEANDETAIL_URL = BASE_URL+PUBLIC_VIDEO_NAME+SELECTVIDEOBEANDETAIL_SPACE;

	//取消收藏
	public static final String CANCELUSERCOLLECT_SPACE = "/cancelUserCollect";
	public static final String CANCELUSERCOLLECT_URL = BASE_URL+APPUSERCOLLECT_NAME+CANCELUSERCOLLECT_SPACE;
	//新增收藏
	public static final String INSERTUSERCOLLECT_SPACE = "/insertUserCollect";
	public static final String INSERTUSERCOLLECT_URL = BASE_URL+APPUSERCOLLECT_NAME+INSERTUSERCOLLECT_SPACE;

	//视频列表
	public static final String SELECTFINDVIDEOLIST_SPACE = "/selectFindVideoList";
	/**
	 * Built on the account video module, not PUBLIC_VIDEO_NAME:
	 * "/appuservideo/selectFindVideoList".
	 */
	public static final String SELECTFINDVIDEOLIST_URL = BASE_URL+APPMYVIDEO_NAME+SELECTFINDVIDEOLIST_SPACE;
	//收藏列表
	public static final String SELECTUSERCOLLECTLIST_SPACE = "/selectUserCollectList";

	//点赞
	//查看点赞按钮
	public static final String SELECTLIKENUMBERANDISLIKE_NAME = "/selectLikeNumberAndIsLike";
	/**
	 * Referenced as ELECTLIKENUMBERANDISLIKE_URL; it resolves to
	 * "/appUserLike/selectLikeNumberAndIsLike".
	 */
	public static final String ELECTLIKENUMBERANDISLIKE_URL = BASE_URL+APPUSERLIKE_NAME+SELECTLIKENUMBERANDISLIKE_NAME;

	//点赞（取消）
	public static final String INSERTORCANCELUSERLIKE_NAME = "/insertOrCancelUserLike";
	/**
	 * The insert-or-cancel action here, and the one for comment likes below, are single segments
	 * on "/appUserLike".
	 */
	public static final String INSERTORCANCELUSERLIKE_URL = BASE_URL+APPUSERLIKE_NAME+INSERTORCANCELUSERLIKE_NAME;

	//点赞列表
	public static final String SELECTUSERLIKELIST_NAME = "/selectUserLikeList";
	public static final String SELECTUSERLIKELIST_URL = BASE_URL+APPUSERLIKE_NAME+SELECTUSERLIKELIST_NAME;

	//评论点赞
	public static final String INSERTORCANCELCOMMENTORREPLYUSERLIKE_NAME = "/insertOrCancelCommentOrReplyUserLike";
	public static final String INSERTORCANCELCOMMENTORREPLYUSERLIKE_URL = BASE_URL+APPUSERLIKE_NAME+INSERTORCANCELCOMMENTORREPLYUSERLIKE_NAME;

	//点赞转发消息列表
	public static final String SELECTUSERLIKEORCOMMENTORTRANSMITOTHERSMESSAGE_NAME = "/selectUserLikeOrCommentOrTransmitOthersMessage";
	public static final String SELECTUSERLIKEORCOMMENTORTRANSMITOTHERSMESSAGE_URL = BASE_URL+APPUSERLIKE_NAME+SELECTUSERLIKEORCOMMENTORTRANSMITOTHERSMESSAGE_NAME;

	//专属音乐标签
	public static final String SELECTTHEMECATALOGUE_SPACE = "/selectThemeCatalogue";
	public static final String SELECTTHEMECATALOGUE_URL = BASE_URL+APPTHEMEMUSIC_NAME+SELECTTHEMECATALOGUE_SPACE;
	//搜索音乐列表
	public static final String SELECTSEARCHMUSICLIST_SPACE = "/selectSearchMusicList";
	public static final String SELECTSEARCHMUSICLIST_URL = BASE_URL+APPTHEMEMUSIC_NAME+SELECTSEARCHMUSICLIST_SPACE;

	//每个主题的全部音乐
	public static final String SELECTEVERYTHEMEALLMUSIC_SPACE = "/selectEveryThemeAllMusic";
	public static final String SELECTEVERYTHEMEALLMUSIC_URL = BASE_URL+APPTHEMEMUSIC_NAME+SELECTEVERYTHEMEALLMUSIC_SPACE;

	//专属音乐页设定音乐
	public static final String SAVETHEMEMUSIC_SPACE = "/saveThemeMusic";
	public static final String SAVETHEMEMUSIC_URL = BASE_URL+APPTHEMEMUSIC_NAME+SAVETHEMEMUSIC_SPACE;

	//保存自定义音乐
	public static final String SAVECUSTOMTHEMEMUSIC_SPACE = "/saveCustomThemeMusic";
	public static final String SAVECUSTOMTHEMEMUSIC_URL = BASE_URL+APPTHEMEMUSIC_NAME+SAVECUSTOMTHEMEMUSIC_SPACE;

	//全部音乐
	public static final String SELECTALLTHEMEMUSIC_SPACE = "/selectAllThemeMusic";
	public static final String SELECTALLTHEMEMUSIC_URL = BASE_URL+APPTHEMEMUSIC_NAME+SELECTALLTHEMEMUSIC_SPACE;

	//收藏或取消收藏音乐
	public static final String INSERTORCANCELCOLLECTTHEMEMUSIC_SPACE = "/insertOrCancelCollectThemeMusic";
	/**
	 * The only address under "/appUserCollectThemeMusic".
	 */
	public static final String INSERTORCANCELCOLLECTTHEMEMUSIC_URL = BASE_URL+APPUSERCOLLECTTHEMEMUSIC_NAME+INSERTORCANCELCOLLECTTHEMEMUSIC_SPACE;

	//新增图片
	public static final String INSERTGALARYITEM_SPACE = "/insertGalaryItem";
	/**
	 * Account gallery edits extend "/appusergalary"; public gallery reads use "/appgalary".
	 */
	public static final String INSERTGALARYITEM_URL = BASE_URL+APPUSERGALARY_NAME+INSERTGALARYITEM_SPACE;

	//修改图片
	public static final String UPDATEGALARYITEM_SPACE = "/updateGalaryItem";
	public static final String UPDATEGALARYITEM_URL = BASE_URL+APPUSERGALARY_NAME+UPDATEGALARYITEM_SPACE;

	//删除我的图片
	public static final String DELETEAPPGALARYITEM_SPACE = "/deleteAppGalaryItem";
	/**
	 * DELETEAPPGALARYITEM_URL and DELETEGALARYITEM_URL are different actions on the same module.
	 */
	public static final String DELETEAPPGALARYITEM_URL = BASE_URL+APPUSERGALARY_NAME+DELETEAPPGALARYITEM_SPACE;

	//收藏列表
	public static final String SELECTUSERCOLLECTLISTURL = BASE_URL+APPUSERCOLLECT_NAME+SELECTUSERCOLLECTLIST_SPACE;

	public static final String UPDATEGALARYPHOTO_SPACE = "/updateGalaryPhoto";
	public static final String UPDATEGALARYPHOTO_URL = BASE_URL+APPUSERGALARY_NAME+UPDATEGALARYPHOTO_SPACE;

	//删除图片
	public static final String DELETEGALARYITEM_SPACE = "/deleteGalaryItem";
	public static final String DELETEGALARYITEM_URL = BASE_URL+APPUSERGALARY_NAME+DELETEGALARYITEM_SPACE;

	//收藏图书
	public static final String COLLECTBOOK_SPACE = "/collectBook";
	/**
	 * Under the user collect module: "/appusercollect/collectBook".
	 */
	public static final String COLLECTBOOK_URL = BASE_URL+APPUSERCOLLECT_NAME+COLLECTBOOK_SPACE;

	//新增相册
	public static final String CREATEGALARY_SPACE = "/createGalary";
	public static final String CREATEGALARY_URL = BASE_URL+APPUSERGALARY_NAME+CREATEGALARY_SPACE;

	//删除相册
	public static final String DELETEGALARY_SPACE = "/deleteGalary";
	public static final String DELETEGALARY_URL = BASE_URL+APPUSERGALARY_NAME+DELETEGALARY_SPACE;

	//共修用户权限
	public static final String SELECTUSERAUTH_SPACE = "/selectUserAuth";
	/**
	 * Declared among the gallery addresses but built on "/appCommonHistory".
	 */
	public static final String SELECTUSERAUTH_URL = BASE_URL+APPCOMMONHISTORY_NAME+SELECTUSERAUTH_SPACE;

	//相册
	public static final String GALARY_SPACE = "/galary";
	/**
	 * The public gallery reads here extend "/appgalary", not the account gallery module.
	 */
	public static final String GALARY_URL = BASE_URL+PUBLIC_PHOTOS_HISTORY_NAME+GALARY_SPACE;

	//相册内容
	public static final String GALARYCONTENT_SPACE = "/galaryContent";
	public static final String GALARYCONTENT_URL = BASE_URL+PUBLIC_PHOTOS_HISTORY_NAME+GALARYCONTENT_SPACE;

	//相册图片
	public static final String GALARYITEM_SPACE = "/galaryItem";
	/**
	 * Referenced as GALARYITEM_SPACE_URL; its value is BASE_URL + "/appgalary/galaryItem".
	 */
	public static final String GALARYITEM_SPACE_URL = BASE_URL+PUBLIC_PHOTOS_HISTORY_NAME+GALARYITEM_SPACE;
	//单张图片详情
	public static final String SELECTGALARYBEANDETAIL_SPACE = "/selectGalaryBeanDetail";
	public static final String SELECTGALARYBEANDETAIL_URL = BASE_URL+PUBLIC_PHOTOS_HISTORY_NAME+SELECTGALARYBEANDETAIL_SPACE;
	//图片评论
	public static final String SELECTGALARYCOMMENT_SPACE = "/selectGalaryComment";
	/**
	 * Uses the comment module, not a gallery module: "/appComment/selectGalaryComment".
	 */
	public static final String SELECTGALARYCOMMENT_URL = BASE_URL+APPCOMMENT_NAME+SELECTGALARYCOMMENT_SPACE;

	//发现界面图片活动列表
	public static final String SELECTFINDGALARYACTIVITY_SPACE = "/selectFindGalaryActivity";
	/**
	 * The four discovery lists extend "/appActivity" and differ only in their action.
	 */
	public static final String SELECTFINDGALARYACTIVITY_URL = BASE_URL+APPACTIVITY_NAME+SELECTFINDGALARYACTIVITY_SPACE;

	//发现界面视频活动列表
	public static final String SELECTFINDVIDEOACTIVITY_SPACE = "/selectFindVideoActivity";
	public static final String SELECTFINDVIDEOACTIVITY_URL = BASE_URL+APPACTIVITY_NAME+SELECTFINDVIDEOACTIVITY_SPACE;

	//发现界面声音列表
	public static final String SELECTFINDAUDIOACTIVITY_SPACE = "/selectFindAudioActivity";
	public static final String SELECTFINDAUDIOACTIVITY_URL = BASE_URL+APPACTIVITY_NAME+SELECTFINDAUDIOACTIVITY_SPACE;

	//发现界面人生大事件列表
	public static final String SELECTFINDTIMEEVENTACTIVITY_SPACE = "/selectFindTimeeventActivity";
	public static final String SELECTFINDTIMEEVENTACTIVITY_URL = BASE_URL+APPACTIVITY_NAME+SELECTFINDTIMEEVENTACTIVITY_SPACE;

	//活动
	public static final String INSERTACTIVITY_SPACE = "/insertActivity";
	/**
	 * The activity and sponsor addresses through SELECTACTIVITYSPONSORBYACTIVITYID_URL all extend
	 * "/appActivity".
	 */
	public static final String INSERTACTIVITY_URL = BASE_URL+APPACTIVITY_NAME+INSERTACTIVITY_SPACE;
	public static final String SELECTACTIVITYMESSAGE_SPACE = "/selectActivityMessage";
	public static final String SELECTACTIVITYMESSAGE_URL = BASE_URL+APPACTIVITY_NAME+SELECTACTIVITYMESSAGE_SPACE;
	public static final String SELECTACTIVITYACCOUNTALLACTIVITY_SPACE = "/selectActivityAccountAllActivity";
	public static final String SELECTACTIVITYACCOUNTALLACTIVITY_URL = BASE_URL+APPACTIVITY_NAME+SELECTACTIVITYACCOUNTALLACTIVITY_SPACE;
	public static final String SELECTACTIVITYCONTRACTORMESSAGE_SPACE = "/selectActivityContractorMessage";
	public static final String SELECTACTIVITYCONTRACTORMESSAGE_URL = BASE_URL+APPACTIVITY_NAME+SELECTACTIVITYCONTRACTORMESSAGE_SPACE;
	public static final String SELECTACCEPTCODE_SPACE = "/selectAcceptCode";
	public static final String SELECTACCEPTCODE_URL = BASE_URL+APPACTIVITY_NAME+SELECTACCEPTCODE_SPACE;
	public static final String SELECTPRIZEWORKS_SPACE = "/selectPrizeWorks";
	public static final String SELECTPRIZEWORKS_URL = BASE_URL+APPACTIVITY_NAME+SELECTPRIZEWORKS_SPACE;
	public static final String INSERTUSERENGAGEMENT_SPACE = "/insertUserEngagement";
	public static final String INSERTUSERENGAGEMENT_URL = BASE_URL+APPACTIVITY_NAME+INSERTUSERENGAGEMENT_SPACE;
	//活动赞助
	public static final String INSERTACTIVITYSPONSOR_SPACE = "/insertActivitySponsor";
	public static final String INSERTACTIVITYSPONSOR_URL = BASE_URL+APPACTIVITY_NAME+INSERTACTIVITYSPONSOR_SPACE;
	public static final String DELETEACTIVITYSPONSOR_SPACE = "/deleteActivitySponsor";
	public static final String DELETEACTIVITYSPONSOR_URL = BASE_URL+APPACTIVITY_NAME+DELETEACTIVITYSPONSOR_SPACE;
	public static final String UPDATEACTIVITYSPONSOR_SPACE = "/updateActivitySponsor";
	public static final String UPDATEACTIVITYSPONSOR_URL = BASE_URL+APPACTIVITY_NAME+UPDATEACTIVITYSPONSOR_SPACE;
	public static final String EDITACTIVITYSPONSORID_SPACE = "/editActivitySponsorId";
	public static final String EDITACTIVITYSPONSORID_URL = BASE_URL+APPACTIVITY_NAME+EDITACTIVITYSPONSORID_SPACE;
	public static final String SELECTACTIVITYSPONSOR_SPACE = "/selectActivitySponsor";
	public static final String SELECTACTIVITYSPONSOR_URL = BASE_URL+APPACTIVITY_NAME+SELECTACTIVITYSPONSOR_SPACE;
	public static final String SELECTACTIVITYSPONSORBYACTIVITYID_SPACE = "/selectActivitySponsorByActivityID";
	public static final String SELECTACTIVITYSPONSORBYACTIVITYID_URL = BASE_URL+APPACTIVITY_NAME+SELECTACTIVITYSPONSORBYACTIVITYID_SPACE;

	//人生大事件
	public static final String SELECTFINDTIMEEVENT_SPACE = "/selectFindTimeevent";
	/**
	 * Built on APPSTORY_NAME, unlike SELECTFINDTIMEEVENTACTIVITY_URL, which uses "/appActivity".
	 */
	public static final String SELECTFINDTIMEEVENT_URL = BASE_URL+APPSTORY_NAME+SELECTFINDTIMEEVENT_SPACE;

	//图书评论
	public static final String INSERTBOOKCOMMENT_SPACE = "/insertBookComment";
	public static final String INSERTBOOKCOMMENT_URL = BASE_URL+APPCOMMENT_NAME+INSERTBOOKCOMMENT_SPACE;

	//图书评论列表
	public static final String SELECTBOOKCOMMENT_SPACE = "/selectBookComment";
	public static final String SELECTBOOKCOMMENT_URL = BASE_URL+APPCOMMENT_NAME+SELECTBOOKCOMMENT_SPACE;

	//图书信息
	public static final String SELECTBOOKMESSAGEBYEBOOKID_SPACE = "/selectBookMessageByEbookId";
	/**
	 * Public book reads use "/appbook"; the catalogue, delete and update addresses below use
	 * "/appuserbook".
	 */
	public static final String SELECTBOOKMESSAGEBYEBOOKID_URL = BASE_URL+PUBLIC_EBOOK_NAME+SELECTBOOKMESSAGEBYEBOOKID_SPACE;
	//书籍内容
	public static final String SELECTBOOKCONTENT_SPACE = "/selectBookContent";
	public static final String SELECTBOOKCONTENT_URL = BASE_URL+PUBLIC_EBOOK_NAME+SELECTBOOKCONTENT_SPACE;
	//图书目录
	public static final String SELECTBOOKCATALOGUE_SPACE = "/selectBookCatalogue";
	/**
	 * Referenced with a double underscore before URL, as are DELETEUSERBOOK__URL and
	 * UPDATEUSERBOOK__URL; the value is BASE_URL + "/appuserbook/selectBookCatalogue".
	 */
	public static final String SELECTBOOKCATALOGUE__URL = BASE_URL+APPMYUSERBOOK_NAME+SELECTBOOKCATALOGUE_SPACE;
	//删除图书
	public static final String DELETEUSERBOOK_SPACE = "/deleteUserBook";
	public static final String DELETEUSERBOOK__URL = BASE_URL+APPMYUSERBOOK_NAME+DELETEUSERBOOK_SPACE;
	//修改图书
	public static final String UPDATEUSERBOOK_SPACE = "/updateUserBook";
	public static final String UPDATEUSERBOOK__URL = BASE_URL+APPMYUSERBOOK_NAME+UPDATEUSERBOOK_SPACE;
	//加关注
	public static final String INSERTUSERATTENTION_SPACE = "/insertUserAttention";
	public static final String INSERTUSERATTENTION_URL = BASE_URL+APPATTENTION_NAME+INSERTUSERATTENTION_SPACE;

	//取消收藏单个内容
	public static final String CANCELCOLLECT_SPACE = "/cancelCollect";
	/**
	 * CANCELCOLLECT_URL and CANCELUSERCOLLECT_URL are separate actions on "/appusercollect".
	 */
	public static final String CANCELCOLLECT_URL = BASE_URL+APPUSERCOLLECT_NAME+CANCELCOLLECT_SPACE;

	//史官信息
	public static final String SELECTUSERMESSAGE_SPACE = "/selectUserMessage";
	public static final String SELECTUSERMESSAGE_URL = BASE_URL+APPHISTORIOGRAPHER_NAME+SELECTUSERMESSAGE_SPACE;
	//按ID查询历史
	public static final String SELECTHISTORYBYIDMESSAGE_SPACE = "/selectHistoryByIDMessage";
	/**
	 * The official history block through SELECTOFFICIALHISTORYTYPE_URL extends
	 * "/appUserOfficialHistory".
	 */
	public static final String SELECTHISTORYBYIDMESSAGE_URL = BASE_URL+APPUSEROFFICIALHISTORY_NAME+SELECTHISTORYBYIDMESSAGE_SPACE;
	//创建编辑页面
	//历史创建
	public static final String CREATEUSEROFFICIALHISTORY_SPACE = "/createUserOfficialHistory";
	public static final String CREATEUSEROFFICIALHISTORY_URL = BASE_URL+APPUSEROFFICIALHISTORY_NAME+CREATEUSEROFFICIALHISTORY_SPACE;
	//历史修改
	public static final String UPDATEUSEROFFICIALHISTORY_SPACE = "/updateUserOfficialHistory";
	public static final String UPDATEUSEROFFICIALHISTORY_URL = BASE_URL+APPUSEROFFICIALHISTORY_NAME+UPDATEUSEROFFICIALHISTORY_SPACE;
	//历史删除
	public static final String DELETEUSEROFFICIALHISTORY_SPACE = "/deleteUserOfficialHistory";
	public static final String DELETEUSEROFFICIALHISTORY_URL = BASE_URL+APPUSEROFFICIALHISTORY_NAME+DELETEUSEROFFICIALHISTORY_SPACE;
	//用户历史列表
	public static final String SELECTUSEROFFICIALHISTORYLIST_SPACE = "/selectUserOfficialHistoryList";
	public static final String SELECTUSEROFFICIALHISTORYLIST_URL = BASE_URL+APPUSEROFFICIALHISTORY_NAME+SELECTUSEROFFICIALHISTORYLIST_SPACE;
	//公开历史列表
	public static final String SELECTPUBLICOFFICIALHISTORYLIST_SPACE = "/selectPublicOfficialHistoryList";
	public static final String SELECTPUBLICOFFICIALHISTORYLIST_URL = BASE_URL+APPUSEROFFICIALHISTORY_NAME+SELECTPUBLICOFFICIALHISTORYLIST_SPACE;
	//公开推荐信息
	public static final String SELECTPUBLICRECOMMENDMESSAGE_SPACE = "/selectPublicRecommendMessage";
	public static final String SELECTPUBLICRECOMMENDMESSAGE_URL = BASE_URL+APPUSEROFFICIALHISTORY_NAME+SELECTPUBLICRECOMMENDMESSAGE_SPACE;
	//自定义历史创建
	public static final String CREATECUSTOMHISTORYTYPE_SPACE = "/createCustomHistoryType";
	public static final String CREATECUSTOMHISTORYTYPE_URL = BASE_URL+APPUSEROFFICIALHISTORY_NAME+CREATECUSTOMHISTORYTYPE_SPACE;
	//查询设置
	public static final String SELECTSET_SPACE = "/selectSet";
	public static final String SELECTSET_URL = BASE_URL+APPUSEROFFICIALHISTORY_NAME+SELECTSET_SPACE;
	//模板历史
	//模板列表
	public static final String SELECTHISTORYTEMPLATELIST_SPACE = "/selectHistoryTemplateList";
	public static final String SELECTHISTORYTEMPLATELIST_URL = BASE_URL+APPUSEROFFICIALHISTORY_NAME+SELECTHISTORYTEMPLATELIST_SPACE;
	//使用模板
	public static final String INSERTHISTORYTEMPLATE_SPACE = "/insertHistoryTemplate";
	public static final String INSERTHISTORYTEMPLATE_URL = BASE_URL+APPUSEROFFICIALHISTORY_NAME+INSERTHISTORYTEMPLATE_SPACE;
	//历史类型列表
	public static final String SELECTHISTORYTYPELIST_SPACE = "/selectHistoryTypeList";
	public static final String SELECTHISTORYTYPELIST_URL = BASE_URL+APPUSEROFFICIALHISTORY_NAME+SELECTHISTORYTYPELIST_SPACE;
	//口述历史类型
	public static final String SELECTOFFICIALHISTORYTYPE_SPACE = "/selectOfficialHistoryType";
	public static final String SELECTOFFICIALHISTORYTYPE_URL = BASE_URL+APPUSEROFFICIALHISTORY_NAME+SELECTOFFICIALHISTORYTYPE_SPACE;

	//消息详情列表
	public static final String SELECTMESSAGEDETAILLIST_SPACE = "/selectMessageDetailList";
	public static final String SELECTMESSAGEDETAILLIST_URL = BASE_URL+APPMESSAGETYPECLASSIFY_NAME+SELECTMESSAGEDETAILLIST_SPACE;
	//删除故事
	public static final String DELETESTORY_NAME = "/deleteStory";
	/**
	 * Same story module as FINDSTORY_URL: "/appStory/deleteStory".
	 */
	public static final String DELETESTORY_URL = BASE_URL+APPSTORY_NAME+DELETESTORY_NAME;

	//公开历史信息
	public static final String SELECTPUBLICHISTORYMESSAGE_SPACE = "/selectPublicHistoryMessage";
	public static final String SELECTPUBLICHISTORYMESSAGE_URL = BASE_URL+APPUSEROFFICIALHISTORY_NAME+SELECTPUBLICHISTORYMESSAGE_SPACE;

	//推荐历史
	public static final String SELECTRECOMMENDHISTORY_SPACE = "/selectRecommendHistory";
	public static final String SELECTRECOMMENDHISTORY_URL = BASE_URL+APPUSEROFFICIALHISTORY_NAME+SELECTRECOMMENDHISTORY_SPACE;

	//史官
	//申请成为史官
	public static final String APPLYHISTORIOGRAPHER_SPACE = "/applyHistoriographer";
	/**
	 * The historiographer module also carries UPDATEHISTORIOGRAPHERISRECOMMEND_URL and
	 * USERAPPLYGRADE_URL near the end of the interface.
	 */
	public static final String APPLYHISTORIOGRAPHER_URL = BASE_URL+APPHISTORIOGRAPHER_NAME+APPLYHISTORIOGRAPHER_SPACE;
	//史官等级
	public static final String SELECTHISTORYGRADE_SPACE = "/selectHistoryGrade";
	public static final String SELECTHISTORYGRADE_URL = BASE_URL+APPHISTORIOGRAPHER_NAME+SELECTHISTORYGRADE_SPACE;
	//推荐史官列表
	public static final String SELECTRECOMMENDLIST_SPACE = "/selectRecommendList";
	public static final String SELECTRECOMMENDLIST_URL = BASE_URL+APPHISTORIOGRAPHER_NAME+SELECTRECOMMENDLIST_SPACE;
	//邀请排行
	public static final String SELECTRANKINVITEMESSAGE_SPACE = "/selectRankInviteMessage";
	/**
	 * Grouped with the historiographer addresses but built on "/appIntegarl".
	 */
	public static final String SELECTRANKINVITEMESSAGE_URL = BASE_URL+APPINTEGARL_NAME+SELECTRANKINVITEMESSAGE_SPACE;

	/**
	 * Unlike every other action segment it ends in a slash, so SHORT_URL_TRANSIT ends in one too,
	 * and a value appended to it needs no separator of its own.
	 */
	public final static String SHORT_URL_TRANSIT_SPACE = "/t/";

	//短链接中转
	public final static String SHORT_URL_TRANSIT = SPACE_SECOND_NAME + SHORT_URL_TRANSIT_SPACE;

	//七牛云
	public final static String QINIU_URL = "http://image.app-host.example/";
	//相册分享界面
	public final static String GALARY_SHARE_URL = BASE_URL + PUBLIC_PHOTOS_HISTORY_NAME + "/selectMemberGalary/";

	//故事分享界面
	public final static String STORY_SHARE_URL = BASE_URL + APPSTORY_NAME + "/selectMemberStory/";

	//图书分享界面
	public final static String BOOK_SHARE_URL = BASE_URL + APPMYUSERBOOK_NAME + "/shareBook/";

	//视频分享界面
	public final static String SHAREVIDEO_URL = BASE_URL + APPMYVIDEO_NAME + "/shareVideo/";

	//口述历史分享界面
	public final static String SHAREHISTORYMUSEUM_URL = BASE_URL + APPUSEROFFICIALHISTORY_NAME + "/shareOfficialHistory";

	//获取父母
	public static final String GETPARENTS_NAME = "/getParents";
	/**
	 * Resolves to "/appFamilyMember/getParents". The parent, spouse and child addresses all share
	 * this module.
	 */
	public static final String GETPARENTS_URL = BASE_URL+APPFAMILYMEMBER_SPACE+GETPARENTS_NAME;

	//加入共修历史
	public static final String JOINCOMMONHISTORYMEMBER_SPACE = "/joinCommonHistoryMember";
	public static final String JOINCOMMONHISTORYMEMBER_URL = BASE_URL+APPCOMMONHISTORY_NAME+JOINCOMMONHISTORYMEMBER_SPACE;

	//活动分享
	public static final String SHARETXSGEVENTS_URL = BASE_URL+APPTXSGEVENTS_NAME+"/shareTxsgEvents";

	//分享获得积分
	public static final String SHAREINSERTINTEGARL_SPACE = "/shareInsertIntegarl";
	public static final String SHAREINSERTINTEGARL_URL = BASE_URL+APPINTEGARL_NAME+SHAREINSERTINTEGARL_SPACE;

	/**
	 * Another whole-path literal. "/appfile" appears only here and is not shared with any module
	 * constant.
	 */
	public static final String SGIN_URL = BASE_URL+"/appfile/sgin";

	//打赏信息列表
	public static final String SELECTGIVEREWARDMESSAGELIST_SPACE = "/selectGiveRewardMessageList";
	public static final String SELECTGIVEREWARDMESSAGELIST_URL = BASE_URL+APPGIVEREWARD_NAME+SELECTGIVEREWARDMESSAGELIST_SPACE;
	//打赏信息
	public static final String SELECTGIVEREWARDMESSAGE_SPACE = "/selectGiveRewardMessage";
	public static final String SELECTGIVEREWARDMESSAGE_URL = BASE_URL+APPGIVEREWARD_NAME+SELECTGIVEREWARDMESSAGE_SPACE;

	//收费标准
	public static final String SELECTCHARGESTANDARD_SPACE = "/selectChargeStandard";
	public static final String SELECTCHARGESTANDARD_URL = BASE_URL+APPUSEROFFICIALHISTORY_NAME+SELECTCHARGESTANDARD_SPACE;

	//权限信息
	public static final String SELECTAUTHMESSAGE_SPACE = "/selectAuthMessage";
	public static final String SELECTAUTHMESSAGE_URL = BASE_URL+APPSUBSCRIBER_NAME+SELECTAUTHMESSAGE_SPACE;

	//新增订阅者信息
	public static final String INSERTSUBSCRIBERMESSAGE_SPACE = "/insertSubscriberMessage";
	public static final String INSERTSUBSCRIBERMESSAGE_URL = BASE_URL+APPSUBSCRIBER_NAME+INSERTSUBSCRIBERMESSAGE_SPACE;

	//联系人
	public static final String SELECTLINKMAN_SPACE = "/selectLinkMan";
	public static final String SELECTLINKMAN_URL = BASE_URL+APPSUBSCRIBER_NAME+SELECTLINKMAN_SPACE;

	//感谢信
	public static final String INSERTTHANK_SPACE = "/insertThank";
	public static final String INSERTTHANK_URL = BASE_URL+APPTHANK_NAME+INSERTTHANK_SPACE;
	public static final String SELECTTHANKMESSAGELIST_SPACE = "/selectThankMessageList";
	public static final String SELECTTHANKMESSAGELIST_URL = BASE_URL+APPTHANK_NAME+SELECTTHANKMESSAGELIST_SPACE;

	//打赏订单号
	public static final String GIVEREWARDORDERSNUMBER_SPACE = "/giveRewardOrdersNumber";
	/**
	 * The order-number addresses from here on each extend "/appWeiXin" with one action;
	 * VIPNUMBER_URL, for example, is BASE_URL + "/appWeiXin/vipNumber".
	 */
	public static final String GIVEREWARDORDERSNUMBER_URL = BASE_URL+APPWEIXIN_NAME+GIVEREWARDORDERSNUMBER_SPACE;

	//订单编号
	public static final String HISTORYORDERSNUMBER_SPACE = "/historyOrdersNumber";
	public static final String HISTORYORDERSNUMBER_URL = BASE_URL+APPWEIXIN_NAME+HISTORYORDERSNUMBER_SPACE;

	public static final String HISTORYNUMBER_SPACE = "/historyNumber";
	public static final String HISTORYNUMBER_URL = BASE_URL+APPWEIXIN_NAME+HISTORYNUMBER_SPACE;

	public static final String ACTIVITYNUMBER_SPACE = "/activityNumber";
	public static final String ACTIVITYNUMBER_URL = BASE_URL+APPWEIXIN_NAME+ACTIVITYNUMBER_SPACE;

	public static final String TRIBUTENUMBER_SPACE = "/tributeNumber";
	public static final String TRIBUTENUMBER_URL = BASE_URL+APPWEIXIN_NAME+TRIBUTENUMBER_SPACE;

	public static final String VIPNUMBER_SPACE = "/vipNumber";
	public static final String VIPNUMBER_URL = BASE_URL+APPWEIXIN_NAME+VIPNUMBER_SPACE;

	public static final String SELECTNUMBER_SPACE = "/selectNumber";
	public static final String SELECTNUMBER_URL = BASE_URL+APPWEIXIN_NAME+SELECTNUMBER_SPACE;

	public static final String SELECTORDER_SPACE = "/selectOrder";
	public static final String SELECTORDER_URL = BASE_URL+APPWEIXIN_NAME+SELECTORDER_SPACE;

	//充值预支付订单
	public static final String CHARGEPREPAIDORDER_SPACE = "/chargePrepaidOrder";
	public static final String CHARGEPREPAIDORDER_URL = BASE_URL+APPWEIXIN_NAME+CHARGEPREPAIDORDER_SPACE;

	//删除订单
	public static final String DELETEORDER_SPACE = "/deleteOrder";
	public static final String DELETEORDER_URL = BASE_URL+APPWEIXIN_NAME+DELETEORDER_SPACE;

	//省市区县编码
	public static final String SELECTPROVINCEORCITYDISTRICTORCOUNTYCODE_SPACE = "/selectProvinceOrCityDistrictOrCountyCode";
	public static final String SELECTPROVINCEORCITYDISTRICTORCOUNTYCODE_URL = BASE_URL+APPSUBSCRIBER_NAME+SELECTPROVINCEORCITYDISTRICTORCOUNTYCODE_SPACE;
	//积分兑换
	public static final String INTEGARLEXCHANGE_SPACE = "/integarlExchange";
	/**
	 * The exchange and select integral addresses extend "/appIntegarlSize"; SELECTINTEGARLSORT_URL
	 * below switches to "/appIntegarl".
	 */
	public static final String INTEGARLEXCHANGE_URL = BASE_URL+APPINTEGARLSIZE_NAME+INTEGARLEXCHANGE_SPACE;
	//积分兑换道具
	public static final String INTEGRALEXCHANGEPROP_SPACE = "/integralExchangeProp";
	public static final String INTEGRALEXCHANGEPROP_URL = BASE_URL+APPINTEGARLSIZE_NAME+INTEGRALEXCHANGEPROP_SPACE;
	//积分
	public static final String SELECTINTEGARL_SPACE = "/selectIntegarl";
	public static final String SELECTINTEGARL_URL = BASE_URL+APPINTEGARLSIZE_NAME+SELECTINTEGARL_SPACE;
	public static final String USERINTEGRAL_SPACE = "/userIntegral";
	public static final String USERINTEGRAL_URL = BASE_URL+APPINTEGARLSIZE_NAME+USERINTEGRAL_SPACE;
	//积分排行
	public static final String SELECTINTEGARLSORT_SPACE = "/selectIntegarlSort";
	/**
	 * Ranking uses APPINTEGARL_NAME, not the SIZE module used by the integral addresses just
	 * above.
	 */
	public static final String SELECTINTEGARLSORT_URL = BASE_URL+APPINTEGARL_NAME+SELECTINTEGARLSORT_SPACE;

	//新增用户故事
	public static final String INSERTUSERSTORY_NAME = "/insertUserStory";
	public static final String INSERTUSERSTORY_URL = BASE_URL+APPSTORY_NAME+INSERTUSERSTORY_NAME;

	//关注的音频列表
	public static final String SELECTATTENTIONAUDIOLIST_SPACE = "/selectAttentionAudioList";
	public static final String SELECTATTENTIONAUDIOLIST_URL = BASE_URL+APPATTENTION_NAME+SELECTATTENTIONAUDIOLIST_SPACE;

	//创建分享短链接
	public static final String CREATESHORTSHAREURL_URL = BASE_URL+"/appShareWeiXin/createShortShareUrl";

	//修改设置
	public static final String UPDATESET_SPACE = "/updateSet";
	public static final String UPDATESET_URL = BASE_URL+APPUSEROFFICIALHISTORY_NAME+UPDATESET_SPACE;

	//修改收费
	public static final String UPDATEOFFICIALHISTORYCHARGE_SPACE = "/updateOfficialHistoryCharge";
	public static final String UPDATEOFFICIALHISTORYCHARGE_URL = BASE_URL+APPUSEROFFICIALHISTORY_NAME+UPDATEOFFICIALHISTORYCHARGE_SPACE;

	//修改合同信息
	public static final String UPDATECONTRACTMESSAGE_SPACE = "/updateContractMessage";
	/**
	 * The contract update shares "/appHistoriographerOrders" with SELECTCONTRACTMESSAGE_URL.
	 */
	public static final String UPDATECONTRACTMESSAGE_URL = BASE_URL+APPHISTORIOGRAPHERORDERS_NAME+UPDATECONTRACTMESSAGE_SPACE;

	public static final String SELECTNUMBERMESSAGE_SPACE = "/selectNumberMessage";
	public static final String SELECTNUMBERMESSAGE_URL = BASE_URL+APPSUBSCRIBER_NAME+SELECTNUMBERMESSAGE_SPACE;

	//VIP会员权限标准
	public static final String SELECTVIPMEMBERAUTHSTANDARD_SPACE = "/selectVipMemberAuthStandard";
	public static final String SELECTVIPMEMBERAUTHSTANDARD_URL = BASE_URL+APPVIPMEMBER_NAME+SELECTVIPMEMBERAUTHSTANDARD_SPACE;
	public static final String SELECTVISITORLIST_SPACE = "/selectVisitorList";
	/**
	 * The visitor, fans and attention lists here, and the attention lists that follow, all extend
	 * "/appAttention".
	 */
	public static final String SELECTVISITORLIST_URL = BASE_URL+APPATTENTION_NAME+SELECTVISITORLIST_SPACE;
	public static final String SELECTFANSLIST_SPACE = "/selectFansList";
	public static final String SELECTFANSLIST_URL = BASE_URL+APPATTENTION_NAME+SELECTFANSLIST_SPACE;
	public static final String SELECTATTENTIONLIST_SPACE = "/selectAttentionList";
	public static final String SELECTATTENTIONLIST_URL = BASE_URL+APPATTENTION_NAME+SELECTATTENTIONLIST_SPACE;

	//关注清单
	public static final String SELECTATTENTIONOFFICIALHISTORYLIST_SPACE = "/selectAttentionOfficialHistoryList";
	public static final String SELECTATTENTIONOFFICIALHISTORYLIST_URL = BASE_URL+APPATTENTION_NAME+SELECTATTENTIONOFFICIALHISTORYLIST_SPACE;
	public static final String SELECTATTENTIONTIMEEVENTLIST_SPACE = "/selectAttentionTimeeventList";
	public static final String SELECTATTENTIONTIMEEVENTLIST_URL = BASE_URL+APPATTENTION_NAME+SELECTATTENTIONTIMEEVENTLIST_SPACE;
	public static final String SELECTATTENTIONVIDEOLIST_SPACE = "/selectAttentionVideoList";
	public static final String SELECTATTENTIONVIDEOLIST_URL = BASE_URL+APPATTENTION_NAME+SELECTATTENTIONVIDEOLIST_SPACE;
	public static final String SELECTATTENTIONGALARYLIST_SPACE = "/selectAttentionGalaryList";
	public static final String SELECTATTENTIONGALARYLIST_URL = BASE_URL+APPATTENTION_NAME+SELECTATTENTIONGALARYLIST_SPACE;

	//修改密码
	public static final String UPDATESPACE = "/update";
	/**
	 * Writes its action as the literal "/update", the same text as UPDATESPACE. The two are not
	 * linked, so changing UPDATESPACE leaves this address unchanged.
	 */
	public static final String MODIFYPWD_URL=BASE_URL+APPLOGIN_NAME+"/update";

	//活动作品
	public static final String USERINSERTJOINEVENTSWORKS_SPACE = "/UserInsertJoinEventsWorks";
	/**
	 * The works and events-management addresses through USERJOINEVENTS_URL extend
	 * "/appTxsgEvents". Some action texts begin with an upper-case letter and some with lower
	 * case, and each must keep its case.
	 */
	public static final String USERINSERTJOINEVENTSWORKS_URL = BASE_URL+APPTXSGEVENTS_NAME+USERINSERTJOINEVENTSWORKS_SPACE;
	public static final String USERSETJOINEVENTSWORKS_SPACE = "/UserSetJoinEventsWorks";
	public static final String USERSETJOINEVENTSWORKS_URL = BASE_URL+APPTXSGEVENTS_NAME+USERSETJOINEVENTSWORKS_SPACE;
	public static final String SELECTUSERISINSERTEVENTSWORKS_SPACE = "/selectUserIsInsertEventsWorks";
	public static final String SELECTUSERISINSERTEVENTSWORKS_URL = BASE_URL+APPTXSGEVENTS_NAME+SELECTUSERISINSERTEVENTSWORKS_SPACE;
	public static final String SELECTUSERJOINTXSGEVENTSWORKSMESSAGE_SPACE = "/selectUserJoinTxsgEventsWorksMessage";
	public static final String SELECTUSERJOINTXSGEVENTSWORKSMESSAGE_URL = BASE_URL+APPTXSGEVENTS_NAME+SELECTUSERJOINTXSGEVENTSWORKSMESSAGE_SPACE;
	public static final String SELECTJOINTXSGEVENTSWORKSMESSAGE_SPACE = "/selectJoinTxsgEventsWorksMessage";
	public static final String SELECTJOINTXSGEVENTSWORKSMESSAGE_URL = BASE_URL+APPTXSGEVENTS_NAME+SELECTJOINTXSGEVENTSWORKSMESSAGE_SPACE;
	public static final String SELECTJOINTXSGEVENTSUSERMESSAGE_SPACE = "/selectJoinTxsgEventsUserMessage";
	public static final String SELECTJOINTXSGEVENTSUSERMESSAGE_URL = BASE_URL+APPTXSGEVENTS_NAME+SELECTJOINTXSGEVENTSUSERMESSAGE_SPACE;
	//活动管理
	public static final String INSERTTXSGEVENTS_SPACE = "/insertTxsgEvents";
	public static final String INSERTTXSGEVENTS_URL = BASE_URL+APPTXSGEVENTS_NAME+INSERTTXSGEVENTS_SPACE;
	public static final String DELETETXSGEVENTS_SPACE = "/deleteTxsgEvents";
	public static final String DELETETXSGEVENTS_URL = BASE_URL+APPTXSGEVENTS_NAME+DELETETXSGEVENTS_SPACE;
	public static final String SELECTEVENTSMESSAGE_SPACE = "/selectEventsMessage";
	public static final String SELECTEVENTSMESSAGE_URL = BASE_URL+APPTXSGEVENTS_NAME+SELECTEVENTSMESSAGE_SPACE;
	public static final String SELECTEVENTSPROJECT_SPACE = "/selectEventsProject";
	public static final String SELECTEVENTSPROJECT_URL = BASE_URL+APPTXSGEVENTS_NAME+SELECTEVENTSPROJECT_SPACE;
	public static final String SELECTFINDEVENTSLIST_SPACE = "/selectFindEventsList";
	public static final String SELECTFINDEVENTSLIST_URL = BASE_URL+APPTXSGEVENTS_NAME+SELECTFINDEVENTSLIST_SPACE;
	public static final String SELECTUSEREVENTSLIST_SPACE = "/selectUserEventsList";
	public static final String SELECTUSEREVENTSLIST_URL = BASE_URL+APPTXSGEVENTS_NAME+SELECTUSEREVENTSLIST_SPACE;
	public static final String SELECTVALIDEVENTSLIST_SPACE = "/selectValidEventsList";
	public static final String SELECTVALIDEVENTSLIST_URL = BASE_URL+APPTXSGEVENTS_NAME+SELECTVALIDEVENTSLIST_SPACE;
	public static final String USERJOINEVENTS_SPACE = "/userJoinEvents";
	public static final String USERJOINEVENTS_URL = BASE_URL+APPTXSGEVENTS_NAME+USERJOINEVENTS_SPACE;

	//邀请成员注册
	public static final String INVITE_LINK = BASE_URL+"/appInvite/InviteMemberRegister";
	//邀请加入成为共修成员
	public static final String INVITEJOINCOMMONHISTORY_LINK = BASE_URL+"/appInvite/inviteJoinCommonHistory";
	//邀请积分规则
	public static final String INVITESCORERULE_LINK = BASE_URL+"/appInvite/inviteScoreRule";
	//修改史官推荐状态
	public static final String UPDATEHISTORIOGRAPHERISRECOMMEND_SPACE = "/updateHistoriographerIsRecommend";
	/**
	 * Back on the historiographer module: "/appHistoriographer/updateHistoriographerIsRecommend".
	 */
	public static final String UPDATEHISTORIOGRAPHERISRECOMMEND_URL = BASE_URL+APPHISTORIOGRAPHER_NAME+UPDATEHISTORIOGRAPHERISRECOMMEND_SPACE;
	//积分详情
	public static final String SELECTAPPINTEGRALDETILS_SPACE = "/selectAppIntegralDetils";
	/**
	 * Under "/appIntegarlSize", like USERINTEGRALDETAILS_URL further down.
	 */
	public static final String SELECTAPPINTEGRALDETILS_URL = BASE_URL+APPINTEGARLSIZE_NAME+SELECTAPPINTEGRALDETILS_SPACE;
	//申请等级
	public static final String USERAPPLYGRADE_SPACE = "/userApplyGrade";
	public static final String USERAPPLYGRADE_URL = BASE_URL+APPHISTORIOGRAPHER_NAME+USERAPPLYGRADE_SPACE;

	//修改相册
	public static final String UPDATEGALARY_SPACE = "/updateGalary";
	/**
	 * Same account gallery module as CREATEGALARY_URL and DELETEGALARY_URL.
	 */
	public static final String UPDATEGALARY_URL = BASE_URL+APPUSERGALARY_NAME+UPDATEGALARY_SPACE;

	//积分明细
	public static final String USERINTEGRALDETAILS_SPACE = "/userIntegralDetails";
	public static final String USERINTEGRALDETAILS_URL = BASE_URL+APPINTEGARLSIZE_NAME+USERINTEGRALDETAILS_SPACE;
	//空间明细
	public static final String SPACEUSERDETAILS_SPACE = "/spaceUserDetails";
	/**
	 * The last address under "/appSpaceSize", alongside SELECTUSERSPACE_URL and
	 * SELECTBUYSPACE_URL.
	 */
	public static final String SPACEUSERDETAILS_URL = BASE_URL+APPSPACESIZE_NAME+SPACEUSERDETAILS_SPACE;

}
