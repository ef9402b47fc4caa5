/*
 * Plays a local voice-message file through one shared MediaPlayer and animates the message's
 * speaker icon while it plays. getInstance hands out a lazily created single instance. startPlay
 * acts as a toggle: while the player is playing, a call only stops it and puts the last animated
 * view back on its still frame; otherwise it loads the path, starts playback and starts the
 * looping animation built by setAnimation. When playback completes, the player is released and
 * nulled, then stopPlay restores the icon. destroyMediaPlayer releases the player and drops the
 * instance.
 */
package com.belritia.im.kit.tools.media.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.widget.ImageView;

import com.belritia.im.kit.R;
import com.belritia.im.kit.model.chat.AudioChatBean;
import com.belritia.im.kit.model.chat.BaseChatBean;
import com.belritia.im.kit.module.chat.module.raw.ChatAudioRaw;
import com.belritia.im.kit.utils.StringUtils;

public class AudioPlayer{

	private static AudioPlayer audioPlayer;
	/**
	 * Static, so it is shared beyond any one instance; startPlay creates it lazily, and the
	 * completion listener and destroyMediaPlayer release and null it.
	 */
	private static MediaPlayer mMediaPlayer;
	private AnimationDrawable animationDrawable;
	/**
	 * Records the view the running animation is attached to and whether its message is incoming,
	 * so a later tap can reset that view even when it is for another message.
	 */
	private ImageView playingView;
	private boolean playingComing;
	private Context CTX;

	/**
	 * Set true once startPlay reaches the play branch; nothing in this class sets it back to
	 * false.
	 */
	private boolean Mediaflag = false;

	public MediaPlayer getmMediaPlayer() {
		return mMediaPlayer;
	}

	public static AudioPlayer getInstance(){
		if(audioPlayer==null){
			audioPlayer = new AudioPlayer();
		}
		return audioPlayer;
	}
	/**
	 * @param CTX
	 * @param chatAudioRaw
	 * @param localpath
	 * @param baseChatBean
	 *            播放本地路径
	 */
	public void startPlay(Context CTX,
			ChatAudioRaw chatAudioRaw, String localpath,
			AudioChatBean baseChatBean) {
		this.CTX = CTX;
		// CTX is stored before this check because setAnimation reads resources through it.
		if (StringUtils.isEmpty(localpath) || chatAudioRaw == null) {
			return;
		}
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
		}
		// A tap while any clip plays only stops it, even when the tap is for a different message;
		// the new clip is not started.
		if (mMediaPlayer.isPlaying()) {
			// 停止正在播放的音频，并将改控件状态设置为停
			mMediaPlayer.stop();
			if (baseChatBean != null) {
				if (animationDrawable != null) {
					animationDrawable.stop();
					animationDrawable = null;
					AudioChatBean audioChatBean = (AudioChatBean) baseChatBean;
						
						if (playingView != null) {
							// Clearing the background first detaches the AnimationDrawable before
							// the still third frame is set.
							playingView.setBackgroundResource(0);
							if (playingComing) {
								playingView
										.setBackgroundResource(R.drawable.receive_audio_3);
							} else {
								playingView.setBackgroundResource(
										R.drawable.send_audio_3);
							}
						}
				}

			}
		} else {
			// 播放音频
			try {
				Mediaflag = true;
				// reset returns a stopped or used player to idle so setDataSource is allowed;
				// prepare is synchronous and blocks until the file is ready.
				mMediaPlayer.reset();
				// 设置声音的模式
				mMediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
				mMediaPlayer.setDataSource(localpath);
				mMediaPlayer.prepare();
				// 播放准备后调用此方法开始播放
				mMediaPlayer.start();
				// On finish, the player is released and nulled, so the next startPlay builds a new
				// one, and then the icon is restored.
				mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					// 设置监听
					public void onCompletion(MediaPlayer mp) {
						if (mMediaPlayer != null) {
							mMediaPlayer.release();
						}
						mMediaPlayer = null;
						stopPlay(chatAudioRaw, baseChatBean);
					}
				});
				setAnimation(chatAudioRaw.getAudioImg(),
						((AudioChatBean) baseChatBean).isComing());
				animationDrawable.start();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}



	/**
	 * @param view
	 * @param isComing
	 *            设置播放动画
	 */
	@SuppressLint("NewApi")
	private void setAnimation(ImageView view, boolean isComing) {
		// Frames are looked up by name, receive_audio_1..3 or send_audio_1..3, at 300 ms each, so
		// one loop lasts 900 ms.
		animationDrawable = new AnimationDrawable();
		int res;
		for (int i = 1; i <= 3; i++) {
			if (isComing) {
				res = CTX.getResources().getIdentifier(
						"receive_audio_" + i, "drawable",
						CTX.getPackageName());
			} else {
				res = CTX.getResources().getIdentifier("send_audio_" + i,
						"drawable", CTX.getPackageName());
			}
			Drawable drawable = null;
			// The overload taking a theme is used from LOLLIPOP_MR1 up, and the one-argument form
			// below that.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
				drawable = CTX.getResources().getDrawable(res, null);
			} else {
				drawable = CTX.getResources().getDrawable(res);
			}
			animationDrawable.addFrame(drawable, 300);
		}
		// 设置为循环播放
		animationDrawable.setOneShot(false);
		view.setBackground(animationDrawable);
		// Remembered so that startPlay can reset this view when a later tap stops playback.
		playingView = view;
		playingComing = isComing;

	}

	/**
	 * 停止播放
	 * 
	 * @param audioRaw
	 * @param entity
	 */
	public void stopPlay(ChatAudioRaw audioRaw, BaseChatBean entity) {
		// Does nothing without audioRaw. The still frame is set on audioRaw's own image view, and
		// entity must be an AudioChatBean whenever an animation is running.
		if (audioRaw != null) {
			if (animationDrawable != null) {
				animationDrawable.stop();
				animationDrawable = null;
				AudioChatBean audioChatBean = (AudioChatBean) entity;
				audioRaw.getAudioImg().setBackgroundResource(0);
				if (audioChatBean.isComing()) {
					audioRaw.getAudioImg().setBackgroundResource(
							R.drawable.receive_audio_3);
				} else {
					audioRaw.getAudioImg().setBackgroundResource(
							R.drawable.send_audio_3);
				}
			}
			// After completion, the player has already been nulled, so only a player still held is
			// stopped; an exception from stop is only printed.
			if (mMediaPlayer != null) {
				try {
					mMediaPlayer.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}


    public boolean getMediaflag() {
        return Mediaflag;
    }
	/**
	 * Because the single instance is also cleared, the next getInstance builds a new one.
	 */
	public  void destroyMediaPlayer(){
		 if(mMediaPlayer!= null&& mMediaPlayer.isPlaying())
		 {
                   mMediaPlayer.stop();
         }
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
		}
		mMediaPlayer=null;
		audioPlayer = null;
	}
}
