package com.google.android.gms.appindexing;

public final class R
{
  public static final class color
  {
    public static final int common_action_bar_splitter = 2131099830;
    public static final int common_signin_btn_dark_text_default = 2131099831;
    public static final int common_signin_btn_dark_text_disabled = 2131099832;
    public static final int common_signin_btn_dark_text_focused = 2131099833;
    public static final int common_signin_btn_dark_text_pressed = 2131099834;
    public static final int common_signin_btn_default_background = 2131099835;
    public static final int common_signin_btn_light_text_default = 2131099836;
    public static final int common_signin_btn_light_text_disabled = 2131099837;
    public static final int common_signin_btn_light_text_focused = 2131099838;
    public static final int common_signin_btn_light_text_pressed = 2131099839;
    public static final int common_signin_btn_text_dark = 2131099840;
    public static final int common_signin_btn_text_light = 2131099841;
  }

  public static final class drawable
  {
    public static final int common_full_open_on_phone = 2131231084;
    public static final int common_ic_googleplayservices = 2131231085;
  }

  public static final class id
  {
    public static final int adjust_height = 2131296438;
    public static final int adjust_width = 2131296439;
    public static final int match_parent = 2131297522;
    public static final int none = 2131297665;
    public static final int normal = 2131297666;
    public static final int wrap_content = 2131298530;
  }

  public static final class integer
  {
    public static final int google_play_services_version = 2131361800;
  }

  public static final class string
  {
    public static final int auth_google_play_services_client_facebook_display_name = 2131689697;
    public static final int auth_google_play_services_client_google_display_name = 2131689698;
    public static final int common_android_wear_notification_needs_update_text = 2131689722;
    public static final int common_android_wear_update_text = 2131689723;
    public static final int common_android_wear_update_title = 2131689724;
    public static final int common_google_play_services_api_unavailable_text = 2131689725;
    public static final int common_google_play_services_enable_button = 2131689726;
    public static final int common_google_play_services_enable_text = 2131689727;
    public static final int common_google_play_services_enable_title = 2131689728;
    public static final int common_google_play_services_error_notification_requested_by_msg = 2131689729;
    public static final int common_google_play_services_install_button = 2131689730;
    public static final int common_google_play_services_install_text_phone = 2131689731;
    public static final int common_google_play_services_install_text_tablet = 2131689732;
    public static final int common_google_play_services_install_title = 2131689733;
    public static final int common_google_play_services_invalid_account_text = 2131689734;
    public static final int common_google_play_services_invalid_account_title = 2131689735;
    public static final int common_google_play_services_needs_enabling_title = 2131689736;
    public static final int common_google_play_services_network_error_text = 2131689737;
    public static final int common_google_play_services_network_error_title = 2131689738;
    public static final int common_google_play_services_notification_needs_update_title = 2131689739;
    public static final int common_google_play_services_notification_ticker = 2131689740;
    public static final int common_google_play_services_sign_in_failed_text = 2131689741;
    public static final int common_google_play_services_sign_in_failed_title = 2131689742;
    public static final int common_google_play_services_unknown_issue = 2131689743;
    public static final int common_google_play_services_unsupported_text = 2131689744;
    public static final int common_google_play_services_unsupported_title = 2131689745;
    public static final int common_google_play_services_update_button = 2131689746;
    public static final int common_google_play_services_update_text = 2131689747;
    public static final int common_google_play_services_update_title = 2131689748;
    public static final int common_google_play_services_updating_text = 2131689749;
    public static final int common_google_play_services_updating_title = 2131689750;
    public static final int common_open_on_phone = 2131689751;
  }

  public static final class styleable
  {
    public static final int[] LoadingImageView = { 2130968725, 2130968892, 2130968893 };
    public static final int LoadingImageView_circleCrop = 0;
    public static final int LoadingImageView_imageAspectRatio = 1;
    public static final int LoadingImageView_imageAspectRatioAdjust = 2;
  }
}
