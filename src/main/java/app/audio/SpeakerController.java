/*
 * Wraps an AudioManager's speakerphone switch: setSpeakerOn changes it only when the requested
 * state differs, isSpeakerOn reports false while no manager is set, and release drops the manager
 * so both stop touching it.
 */
package app.audio;

import android.media.AudioManager;
import android.util.Log;

public class SpeakerController
{
	private AudioManager audioManager = null;

	private void log(String msg)
	{
		Log.e("SpeakerAudio", msg);
	}

	public SpeakerController setAudioManager(AudioManager mgr)
	{
		audioManager = mgr;
		return this;
	}

	public final void setSpeakerOn(boolean iSpeakerOn)
	{
		if (null != audioManager)
		{
			log("now=" + audioManager.isSpeakerphoneOn() + ",new=" + iSpeakerOn);
			if (iSpeakerOn != audioManager.isSpeakerphoneOn())
			{
				audioManager.setSpeakerphoneOn(iSpeakerOn);
			}
		}
	}

	public final boolean isSpeakerOn()
	{
		if (null == audioManager)
			return false;

		log("now=" + audioManager.isSpeakerphoneOn());
		return audioManager.isSpeakerphoneOn();
	}

	public final void release()
	{
		log("release");
		audioManager = null;
	}
};
