/*
 * Translates the class's own mode constants into AudioManager modes and back, acting only once
 * setAudioManager has supplied a manager; without one, setMode does nothing and getMode returns 0.
 * setMode reads the current system mode and calls AudioManager.setMode only when it differs, and
 * release drops the manager so later calls do nothing.
 */
package app.audio;

import android.media.AudioManager;
import android.util.Log;

/**
 * Maps the int constants to and from AudioManager modes, skipping the system call when the mode
 * already matches.
 */
public class AudioModeController
{
	public static final int RINGTONE = 1;
	public static final int NORMAL = 2;
	public static final int KEEP_CURRENT = 3;
	public static final int IN_CALL = 4;
	public static final int IN_COMMUNICATION = 5;

	private AudioManager audioManager = null;
	/**
	 * Read only by the KEEP_CURRENT case of setMode; nothing in this class reassigns it, so that
	 * case requests AudioManager.MODE_IN_CALL.
	 */
	private int mode = AudioManager.MODE_IN_CALL;

	public AudioModeController setAudioManager(AudioManager mgr)
	{
		audioManager = mgr;
		return this;
	}

	private void log(String msg)
	{
		Log.e("ModeAudio", msg);
	}

	public final void setMode(int newMode)
	{
		if (null != audioManager)
		{
			int us;
			switch (newMode)
			{
			case RINGTONE:
				us = AudioManager.MODE_RINGTONE;
				break;
			case NORMAL:
				us = AudioManager.MODE_NORMAL;
				break;
			case KEEP_CURRENT:
				us = this.mode;
				break;
			case IN_CALL:
				us = AudioManager.MODE_IN_CALL;
				break;
			case IN_COMMUNICATION:
				us = AudioManager.MODE_IN_COMMUNICATION;
				break;
			default:
				// Values outside 1..5 return here, before logging or touching the manager.
				return;
			}
			log("now=" + audioManager.getMode() + ",new=" + us);

			// Avoids a redundant system call, e.g. NORMAL while the manager already reports
			// MODE_NORMAL changes nothing.
			if (audioManager.getMode() != us)
			{
				audioManager.setMode(us);
			}
		}
	}

	public int getMode()
	{
		int iRet = 0;
		if (null != audioManager)
		{
			log("now=" + audioManager.getMode());
			int now = audioManager.getMode();
			switch (now)
			{
			case AudioManager.MODE_NORMAL:
				iRet = NORMAL;
				break;
			case AudioManager.MODE_RINGTONE:
				iRet = RINGTONE;
				break;
			default:
				// in-call and communication modes report KEEP_CURRENT, invalid modes 0
				iRet = now >= AudioManager.MODE_IN_CALL ? KEEP_CURRENT : 0;
				break;
			}
		}
		return iRet;
	}

	public final void release()
	{
		log("release");
		audioManager = null;
	}
}
