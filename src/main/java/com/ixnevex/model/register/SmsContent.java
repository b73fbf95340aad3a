/*
 * On each change to the SMS store, queries the inbox newest-first and reads only the top message's
 * body. If the whole body fits validation_pattern_matcher, it copies the first
 * validation_pattern_extract match into the code field.
 */
package com.ixnevex.model.register;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import com.ixnevex.truck.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches the SMS store (register it on content://sms/): when the newest message in the inbox is
 * a verification text, its code is written into the code field.
 */
public class SmsContent extends ContentObserver {

    private final Activity activity;
    private final EditText codeField;

    public SmsContent(Handler handler, Activity activity, EditText codeField) {
        super(handler);
        this.activity = activity;
        this.codeField = codeField;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // Sorting by date desc makes moveToFirst land on the newest message, so older texts are
        // never examined.
        Cursor cursor = activity.getContentResolver().query(Uri.parse("content://sms/inbox"),
                new String[]{"body"}, null, null, "date desc");
        if (cursor == null) {
            return;
        }
        try {
            if (!cursor.moveToFirst()) {
                return;
            }
            String body = cursor.getString(cursor.getColumnIndex("body"));
            // matches requires the entire body to fit the pattern, unlike find below, which takes
            // the first matching substring.
            if (body == null || !body.matches(activity.getString(R.string.validation_pattern_matcher))) {
                return;
            }
            Matcher m = Pattern.compile(activity.getString(R.string.validation_pattern_extract)).matcher(body);
            if (m.find()) {
                // onChange runs on the Handler passed to the constructor, so that Handler must be
                // on the UI thread for these view calls.
                codeField.setText(m.group());
                codeField.setSelection(codeField.getText().length());
            }
        } finally {
            // Runs on every return after the null check, so the cursor is always closed.
            cursor.close();
        }
    }
}
