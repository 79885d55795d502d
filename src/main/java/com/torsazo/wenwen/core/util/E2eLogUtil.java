package com.torsazo.wenwen.core.util;

import android.content.Context;
import android.os.Environment;

import com.torsazo.wenwen.core.manager.TorsazoLogManager;

import java.io.File;

/**
 * Each method builds one line of comma-separated key=value fields ending in "\n" and passes it to
 * TorsazoLogManager; the Context arguments are not read.
 */
public class E2eLogUtil {
    /**
     * 开始记录
     *
     * @param context
     * @param status
     * @param time    时间戳
     */
    public static void StartRecord(Context context, String status, long time, String msg_id, String start_record_case) {
        // Values are inserted as-is, so a comma, '=' or newline inside them lands in the line
        // unchanged.
        String log = "type=start_record,status=" + status + ",time=" + time + ",msg_id=" + msg_id + ",start_record_case=" + start_record_case + "\n";
        writeLog(log);
    }

    /**
     * Returns log.txt under "wenwen/logcat" on mounted external storage, otherwise under the cache
     * directory.
     */
    public static String getE2eLogFilePath(Context context) {
        File file = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File sdCardDir = Environment.getExternalStorageDirectory();

            file = new File(sdCardDir, "wenwen/logcat");
        } else {
            file = context.getCacheDir();
        }
        File newFile = new File(file, "log.txt");
        // A missing or zero-length file gives "", not null.
        return newFile.exists() && newFile.length() != 0 ? newFile
                .getAbsolutePath() : "";
    }

    /**
     * 写log
     *
     * @param log
     */
    private static void writeLog(String log) {
        TorsazoLogManager logManager = TorsazoLogManager.getInstance();
        logManager.sendE2eLog(log);
    }

    /**
     * 连导中间结果
     *
     * @param context
     * @param status
     * @param time      时间戳
     * @param content
     */
    public static void PartialResult(Context context, String status, long time, String msg_id, String content) {
        String log = "type=first_partial,status=" + status + ",time=" + time + ",msg_id=" + msg_id + ",content=" + content + "\n";
        writeLog(log);
    }

    /**
     * 中止录音
     *
     * @param context
     * @param status
     * @param time           时间戳
     * @param stop_record_case
     */
    public static void StopRecord(Context context, String status, long time, String stop_record_case, String msg_id, boolean pressStop) {
        // pressStop is not written, so the line is the same either way.
        String log = "type=stop_record,status=" + status + ",time=" + time + ",stop_record_case=" + stop_record_case + ",msg_id=" + msg_id + "\n";
        writeLog(log);
    }

    /**
     * 语音识别结果
     *
     * @param context
     * @param status
     * @param time      时间戳
     * @param content
     */
    public static void SpeechResult(Context context, String status, long time, String msg_id, String content) {
        String log = "type=speech_result,status=" + status + ",time=" + time + ",msg_id=" + msg_id + ",content=" + content + "\n";
        writeLog(log);
    }

    /**
     * oneBox数据返回
     *
     * @param context
     * @param status
     * @param time    时间戳
     */
    public static void OneBoxResult(Context context, String status, long time, String msg_id) {
        String log = "type=onebox_result,status=" + status + ",time=" + time + ",msg_id=" + msg_id + "\n";
        writeLog(log);
    }

    /**
     * UI显示结果
     *
     * @param context
     * @param status
     * @param time           时间戳
     * @param show_result_case
     * @param task           执行的具体任务
     */
    public static void ShowResult(Context context, String status, long time, String msg_id, String show_result_case, String task) {
        String log = "type=show_result,status=" + status + ",time=" + time + ",msg_id=" + msg_id + ",show_result_case=" + show_result_case + ",task=" + task + "\n";
        writeLog(log);
    }

    /**
     * UI显示错误
     *
     * @param context
     */
    public static void ShowError(Context context) {
        // Sends an empty string, with no type field and no trailing newline.
        String log = "";
        writeLog(log);
    }

    /**
     * 取消录音
     *
     * @param pressStop 是否是点击按钮取消的
     */
    public static void cancelRecord(Context context, String status, long time, String msg_id, boolean pressStop) {

        // Button cancels and other cancels produce identical lines, since pressStop is not
        // written.
        String log = "type=cancel_record,status=" + status + ",time=" + time + ",msg_id=" + msg_id + "\n";
        writeLog(log);
    }

    /**
     * text
     *
     * @param query 传递的query
     */
    public static void startText(Context context, String status, long time, String msg_id, String query) {

        // The query is written raw, like the other values.
        String log = "type=start_text,status=" + status + ",time=" + time + ",msg_id=" + msg_id + ",query=" + query + "\n";
        writeLog(log);
    }

}
