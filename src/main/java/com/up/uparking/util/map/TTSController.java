/*
 * A lazily created singleton that speaks AMap navigation prompts through the iFlytek speech
 * synthesizer. init must run before any speech: it registers the iFlytek utility, creates the
 * synthesizer with a listener that toasts any failure code, and then sets the synthesis
 * parameters. Until init has run, mTts is null and startSpeaking and stopSpeaking do nothing. Of
 * the navigation callbacks, only onGetNavigationText acts, passing each text to startSpeaking.
 * destroy releases the synthesizer and clears the singleton, so the next getInstance builds a new
 * controller.
 */
package com.up.uparking.util.map;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviStaticInfo;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.autonavi.tbt.NaviStaticInfo;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;
import com.up.common.utils.logger.Logger;

public class TTSController implements AMapNaviListener {

	private SpeechSynthesizer mTts;


	/**
	 * Static, so one controller is shared across the app until destroy clears it.
	 */
	private static TTSController ttsManager;
	private Context mContext;

	private TTSController(Context context) {
		// Keeps the application Context, so the long-lived singleton does not hold on to an
		// Activity.
		mContext = context.getApplicationContext();
	}

	/**
	 * The Context matters only on the first call; later calls return the existing instance
	 * whatever Context is passed.
	 */
	public static TTSController getInstance(Context context) {
		if (ttsManager == null) {
			ttsManager = new TTSController(context);
		}
		return ttsManager;
	}

	/**
	 * 初始化监听。
	 */
	private InitListener mTtsInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			Logger.d("SHIXIN", "InitListener init() code = " + code);
			// Any code other than ErrorCode.SUCCESS is shown to the user as a short toast, and no
			// retry follows.
			if (code != ErrorCode.SUCCESS) {
				Toast.makeText(mContext, "初始化失败,错误码："+code, Toast.LENGTH_SHORT).show();
			}
		}
	};

	public void init() {
		// 设置你申请的应用appid
		SpeechUtility
				.createUtility(mContext, "appid" + "=" + "YOUR_IFLYTEK_APPID");

		// 1.创建SpeechSynthesizer对象, 第二个参数：本地合成时传InitListener
		mTts = SpeechSynthesizer.createSynthesizer(mContext, mTtsInitListener);

		// Must come after createSynthesizer, because initSpeechSynthesizer calls setParameter on
		// mTts without a null check.
		initSpeechSynthesizer();
	}

	public void startSpeaking(String string) {
		// Before init, mTts is null and the call does nothing; each call passes a new listener
		// whose callbacks are all empty, so completion and errors are ignored.
		if (mTts != null) {
			mTts.startSpeaking(string, new SynthesizerListener() {
				@Override
				public void onSpeakBegin() {

				}

				@Override
				public void onSpeakPaused() {

				}

				@Override
				public void onSpeakResumed() {

				}

				@Override
				public void onBufferProgress(int i, int i1, int i2, String s) {

				}

				@Override
				public void onSpeakProgress(int i, int i1, int i2) {

				}

				@Override
				public void onCompleted(SpeechError speechError) {

				}

				@Override
				public void onEvent(int i, int i1, int i2, Bundle bundle) {

				}
			});
		}
	}

	public void stopSpeaking() {
		if (mTts != null) {
			mTts.stopSpeaking();
		}
	}

	// 设置参数
	private void initSpeechSynthesizer() {
		// 清空参数
		mTts.setParameter("params", null);
		// 根据合成引擎设置相应参数
		mTts.setParameter("engine_type", "cloud");
		// 设置发音人
		mTts.setParameter("voice_name", "xiaoyan");
		// 设置语速
		mTts.setParameter("speed", "30");
		// 设置音调
		mTts.setParameter("pitch", "50");
		// 设置音量，范围0~100
		mTts.setParameter("volume", "90");
		// 设置播放器音频流类型
		mTts.setParameter("stream_type", "3");
		// 设置播放合成音频打断音乐播放
		mTts.setParameter("request_audio_focus", "true");

		// 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
		mTts.setParameter("audio_format", "wav");
		// The path is fixed, so every synthesis targets the same tts.wav file under msc on
		// external storage.
		mTts.setParameter("tts_audio_path",
				Environment.getExternalStorageDirectory() + "/msc/tts.wav");
	}

	public void destroy() {
		// Does nothing before init; after destroy, getInstance creates a fresh controller, which
		// needs init again before it can speak.
		if (mTts != null) {
			mTts.stopSpeaking();
			// 退出时释放连接
			mTts.destroy();
			// The singleton is cleared only inside the mTts check, so a controller that was never
			// initialised stays cached.
			ttsManager = null;
		}
	}

	/**
	 * Left empty, like every callback below except onGetNavigationText; AMapNaviListener requires
	 * them all.
	 */
	@Override
	public void onInitNaviFailure() {


	}

	@Override
	public void onGetNavigationText(int type, String text) {
		// type is ignored, and every navigation text is spoken unchanged.
		startSpeaking(text);
	}


	@Override
	public void onEndEmulatorNavi() {

	}

	@Override
	public void onArriveDestination() {

	}



	@Override
	public void onCalculateRouteFailure(int errorInfo) {

	}


	@Override
	public void onReCalculateRouteForYaw() {

	}

	@Override
	public void onReCalculateRouteForTrafficJam() {

	}



	@Override
	public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo arg0) {

	}

	@Override
	public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] arg0) {

	}


	@Override
	public void onStartNavi(int arg0) {

	}

	@Override
	public void onTrafficStatusUpdate() {

	}


	@Override
	public void onGpsOpenStatus(boolean arg0) {

	}

	@Override
	public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

	}

	@Override
	public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

	}

	@Override
	public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

	}

	@Override
	public void onNaviInfoUpdate(NaviInfo naviInfo) {

	}

	@Override
	public void onLocationChange(AMapNaviLocation location) {

	}

	@Override
	public void onArriveDestination(AMapNaviStaticInfo aMapNaviStaticInfo) {

	}

	@Override
	public void onArrivedWayPoint(int wayID) {

	}

	@Override
	public void onInitNaviSuccess() {

	}


	@Override
	public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

	}

	@Override
	public void showCross(AMapNaviCross aMapNaviCross) {

	}

	@Override
	public void hideCross() {

	}

	@Override
	public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

	}

	@Override
	public void hideLaneInfo() {

	}

	@Override
	public void onCalculateRouteSuccess() {

	}

	@Override
	public void onCalculateMultipleRoutesSuccess(int[] ints) {

	}

	@Override
	public void notifyParallelRoad(int i) {

	}


	@Override
	public void onArriveDestination(NaviStaticInfo naviStaticInfo) {

	}
}
