// Stand-in for AndFix's patch.PatchManager (AndFix is not served here): keeps the paths of existing patch files; no patch is ever loaded into the app.
package com.alipay.euler.andfix.patch;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PatchManager {

    private final List<String> patchPaths = new ArrayList<String>();
    private String appVersion;

    public PatchManager(Context context) {
    }

    /**
     * Names the app version the patches belong to.
     */
    public void init(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * Keeps path; throws when there is no such file.
     */
    public void addPatch(String path) throws IOException {
        if (!new File(path).isFile()) {
            throw new FileNotFoundException(path);
        }
        patchPaths.add(path);
    }
}
