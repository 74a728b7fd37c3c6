package io.thebackend.unity;

public final class R {
  private R() {}

  public static final class color {
    public static int background_color = 0x7f060037;
    public static int black = 0x7f06003d;
    public static int button_color = 0x7f060048;
    public static int button_text_color = 0x7f06004b;
    public static int content_color = 0x7f060059;
    public static int indate_color = 0x7f060076;
    public static int indate_text_color = 0x7f060077;
    public static int list_dividing_line_color = 0x7f060078;
    public static int list_row_color = 0x7f060079;
    public static int none = 0x7f060086;
    public static int pre_indate_color = 0x7f06008a;
    public static int title_color = 0x7f0600a1;
    public static int top_color = 0x7f0600a4;
    public static int top_text_color = 0x7f0600a5;
    public static int white = 0x7f0600b7;

    private color() {}
  }

  public static final class drawable {
    public static int app_icon = 0x7f080063;
    public static int notification = 0x7f080130;

    private drawable() {}
  }

  public static final class string {
    public static int app_name = 0x7f120046;
    public static int facebook_app_id = 0x7f1200b0;

    private string() {}
  }
}
