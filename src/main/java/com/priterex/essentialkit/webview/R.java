package com.priterex.essentialkit.webview;

public final class R {
  private R() {}

  public static final class color {
    public static int ESSENTIAL_KIT_WEBVIEW_COLOR_LOADING_OVERRIDE = 0x7f060003;
    public static int ESSENTIAL_KIT_WEBVIEW_COLOR_TOPBAR = 0x7f060004;

    private color() {}
  }

  public static final class drawable {
    public static int essential_kit_webview_back_button_normal = 0x7f0800bb;
    public static int essential_kit_webview_close_button_normal = 0x7f0800bc;
    public static int essential_kit_webview_forward_button_normal = 0x7f0800bd;
    public static int essential_kit_webview_reload_button_normal = 0x7f0800be;

    private drawable() {}
  }

  public static final class id {
    public static int essential_kit_progressbar_root = 0x7f0a00d5;
    public static int essential_kit_progressbar_spinner = 0x7f0a00d6;
    public static int essential_kit_toolbar_back = 0x7f0a00d7;
    public static int essential_kit_toolbar_close = 0x7f0a00d8;
    public static int essential_kit_toolbar_forward = 0x7f0a00d9;
    public static int essential_kit_toolbar_reload = 0x7f0a00da;
    public static int essential_kit_topbar_layout = 0x7f0a00db;
    public static int essential_kit_webview = 0x7f0a00dc;
    public static int essential_kit_webview_closebutton = 0x7f0a00dd;
    public static int np_progressbar_bottom_spacer = 0x7f0a0169;
    public static int np_toolbar_top_spacer = 0x7f0a016a;
    public static int np_webview_frameLayout = 0x7f0a016b;
    public static int np_webview_root_layout = 0x7f0a016c;

    private id() {}
  }

  public static final class layout {
    public static int essential_kit_progressbar_layout = 0x7f0d0027;
    public static int essential_kit_webview_layout = 0x7f0d0028;

    private layout() {}
  }
}
