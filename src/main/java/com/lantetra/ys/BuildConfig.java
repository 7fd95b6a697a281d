package com.lantetra.ys;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
