/*
 * Builds the home tab: a rotating banner, a grid of shortcut tiles, preview sections for public
 * stories, videos, history museums, family trees, books and photo albums, and a registration
 * count. onCreateView finds the views, creates empty lists, binds one adapter per grid to those
 * same list objects, starts the banner and then calls onMyResume, which sends one network request
 * per section. Each callback clears its section's list and adds the new items in place, so the
 * bound adapter sees them after notifyDataSetChanged. Only the banner list is replaced outright,
 * and the banner is rebuilt over it. Item clicks open detail screens or switch MainActivity's
 * tabs, and most shortcut tiles first check the user read from the local User.db database.
 */
package com.example.kstxservice.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.PublicFamilyTressHomeAdapter;
import com.example.kstxservice.adapter.PublicHistoryMusemHomeAdapter;
import com.example.kstxservice.adapter.PublicOralHistoriesTressHomeAdapter;
import com.example.kstxservice.adapter.PublicPhotosHistoryTressHomeAdapter;
import com.example.kstxservice.adapter.PublicStoryHomeAdapter;
import com.example.kstxservice.adapter.ShortCutGridViewAdapter;
import com.example.kstxservice.adapter.StaggeredRecycleViewAdapter;
import com.example.kstxservice.adapter.VideoAdapter;
import com.example.kstxservice.entity.ActivityAdminUserEntity;
import com.example.kstxservice.entity.BannerEntity;
import com.example.kstxservice.entity.EbookcasesEntity;
import com.example.kstxservice.entity.FamilyTreeEntity;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.entity.ShortcutInEntity;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.ActivityRecycleListActivity;
import com.example.kstxservice.ui.ActivitySJDBannerDescActivity;
import com.example.kstxservice.ui.AncestralHallActivity;
import com.example.kstxservice.ui.BannerUrlActivity;
import com.example.kstxservice.ui.BookDescActivity;
import com.example.kstxservice.ui.HottestActivityActivity;
import com.example.kstxservice.ui.MainActivity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.MyBookcasesActivity;
import com.example.kstxservice.ui.MyGridView;
import com.example.kstxservice.ui.MyImageView;
import com.example.kstxservice.ui.MyPhotoRecyListActivity;
import com.example.kstxservice.ui.MyStoryListActivity;
import com.example.kstxservice.ui.MyVideoRecyListActivity;
import com.example.kstxservice.ui.PhotoAlbumDetailActivity;
import com.example.kstxservice.ui.PlayVideoActivity;
import com.example.kstxservice.ui.PublicFamilyListActivity;
import com.example.kstxservice.ui.PublicHistoryMuseumListActivity;
import com.example.kstxservice.ui.PublicOralHistoriesActivity;
import com.example.kstxservice.ui.PublicPanelsCatalogueActivity;
import com.example.kstxservice.ui.PublicPhotoHistoryActivity;
import com.example.kstxservice.ui.PublicStoryListActivity;
import com.example.kstxservice.ui.PublicVideoActivity;
import com.example.kstxservice.ui.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.StoryDetailActivity;
import com.example.kstxservice.ui.VideoAliyunPlayerActivity;
import com.example.kstxservice.utils.AppUtil;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.dao.ActivityAdminUserDAOHelper;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.viewutils.ImageLoaderOpetions;
import com.example.kstxservice.viewutils.SetBanner;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * The section lists are created once in initList and are only refilled in place afterwards.
 * bannerList is the exception: it is reassigned, and a new SetBanner is built each time it
 * changes.
 */
public class HomeFragment extends Fragment {
	private TextView skim_num0, skim_num1, skim_num2, skim_num3;
	private TextView nick_name0, nick_name1, nick_name2, nick_name3;
	private TextView comments_num0, comments_num1, comments_num2, comments_num3;
	private MyImageView img_num0, img_num2, img_num3;
	private ImageView img_num1;
	private TextView title0, title1, title2, title3;
	private TextView register_num_tv;
	private View photo_include;
	private ViewPager banner;
	private LinearLayout bannerPoint;
	private SetBanner setBanner;
	private PullLoadMoreRecyclerView photoRV;
	private StaggeredRecycleViewAdapter staggeredRecycleViewAdapter;

	View view;
	private MyGridView shortcut_in, story_gv, history_museum_gv, tree_gv,
			histories_gv, video_gv, photo_gv;
	private List<ShortcutInEntity> list;
	private Button story_more, history_museum_more, tree_more, video_more,
			histories_more, photo_more;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	/**
	 * Static, so the three-second banner debounce is shared by every HomeFragment instance. It is
	 * written on every banner click, whether or not the click was acted on.
	 */
	public static long bannerClickTime = 0l;

	private int[] bannerPhoto = { R.drawable.banner_default };

	private List<BannerEntity> bannerList;

	/**
	 * Opened on User.db in onCreateView and reopened in onMyResume. user is reread from it on
	 * every resume, and a null user is what every login check below treats as signed out.
	 */
	public FamilyLiteOrm mDateBase;
	public UserEntity user;

	private ListView notice_listview;

	private RelativeLayout main_rl;
	private RelativeLayout law_layout;
	private RelativeLayout no_notice_layout;
	private RelativeLayout study_layout;
	/**
	 * Intent extra key. The oral history grid sends it to BookDescActivity with the value "2".
	 */
	public static final String BOOKCASES_TYPE = "bookcases_type";


	private ScrollView scrollview;
	private RelativeLayout location_search_layout;

	boolean isFirstLoading = true;

	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that builds
	 * the fragment. It reacts only to what == 5, which getBannerHeight posts with the screen
	 * height as obj.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 5:
				// The integer division runs first. A screen height of 1920 gives 1920 / 100 = 19,
				// and 19 * 23 = 437 pixels, so the header gets roughly 23 percent of the screen.
				// Any height below 100 yields 0.
				setBannerHeight(
						Integer.parseInt(msg.obj.toString()) / 100 * 23);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		try {
			view = inflater.inflate(R.layout.home_fragment, container, false);
		} catch (Exception e) {
		}

		// user must be loaded before onMyResume sends its requests, because several requests send
		// the account id taken from it.
		mDateBase = new FamilyLiteOrm(getActivity(), "User.db");
		user = mDateBase.getUser(UserEntity.class);
		// The order matters. initList must come before the init* methods, because each adapter is
		// built with the list object it is given. initShortCutInAndBanner fills bannerList before
		// setBanner hands it to SetBanner. setBanner must run before onMyResume, which does
		// nothing while setBanner is null.
		initView();
		initePhotoView();
		getBannerHeight();
		initList();
		initShortCutInAndBanner();
		initPublicStory();
		initPublicVideo();
		initPublicHistoryMusem();
		initPublicFamilyTree();
		initPublicOral();
		addListener();
		addPhotoListner();
		setBanner();
		onMyResume();
		loseFoucus();
		return view;
	}

	private void loseFoucus() {
		// Makes the section grids non-focusable so that a grid inside the ScrollView does not take
		// focus when its data arrives. story_gv gets the same call in getStory's callback, and
		// shortcut_in gets none.
		tree_gv.setFocusable(false);
		video_gv.setFocusable(false);
		histories_gv.setFocusable(false);
		photo_gv.setFocusable(false);
		history_museum_gv.setFocusable(false);
	}

	private void initView() {
		shortcut_in = (MyGridView) view.findViewById(R.id.shortcut_in);
		story_gv = (MyGridView) view.findViewById(R.id.story_gv);
		history_museum_gv = (MyGridView) view
				.findViewById(R.id.history_museum_gv);
		tree_gv = (MyGridView) view.findViewById(R.id.tree_gv);
		histories_gv = (MyGridView) view.findViewById(R.id.histories_gv);
		video_gv = (MyGridView) view.findViewById(R.id.video_gv);
		photo_gv = (MyGridView) view.findViewById(R.id.photo_gv);
		photoRV = (PullLoadMoreRecyclerView) view.findViewById(R.id.photo_pmrv);
		story_more = (Button) view.findViewById(R.id.story_more);
		history_museum_more = (Button) view
				.findViewById(R.id.history_museum_more);
		tree_more = (Button) view.findViewById(R.id.tree_more);
		video_more = (Button) view.findViewById(R.id.video_more);
		histories_more = (Button) view.findViewById(R.id.histories_more);
		photo_more = (Button) view.findViewById(R.id.photo_more);
		scrollview = (ScrollView) view.findViewById(R.id.scrollview);
		main_rl = (RelativeLayout) view.findViewById(R.id.main_rl);
		location_search_layout = (RelativeLayout) view
				.findViewById(R.id.location_search_layout);
		register_num_tv = (TextView) view.findViewById(R.id.register_num_tv);
		photo_include = view.findViewById(R.id.photo_include);
		// The photo section stays hidden until setPhotoData receives at least one album.
		photo_include.setVisibility(View.GONE);
		// Letting main_rl take focus in touch mode keeps focus on the container rather than on a
		// child grid, and fullScroll(FOCUS_UP) starts the page at its top.
		main_rl.setFocusable(true);
		main_rl.setFocusableInTouchMode(true);
		scrollview.fullScroll(ScrollView.FOCUS_UP);
	}

	private void initePhotoView() {
		img_num0 = (MyImageView) view.findViewById(R.id.img_num0);
		img_num1 = (ImageView) view.findViewById(R.id.img_num1);
		img_num2 = (MyImageView) view.findViewById(R.id.img_num2);
		img_num3 = (MyImageView) view.findViewById(R.id.img_num3);
		title0 = (TextView) view.findViewById(R.id.title0);
		title1 = (TextView) view.findViewById(R.id.title1);
		title2 = (TextView) view.findViewById(R.id.title2);
		title3 = (TextView) view.findViewById(R.id.title3);
		skim_num0 = (TextView) view.findViewById(R.id.skim_num0);
		skim_num1 = (TextView) view.findViewById(R.id.skim_num1);
		skim_num2 = (TextView) view.findViewById(R.id.skim_num2);
		skim_num3 = (TextView) view.findViewById(R.id.skim_num3);
		nick_name0 = (TextView) view.findViewById(R.id.nick_name0);
		nick_name1 = (TextView) view.findViewById(R.id.nick_name1);
		nick_name2 = (TextView) view.findViewById(R.id.nick_name2);
		nick_name3 = (TextView) view.findViewById(R.id.nick_name3);
		comments_num0 = (TextView) view.findViewById(R.id.comments_num0);
		comments_num1 = (TextView) view.findViewById(R.id.comments_num1);
		comments_num2 = (TextView) view.findViewById(R.id.comments_num2);
		comments_num3 = (TextView) view.findViewById(R.id.comments_num3);

	}

	/**
	 * Fills four fixed photo slots from photoList in order. Entries past index 3 are ignored, and
	 * a slot with no entry keeps whatever it already showed, while the whole section becomes
	 * visible once at least one album exists.
	 */
	private void setPhotoData() {
		if (photoList != null && photoList.size() > 0) {
			photo_include.setVisibility(View.VISIBLE);
		} else {
			photo_include.setVisibility(View.GONE);
		}
		for (int i = 0; i < photoList.size(); i++) {
			PhotosHistorieseEntity entity = photoList.get(i);
			switch (i) {
			case 0:
				// Each image URL is the application's storage domain string followed by the
				// entity's upload_file_path. Slots 0 and 3 use the oblong placeholder and slots 1
				// and 2 the square one. Texts pass through StrUtil.getEmptyStr, and the two counts
				// get their fixed labels in front.
				String path0 = MyApplication.getInstance().getQiNiuDamainStr()
						+ entity.getUpload_file_path();
				img_num0.setScaleType(ImageView.ScaleType.CENTER_CROP);
				GlideUtil.setImg(img_num0, getActivity(), path0,
						R.drawable.photo_oblong_page_default);
				title0.setText(StrUtil.getEmptyStr(entity.getGalary_title()));
				skim_num0.setText("浏览 " + StrUtil.getEmptyStr(entity.getSkim_num()));
				nick_name0.setText(StrUtil.getEmptyStr(entity.getNickname()));
				comments_num0.setText("评论 " + StrUtil.getEmptyStr(entity.getNum()));
				break;
			case 1:
				String path1 = MyApplication.getInstance().getQiNiuDamainStr()
						+ entity.getUpload_file_path();
				img_num1.setScaleType(ImageView.ScaleType.CENTER_CROP);
				GlideUtil.setImg(img_num1, getActivity(), path1,
						R.drawable.photo_square_default);
				title1.setText(StrUtil.getEmptyStr(entity.getGalary_title()));
				skim_num1.setText("浏览 " + StrUtil.getEmptyStr(entity.getSkim_num()));
				nick_name1.setText(StrUtil.getEmptyStr(entity.getNickname()));
				comments_num1.setText("评论 " + StrUtil.getEmptyStr(entity.getNum()));
				break;
			case 2:
				String path2 = MyApplication.getInstance().getQiNiuDamainStr()
						+ entity.getUpload_file_path();
				img_num2.setScaleType(ImageView.ScaleType.CENTER_CROP);
				GlideUtil.setImg(img_num2, getActivity(), path2,
						R.drawable.photo_square_default);
				title2.setText(StrUtil.getEmptyStr(entity.getGalary_title()));
				skim_num2.setText("浏览 " + StrUtil.getEmptyStr(entity.getSkim_num()));
				nick_name2.setText(StrUtil.getEmptyStr(entity.getNickname()));
				comments_num2.setText("评论 " + StrUtil.getEmptyStr(entity.getNum()));
				break;
			case 3:
				String path3 = MyApplication.getInstance().getQiNiuDamainStr()
						+ entity.getUpload_file_path();
				img_num3.setScaleType(ImageView.ScaleType.CENTER_CROP);
				GlideUtil.setImg(img_num3, getActivity(), path3,
						R.drawable.photo_oblong_page_default);
				title3.setText(StrUtil.getEmptyStr(entity.getGalary_title()));
				skim_num3.setText("浏览 " + StrUtil.getEmptyStr(entity.getSkim_num()));
				nick_name3.setText(StrUtil.getEmptyStr(entity.getNickname()));
				comments_num3.setText("评论 " + StrUtil.getEmptyStr(entity.getNum()));
				break;
			}
		}
	}

	/**
	 * Each slot opens its album only when photoList has an entry at that index. For example, with
	 * two albums loaded, tapping slot 2 or slot 3 shows the 暂无数据 toast instead.
	 */
	private void addPhotoListner() {
		img_num0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (photoList.size() > 0) {
					jumpActivity(photoList.get(0));
				} else {
					MyToast.makeText(getActivity(), "暂无数据", 0);
				}

			}
		});
		img_num1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (photoList.size() > 1) {
					jumpActivity(photoList.get(1));
				} else {
					MyToast.makeText(getActivity(), "暂无数据", 0);
				}
			}
		});
		img_num2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (photoList.size() > 2) {
					jumpActivity(photoList.get(2));
				} else {
					MyToast.makeText(getActivity(), "暂无数据", 0);
				}
			}
		});
		img_num3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (photoList.size() > 3) {
					jumpActivity(photoList.get(3));
				} else {
					MyToast.makeText(getActivity(), "暂无数据", 0);
				}
			}
		});
	}

	/**
	 * Sends the album entity, its title and ispublic true, the same extras that initPublicPhoto's
	 * grid click sends.
	 */
	private void jumpActivity(PhotosHistorieseEntity entity) {
		Intent intent = new Intent(getActivity(),
				PhotoAlbumDetailActivity.class);
		intent.putExtra("title", entity.getGalary_title());
		intent.putExtra("PhotosHistorieseEntity", entity);
		intent.putExtra("ispublic", true);
		startActivity(intent);
	}

	/**
	 * Polls every 50 ms on a local Handler until MyApplication.screenHeight is positive, then
	 * forwards that value as message 5 to the field handler, which sizes location_search_layout.
	 * While the height is zero or negative it simply reschedules itself.
	 */
	private void getBannerHeight() {
		final Handler handler = new Handler();
		// Poll until the screen height is known, then resize the banner area
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				int status = MyApplication.screenHeight;
				if (status > 0) {
					HomeFragment.this.handler.sendMessage(HomeFragment.this.handler.obtainMessage(5, status));
					return;
				} else {
					handler.postDelayed(this, 50);
				}

			}
		}, 50);
	}

	/**
	 * Changes only the height in the existing layout params, then reapplies them so the view is
	 * laid out again.
	 */
	private void setBannerHeight(int height) {
		ViewGroup.LayoutParams params = location_search_layout.getLayoutParams();
		params.height = height;
		location_search_layout.setLayoutParams(params);
	}

	/**
	 * The fetch callbacks fill these same objects in place with clear and addAll, then notify the
	 * adapters that were built with them.
	 */
	public void initList() {
		bannerList = new ArrayList<BannerEntity>();
		storyList = new ArrayList<StoryEntity>();
		familyTreeList = new ArrayList<FamilyTreeEntity>();
		videoList = new ArrayList<VideoEntity>();
		oralList = new ArrayList<EbookcasesEntity>();
		photoList = new ArrayList<PhotosHistorieseEntity>();
		historyMuseumList = new ArrayList<HistoryMuseumEntity>();
	}

	/**
	 * The More buttons open the full list screen for each section. The story button reuses
	 * PublicStoryListActivity with a url and title extra, the oral button uses request code 36,
	 * and the rest go through ScreenUtil.startActivity with the flags true and false.
	 */
	private void addListener() {
		story_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						PublicStoryListActivity.class);
				intent.putExtra("url",
						"http://www.app.example/appStory/selectPublicStory");
				intent.putExtra("title", "公开记事");
				ScreenUtil.startActivity(getActivity(), intent, true, false);
			}
		});

		history_museum_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						PublicHistoryMuseumListActivity.class);
				ScreenUtil.startActivity(getActivity(), intent, true, false);
			}
		});

		tree_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						PublicFamilyListActivity.class);
				intent.putExtra("next_skip_activity", "family_tree");
				ScreenUtil.startActivity(getActivity(), intent, true, false);
			}
		});

		video_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						PublicVideoActivity.class);
				ScreenUtil.startActivity(getActivity(), intent, true, false);
			}
		});

		histories_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getActivity(),
						PublicOralHistoriesActivity.class);
				// The fragment's own startActivityForResult is used here, so the result comes back
				// to this fragment. Request code 36 is shared with the book shortcut and the oral
				// grid.
				startActivityForResult(intent, 36);
			}
		});

		photo_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						PublicPhotoHistoryActivity.class);
				ScreenUtil.startActivity(getActivity(), intent, true, false);
			}
		});

		// position follows the order in which list is built in initShortCutInAndBanner, from 0 for
		// the family tree to 7 for the consult tile, so reordering that list changes what each
		// tile does.
		shortcut_in.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				switch (position) {
				case 0:
					// The static MyApplication fields are set first, then checking family_tree on
					// MainActivity.instatnce switches to the tree tab with the user's own tree id
					// and star.
					if (user!=null) {
						MyApplication.FamilyTreeNeedRefresh = true;
						MyApplication.familyTreeId = user.getFamily_tree_id();
						MyApplication.star = user.getStar();
						MainActivity.instatnce.family_tree.setChecked(true);
					}else {
						// Without a stored user, tiles 0 to 5 show 请先登录 and switch to the
						// personal_center tab instead. Tiles 6 and 7 need no login.
						MyToast.makeText(getActivity(), "请先登录", 0);
						MainActivity.instatnce.personal_center.setChecked(true);
					}
					break;
				case 1:
					if (user==null) {
						MyToast.makeText(getActivity(), "请先登录", 0);
						MainActivity.instatnce.personal_center.setChecked(true);
					}else{
						ScreenUtil.startActivity(getActivity(),
								MyStoryListActivity.class, false, false);
					}
					break;
				case 2:
					if (user==null) {
						MyToast.makeText(getActivity(), "请先登录", 0);
						MainActivity.instatnce.personal_center.setChecked(true);
					}else{
						Intent intent3 = new Intent(getActivity(), MyPhotoRecyListActivity.class);
						HomeFragment.this.startActivity(intent3);
					}
					break;
				case 3:
					if (user==null) {
						MyToast.makeText(getActivity(), "请先登录", 0);
						MainActivity.instatnce.personal_center.setChecked(true);
					}else{
						Intent intent1 = new Intent(getActivity(), MyVideoRecyListActivity.class);
						HomeFragment.this.startActivity(intent1);
					}
					break;
				case 4:
					if (user==null) {
						MyToast.makeText(getActivity(), "请先登录", 0);
						MainActivity.instatnce.personal_center.setChecked(true);
					}else{
						Intent intent2 = new Intent(getActivity(), MyBookcasesActivity.class);
						startActivityForResult(intent2, 36);
					}
					break;
				case 5:
					if (user==null) {
						MyToast.makeText(getActivity(), "请先登录", 0);
						MainActivity.instatnce.personal_center.setChecked(true);
					}else{
						Intent intent5 = new Intent(getActivity(), AncestralHallActivity.class);
						// Passes the logged-in user's family_tree_id, so this tile always opens
						// the user's own tree's hall.
						intent5.putExtra("family_tree_id", user.getFamily_tree_id());
						startActivity(intent5);
					}
					break;
				case 6:
					Intent intent = new Intent(getActivity(),
							PublicStoryListActivity.class);
					// Reuses the public story list screen with a different endpoint and the 风采人物
					// title.
					intent.putExtra("url",
							"http://www.app.example/appStory/findStory");
					intent.putExtra("title", "风采人物");
					ScreenUtil.startActivity(getActivity(), intent, true, false);
					break;

				case 7:
					// ACTION_DIAL only fills in the dialer and places no call, so no call
					// permission is required. NEW_TASK is set on the intent.
					Intent telIntent=new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
					telIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(telIntent);
					break;
				default:
					break;
				}
			}
		});

	}

	/**
	 * Builds the eight shortcut tiles, then seeds bannerList from the copy AppUtil keeps, so the
	 * banner has content before the network answers.
	 */
	private void initShortCutInAndBanner() {
		ShortcutInEntity myfamily = new ShortcutInEntity(R.drawable.my_family,
				"我的家谱");
		ShortcutInEntity myHistory = new ShortcutInEntity(R.drawable.my_history,
				"我的记事");
		ShortcutInEntity galary = new ShortcutInEntity(R.drawable.galary,
				"我的相册");
		ShortcutInEntity video = new ShortcutInEntity(R.drawable.video,
				"我的视频");
		ShortcutInEntity ebook = new ShortcutInEntity(R.drawable.ebook,
				"我的书籍");
		ShortcutInEntity ancestralHall = new ShortcutInEntity(R.drawable.ancestral_hall,
				"家族祠堂");
		ShortcutInEntity stylyPerson = new ShortcutInEntity(
				R.drawable.style_person, "风采人物");
		ShortcutInEntity help = new ShortcutInEntity(R.drawable.help, "我要咨询");
		list = new ArrayList<ShortcutInEntity>();
		list.add(myfamily);
		list.add(myHistory);
		list.add(galary);
		list.add(video);
		list.add(ebook);
		list.add(ancestralHall);
		list.add(stylyPerson);
		list.add(help);
		shortcut_in.setAdapter(new ShortCutGridViewAdapter(getActivity(), list));

		// This local list shadows the field of the same name. The field still holds the shortcut
		// tiles.
		List<BannerEntity> list = AppUtil.getBannerEntity(getActivity());
		if (list != null && list.size() > 0) {
			bannerList = list;
		} else {
			// With nothing cached, a single placeholder entry is added to the empty list from
			// initList. SetBanner therefore always gets at least one item, which also keeps the
			// click handler's modulo from dividing by zero.
			BannerEntity be = new BannerEntity("天下史馆", "", null, "0");
			bannerList.add(be);
		}
	}

	/**
	 * Requests the banner list. On a successful, non-empty answer, the list is cached, the running
	 * SetBanner is stopped and a new one is built over the new list. The save after execute runs
	 * at once, before any answer, so it stores the list currently shown.
	 */
	public void getBannerIamge() {
		// 配置网络路径
		String url = "http://www.app.example/appbannerphoto/banner";
		new MyRequest(url, HttpMethod.GET, getActivity()).setNeedProgressDialog(false).setOtherErrorShowMsg("").execute(new InternetCallBack<String>() {
			@Override
			public void onSuccess(String response) {
				JSONObject obj = JSONObject.parseObject(response);
				if (obj.getBooleanValue("result")) {
					List<BannerEntity> listResult = JSON.parseArray(
							obj.getString("data"), BannerEntity.class);
					if (listResult != null && listResult.size() > 0) {
						bannerList.clear();
						bannerList = listResult;
						AppUtil.saveBannerEntity(getActivity(), bannerList);
						// Stopping the old SetBanner before setBanner() replaces the field leaves
						// only one instance rotating the pager.
						setBanner.stopWork();
						setBanner();
					}
				}
			}
		});
		AppUtil.saveBannerEntity(getActivity(), bannerList);
	}

	private PublicStoryHomeAdapter storyHomeAdapter;

	public void initPublicStory() {
		storyHomeAdapter = new PublicStoryHomeAdapter(getActivity(), storyList);
		story_gv.setAdapter(storyHomeAdapter);
		story_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Grid positions map directly to list indices because the adapter was built over
				// storyList itself.
				StoryEntity entity = storyList.get(position);
				Intent intent = new Intent(getActivity(),
						StoryDetailActivity.class);
				intent.putExtra("story_id", entity.getTimeline_event_id());
				intent.putExtra("title", entity.getTimeline_event_title());
				getActivity().startActivity(intent);
			}
		});
	}

	private List<StoryEntity> storyList;

	/**
	 * Asks for at most 3 public stories. sys_account_id is sent only for a logged-in user with a
	 * non-empty id; otherwise null is passed.
	 */
	public void getStory() {
		String url = "http://www.app.example/appStory/selectPublicStory";
		new MyRequest(url, HttpMethod.POST, getActivity()).setNeedProgressDialog(false).setOtherErrorShowMsg("")
				.addStringParameter("limit", "3").addStringParameter("sys_account_id", user!=null&&!StrUtil.isEmpty(user.getSys_account_id())?user.getSys_account_id():null).
						execute(new InternetCallBack<String>() {
					@Override
					public void onSuccess(String response) {
						JSONObject obj = JSONObject.parseObject(response);
						if (obj.getBooleanValue("result")) {
							story_gv.setFocusable(false);
							List<StoryEntity> listResult = JSON.parseArray(
									obj.getString("data"), StoryEntity.class);
							// A missing or empty data array leaves the items already shown in
							// place. Only a non-empty result replaces them, and the other section
							// fetches follow the same rule.
							if (listResult != null && listResult.size() > 0) {
								storyList.clear();
								storyList.addAll(listResult);
								storyHomeAdapter.notifyDataSetChanged();
							}
						}
					}
				});
	}

	public void initPublicVideo() {
		videoAdapter = new VideoAdapter(getActivity(), videoList,
				new ImageLoaderOpetions().getImageViewImageOptions());
		video_gv.setAdapter(videoAdapter);
		video_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				VideoEntity videoEntity = videoList.get(position);

				// Type "2" videos play from their refer URL in PlayVideoActivity. Every other type
				// needs a video_id and goes to VideoAliyunPlayerActivity with the whole entity.
				if ("2".equals(videoEntity.getType())) {
					if (!StrUtil.isEmpty(videoEntity.getVideo_refer_url())) {
						Intent intent = new Intent(getActivity(),
								PlayVideoActivity.class);
						intent.putExtra("title", videoEntity.getVideo_desc());
						intent.putExtra("url", videoEntity.getVideo_refer_url());
						intent.putExtra("id", videoEntity.getVideo_id());
						getActivity().startActivity(intent);
					} else {
						MyToast.makeText(getActivity(), "视频地址错误，无法播放视频",
								Toast.LENGTH_SHORT);
					}
				} else {
					if (!StrUtil.isEmpty(videoEntity.getVideo_id())) {
						Intent intent = new Intent(getActivity(),
								VideoAliyunPlayerActivity.class);
						intent.putExtra("data", videoEntity);
						// Started through the activity, so result code 30 is delivered to the
						// hosting activity rather than to this fragment.
						getActivity().startActivityForResult(intent, 30);
					} else {
						MyToast.makeText(getActivity(), "视频错误，无法播放视频",
								Toast.LENGTH_SHORT);
					}
				}

			}
		});
	}

	private List<VideoEntity> videoList;
	private VideoAdapter videoAdapter;

	/**
	 * Fetches up to 4 public videos with no user parameter, so every user sees the same list.
	 */
	public void getVideo() {
		String url = "http://www.app.example/appvideo/publicvideo";
		new MyRequest(url, HttpMethod.GET, getActivity()).setNeedProgressDialog(false).setOtherErrorShowMsg("")
				.addStringParameter("limit", "4").
						execute(new InternetCallBack<String>() {
							@Override
							public void onSuccess(String response) {
								JSONObject obj = JSONObject.parseObject(response);
								if (obj.getBooleanValue("result")) {
									List<VideoEntity> listResult = JSON.parseArray(
											obj.getString("data"), VideoEntity.class);
									if (listResult != null && listResult.size() > 0) {
										videoList.clear();
										videoList.addAll(listResult);
										videoAdapter.notifyDataSetChanged();
									}
								}
							}
						});
	}

	private List<EbookcasesEntity> oralList;
	private PublicOralHistoriesTressHomeAdapter oralAdapter;

	public void initPublicOral() {
		oralAdapter = new PublicOralHistoriesTressHomeAdapter(getActivity(),
				oralList, new ImageLoaderOpetions().getImageViewImageOptions());
		histories_gv.setAdapter(oralAdapter);
		histories_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent(getActivity(),
						BookDescActivity.class);
				EbookcasesEntity ebookcasesEntity = oralList.get(position);
				// Marks the book as type "2" for BookDescActivity. The fragment's request code 36
				// routes the result back here.
				intent.putExtra(BOOKCASES_TYPE, "2");
				intent.putExtra("data", ebookcasesEntity);
				startActivityForResult(intent, 36);
			}
		});
	}

	private List<HistoryMuseumEntity> historyMuseumList;
	private PublicHistoryMusemHomeAdapter historyMuseumAdapter;

	public void initPublicHistoryMusem() {
		historyMuseumAdapter = new PublicHistoryMusemHomeAdapter(getActivity(),
				historyMuseumList);
		history_museum_gv.setAdapter(historyMuseumAdapter);
		history_museum_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				HistoryMuseumEntity historyMuseumEntity = historyMuseumList
						.get(position);
				// Skips the click when the list holds a null entry at that position.
				if (historyMuseumEntity != null) {
					Intent intent = new Intent(getActivity(),
							PublicPanelsCatalogueActivity.class);
					intent.putExtra("title",
							historyMuseumEntity.getOfficial_history_name());
					intent.putExtra("id",
							historyMuseumEntity.getOfficial_history_id());
					intent.putExtra("data", historyMuseumEntity);
					intent.putExtra("ispublic", true);
					getActivity().startActivity(intent);
				}
			}
		});
	}

	private List<FamilyTreeEntity> familyTreeList;
	private PublicFamilyTressHomeAdapter famHomeAdapter;

	public void initPublicFamilyTree() {
		famHomeAdapter = new PublicFamilyTressHomeAdapter(getActivity(), familyTreeList,
				new ImageLoaderOpetions().getImageViewImageOptions());
		tree_gv.setAdapter(famHomeAdapter);
		tree_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				// Same tab switch as shortcut tile 0, but with the tapped tree's id and star
				// instead of the user's own.
				MyApplication.FamilyTreeNeedRefresh = true;
				MyApplication.familyTreeId = familyTreeList.get(position)
						.getId();
				MyApplication.star = familyTreeList.get(position).getStar();
				MainActivity.instatnce.family_tree.setChecked(true);
			}
		});
	}

	/**
	 * Fetches up to 6 public family trees. account_id is null when there is no user or the user's
	 * id is empty.
	 */
	public void getFamilyTree() {
		String url = "http://www.app.example/appfamily/publicfamily";
		new MyRequest(url, HttpMethod.POST, getActivity()).setNeedProgressDialog(false).setOtherErrorShowMsg("")
				.addStringParameter("limit", "6").addStringParameter("account_id",
				(user==null||StrUtil.isEmpty(user.getSys_account_id()))?null:user.getSys_account_id()).
				execute(new InternetCallBack<String>() {
					@Override
					public void onSuccess(String response) {
						JSONObject obj = JSONObject.parseObject(response);
						if (obj.getBooleanValue("result")) {
							List<FamilyTreeEntity> listResult = JSON.parseArray(
									obj.getString("data"), FamilyTreeEntity.class);
							if (listResult != null && listResult.size() > 0) {
								familyTreeList.clear();
								FamilyTreeEntity item = new FamilyTreeEntity();
								familyTreeList.addAll(listResult);
								famHomeAdapter.notifyDataSetChanged();
							}
						}
					}
				});
	}

	/**
	 * Fetches up to 6 books starting at 0 with an empty title filter. Unlike getStory, it sends an
	 * empty string rather than null when no user is stored.
	 */
	public void getOral() {
		String url = "http://www.app.example/appbook/publicbook";
		new MyRequest(url, HttpMethod.GET, getActivity()).setNeedProgressDialog(false).
				setOtherErrorShowMsg("").
				addStringParameter("limit", "6").
				addStringParameter("limitStart", "0")
				.addStringParameter("ebook_title", "").
				addStringParameter("sys_account_id",user!=null?user.getSys_account_id():"").
				execute(new InternetCallBack<String>() {
			@Override
			public void onSuccess(String response) {
				JSONObject obj = JSONObject.parseObject(response);
				if (obj.getBooleanValue("result")) {
					List<EbookcasesEntity> listResult = JSON.parseArray(
							obj.getString("data"), EbookcasesEntity.class);
					if (listResult != null && listResult.size() > 0) {
						oralList.clear();
						oralList.addAll(listResult);
						oralAdapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

	/**
	 * Fetches up to 6 shared history museums starting at 0, with shared_flg "0" and an empty name
	 * filter. No user parameter is sent.
	 */
	public void getHistoryMuseum() {
		String url = "http://www.app.example/appUserOfficialHistory/selectPublicOfficialHistoryList";
		new MyRequest(url, HttpMethod.POST, getActivity()).setNeedProgressDialog(false).setOtherErrorShowMsg("").
				addStringParameter("limit", "6").
				addStringParameter("limitStart", "0").
				addStringParameter("shared_flg", "0")
				.addStringParameter("official_history_name", "").
				execute(new InternetCallBack<String>() {
					@Override
					public void onSuccess(String response) {
						JSONObject obj = JSONObject.parseObject(response);
						if (obj.getBooleanValue("result")) {
							List<HistoryMuseumEntity> listResult = JSON.parseArray(
									obj.getString("data"), HistoryMuseumEntity.class);
							if (listResult != null && listResult.size() > 0) {
								historyMuseumList.clear();
								historyMuseumList.addAll(listResult);
								historyMuseumAdapter.notifyDataSetChanged();
							}
						}
					}
				});
	}

	private List<PhotosHistorieseEntity> photoList;
	private PublicPhotosHistoryTressHomeAdapter photoAdapter;

	/**
	 * Binds photo_gv to photoList and sends the same extras as jumpActivity when an item is
	 * tapped.
	 */
	public void initPublicPhoto() {
		photoAdapter = new PublicPhotosHistoryTressHomeAdapter(getActivity(),
				photoList, new ImageLoaderOpetions().getImageViewImageOptions());
		photo_gv.setAdapter(photoAdapter);
		photo_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent(getActivity(),
						PhotoAlbumDetailActivity.class);
				intent.putExtra("title", photoList.get(position)
						.getGalary_title());
				intent.putExtra("PhotosHistorieseEntity",
						photoList.get(position));
				intent.putExtra("ispublic", true);
				HomeFragment.this.startActivity(intent);
			}
		});
	}

	/**
	 * 获取照片
	 */
	public void getPhoto() {
		// Takes the account id from DataCache rather than from the user field. The limit of 4
		// matches the four fixed slots, and the callback fills them through setPhotoData instead
		// of an adapter.
		String url = "http://www.app.example/appgalary/publicgalary";
		new MyRequest(url, HttpMethod.GET, getActivity()).setNeedProgressDialog(false).setOtherErrorShowMsg("").
				addStringParameter("limit",  "4").
				addStringParameter("sys_account_id", DataCache.getUserID(getContext())).
				execute(new InternetCallBack<String>() {
					@Override
					public void onSuccess(String response) {
						JSONObject obj = JSONObject.parseObject(response);
						if (obj.getBooleanValue("result")) {
							List<PhotosHistorieseEntity> listResult = JSON.parseArray(
									obj.getString("data"), PhotosHistorieseEntity.class);
							if (listResult != null && listResult.size() > 0) {
								photoList.clear();
								photoList.addAll(listResult);
								setPhotoData();
							}
						}
					}
				});
	}

	/**
	 * Shows data.num in register_num_tv. data.num2 is stored in MyApplication.NUM only when
	 * StrUtil.getZeroInt gives a non-zero value; otherwise the value already stored is kept.
	 */
	public void getRegisterNum() {
		String url = "http://www.app.example/appother/registerNum";
		new MyRequest(url, HttpMethod.GET, getActivity()).setNeedProgressDialog(false).setOtherErrorShowMsg("").
				execute(new InternetCallBack<String>() {
							@Override
							public void onSuccess(String response) {
								JSONObject obj = JSONObject.parseObject(response);
								if (obj.getBooleanValue("result")) {
									register_num_tv.setText(obj.getJSONObject("data").getString("num"));
									String numAuth = obj.getJSONObject("data").getString("num2");
									if (StrUtil.getZeroInt(numAuth) != 0) {
										MyApplication.NUM = numAuth;
									}
								}
							}
						});
	}

	/**
	 * Looks the pager and indicator up again on every call and builds a fresh SetBanner over the
	 * current bannerList. getBannerIamge calls it again after replacing the list.
	 */
	private void setBanner() {
		banner = (ViewPager) view.findViewById(R.id.banner);
		bannerPoint = (LinearLayout) view.findViewById(R.id.banner_point_layout);
		setBanner = new SetBanner(getActivity(), getActivity(), banner,
				bannerPoint, bannerList, 5000);
		setBanner.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {

			@Override
			public void onItemClick(View view, int postion) {
				long nowTime = System.currentTimeMillis();
				// Ignore clicks that follow the previous one within 3 seconds
				if (nowTime - bannerClickTime > 3000) {
					// postion can run past the list length, so it is reduced modulo the size; with
					// 3 banners, position 7 maps to index 1. Type "1" opens
					// HottestActivityActivity only when ad_url is non-empty, type "2" checks for a
					// stored activity admin, and anything else opens ad_url in BannerUrlActivity.
					if ("1".equals(bannerList.get(postion % bannerList.size()).getType())) {
						if (!StrUtil.isEmpty(bannerList.get(postion % bannerList.size()).getAd_url())) {
							Intent intent = new Intent(getActivity(), HottestActivityActivity.class);
							getActivity().startActivity(intent);
						}
					} else if ("2".equals(bannerList.get(postion % bannerList.size()).getType())) {
						ActivityAdminUserDAOHelper activityAdminUserDAOHelper =
								new ActivityAdminUserDAOHelper(getActivity());
						ActivityAdminUserEntity activityAdminUserEntity = activityAdminUserDAOHelper.getUser();
						// The DAO helper is closed on both branches before the next screen starts.
						// An admin with an activity_account_id goes to the activity list, and
						// everyone else goes to the description screen.
						if (activityAdminUserEntity != null && !StrUtil.isEmpty(activityAdminUserEntity.getActivity_account_id())) {
							activityAdminUserDAOHelper.closeDB();
							getActivity().startActivity(new Intent(getActivity(), ActivityRecycleListActivity.class));
						} else {
							activityAdminUserDAOHelper.closeDB();
							getActivity().startActivity(new Intent(getActivity(), ActivitySJDBannerDescActivity.class));
						}
					} else {
						if (!StrUtil.isEmpty(bannerList.get(postion % bannerList.size()).getAd_url())) {
								Intent intent = new Intent(getActivity(), BannerUrlActivity.class);
							intent.putExtra("title",
									bannerList.get(postion % bannerList.size()).getAd_name());
							intent.putExtra("url",
									bannerList.get(postion % bannerList.size()).getAd_url());
							getActivity().startActivity(intent);
						}
					}
				}
				// Runs on every click, including ignored ones, so taps less than 3000 ms apart
				// keep being ignored. For example, with clicks at 0 s, 2 s and 4 s, only the first
				// is acted on, because each later click is 2 s after the last recorded one.
				bannerClickTime = nowTime;
			}
		});
		setBanner.startWork();
	}

	// 刷新口述历史
	public void onFreshOral() {
		getOral();
	}

	/**
	 * Reloads the user from User.db and refreshes every section. It does nothing until setBanner
	 * has been built, which onCreateView does just before calling it. Each request is started
	 * without waiting for the others, and each callback updates only its own section.
	 */
	public void onMyResume() {
		if (setBanner != null) {
			mDateBase = new FamilyLiteOrm(getActivity(), "User.db");
			user = mDateBase.getUser(UserEntity.class);
			getBannerIamge();
			getRegisterNum();
			getHistoryMuseum();
			getStory();
			getFamilyTree();
			getVideo();
			getOral();
			getPhoto();
		}

	}

	/**
	 * Stops the banner rotation, and does nothing if no SetBanner was ever built.
	 */
	public void onMyDetroy() {
		if (setBanner != null) {
			setBanner.stopWork();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only the user is reread here, so login changes reach the shortcut checks. Section data
		// is refreshed by onMyResume, not here, and mDateBase was set in onCreateView, which runs
		// before onResume.
		user = mDateBase.getUser(UserEntity.class);
	}

	/**
	 * Returns the SetBanner in use at the moment, which changes whenever getBannerIamge rebuilds
	 * it.
	 */
	public SetBanner getBanner() {
		return this.setBanner;
	}
}
