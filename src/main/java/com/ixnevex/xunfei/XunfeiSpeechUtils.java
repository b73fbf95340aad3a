/*
 * Wraps the iFlytek SpeechSynthesizer in a singleton set up for offline synthesis from voice files
 * in the app's assets. The first getInstance call builds the synthesizer and applies all
 * parameters once; later calls return the same object. startSpeak hands text to the synthesizer
 * with mTtsListener, whose callbacks record buffering and playing percentages and report status
 * through showTip. Stop, resume and pause forward to the synthesizer when it exists.
 */
package com.ixnevex.xunfei;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.cloud.util.ResourceUtil;
import cn.ixnevex.common.tools.LogsPrinter;
import com.ixnevex.truck.R;

public class XunfeiSpeechUtils {
	Context context;
	private Toast mToast;
	/**
	 * Static and public, so it is reachable beyond the instance; it is assigned only in the
	 * constructor.
	 */
	public static SpeechSynthesizer mTts;
	private static XunfeiSpeechUtils xunfeiSpeechUtils = null;

	// 语音合成
	private static String TAG = "TtsDemo";

	// 本地发音人
	public static String voicerLocal = "xiaoyan";

	// 缓冲进度
	private int mPercentForBuffering = 0;
	// 播放进度
	private int mPercentForPlaying = 0;

	/**
	 * 初始化监听。
	 */
	private InitListener mTtsInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			Log.d(TAG, "InitListener init() code = " + code);
			// A nonzero code means the engine failed to initialise; the code is only logged.
			if (code != 0) {
				showTip("初始化失败,错误码：" + code);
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
		public void onBufferProgress(int percent, int beginPos, int endPos,
				String info) {
			// 合成进度
			mPercentForBuffering = percent;
		}

		@Override
		public void onSpeakProgress(int percent, int beginPos, int endPos) {
			// 播放进度
			mPercentForPlaying = percent;
			// At 100 percent nothing is logged; the format string receives the buffering
			// percentage first, then the playing one.
			if (mPercentForPlaying < 100) {
				showTip(String.format(
						context.getString(R.string.tts_toast_format),
						mPercentForBuffering, mPercentForPlaying));
			}
		}

		@Override
		public void onCompleted(SpeechError error) {
			if (error == null) {
				showTip("播放完成");
			} else if (error != null) {
				showTip(error.getPlainDescription(true));
			}
		}

		@Override
		public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {
		}
	};

	/**
	 * Tips are written to the log only; nothing is displayed.
	 */
	private void showTip(final String str) {
		LogsPrinter.i("测试内容：", str);
	}

	/**
	 * 参数设置
	 */
	private void setParam() {
		// 清空参数
		mTts.setParameter("params", null);
		// 根据合成引擎设置相应参数
		// 设置使用本地引擎
		mTts.setParameter("engine_type", "local");
		// 设置发音人资源路径
		mTts.setParameter("tts_res_path", getResourcePath());
		// 设置发音人
		mTts.setParameter("voice_name", voicerLocal);
		// 设置语速
		mTts.setParameter("speed",
				String.valueOf(50));
		// 设置语调
		mTts.setParameter("pitch",
				String.valueOf(50));
		// 设置音量
		mTts.setParameter("volume",
				String.valueOf(50));

		// 设置播放器音频流类型
		mTts.setParameter("stream_type",
				String.valueOf(0x00000003));
	}

	/**
	 * 获取发音人资源路径
	 */
	private String getResourcePath() {
		// Joins two asset paths with a semicolon: tts/common.jet, then the voice file, e.g.
		// tts/xiaoyan.jet for the default voice. setParam, which calls this, runs only in the
		// constructor, so changing voicerLocal later does not affect this synthesizer.
		StringBuffer tempBuffer = new StringBuffer();
		// 合成通用资源
		tempBuffer.append(ResourceUtil.generateResourcePath(context,
				ResourceUtil.RESOURCE_TYPE.assets, "tts/common.jet"));
		tempBuffer.append(";");
		tempBuffer.append(ResourceUtil.generateResourcePath(context,
				ResourceUtil.RESOURCE_TYPE.assets, "tts/" + voicerLocal + ".jet"));
		return tempBuffer.toString();
	}

	/**
	 * 功能描述:单例
	 */
	private XunfeiSpeechUtils(Context context) {
		// Set first because setParam reads it through getResourcePath.
		this.context = context;
		// 初始化合成对象
		mTts = SpeechSynthesizer.createSynthesizer(context, mTtsInitListener);
		mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
		// 设置参数
		setParam();
	}

	/**
	 * 功能描述:单例模式
	 * 
	 * @return XunfeiSpeechUtils对象
	 */
	public static XunfeiSpeechUtils getInstance(Context context) {
		// Only the first caller's context is kept; contexts passed later are ignored.
		if (xunfeiSpeechUtils == null) {
			xunfeiSpeechUtils = new XunfeiSpeechUtils(context);
		}
		return xunfeiSpeechUtils;
	}

	public void startSpeak(String msg) {
		int code = mTts.startSpeaking(msg, mTtsListener);

		// A nonzero return means the text was not accepted; the failure is only logged.
		if (code != 0) {
			showTip("语音合成失败,错误码: " + code);
		}
	}

	public void stopSpeak() {
		if (mTts != null) {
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

}
