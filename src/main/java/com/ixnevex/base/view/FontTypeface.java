/*
 * Names bundled font files; each constant holds the file name returned by getFontFileName.
 */
package com.ixnevex.base.view;

public enum FontTypeface {
    FZXY("fangzhengxiyuan.ttf");

    private String fontFileName;

    FontTypeface(String fontFileName) {
        this.fontFileName = fontFileName;
    }

    public String getFontFileName() {
        return fontFileName;
    }
}
