package androidx.cardview;

public final class R {
  private R() {}

  public static final class attr {
    public static final int cardBackgroundColor = 2130903183;

    public static final int cardCornerRadius = 2130903184;

    public static final int cardElevation = 2130903185;

    public static final int cardMaxElevation = 2130903187;

    public static final int cardPreventCornerOverlap = 2130903188;

    public static final int cardUseCompatPadding = 2130903189;

    public static final int cardViewStyle = 2130903190;

    public static final int contentPadding = 2130903329;

    public static final int contentPaddingBottom = 2130903330;

    public static final int contentPaddingLeft = 2130903332;

    public static final int contentPaddingRight = 2130903333;

    public static final int contentPaddingTop = 2130903335;

    private attr() {}
  }

  public static final class color {
    public static final int cardview_dark_background = 2131034157;

    public static final int cardview_light_background = 2131034158;

    public static final int cardview_shadow_end_color = 2131034159;

    public static final int cardview_shadow_start_color = 2131034160;

    private color() {}
  }

  public static final class dimen {
    public static final int cardview_compat_inset_shadow = 2131099735;

    public static final int cardview_default_elevation = 2131099736;

    public static final int cardview_default_radius = 2131099737;

    private dimen() {}
  }

  public static final class style {
    public static final int Base_CardView = 2131755025;

    public static final int CardView = 2131755285;

    public static final int CardView_Dark = 2131755286;

    public static final int CardView_Light = 2131755287;

    private style() {}
  }

  public static final class styleable {
    public static final int[] CardView;

    public static final int CardView_android_minHeight = 1;

    public static final int CardView_android_minWidth = 0;

    public static final int CardView_cardBackgroundColor = 2;

    public static final int CardView_cardCornerRadius = 3;

    public static final int CardView_cardElevation = 4;

    public static final int CardView_cardMaxElevation = 5;

    public static final int CardView_cardPreventCornerOverlap = 6;

    public static final int CardView_cardUseCompatPadding = 7;

    public static final int CardView_contentPadding = 8;

    public static final int CardView_contentPaddingBottom = 9;

    public static final int CardView_contentPaddingLeft = 10;

    public static final int CardView_contentPaddingRight = 11;

    public static final int CardView_contentPaddingTop = 12;

    private styleable() {}

    static {
      int[] values = new int[13];
      values[2] = 2130903183;
      values[3] = 2130903184;
      values[4] = 2130903185;
      values[5] = 2130903187;
      values[6] = 2130903188;
      values[7] = 2130903189;
      values[8] = 2130903329;
      values[9] = 2130903330;
      values[10] = 2130903332;
      values[11] = 2130903333;
      values[12] = 2130903335;
      CardView = values;
      values[0] = 16843071;
      values[1] = 16843072;
    }
  }
}
