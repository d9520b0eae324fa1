package com.brivitor.cutpastepics;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
