/*
 * Turns the Bluetooth SCO audio link on and off through AudioManager, but only while a paired
 * audio device is present and the platform reports SCO as usable outside a call. initAudioManager
 * must run first: it stores the manager and picks the toggle strategy by SDK level, and until then
 * every availability check reports false. setScoEnabled goes through checkAvailable, then the
 * toggle, which calls startSco or stopSco; scoOn records whether this helper's last start is still
 * unmatched by a stop, which can differ from the system's own SCO flag.
 */
package app.audio;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import java.util.Set;

/**
 * 蓝牙 SCO helper<br>
 * 控制蓝牙 SCO 音频连接的开关
 */
public class BluetoothScoHelper {

	/** 是否打开了与蓝牙装置sco通信 */
	private boolean scoOn = false;// default off
	/** 请求sco */
	private boolean scoRequested = false;// default off

	/** AudioManager引用 */
	private AudioManager audioManager = null;

	/**
	 * 蓝牙SCO开关
	 */
	private ScoToggle toggle = null;

	// ----------------------------------------------------
	// # Toggle Options'*
	// ----------------------------------------------------

	/**
	 * 蓝牙SCO开关
	 */
	private class ScoToggle {
		public void setEnabled(boolean enable) {
			logMessage("Toggle-enable:" + enable);
			// Stopping before starting means that enabling while a link this helper opened is up
			// restarts that link, and disabling only stops it.
			if (scoOn)
				stopSco();
			if (enable)
				startSco();
		}
	}

	/**
	 * 蓝牙SCO开关，用于 API 14-17<br>
	 * 已连接时只切换 setBluetoothScoOn
	 */
	private class ScoOnToggle extends ScoToggle {
		@Override
		public void setEnabled(boolean enable) {
			logMessage("Toggle4-enable:" + enable);

			// On this path disabling only clears the routing flag and leaves the SCO link and
			// scoOn as they are, so a later enable just sets the flag again instead of starting a
			// new link.
			if (enable) {
				if (scoOn) {
					audioManager.setBluetoothScoOn(true);
				} else {
					startSco();
				}
			} else {
				if (scoOn) {
					audioManager.setBluetoothScoOn(false);
				}
			}
		}
	}

	// ----------------------------------------------------
	// # Life Methods'*
	// ----------------------------------------------------

	private void startSco() {
		scoOn = true;
		audioManager.startBluetoothSco();
	}

	private void stopSco() {
		scoOn = false;
		audioManager.stopBluetoothSco();
	}

	private void logMessage(String msg) {
		Log.e("BluetoothAudio", msg);
	}

	// ----------------------------------------------------
	// # Tool Methods'*
	// ----------------------------------------------------

	/** 必须要执行初始化方法 **/
	public BluetoothScoHelper initAudioManager(AudioManager audioManager) {
		this.audioManager = audioManager;
		// 初始化收发状态的模式
		if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 18) {
			this.toggle = new ScoOnToggle();
		} else {
			this.toggle = new ScoToggle();
		}
		return this;
	}

	/** 获得static BluetoothAdapter */
	public static final BluetoothAdapter getAdapter() {
		return BluetoothAdapter.getDefaultAdapter();
	}

	/**
	 * 检查蓝牙SCO是否可用<br>
	 * 不可用且bIgnoreState为true时释放状态
	 */
	public boolean checkAvailable(boolean bIgnoreState) {
		boolean bCond = false;
		if (audioManager != null) {
			BluetoothAdapter adapter = BluetoothScoHelper.getAdapter();

			logMessage("check:now=" + audioManager.isBluetoothScoOn() + //
					",ava=" + BluetoothScoHelper.hasHeadsetDevice(adapter) + //
					",supp=" + BluetoothScoHelper.isScoAvailableOffCall(audioManager) + //
					",a2dp=" + audioManager.isBluetoothA2dpOn());

			// Both a paired audio device and off-call SCO support are required; with no
			// AudioManager set, the result stays false.
			bCond = BluetoothScoHelper.hasHeadsetDevice(adapter) && BluetoothScoHelper.isScoAvailableOffCall(audioManager);
			if (!bCond && bIgnoreState) {
				releaseState();
			}
		}
		return bCond;
	}

	private void releaseState() {
		if (audioManager != null) {
			logMessage("releaseState");
			scoRequested = false;
			if (scoOn) {
				this.stopSco();
			}
		}
	}

	// ----------------------------------------------------
	// # Public Methods'*
	// ----------------------------------------------------

	/** 是否正在使用蓝牙 */
	public boolean isScoOn() {
		return checkAvailable(false) && audioManager.isBluetoothScoOn();
	}

	/** 设置使蓝牙 */
	public void setScoEnabled(boolean enable) {
		if (checkAvailable(true)) {
			logMessage("enable:start=" + scoOn + ",enable=" + enable + ",cur=" + audioManager.isBluetoothScoOn());

			// If the system flag already matches the request, nothing is done; for example
			// enable=true while isBluetoothScoOn() is true returns here.
			if (enable == audioManager.isBluetoothScoOn()) {
				return;
			}

			if (toggle != null) {
				toggle.setEnabled(enable);
			}
			scoRequested = enable;
		}

	}

	/* 释放 */
	public void release() {
		logMessage("release");
		// After this audioManager is null, so checkAvailable returns false and setScoEnabled,
		// isScoOn and forceClose do nothing until initAudioManager is called again.
		if (audioManager != null) {
			releaseState();
			audioManager = null;
		}
	}

	/**
	 * 尝试强制关闭蓝牙SCO
	 * 
	 * @param stopTimes 停止次数
	 */
	public void forceClose(int stopTimes) {
		if (this.audioManager != null) {
			logMessage("forceClose:" + stopTimes);
			{
				scoOn = false;
			}
			// Pre-decrement runs the body exactly stopTimes times: for 3 the tests see 2, 1 and 0,
			// then stop at -1. Zero or a negative count makes no call, though scoOn is still
			// cleared.
			while (--stopTimes > -1) {
				audioManager.stopBluetoothSco();
			}
		}
	}

//	-------------------------------------------------
//	# Static Methods
//	-------------------------------------------------

	/** 检测是否有已配对的音频设备 */
	public static final boolean hasHeadsetDevice(BluetoothAdapter btAdapter) {
		// On a device without Bluetooth getDefaultAdapter returns null, and a null adapter counts
		// as having no paired audio device.
		if (btAdapter != null && btAdapter.isEnabled()) {
			Set<BluetoothDevice> pairedDevices = btAdapter.getBondedDevices();

			// The first bonded device whose class offers the RENDER service or is a hands-free,
			// car audio or wearable headset device returns true; devices without a class are
			// skipped, and an empty set gives false.
			for (BluetoothDevice dv : pairedDevices) {
				BluetoothClass cls = dv.getBluetoothClass();
				if (cls == null) {
					continue;
				}
				if (cls.hasService(BluetoothClass.Service.RENDER)
						|| cls.getDeviceClass() == BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE
						|| cls.getDeviceClass() == BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO
						|| cls.getDeviceClass() == BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET
				) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 检测是否 remote(connected) device supports off call audio connection.
	 */
	@SuppressWarnings("deprecation")
	public static final boolean isScoAvailableOffCall(AudioManager mgr) {
		return mgr.isBluetoothScoAvailableOffCall();
	}
}
