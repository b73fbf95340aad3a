/*
 * Wraps the iFlytek SpeechSynthesizer as a lazily created singleton set up for offline synthesis
 * from bundled assets. getInstance creates the synthesizer and applies the voice, speed, pitch,
 * volume and resource paths once. After that, startSpeak, stopSpeak, pauseSpeak and resumeSpeak
 * act on the static mTts. Init results and playback errors are logged and reported as statistics
 * events, while progress callbacks only log.
 */
package com.ixnevex.model.common.xunfei;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.ixnevex.common.tools.LogsPrinter;

import com.baidu.mobstat.StatService;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.cloud.util.ResourceUtil;
import com.ixnevex.common.Config;
import com.ixnevex.truck.R;

public class XunfeiSpeechUtils {

	/**
	 * 单个实例
	 */
	private static XunfeiSpeechUtils xunfeiSpeechUtils = null;

    Context context;
    private static String TAG = "TtsDemo";

	public static SpeechSynthesizer mTts;

	private Toast mToast;
	/**
	 * Read only while the constructor runs setParam, so a change made after the first getInstance
	 * does not reach the engine.
	 */
	public static String voicerLocal = "xiaoyan";;

	// 缓冲进度
	private int mPercentForBuffering = 0;
	// 播放进度
	private int mPercentForPlaying = 0;

	private XunfeiSpeechUtils(Context context) {
        this.context=context;

		// mTtsInitListener is already set here, because instance field initializers run before the
		// constructor body.
		mTts = SpeechSynthesizer.createSynthesizer(context.getApplicationContext(), mTtsInitListener);

		setParam();

	}

	private void showTip(final String str) {

        LogsPrinter.i("测试内容：", str);
	}


	private void setParam() {
		// 清空参数
		mTts.setParameter("params", null);
		// 设置发音人
		mTts.setParameter("voice_name", voicerLocal);
		// 设置合成语速
		mTts.setParameter("speed", String.valueOf(50));
		// 设置合成音调
		mTts.setParameter("pitch", String.valueOf(50));
		// 设置合成音量
		mTts.setParameter("volume", String.valueOf(80));
		// 设置播放器音频流类型
		mTts.setParameter("stream_type", String.valueOf(3));

		// 设置引擎类型
		mTts.setParameter("engine_type", "local");
		mTts.setParameter("tts_res_path", getResourcePath());
	}

	private String getResourcePath() {
		// Joins two asset paths with ';': the common resource first, then tts/<voice>.jet, for
		// example tts/xiaoyan.jet with the default voice.
		StringBuffer tempBuffer = new StringBuffer();
		// 合成通用资源
		tempBuffer.append(ResourceUtil.generateResourcePath(context, ResourceUtil.RESOURCE_TYPE.assets, "tts/common.jet"));
		tempBuffer.append(";");
		// 发音人资源
		tempBuffer.append(ResourceUtil.generateResourcePath(context, ResourceUtil.RESOURCE_TYPE.assets, "tts/" + voicerLocal + ".jet"));
		return tempBuffer.toString();
	}

	public static XunfeiSpeechUtils getInstance(Context context) {
		if (xunfeiSpeechUtils == null) {
			// Only the first caller's context is used; contexts passed in later are ignored.
			xunfeiSpeechUtils = new XunfeiSpeechUtils(context.getApplicationContext());
		}
		return xunfeiSpeechUtils;
	}

	public void startSpeak(String text) {
		int code = mTts.startSpeaking(text, mTtsListener);
		// A nonzero return means the request was not accepted, and it is only logged.
		if (code != 0) {
			showTip("语音合成失败,错误码: " + code);
		}
	}

	public void stopSpeak() {
		// Stopping is skipped unless something is speaking right now.
		if (mTts != null && mTts.isSpeaking()) {
			mTts.stopSpeaking();
		}
	}

	public void resumeSpeak() {
		if (mTts != null) {
			mTts.resumeSpeaking();
		}
	}

	public void pauseSpeak() {
		if (mTts != null) {
			mTts.pauseSpeaking();
		}
	}

	/**
	 * 初始化监听器。
	 */
	private InitListener mTtsInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			Log.d(TAG, "InitListener init() code = " + code);
			if (code != 0) {
				showTip("初始化失败,错误码：" + code);
				// Both outcomes send the same event, and the code in the label tells success (0)
				// apart from failure.
				StatService.onEvent(context, "xunfei_init", "code:" + code + "--brand" + Config.BRAND, 1);
			} else {
				// 初始化成功
				StatService.onEvent(context, "xunfei_init", "code:" + code + "--brand" + Config.BRAND, 1);

			}
		}
	};

	/**
	 * 合成回调监听。
	 */
	public SynthesizerListener mTtsListener = new SynthesizerListener() {
		@Override
		public void onSpeakBegin() {
			showTip("开始播放");
		}

		@Override
		public void onSpeakPaused() {
			showTip("暂停播放");
		}

		@Override
		public void onSpeakResumed() {
			showTip("继续播放");
		}

		@Override
		public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
			// 合成进度
			mPercentForBuffering = percent;
		}

		@Override
		public void onSpeakProgress(int percent, int beginPos, int endPos) {
			// 播放进度
			mPercentForPlaying = percent;
			// Logs only while playback is below 100 percent, pairing the last buffering percentage
			// with the playing one.
			if (mPercentForPlaying < 100) showTip(String.format(context.getString(R.string.tts_toast_format), mPercentForBuffering, mPercentForPlaying));
		}

		@Override
		public void onCompleted(SpeechError error) {
			if (error == null) {
				showTip("播放完成");
			} else if (error != null) {
				showTip(error.getPlainDescription(true));
				// Only errors are counted, labelled with the error code and brand.
				StatService.onEvent(context, "xunfei_play", "code:" + error.getErrorCode() + "--brand" + Config.BRAND, 1);
			}
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}
	};

}
