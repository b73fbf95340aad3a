package com.ixnevex.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.ixnevex.truck.biz.home.fragment.service.DownService;

/**
 * Offers a newer version of the app: "立即更新" downloads and installs it (DownService),
 * "稍后更新" closes the offer.
 */
public class UpdateDialog {

    private final Context context;

    public UpdateDialog(Context context) {
        this.context = context;
    }

    /**
     * url: the new apk; note: what is new (may be empty).
     */
    public void doUpdate(final String url, String note) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("自动检查更新");
        builder.setMessage(note == null || note.length() == 0 ? "有新版本,是否立即更新?" : "有新版本,是否立即更新?\n" + note);
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(context, DownService.class);
                intent.putExtra("url", url);
                context.startService(intent);
            }
        });
        builder.setNegativeButton("稍后更新", null);
        builder.show();
    }
}
