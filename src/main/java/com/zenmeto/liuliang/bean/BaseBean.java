/*
 * Data holder for a config response: a success flag plus a nested AppConfig that carries showWeb
 * and url as strings. Fields have getters only, so nothing here sets them.
 */
package com.zenmeto.liuliang.bean;

public class BaseBean {

    private boolean success;
    private AppConfig appConfig;

    public boolean isSuccess() {
        return success;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public static class AppConfig {

        /**
         * Kept as a string; the tests send "1" when they expect the web page to open and "0"
         * otherwise.
         */
        private String showWeb;
        private String url;

        public String getShowWeb() {
            return showWeb;
        }

        public String getUrl() {
            return url;
        }
    }
}
