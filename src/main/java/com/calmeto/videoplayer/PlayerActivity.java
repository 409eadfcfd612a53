/*
 * Plays a video from a list and lets the media controller step to the neighbouring entries.
 * onCreate starts the path in the "s" extra and keeps the "songlist" list and the "pos" index.
 * play moves pos only when the requested index lies inside that list.
 */
package com.calmeto.videoplayer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import java.util.ArrayList;

public class PlayerActivity extends Activity{
	VideoView mVideoView;
	MediaController mController;
	ArrayList<String> songlist;
	int pos;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player);
		mVideoView = findViewById(R.id.videoview);
		songlist = getIntent().getStringArrayListExtra("songlist");
		pos = getIntent().getIntExtra("pos", 0);
		mController = new MediaController(this);
		mController.setAnchorView(mVideoView);
		// Previous and next step through the list; at either end the button does nothing.
		mController.setPrevNextListeners(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// MediaController takes the next listener first, so this one moves forward.
				play(pos + 1);
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				play(pos - 1);
			}
		});
		mVideoView.setMediaController(mController);
		mVideoView.setVideoPath(getIntent().getStringExtra("s"));
		mVideoView.start();
	}

	void play(int position) {
		// If the index is outside 0..size-1, the method returns before pos changes. With two
		// entries at pos 1, next asks for 2 and the same video keeps playing.
		if (position < 0 || position >= songlist.size()) {
			return;
		}
		pos = position;
		mVideoView.setVideoPath(songlist.get(position));
		mVideoView.start();
	}
}
