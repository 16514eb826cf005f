/*
 * Receives SCO audio state broadcasts for an AudioRouteManager and logs the previous and current
 * state through the owner's logger; it changes no routing.
 */
package app.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

/** 广播接收器，返回sco状态 */
class ScoStateReceiver extends BroadcastReceiver {
	final AudioRouteManager owner;

	// ----------------------------------------------------
	// # Constructor Methods
	// ----------------------------------------------------

	ScoStateReceiver(AudioRouteManager owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// -2 is what gets logged when the intent lacks the extra.
		int previousScoState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_PREVIOUS_STATE, -2);
		int scoState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -2);
		owner.logMessage("mScoState:prev=" + previousScoState + ",now=" + scoState);
	}
}
