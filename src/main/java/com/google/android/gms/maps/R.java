package com.google.android.gms.maps;

public final class R {
  private R() {}

  public static final class attr {
    public static final int ambientEnabled = 2130903090;

    public static final int backgroundColor = 2130903109;

    public static final int cameraBearing = 2130903176;

    public static final int cameraMaxZoomPreference = 2130903177;

    public static final int cameraMinZoomPreference = 2130903178;

    public static final int cameraTargetLat = 2130903179;

    public static final int cameraTargetLng = 2130903180;

    public static final int cameraTilt = 2130903181;

    public static final int cameraZoom = 2130903182;

    public static final int latLngBoundsNorthEastLatitude = 2130903604;

    public static final int latLngBoundsNorthEastLongitude = 2130903605;

    public static final int latLngBoundsSouthWestLatitude = 2130903606;

    public static final int latLngBoundsSouthWestLongitude = 2130903607;

    public static final int liteMode = 2130903702;

    public static final int mapId = 2130903705;

    public static final int mapType = 2130903706;

    public static final int uiCompass = 2130904132;

    public static final int uiMapToolbar = 2130904133;

    public static final int uiRotateGestures = 2130904134;

    public static final int uiScrollGestures = 2130904135;

    public static final int uiScrollGesturesDuringRotateOrZoom = 2130904136;

    public static final int uiTiltGestures = 2130904137;

    public static final int uiZoomControls = 2130904138;

    public static final int uiZoomGestures = 2130904139;

    public static final int useViewLifecycle = 2130904143;

    public static final int zOrderOnTop = 2130904174;

    private attr() {}
  }

  public static final class id {
    public static final int hybrid = 2131230969;

    public static final int none = 2131231104;

    public static final int normal = 2131231105;

    public static final int satellite = 2131231158;

    public static final int terrain = 2131231247;

    private id() {}
  }

  public static final class styleable {
    public static final int[] MapAttrs;

    public static final int MapAttrs_ambientEnabled = 0;

    public static final int MapAttrs_backgroundColor = 1;

    public static final int MapAttrs_cameraBearing = 2;

    public static final int MapAttrs_cameraMaxZoomPreference = 3;

    public static final int MapAttrs_cameraMinZoomPreference = 4;

    public static final int MapAttrs_cameraTargetLat = 5;

    public static final int MapAttrs_cameraTargetLng = 6;

    public static final int MapAttrs_cameraTilt = 7;

    public static final int MapAttrs_cameraZoom = 8;

    public static final int MapAttrs_latLngBoundsNorthEastLatitude = 9;

    public static final int MapAttrs_latLngBoundsNorthEastLongitude = 10;

    public static final int MapAttrs_latLngBoundsSouthWestLatitude = 11;

    public static final int MapAttrs_latLngBoundsSouthWestLongitude = 12;

    public static final int MapAttrs_liteMode = 13;

    public static final int MapAttrs_mapId = 14;

    public static final int MapAttrs_mapType = 15;

    public static final int MapAttrs_uiCompass = 16;

    public static final int MapAttrs_uiMapToolbar = 17;

    public static final int MapAttrs_uiRotateGestures = 18;

    public static final int MapAttrs_uiScrollGestures = 19;

    public static final int MapAttrs_uiScrollGesturesDuringRotateOrZoom = 20;

    public static final int MapAttrs_uiTiltGestures = 21;

    public static final int MapAttrs_uiZoomControls = 22;

    public static final int MapAttrs_uiZoomGestures = 23;

    public static final int MapAttrs_useViewLifecycle = 24;

    public static final int MapAttrs_zOrderOnTop = 25;

    private styleable() {}

    static {
      int[] values = new int[26];
      values[0] = 2130903090;
      values[1] = 2130903109;
      values[2] = 2130903176;
      values[3] = 2130903177;
      values[4] = 2130903178;
      values[5] = 2130903179;
      values[6] = 2130903180;
      values[7] = 2130903181;
      values[8] = 2130903182;
      values[9] = 2130903604;
      values[10] = 2130903605;
      values[11] = 2130903606;
      values[12] = 2130903607;
      values[13] = 2130903702;
      values[14] = 2130903705;
      values[15] = 2130903706;
      values[16] = 2130904132;
      values[17] = 2130904133;
      values[18] = 2130904134;
      values[19] = 2130904135;
      values[20] = 2130904136;
      values[21] = 2130904137;
      values[22] = 2130904138;
      values[23] = 2130904139;
      values[24] = 2130904143;
      values[25] = 2130904174;
      MapAttrs = values;
    }
  }
}
