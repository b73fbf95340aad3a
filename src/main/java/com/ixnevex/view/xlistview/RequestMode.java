package com.ixnevex.view.xlistview;

/**
 * Why a list page is requested: a refresh starts again at the first page, a load-more asks for the
 * next one.
 */
public enum RequestMode {
    REFRESH_MODE, LOAD_MORE_MODE
}
