package com.ixnevex.misc;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixnevex.shared.Diagnostic;

/**
 * 诊断页 of the older version's secret commands (Doctor, code 9999): the app's version and the
 * device's details.
 */
public class DiagnosticActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("版本：" + Diagnostic.CrashHandler.getVersionInfo(this) + "\n"
                + Diagnostic.CrashHandler.getAllDeviceInfo());
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }
}
