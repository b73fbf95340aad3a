/*
 * Version-check response: Data groups lists of HotfixEntity and HtmlEntity with a single
 * AppEntity. The nested classes are static, so each can be created without an enclosing response,
 * and all fields are public with no accessors.
 */
package com.ixnevex.model.home;

import com.ixnevex.model.base.CommonBean;

import java.util.List;

public class VersionCheckResponse extends CommonBean {
    public VersionEntity Data;
    
    public static class VersionEntity {
        public List<HotfixEntity> Hotfix;
        public List<HtmlEntity> Html;
        public AppEntity App;
    }
    
    public static class AppEntity {
        public String Version;
        public String Url;
        public boolean IsRequeried;
        public int VersinInt;
        /**
         * Compatible is typed Object, so its shape is not fixed here.
         */
        public Object Compatible;
        public String Outline;
    }
    
    public static class HtmlEntity {
        public String Version;
        public String Url;
        public boolean IsRequeried;
        public int VersinInt;
        public Object Compatible;
        public String Outline;
        public String Md5;
        public String Key;
    }
    
    public static class HotfixEntity {
        public String Version;
        public String Url;
        public boolean IsRequeried;
        /**
         * Unlike in AppEntity and HtmlEntity, VersinInt here is a String, so it cannot be handled
         * with the same int logic as the other two.
         */
        public String VersinInt;
        public Object Compatible;
        public String Md5;
        public String Key;
    }
}
