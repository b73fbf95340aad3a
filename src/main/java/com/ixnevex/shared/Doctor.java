/*
 * Turns a numeric code typed by the user into a diagnostic action and shows the resulting text in
 * an AlertDialog. The help and test-list codes only build text. 9005 reads the saved region and
 * the last location held by MapUtil, 9595 installs the crash handler from Diagnostic, and 9999
 * opens DiagnosticActivity. The method returns true only when a dialog was shown.
 */
package com.ixnevex.shared;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.ixnevex.common.sharedpreferences.DataManager;
import com.ixnevex.model.common.util.StringUtils;
import com.ixnevex.misc.DiagnosticActivity;

/**
 * 诊断相关
 */
public class Doctor {
    DataManager dataManager;

    /**
     * 执行秘密命令
     *
     * @param code
     *     暗号
     * @param context
     *     需要Activity Context
     *******/
    public static boolean ExecuteShell(String code, Context context) {
        // Stays false for an empty code, an unknown code or a case that adds no text; 9999 starts
        // its activity but still returns false.
        boolean ret=false;
        String s="";
        if(!StringUtils.isEmpty(code)) {
            // Created for every non-empty code, although only the 9005 case reads from it.
            DataManager dm = new DataManager(context);
            switch (code) {
                case "8888":
                    s+="版本：" + AppService.getAppVer(context);
                    s+=" 服务器：\nhttp://203.0.113.10/Beta/150416";
                    s+="\n输入："+"\n";
                    s+="8888："+"查看版本\n ";
                    s+="9000："+"列出测试列表\n ";
                    s+="9595："+"进入诊断模式\n ";
                    s+="9696："+"退出诊断模式，提交错误日志\n ";
                    s+="9999："+"显示诊断页DiagnosticActivity";
                    break;
                case "9000":
                    s+="9000："+"列出测试列表：\n ";
                    s+="9001："+"测试1.显示网络连接信息\n ";
                    s+="9002："+"测试3.3G/2G网络测试\n ";
                    s+="9003："+"测试1.显示网络连接信息\n ";
                    s+="9004："+"测试4.内存信息\n ";
                    s+="9005："+"测试5.定位信息\n ";
                    s+="9006："+"测试6.接收推送信息\n ";
                    s+="9100："+"状态信息\n ";
                    break;
                case "9001":
                    break;
                case "9002":
                    break;
                case "9003":
                    break;
                case "9004":
                    break;
                case "9005":
                    // The region is built from three keys read from unencrypted storage.
                    s+=String.format("地区：%s %s %s %s\n", "中国", dm.readUnencryptData("current_province"), dm.readUnencryptData("current_city"), dm.readUnencryptData("current_area"));
                    if(MapUtil.mLocated!=null)
                        s+="定位："+MapUtil.mLocated.toString()+"\n";
                    else
                        s+="定位：无\n";
                    break;
                case "9006":
                    break;
                case "9100":
                    s+="接活状态：\n";
                    s+="百度推送绑定：\n";
                    break;
                case "9595":
                    // Passes the application context, so the handler kept by Diagnostic holds that
                    // context and not the Activity passed in here.
                    Diagnostic.onApplicationStart(context.getApplicationContext());
                    s+="已进入诊断模式。\n输入9696可以退出诊断模式，提交错误日志\n9000查看测试命令";
                    break;
                case "9696":
                    break;
                case "9999":
                    context.startActivity(new Intent(context, DiagnosticActivity.class));
                    break;
                // An unknown code returns false at once and shows nothing.
                default:
                    return ret;
            }
            if (!StringUtils.isEmpty(s)) {
                // Needs an Activity context, as the parameter doc says, for the dialog to show.
                new AlertDialog.Builder(context).setMessage(s).show();
                ret=true;
            }
        }
        return ret;
    }
}
