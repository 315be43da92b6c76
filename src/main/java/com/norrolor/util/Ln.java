/*
 * Holds static logging settings, a default configuration at verbose level with empty tag and file
 * path, plus a printer; the private constructor stops other classes from creating instances.
 */
package com.norrolor.util;

import android.util.Log;

public class Ln {

    protected static BaseConfig config = new BaseConfig();
    protected static Print printer = new Print();

    private Ln() {

    }

    public static class BaseConfig implements Config {
        protected int logLevel = Log.VERBOSE;
        protected String tag = "";
        protected String filePath = "";

        protected BaseConfig() {
        }
    }

    public interface Config {
    }

    public static class Print {
    }

}
