package org.prilelor.ninegridview;

public final class R {
  public static final class attr {
    public static final int gap = 0x7f0100b6;
  }
  public static final class dimen {
    public static final int nine_grid_gap = 0x7f090098;
  }
  public static final class styleable {
    public static final int[] NineGridView = { 0x7f0100b6 };
    public static final int NineGridView_gap = 0;
  }
}
