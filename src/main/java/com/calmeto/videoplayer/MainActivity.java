/*
 * Lists the device's external-storage videos and opens the chosen one in PlayerActivity. onCreate
 * sets a custom title bar, starts the ad SDKs and an interstitial that shows as soon as it loads,
 * then runs AsyncCaller. AsyncCaller keeps a spinner dialog up while getvideofromsdcard fills
 * parallel lists of name, size, duration, path and thumbnail from a MediaStore query off the main
 * thread. When the task ends, an mAdapter over those lists is attached to the ListView. A row
 * click sends that row's path, duration and index, plus the whole path list, to the player.
 */
package com.calmeto.videoplayer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MainActivity extends Activity{
	Cursor mCursor;
	public int count;
	ListView mListView;
	String tag = "VideoPlayer";
	Bitmap bmThumbnail;
	private Integer video_column_index;
	/**
	 * Parallel lists: index i in each one describes the same video, in the query's sort order, so
	 * a list position maps straight to a cursor row.
	 */
	ArrayList<String> stringListname,stringListsize,stringListtime,stringListpath;
	ArrayList<Bitmap> bitimg;
	Cursor imagecursor;
	int image_column_index;
	String fontPath;
	Typeface tf;
	TextView title;
	private AnimationDrawable progressAnimation;
	int co = 0;
	/**
	 * Kept so the scan task stays reachable from the activity after onCreate returns.
	 */
	AsyncCaller as = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView or the platform throws;
		// setFeatureInt then installs the header layout into that custom title.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_main);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.header);
		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);
	    StartAppAd.showSlider(this);
		StartAppAd.showSplash(this, savedInstanceState);
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("YOUR_AD_UNIT_ID");

		AdRequest adRequest = new AdRequest.Builder().build();

		interstitial.loadAd(adRequest);
		// The listener shows the ad from onAdLoaded, so it appears as soon as loading finishes
		// rather than at a chosen moment.
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				displayInterstitial();
			}
			private void displayInterstitial() {
				if (interstitial.isLoaded()) {
					interstitial.show();
				}
			}
		});
	    title = findViewById(R.id.header_text);
		fontPath = "fonts/planetbe.ttf";
		tf = Typeface.createFromAsset(getAssets(), fontPath);
		title.setTypeface(tf);
		// The task starts before mListView is looked up, but onPostExecute is posted to this same
		// main thread, so it cannot run until onCreate has assigned mListView.
		as=new AsyncCaller();
		as.execute();
		mListView = findViewById(R.id.videolist);  
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			// The player gets the path as "s", the formatted duration as "t", the row index as
			// "pos" and the full path list as "songlist", so it can step to neighbouring videos.
			Intent i= new Intent(getApplicationContext(), PlayerActivity.class);
			i.putExtra("s", stringListpath.get(position));
			i.putExtra("t", stringListtime.get(position));
			i.putExtra("pos", position);
			i.putStringArrayListExtra("songlist", stringListpath);
			startActivity(i);
			}
		});
		
	}

	   /**
	    * Replaces all five lists with new ones on each call, then reads every cursor row, moving
	    * to row mm before each column read. Thumbnail decoding per file is slow, which is why
	    * AsyncCaller runs this off the main thread. With no videos, count is 0 and the lists stay
	    * empty.
	    */
	   public void getvideofromsdcard() {
	        stringListname      =      new ArrayList<String>();
	        stringListsize      =      new ArrayList<String>();
	        stringListtime      =      new ArrayList<String>();
	        stringListpath      =      new ArrayList<String>();
	        bitimg       =      new ArrayList<Bitmap>();
	        String[] projection = {MediaStore.Video.Media._ID,
	                MediaStore.Video.Media.DATA,
	                MediaStore.Video.Media.DISPLAY_NAME,
	                MediaStore.Video.Media.SIZE,
	                MediaStore.Video.Media.DURATION};
	        mCursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
	                projection, // Which columns to return
	                null, // Which rows to return (all rows)
	                null, // Selection arguments (none)
	                // Put the results in ascending order by title, ignoring case
	                "LOWER(title) ASC");
	        count = mCursor.getCount();
	        for (int mm = 0; mm < count; mm++) {
	            video_column_index = mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
	            mCursor.moveToPosition(mm);
	            // DURATION is in milliseconds. For 3725000 ms this gives hr 1, minutes 2, seconds
	            // 5, shown as "1:2:5" since no part is zero-padded. A missing duration reads as 0.
	            long dur = mCursor.getLong(video_column_index);
	            String seconds = String.valueOf((dur % 60000 ) / 1000);
	            String minutes = String.valueOf((dur % 3600000) / 60000);
	            String hr = String.valueOf(dur / 3600000);
	            stringListtime.add(hr+":"+minutes+":"+seconds);

	            video_column_index = mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
	            mCursor.moveToPosition(mm);
	            // SIZE is in bytes and is divided by 1024 twice, so 5242880 bytes gives "5.00" and
	            // 1572864 gives "1.50".
	            DecimalFormat df = new DecimalFormat("0.00");
	            float size = mCursor.getFloat(video_column_index);
	            stringListsize.add(df.format(size/1024f/1024f));

	            video_column_index = mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
	            mCursor.moveToPosition(mm);
	            stringListname.add(mCursor.getString(video_column_index));

	            mCursor.moveToPosition(mm);
	            mCursor.getLong(video_column_index);
	            // DATA is in the projection, so this index is found; the stored value is the file
	            // path that is handed to the player.
	            int dataColumnIndex = mCursor.getColumnIndex(MediaStore.Video.Media.DATA);
	            stringListpath.add(mCursor.getString(dataColumnIndex));
	            // createVideoThumbnail returns null when no frame can be decoded; the null is
	            // still added, keeping the lists aligned, and the row then shows no image.
	            bitimg.add(ThumbnailUtils.createVideoThumbnail(stringListpath.get(mm), MediaStore.Video.Thumbnails.MICRO_KIND));
	        }
	    }	  
	   
	   
	   
	   /**
	    * Shows a non-cancelable progress dialog on the main thread, runs the scan in the
	    * background, then attaches the adapter and closes the dialog.
	    */
	   private class AsyncCaller extends AsyncTask<Void, Void, Void> {

		   	/**
		   	 * Built when the task is constructed in onCreate, on the main thread, so the dialog is
		   	 * tied to this activity's window.
		   	 */
		   	Dialog dialog = new Dialog(MainActivity.this);
		       @Override
		        protected void onPreExecute() {
		            super.onPreExecute();
		           dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_backround);
					dialog.setTitle(R.string.please_wait_);
					// The content view has to be set before the spinner can be found, because
					// progressSpinner lives in the dialog layout.
					dialog.setContentView(R.layout.dialog);
					dialog.setCancelable(false);
					ImageView progressSpinner = dialog.findViewById(R.id.progressSpinner);
					progressSpinner.setBackgroundResource(R.anim.progress_animation);
					progressAnimation = (AnimationDrawable) progressSpinner.getBackground();
					// The animation is started only once the dialog is on screen, rather than
					// right after the drawable is fetched.
					dialog.setOnShowListener(new DialogInterface.OnShowListener() {
						@Override
						public void onShow(DialogInterface d) {
							progressAnimation.start();
						}
					});
					dialog.show();
		    }
				@Override
			protected Void doInBackground(Void... params) {
					try{
						getvideofromsdcard();
					}catch(Exception e){
						Log.v(tag, "e "+e);
					}
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// This runs on the main thread after the scan, so the lists are complete before
				// the adapter reads them; if the scan threw, the adapter shows the rows it did scan.
				mListView.setAdapter(new mAdapter(this, stringListname, stringListsize, stringListtime, bitimg));
				dialog.dismiss();
			}
			
		}
	   
		/**
		 * Holds references to the same list objects the scan filled, not copies, and inflates one
		 * list row per video.
		 */
		public class mAdapter extends BaseAdapter {
			private AsyncCaller mCaller;
			private LayoutInflater mInflater;
			ArrayList<String> strname, strsize, strtime;
			ArrayList<Bitmap> thumbnails;
			MainActivity con;

			public mAdapter(MainActivity con, ArrayList<String> stringListname,
					ArrayList<String> stringListsize, ArrayList<String> stringListtime,
					ArrayList<Bitmap> bitimg) {
				this.con = con;
				// getSystemService is called on the enclosing MainActivity, so both constructors
				// get the activity's inflater whatever con is.
				mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				strname = stringListname;
				strsize = stringListsize;
				strtime = stringListtime;
				thumbnails = bitimg;
			}

			public mAdapter(AsyncCaller con, ArrayList<String> stringListname,
					ArrayList<String> stringListsize, ArrayList<String> stringListtime,
					ArrayList<Bitmap> bitimg) {
				mCaller = con;
				mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				strname = stringListname;
				strsize = stringListsize;
				strtime = stringListtime;
				thumbnails = bitimg;
			}

			@Override
			public int getCount() {
				// The thumbnail list is filled last in each row, so its size counts the complete rows.
				return thumbnails.size();
			}

			@Override
			public Object getItem(int position) {
				// Returns the position itself, not the video data; callers read the lists by index
				// instead.
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				final ViewHolder mViewHolder;
				
				// A null convertView means a new row is inflated and its views are cached in a
				// ViewHolder tag; recycled rows reuse that tag and skip findViewById.
				if (convertView == null) {
					mViewHolder = new ViewHolder();
					convertView = mInflater.inflate(R.layout.list, null);
					mViewHolder.imageview = convertView.findViewById(R.id.Thumbnail);
					mViewHolder.txtname = convertView.findViewById(R.id.videoname);
					mViewHolder.txtsize = convertView.findViewById(R.id.videosize);
					mViewHolder.txttime = convertView.findViewById(R.id.videtime);
					convertView.setTag(mViewHolder);
				} else {
					mViewHolder = (ViewHolder) convertView.getTag();
				}
				// Size comes from the activity's stringListsize field, which is the same list
				// passed in as strsize when the adapter is built in onPostExecute.
				mViewHolder.txtsize.setText(stringListsize.get(position)+"MB");
				mViewHolder.txttime.setText(strtime.get(position));
				mViewHolder.txtname.setText(strname.get(position));
				mViewHolder.imageview.setImageBitmap(thumbnails.get(position));
				mViewHolder.id = position;
				return convertView;
			}

		
		}
		
		/**
		 * Caches a row's views so that rebinding a recycled row needs no new lookups.
		 */
		class ViewHolder {
			int id;
			ImageView imageview;  
			TextView txtname, txtsize, txttime;
		}
		
		@Override
		public void onBackPressed() {
			super.onBackPressed();
			finish();
			System.exit(0);
		}
		
		/**
		 * Shared between onCreate and its ad listener, which checks isLoaded before showing.
		 */
		private InterstitialAd interstitial;
	
}
