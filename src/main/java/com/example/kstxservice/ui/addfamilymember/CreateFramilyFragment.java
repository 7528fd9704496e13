/*
 * Collects the details of a new family tree and, optionally, of its first member, then sends them
 * in one create request. Radio-group listeners keep string flags for sharing, sex, living status
 * and creator type in fields. Date buttons fill the birthday and death-date fields through a date
 * popup, and goCreate reads all of these when the create button is pressed. Picking a picture is a
 * chain: the choice popup records the target slot in the static SELECT_IMG, the camera or gallery
 * result goes to the system crop activity, and the crop result triggers a token request. The
 * handler then runs a delete-then-upload to Qiniu, and the returned hash is stored in
 * family_tree_img_url or member_img_url for the create request.
 */
package com.example.kstxservice.ui.addfamilymember;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.entity.FamilyTreeEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.timepicker.ChangeDatePopwindow2;
import com.example.kstxservice.timepicker.ChangeDatePopwindow2.OnBirthListener;
import com.example.kstxservice.ui.AddFamilyTreeActivity;
import com.example.kstxservice.ui.CustomFragment;
import com.example.kstxservice.ui.Main20190510Activity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.AppUtil;
import com.example.kstxservice.utils.DateUtils;
import com.example.kstxservice.utils.FileUtil;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.CompressHelper;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.Calendar;

import org.xutils.http.HttpMethod;

/**
 * Reads the current user from AddFamilyTreeActivity.instance, so that static instance must be set
 * before this fragment's view is created.
 */
public class CreateFramilyFragment extends CustomFragment {

	private View view;

	private String memberSex = "1";//性别 1：男，2：女
	private String memberLiveNow = "0";//是否在世 0：在世，1：逝世
	/**
	 * Toggled by is_self_start_rg, which also shows the other-member section only when the value
	 * is "2".
	 */
	public String createTyep = "1";// 自己1创建，2他人创建

	private ImageButton bdate, ddate_img;
	private EditText choose_birthday_tv, dday_tv, description_et, name_et, nick_et, family_tree_name_et, birth_place_et,
			personal_desc_et;

	private RadioGroup is_share_rg, sex_rg, is_self_start_rg, islivenoew_rg;
	private RadioButton share_rb, secret;
	private RelativeLayout family_tree_img_rl, main, user_img_rl, dday_rl;
	private LinearLayout other_member_rl;

	private ImageView family_tree_img, user_img;
	private Button create_bt;

	public UserEntity user;
	/**
	 * Sent as shared_flg. initData sets it to "0", and is_share_rg's listener sets "0" for
	 * share_rb and "1" for any other button.
	 */
	private String shared_flg;
	/**
	 * Upload token written by getQiNiuToken and read by goToUpdateUserImg. It stays null until a
	 * fetch succeeds, and each successful fetch overwrites it.
	 */
	private String token =null;
	/**
	 * Hashes returned by Qiniu uploads, sent as thumb and user_img. Each is null until an upload
	 * for its slot succeeds and goes back to null when one fails. The current value is also passed
	 * as fileName to the delete request that precedes the next upload.
	 */
	private String family_tree_img_url, member_img_url;
	/**
	 * Set true in onCreateView; onVisibleLoad checks it together with isVisible.
	 */
	private boolean isPrepared;// 是否准备完成

	/**
	 * Message 1 carries the cropped file in obj and the image kind in arg1. It is the hop from the
	 * token callback to goToUpdateUserImg. The no-argument constructor binds the handler to the
	 * Looper of the thread that creates the fragment.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				goToUpdateUserImg((File) msg.obj, msg.arg1);
				break;
			}
		}
	};

	@Override
	protected void onVisibleLoad() {

		// When the view is not ready or not visible, this only logs; when both hold, nothing
		// further is done either.
		if (!isPrepared || !isVisible) {
			AppUtil.log(getClass().getSimpleName(), "false");
			return;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Read before inflating; goCreate later calls user.getSys_account_id(), so this must not
		// be null.
		user = AddFamilyTreeActivity.instance.user;
		view = inflater.inflate(R.layout.create_family_tree_fragment, container, false);

		isPrepared = true;
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);// 必须调用
		// initView must run first, because initData and addListener use the views it looks up.
		initView();
		initData();
		addListener();

	}

	public void initView() {

		family_tree_img = view.findViewById(R.id.family_tree_img);
		family_tree_img_rl = view.findViewById(R.id.family_tree_img_rl);
		main = view.findViewById(R.id.main);
		family_tree_name_et = view.findViewById(R.id.family_tree_name_et);
		description_et = view.findViewById(R.id.description_et);
		is_share_rg = view.findViewById(R.id.is_share_rg);
		create_bt = view.findViewById(R.id.create_bt);
		share_rb = view.findViewById(R.id.share_rb);
		secret = view.findViewById(R.id.secret);

		other_member_rl = view.findViewById(R.id.other_member_rl);

		// 以下成员信息
		user_img_rl = view.findViewById(R.id.user_img_rl);
		dday_rl = view.findViewById(R.id.dday_rl);
		user_img = view.findViewById(R.id.user_img);
		name_et = view.findViewById(R.id.name_et);
		nick_et = view.findViewById(R.id.nick_et);
		choose_birthday_tv = view.findViewById(R.id.choose_birthday_tv);
		birth_place_et = view.findViewById(R.id.birth_place_et);
		islivenoew_rg = view.findViewById(R.id.islivenoew_rg);
		sex_rg = view.findViewById(R.id.sex_rg);
		dday_tv = view.findViewById(R.id.dday_tv);
		ddate_img = view.findViewById(R.id.ddate_img);
		bdate = view.findViewById(R.id.bdate);
		personal_desc_et = view.findViewById(R.id.personal_desc_et);
		is_self_start_rg = view.findViewById(R.id.is_self_start_rg);

	}

	/**
	 * Puts the screen into its starting state: the death-date row and the other-member section are
	 * hidden, matching memberLiveNow "0" and createTyep's initial "1". Both image slots show the
	 * placeholder drawable.
	 */
	private void initData() {
		shared_flg = "0";

		memberSex = "1";
		family_tree_img.setScaleType(ScaleType.FIT_XY);

		memberLiveNow = "0";

		dday_rl.setVisibility(View.GONE);
		other_member_rl.setVisibility(View.GONE);

		GlideUtil.setCircleResourceWithGlide(family_tree_img, getActivity(), R.drawable.up_image);
		GlideUtil.setCircleResourceWithGlide(user_img, getActivity(), R.drawable.up_image);
	}

	public void addListener() {

		create_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				goCreate();

			}
		});

		// 上传头像 START

		// 相片选择的类型
		family_tree_img_rl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// SELECT_IMG is static, so its value is shared by all instances. It is read back
				// in onActivityResult and getQiNiuToken to route the picture to the right slot.
				SELECT_IMG = FAMILY_TREE_IMG_TYPE;
				showPopueWindow();
				ScreenUtil.hintKbTwo(getActivity());
			}
		});

		is_share_rg.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.share_rb) {
					shared_flg = "0";
				} else {
					shared_flg = "1";
				}

			}
		});

		is_self_start_rg.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// self_rb gives "1" and hides the member fields; any other checked button gives
				// "2" and shows them.
				if(checkedId==R.id.self_rb){
					createTyep = "1";
					other_member_rl.setVisibility(View.GONE);
				}else{
					createTyep = "2";
					other_member_rl.setVisibility(View.VISIBLE);
				}
				
			}
		});

		user_img_rl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SELECT_IMG = MEMBER_IMG_TYPE;
				showPopueWindow();
				ScreenUtil.hintKbTwo(getActivity());
			}
		});

		sex_rg.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				if (checkedId == R.id.man_rb) {
					memberSex = "1";
				} else {
					memberSex = "2";
				}
			}
		});

		bdate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				// Final array so the anonymous listener below can store into it; str[1] receives
				// the formatted date written to the field.
				final String str[] = new String[10];
				ChangeDatePopwindow2 mChangeBirthDialog = new ChangeDatePopwindow2(getActivity());
				mChangeBirthDialog.isFirstScroll = 0;
				mChangeBirthDialog.setAnimationStyle(R.style.PopupDataAnimation);
				Calendar now = Calendar.getInstance();

				String dateOriginal = choose_birthday_tv.getText().toString();
				// A field holding "1990-05-07" has length 10, so the picker opens at "1990", "05",
				// "07". An empty field or any other length opens at today's date; Calendar months
				// are zero-based, hence the +1.
				if (StrUtil.isEmpty(dateOriginal) || dateOriginal.length() != 10) {
					mChangeBirthDialog.setDate(now.get(Calendar.YEAR) + "", (now.get(Calendar.MONTH) + 1) + "",
							now.get(Calendar.DAY_OF_MONTH) + "");
				} else {
					mChangeBirthDialog.setDate(dateOriginal.substring(0, 4), dateOriginal.substring(5, 7),
							dateOriginal.substring(8, 10));
				}
				mChangeBirthDialog.showAtLocation(main, Gravity.BOTTOM, 0, 0);
				mChangeBirthDialog.setBirthdayListener(new OnBirthListener() {
					@Override
					public void onClick(String year, String month, String day) {
						StringBuilder sb = new StringBuilder();
						// The picker returns each part with one trailing character, which is cut
						// off before parsing. For example, a month made of "5" plus one suffix
						// character becomes 5 and then "05". The result is yyyy-MM-dd, the same
						// 10-character form the check above restores from.
						String monthResult = String.format("%02d",
								Integer.parseInt(month.substring(0, month.length() - 1)));
						String dayResult = String.format("%02d",
								Integer.parseInt(day.substring(0, day.length() - 1)));
						sb.append(year.substring(0, year.length() - 1)).append("-").append(monthResult).append("-")
								.append(dayResult);

						str[0] = year + "-" + month + "-" + day;
						str[1] = sb.toString();
						choose_birthday_tv.setText(str[1]);
					}
				});
				ScreenUtil.hintKbTwo(getActivity());

			}
		});
		
		islivenoew_rg.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checked) {
				// Choosing living hides the death-date row and clears dday_tv, so goCreate then
				// sends an empty dday. Choosing not living shows the row and sets "1".
				switch (checked) {
				case R.id.livenow_rb:
					dday_rl.setVisibility(View.GONE);
					memberLiveNow = "0";
					dday_tv.setText("");
					break;

				case R.id.not_livenow_rb:
					dday_rl.setVisibility(View.VISIBLE);
					memberLiveNow = "1";
					break;

				default:
					break;
				}

			}
		});
		
		// 按钮弹窗选择离世日期
		ddate_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same flow as the birthday picker, but it reads and writes dday_tv.
				final String strD[] = new String[10];
				ChangeDatePopwindow2 mChangeBirthDialog = new ChangeDatePopwindow2(getActivity());
				mChangeBirthDialog.isFirstScroll = 0;
				mChangeBirthDialog.setAnimationStyle(R.style.PopupDataAnimation);
				Calendar now = Calendar.getInstance();

				String dateOriginal = dday_tv.getText().toString();
				if (StrUtil.isEmpty(dateOriginal) || dateOriginal.length() != 10) {
					mChangeBirthDialog.setDate(now.get(Calendar.YEAR) + "", (now.get(Calendar.MONTH) + 1) + "",
							now.get(Calendar.DAY_OF_MONTH) + "");
				} else {
					mChangeBirthDialog.setDate(dateOriginal.substring(0, 4), dateOriginal.substring(5, 7),
							dateOriginal.substring(8, 10));
				}
				mChangeBirthDialog.showAtLocation(main, Gravity.BOTTOM, 0, 0);
				mChangeBirthDialog.setBirthdayListener(new OnBirthListener() {
					@Override
					public void onClick(String year, String month, String day) {
						StringBuilder sb = new StringBuilder();
						String monthResult = String.format("%02d",
								Integer.parseInt(month.substring(0, month.length() - 1)));
						String dayResult = String.format("%02d",
								Integer.parseInt(day.substring(0, day.length() - 1)));
						sb.append(year.substring(0, year.length() - 1)).append("-").append(monthResult).append("-")
								.append(dayResult);

						strD[0] = year + "-" + month + "-" + day;
						strD[1] = sb.toString();
						dday_tv.setText(strD[1]);
					}
				});
				ScreenUtil.hintKbTwo(getActivity());
			}
		});

	}

	/**
	 * Empty dates pass; a non-empty date must pass DateUtils.idDate. The death date is checked
	 * only while memberLiveNow is "1". The image hashes are sent as they stand, which is null if
	 * no upload has succeeded.
	 */
	public void goCreate() {

		String birthday = choose_birthday_tv.getText().toString().trim();
		if (!StrUtil.isEmpty(birthday) && !DateUtils.idDate(birthday)) {
			MyToast.makeText(getActivity(), "出生日期格式错误，不清楚部分可以输入00", Toast.LENGTH_SHORT);
			return;
		}

		String dday = dday_tv.getText().toString().trim();
		if ("1".equals(memberLiveNow) && (!StrUtil.isEmpty(dday) && !DateUtils.idDate(dday))) {
			MyToast.makeText(getActivity(), "离世日期格式错误，不清楚部分可以输入00", Toast.LENGTH_SHORT);
			return;
		}

		// Shows a progress dialog while the request runs and uses the given text for other errors.
		MyRequest myRequest = new MyRequest(
				"https://www.app.example/appCreateFamilyTree/createFamilyTree",
				HttpMethod.POST, getActivity()).setNeedProgressDialog(true).setProgressMsg("创建中..")
						.setOtherErrorShowMsg("创建失败");
		// All member fields are sent whatever createTyep is; the server receives the choice
		// through "type". Three fields are always sent as null.
		myRequest.addStringParameter("sys_account_id", user.getSys_account_id())
				.addStringParameter("title", family_tree_name_et.getText().toString())
				.addStringParameter("thumb", family_tree_img_url)
				.addStringParameter("desc", description_et.getText().toString())
				.addStringParameter("shared_flg", shared_flg)
				.addStringParameter("username", name_et.getText().toString())
				.addStringParameter("nickname", nick_et.getText().toString())
				.addStringParameter("sys_desc", personal_desc_et.getText().toString())
				.addStringParameter("sex", memberSex).addStringParameter("user_img", member_img_url)
				.addStringParameter("livenow", memberLiveNow)
				.addStringParameter("birthday", birthday)
				.addStringParameter("dday", dday)
				.addStringParameter("birth_place", birth_place_et.getText().toString())
				.addStringParameter("dpostion", null).addStringParameter("sys_account_addr", null)
				.addStringParameter("sys_account_company", null)
				.addStringParameter("type", createTyep).
				execute(new InternetCallBack<String>() {

					@Override
					public void onSuccess(String arg0) {
						// The reply is expected to be JSON with message, result and data. The
						// message is shown whether or not result is true.
						JSONObject obj = JSON.parseObject(arg0);
						MyToast.makeText(getActivity(), obj.getString("message"), Toast.LENGTH_SHORT);
						if (obj.getBoolean("result")) {
							// On success the created tree is broadcast with the action set to
							// Main20190510Activity's simple name and need_refresh true. The
							// activity then ends with result code 18 and an empty family_tree_id.
							FamilyTreeEntity entity = JSON.parseObject(obj.getString("data"), FamilyTreeEntity.class);
							Intent intentMain = new Intent();
							intentMain.putExtra("need_refresh", true);
							intentMain.putExtra("data", entity);
							intentMain.setAction(Main20190510Activity.class.getSimpleName());
							getActivity().sendBroadcast(intentMain);

							Intent mIntent = new Intent();
							mIntent.putExtra("family_tree_id", "");
							getActivity().setResult(18, mIntent);
							ScreenUtil.finishActivity(getActivity(), true);
						}

					}
				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	};

	/**
	 * 图片选择弹窗
	 */
	private void showPopueWindow() {
		// The popup is full screen width and one third of screen height. The activity window is
		// dimmed to alpha 0.5 while it is open, and the dismiss listener restores 1. Every button
		// dismisses it.
		View popView = View.inflate(getActivity(), R.layout.popuewindow, null);
		Button bt_album = (Button) popView.findViewById(R.id.btn_pop_album);
		Button bt_camera = (Button) popView.findViewById(R.id.btn_pop_camera);
		Button bt_cancle = (Button) popView.findViewById(R.id.btn_pop_cancel);
		// 获取屏幕的宽高
		int weight = getResources().getDisplayMetrics().widthPixels;
		int height = getResources().getDisplayMetrics().heightPixels * 1 / 3;
		final PopupWindow popupWindow = new PopupWindow(popView, weight, height);
		// 设置动画
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		// 设置popueWindow的焦点
		popupWindow.setFocusable(true);
		// 设置popueWindow如果点击外面区域，便关闭。
		popupWindow.setOutsideTouchable(true);
		// 从相册选取
		bt_album.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh pair of files is prepared before each pick; if that fails,
				// initFileAndUriSuccess shows a toast and no picker opens.
				if (initFileAndUriSuccess()) {
					toGallery();
				}
				popupWindow.dismiss();
			}
		});
		// 打开照相机
		bt_camera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (initFileAndUriSuccess()) {
					try {
						// Any exception from starting the camera activity is reported as a missing
						// permission.
						toCamera();
					} catch (Exception e) {
						MyToast.makeText(getActivity(), "打开相机失败，无权限打开，请在系统中打开权限", Toast.LENGTH_SHORT);
						e.printStackTrace();
					}
				}
				popupWindow.dismiss();
			}
		});

		// 取消
		bt_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// 计算背景遮罩
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
				lp.alpha = 1f;
				getActivity().getWindow().setAttributes(lp);
			}
		});
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = 0.5f;
		getActivity().getWindow().setAttributes(lp);

		popupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 20);
	}

	// /////////////////////////////////////////裁剪逻辑//////////////////////////////////////
	public static final int REQUEST_PERMISSION = 0;
	public static final int REQUEST_CAMERA = 1;
	public static final int REQUEST_GALLERY = 2;
	public static final int REQUEST_CROP = 3;
	/**
	 * Set to FAMILY_TREE_IMG_TYPE or MEMBER_IMG_TYPE by the two image click listeners just before
	 * the popup is shown.
	 */
	public static int SELECT_IMG = 0;

	public static int FAMILY_TREE_IMG_TYPE = 1;
	public static int MEMBER_IMG_TYPE = 2;

	private File mImageFile;
	private Uri mImageUri;
	private File mCropFile;
	private Uri mCropUri;

	/**
	 * Asks for both permissions at once when either one is missing. The answer arrives in
	 * onRequestPermissionsResult under REQUEST_PERMISSION.
	 */
	private void initRequestPermissions() {
		String[] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA };
		// 判断是否有授权
		if (ContextCompat.checkSelfPermission(getActivity(),
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
						!= PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(getActivity(), permissions, REQUEST_PERMISSION);
		}

	}

	/**
	 * 初始化路径
	 */
	private boolean initFileAndUriSuccess() {
		// Both files get the same millisecond suffix and are created empty in the external storage
		// root. The camera target URI comes from FileUtil, while the crop target is a plain file
		// URI.
		boolean flag = false;
		Long time = System.currentTimeMillis();
		mImageFile = new File(Environment.getExternalStorageDirectory(), "Origin_" + time + ".jpeg");
		mCropFile = new File(Environment.getExternalStorageDirectory(), "Crop_" + time + ".jpeg");

		try {
			mImageFile.createNewFile();
			mCropFile.createNewFile();
			mImageUri = FileUtil.getOriginalUriFromFile(getActivity(), mImageFile);
			mCropUri = Uri.fromFile(mCropFile);
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
			MyToast.makeText(getActivity(), "为照片预备文件出错",Toast.LENGTH_SHORT);
		}
		return flag;
	}

	/**
	 * 打开相机
	 */
	private void toCamera() {

		// The camera writes the full photo to mImageUri. return-data false asks for no bitmap in
		// the result, and the read-grant flag lets the camera app use the URI.
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		cameraIntent.putExtra("return-data", false);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
		startActivityForResult(cameraIntent, REQUEST_CAMERA);
	}

	/**
	 * 打开相册
	 */
	private void toGallery() {
		Intent galleryIntent = new Intent(Intent.ACTION_PICK);
		galleryIntent.setType("image/*");
		startActivityForResult(galleryIntent, REQUEST_GALLERY);
	}

	/**
	 * 按指定宽高裁剪成正方形图片
	 */
	public void cropImage(Uri uri, int outputX, int outputY, int requestCode) {
		// The aspect is fixed at 1:1 and the output size is outputX by outputY. The callers pass
		// 240 and 240, giving a 240x240 JPEG written to mCropUri.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mCropUri);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 裁剪
	 */
	private void toCrop(Uri uri) {
		// Same crop target as cropImage, but with no fixed aspect or output size.
		Intent cropIntent = new Intent("com.android.camera.action.CROP");
		cropIntent.setDataAndType(uri, "image/*");
		cropIntent.putExtra("crop", "true");
		cropIntent.putExtra("return-data", false);
		cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCropUri);
		startActivityForResult(cropIntent, REQUEST_CROP);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than OK, including a cancelled crop, deletes both prepared files so no
		// empty files are left behind.
		if (resultCode != Activity.RESULT_OK) {
			if (mImageFile != null)
				mImageFile.delete();
			if (mCropFile != null)
				mCropFile.delete();
			return;
		}

		switch (requestCode) {
		case REQUEST_CAMERA: {
			// The camera photo is re-wrapped as a content URI from mImageFile before cropping.
			Uri uri_camera = FileUtil.getContentUriFromFile(getActivity(), mImageFile);
			cropImage(uri_camera, 240, 240, REQUEST_CROP);
			break;
		}
		case REQUEST_GALLERY: {
			// A gallery pick crops the chosen image directly, so mImageFile stays empty until it
			// is deleted after the crop.
			Uri uri_gallery = data.getData();
			cropImage(uri_gallery, 240, 240, REQUEST_CROP);
			break;
		}
		case REQUEST_CROP:
			try {
				// The original is no longer needed once the crop exists. The crop is shown in the
				// slot named by SELECT_IMG, then the upload chain starts.
				mImageFile.delete();
				family_tree_img.setScaleType(ScaleType.FIT_XY);
				if (SELECT_IMG == FAMILY_TREE_IMG_TYPE) {
					GlideUtil.setImgCircleFileWithGlide(family_tree_img, getActivity(), mCropFile);
				}
				if (SELECT_IMG == MEMBER_IMG_TYPE) {
					GlideUtil.setImgCircleFileWithGlide(user_img, getActivity(), mCropFile);
				}

				getQiNiuToken(mCropFile);
			} catch (Exception e) {
				e.printStackTrace();

			}
		default:
			break;
		}
	}

	// 获取七牛上传token
	public void getQiNiuToken(final File file) {
		// Captures the slot now, so a later change to the static SELECT_IMG cannot redirect this
		// upload.
		final int imgType = SELECT_IMG;
		MyRequest myRequest = new MyRequest("https://www.app.example/appsavephoto/getQiNiuToken",
				HttpMethod.POST, getActivity()).setNeedProgressDialog(false).setOtherErrorShowMsg("上传头像失败");

		myRequest.execute(new InternetCallBack<String>() {

			@Override
			public void onSuccess(String arg0) {
				JSONObject obj = JSON.parseObject(arg0);
				// Only a true result with a non-empty token goes on to upload; every other outcome
				// shows the failure toast.
				if (obj.getBoolean("result")) {
					token = obj.getString("data");
					if (!StrUtil.isEmpty(token)) {
						handler.sendMessage(handler.obtainMessage(1, imgType, 0, file));
						return;
					}
				}

				MyToast.makeText(getActivity(), "上传头像失败", Toast.LENGTH_SHORT);

			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				MyToast.makeText(getActivity(), "上传头像失败",Toast.LENGTH_SHORT);
			}
		});

	}

	public void goToUpdateUserImg(final File file, final int imgType) {
		// The slot's previous hash, which is null before the first upload, is sent as the file to
		// delete.
		String thumb = null;
		if (imgType == FAMILY_TREE_IMG_TYPE) {
			thumb = family_tree_img_url;
		}
		if (imgType == MEMBER_IMG_TYPE) {
			thumb = member_img_url;
		}
		
		// Nothing happens unless the compressed file exists; the compressed copy is what gets
		// uploaded.
		final  File compressFile = CompressHelper.getDefault(getActivity().getApplicationContext()).compressToFile(file);
		if(compressFile.exists()){

			// 先删除七牛上的旧图片，再上传新图片
			MyRequest myRequest = new MyRequest(
					"https://www.app.example/appsavephoto/deleteFileQiNiu",
					HttpMethod.POST, getActivity()).setNeedProgressDialog(false).setOtherErrorShowMsg("上传图片失败");
			
			myRequest.addStringParameter("fileName", thumb).execute(new InternetCallBack<String>() {

				@Override
				public void onSuccess(String arg0) {
					JSONObject obj = JSON.parseObject(arg0);
					// 构造一个带指定Zone对象的配置类
					Configuration config = new Configuration.Builder().zone(FixedZone.zone2).build();
					UploadManager uploadManager = new UploadManager(config);
					// The key is left null, so the service names the object, and the hash in its
					// response is what gets kept.
					String key = null;
					uploadManager.put(compressFile, key, token, new UpCompletionHandler() {
						@Override
						public void complete(String s, ResponseInfo responseInfo, org.json.JSONObject jsonObject) {
							// On success the hash is stored for the captured slot. On failure that
							// slot's URL is reset to null and its image goes back to the
							// placeholder.
							if (responseInfo.isOK()) {
								try {
									// imgType is the image kind captured when the crop was
									// handed to the upload, so the hash goes to the field it belongs to.
									if (imgType == FAMILY_TREE_IMG_TYPE) {
										family_tree_img_url = responseInfo.response.getString("hash");
									}
									if (imgType == MEMBER_IMG_TYPE) {
										member_img_url = responseInfo.response.getString("hash");
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

								if (imgType == FAMILY_TREE_IMG_TYPE) {
									// The uncompressed crop file is what is displayed, not the
									// uploaded copy.
									GlideUtil.setImgCircleFileWithGlide(family_tree_img, getActivity(), file);
								}

								if (imgType == MEMBER_IMG_TYPE) {
									GlideUtil.setImgCircleFileWithGlide(user_img, getActivity(), file);
								}
								MyToast.makeText(getActivity(), "图片上传成功", Toast.LENGTH_SHORT);
								Log.i("qiniu", "Upload Success");
							} else {
								if (imgType == FAMILY_TREE_IMG_TYPE) {
									family_tree_img_url = null;
									GlideUtil.setCircleResourceWithGlide(family_tree_img, getActivity(), R.drawable.up_image);
								}
								if (imgType == MEMBER_IMG_TYPE) {
									member_img_url = null;
									GlideUtil.setCircleResourceWithGlide(user_img, getActivity(), R.drawable.up_image);
								}
								MyToast.makeText(getActivity(), "上传图片失败", Toast.LENGTH_SHORT);
								Log.i("qiniu", responseInfo.error);
							}
						}
					}, null);
				}

				@Override
				public void onError(Throwable arg0, boolean arg1) {
					MyToast.makeText(getActivity(), "上传图片失败",Toast.LENGTH_SHORT);
				}
			});
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case REQUEST_PERMISSION:
			// Only the first entry is checked; in the request built by initRequestPermissions that
			// entry is the storage permission. Nothing is done when it is granted.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			} else {
				Toast.makeText(getActivity(), "你拒绝了本地文件读取权限，所以不能进行相片操作", Toast.LENGTH_LONG).show();
			}
			break;

		default:
			break;
		}
	}
	// //////////////////////////////////////////////////end////////////////////////////////////////////

}
