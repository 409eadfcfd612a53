/*
 * Tests MainActivity and PlayerActivity under Robolectric against a fake media store held in an
 * in-memory SQLite table. Each test fills the table and starts MainActivity. It then runs the
 * paused background scan and drains the main looper before checking list rows or the intent passed
 * to the player. Scan work waits on a paused executor, so a test can see the progress dialog
 * before results arrive.
 */
package com.calmeto.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/** The device's media store, answering from a SQLite table as a device does. */
	public static class VideoStore extends ContentProvider {
		/**
		 * SQLiteDatabase.create(null) makes an in-memory database, so each provider instance
		 * starts with an empty table.
		 */
		SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT,"
					+ " _size INTEGER, duration INTEGER, title TEXT)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// Ignores the URI and passes the projection, selection and sort order straight to the
			// one table.
			return db.query("video", projection, selection, selectionArgs, null, null, sortOrder);
		}

		/**
		 * The path and display name are built from the title. A null duration is stored as SQL
		 * NULL, which stands for a video of unknown length.
		 */
		void add(String title, long size, Long duration) {
			db.execSQL("INSERT INTO video (_data, _display_name, _size, duration, title) VALUES (?, ?, ?, ?, ?)",
					new Object[] {"/sdcard/" + title + ".mp4", title + ".mp4", size, duration, title});
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	VideoStore store;
	PausedExecutorService scan = new PausedExecutorService();

	@Before
	public void setUp() {
		// Registers the provider under the "media" authority that MediaStore URIs use. AsyncTask
		// work goes to the paused executor, so it runs only when a test calls runAll.
		store = Robolectric.setupContentProvider(VideoStore.class, "media");
		ShadowPausedAsyncTask.overrideExecutor(scan);
	}

	MainActivity startAndScan() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// The order matters: the finished scan posts its result to the main thread, and only
		// idling the looper delivers it to the activity.
		scan.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsVideosByTitleIgnoringCaseBehindProgressDialog() {
		store.add("Banana", 1024, 1000L);
		store.add("apple", 5242880, 3725000L);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		scan.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());

		ListView list = activity.findViewById(R.id.videolist);
		ListAdapter adapter = list.getAdapter();
		assertEquals(2, adapter.getCount());
		// "apple" sorts before "Banana" only when case is ignored.
		View row = adapter.getView(0, null, list);
		assertEquals("apple.mp4", text(row, R.id.videoname));
		// 5242880 bytes is 5 × 1048576, shown as 5.00MB. 3725000 ms is 3725 s, or 1 h 2 min 5 s,
		// shown unpadded as 1:2:5.
		assertEquals("5.00MB", text(row, R.id.videosize));
		assertEquals("1:2:5", text(row, R.id.videtime));
		assertEquals("Banana.mp4", text(adapter.getView(1, null, list), R.id.videoname));
	}

	@Test
	public void tappedVideoPlaysAndStepsThroughTheList() {
		store.add("a", 1, 61000L);
		store.add("b", 1, 1000L);
		MainActivity activity = startAndScan();
		ListView list = activity.findViewById(R.id.videolist);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("/sdcard/a.mp4", intent.getStringExtra("s"));
		// 61000 ms is 61 s, so "t" reads 0:1:1.
		assertEquals("0:1:1", intent.getStringExtra("t"));
		assertEquals(0, intent.getIntExtra("pos", -1));
		assertEquals(Arrays.asList("/sdcard/a.mp4", "/sdcard/b.mp4"), intent.getStringArrayListExtra("songlist"));

		PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
		// The controller's buttons are found by the platform's own ids "prev" and "next".
		View prev = player.mController.findViewById(Resources.getSystem().getIdentifier("prev", "id", "android"));
		View next = player.mController.findViewById(Resources.getSystem().getIdentifier("next", "id", "android"));
		assertEquals("/sdcard/a.mp4", shadowOf(player.mVideoView).getVideoPath());
		// At index 0, prev has nothing before it, so the path stays. Next moves to b, and next
		// again at the last index leaves b playing.
		prev.performClick();
		assertEquals("/sdcard/a.mp4", shadowOf(player.mVideoView).getVideoPath());
		next.performClick();
		assertEquals("/sdcard/b.mp4", shadowOf(player.mVideoView).getVideoPath());
		next.performClick();
		assertEquals("/sdcard/b.mp4", shadowOf(player.mVideoView).getVideoPath());
	}

	@Test
	public void videoOfUnknownLengthIsListedWithTheRest() {
		store.add("a", 1, 1000L);
		store.add("b", 1, null);
		store.add("c", 1, 1000L);
		MainActivity activity = startAndScan();
		ListView list = activity.findViewById(R.id.videolist);
		ListAdapter adapter = list.getAdapter();
		assertEquals(3, adapter.getCount());
		// The row with a NULL duration is still listed and shows 0:0:0, and the row after it keeps
		// its place.
		assertEquals("0:0:0", text(adapter.getView(1, null, list), R.id.videtime));
		assertEquals("c.mp4", text(adapter.getView(2, null, list), R.id.videoname));
	}
}
