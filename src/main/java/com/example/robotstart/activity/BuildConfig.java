package com.example.robotstart.activity;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
