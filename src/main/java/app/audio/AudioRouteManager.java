/*
 * Routes audio output between the speaker and a Bluetooth SCO link and sets the audio mode, by
 * handing one system AudioManager to three helpers and calling them in a fixed order. The
 * constructor wires the helpers and registers a receiver for SCO state broadcasts, which only
 * logs; release undoes both, and until it runs the receiver stays registered on the given context.
 * ctrlAudio is the central path that setSpeakerRoute and setCallRoute both go through.
 */
package app.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.Log;

/**
 * The class for audio route switch
 */
public class AudioRouteManager {

	private BluetoothScoHelper bluetooth = new BluetoothScoHelper();
	private SpeakerController speaker = new SpeakerController();
	private AudioModeController audioMode = new AudioModeController();
	private Context context = null;

	// ----------------------------------------------------
	// # Constructor Methods & Tool Methods'*
	// ----------------------------------------------------

	public AudioRouteManager(Context context) {
		super();
		this.context = context;
		AudioManager audioManager = getAudioManager(context);

		// 初始化
		this.bluetooth.initAudioManager(audioManager);
		this.speaker.setAudioManager(audioManager);
		this.audioMode.setAudioManager(audioManager);

		// 注册监听
		logMessage("registerReceiver:" + AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
		IntentFilter filter = new IntentFilter();
		filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
		// scoReceiver is set by a field initializer, which runs before the constructor body, so it
		// is already built here even though it is declared at the end of the class.
		context.registerReceiver(scoReceiver, filter);
	}

	void logMessage(String msg) {
		Log.e("AudioCtrl", msg);
	}

	/**
	 * 返回 AudioManager音频服务
	 */
	public static AudioManager getAudioManager(Context context) {
		return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
	}

	// ----------------------------------------------------
	// # Life Methods'*
	// ----------------------------------------------------

	/* 释放 */
	public void release() {
		logMessage("release");
		// The null check makes release run only once: the first call clears context, so a later
		// call neither releases the helpers again nor unregisters a receiver that is no longer
		// registered.
		if (null != context) {
			bluetooth.release();
			speaker.release();
			audioMode.release();
			context.unregisterReceiver(scoReceiver);
			context = null;
		}
	}

	public void ctrlAudio(boolean bSpeaker, boolean bBluetooth, int iMode) {
		logMessage("ctrlAudio:bSpeaker=" + bSpeaker + ",bBluetooth=" + bBluetooth + ",iMode=" + iMode);

		// The mode is always set first. With the speaker requested, Bluetooth is set before the
		// speaker is switched on; otherwise the speaker is switched off before Bluetooth is set,
		// so the requested output is the last change made.
		if (bSpeaker) {
			setAudioMode(iMode);
			setBluetoothOn(bBluetooth);
			setSpeakerOn(true);
		} else {
			setAudioMode(iMode);
			setSpeakerOn(false);
			setBluetoothOn(bBluetooth);
		}
	}

	// ----------------------------------------------------
	// # Tool Methods'*
	// ----------------------------------------------------

	/**
	 * 	设置音频模式
	 */
	public void setAudioMode(int iMode) {
		audioMode.setMode(iMode);
	}

	/**
	 * 获得音频模式
	 */
	public int getAudioMode() {
		return audioMode.getMode();
	}

	/**
	 *  设置扬声器开关
	 */
	public void setSpeakerOn(boolean on) {
		speaker.setSpeakerOn(on);
	}

	/**
	 *  检查是否打开了扬声器模式
	 */
	public boolean isSpeakerOn() {
		return speaker.isSpeakerOn();
	}

	public void setCallRoute(boolean bCall) {
		ctrlAudio(false, true, AudioModeController.IN_COMMUNICATION);
	}

	/* 强制停止蓝牙 */
	public void forceCloseBluetooth(int closeTimes) {
		bluetooth.forceClose(closeTimes);
	}

	/**
	 *  设置扬声器模式<br>
	 *  
	 * @param speakerOn 是否打开扬声器模式
	 * @param bCall true为MODE_IN_COMMUNICATION 方式<br>
	 * 			false为MODE_IN_CALL方式<br>
	 */
	public void setSpeakerRoute(boolean speakerOn, boolean bCall) {
		logMessage("enableSpeakerWithBluetooth,speaker=" + speakerOn + ",isCall=" + bCall);
		if (speakerOn) {
			ctrlAudio(true, false, bCall ? AudioModeController.IN_COMMUNICATION : AudioModeController.IN_CALL);
		} else {
			ctrlAudio(false, true, AudioModeController.IN_COMMUNICATION);
		}
	}

	public void setBluetoothOn(boolean bOpen) {
		bluetooth.setScoEnabled(bOpen);
	}

	/**
	 * 是否在使用蓝牙输出
	 */
	public boolean isBluetoothOn() {
		return bluetooth.isScoOn();
	}

	private BroadcastReceiver scoReceiver = new ScoStateReceiver(this);
}
