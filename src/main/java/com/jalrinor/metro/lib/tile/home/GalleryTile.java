/*
 * Shows a random photo from the device's external image store in a tile and swaps it every 15
 * seconds. createView sets a placeholder and posts a repeating runnable on a Handler. Each run
 * recycles the previous bitmap, asks getRandomPicturePath for a path, decodes that file and
 * displays it. The runnable reschedules itself only on KitKat or later while the tile is attached,
 * so detaching stops the cycle.
 */
package com.jalrinor.metro.lib.tile.home;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.jalrinor.basic.utils.Logger;
import com.jalrinor.gui.utils.ApplicationUtils;
import com.jalrinor.metro.lib.data.TileEntity;
import com.jalrinor.win8.lib.R;

import java.util.Random;

public class GalleryTile extends TileEntityTile {
	
	private static final String TAG = "GalleryTile";
	public static final String CAMERA_IMAGE_BUCKET_NAME =
	        Environment.getExternalStorageDirectory().toString()
	        + "/DCIM/Camera";
	/**
	 * Derived at class load from the hashCode of the lower-cased path, written as a decimal
	 * string, as getBucketId computes it.
	 */
	public static final String CAMERA_IMAGE_BUCKET_ID =
	        getBucketId(CAMERA_IMAGE_BUCKET_NAME);
	private static final int GALLERY_SWITCH_TIME = 15000;
	
	protected int counter = 0;
	private ImageView mImageView;
	private Handler handler;
	private Bitmap currentBitmap;
	
	public static String getBucketId(String path) {
	    return String.valueOf(path.toLowerCase().hashCode());
	}
	
	public GalleryTile(Context context, TileEntity info) {
		super(context, info);
	}

	@Override
	protected View createView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View tileView = inflater.inflate(R.layout.view_tile_gallery, this);
		mImageView = (ImageView) tileView.findViewById(R.id.view_gallery_image);
		mImageView.setAdjustViewBounds(true);
		mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mImageView.setImageResource(R.drawable.abacus);
		
		// The Handler binds to the looper of the thread running createView, and post delays the
		// first image until that thread's next message.
		if (handler == null) {
			handler = new Handler();
		}
		
		handler.post(new Runnable() {
			@Override
			public void run() {
				if(currentBitmap != null) {
					currentBitmap.recycle();
				}
				String randomPicturePath = getRandomPicturePath();
				currentBitmap = BitmapFactory.decodeFile(randomPicturePath);
				mImageView.setImageBitmap(currentBitmap);
				// isAttachedToWindow needs API 19, hence the KitKat check; if the tile is not yet
				// attached when the first run happens, no further switch is scheduled.
				if(ApplicationUtils.hasKitKat() && isAttachedToWindow()) {
					handler.postDelayed(this, GALLERY_SWITCH_TIME);
				}
			}
		});
		return tileView;
	}
	
	public String getRandomPicturePath() {
		String filePath = null;
		Cursor cursor = null;
		try {
			String[] projection = { MediaStore.Images.Media.DATA };
			// The context must be an Activity; the cursor is closed once the path has been read.
			Activity activity = (Activity) getContext();
			cursor = activity.getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
					null, null, null);
			Random randomGenerator = new Random(); // construct a new random
													// number generator
			int position = randomGenerator.nextInt(cursor.getCount());
			cursor.moveToPosition(position);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			filePath = cursor.getString(column_index);
			Logger.d(TAG,
					"Generating random picture path: {nbPicts:" + cursor.getCount()
					+ ";randomPosition:" + position + ";filePath:" + filePath + "}");
		} catch (Throwable t) {
			Logger.e(TAG, t.getMessage(), t);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return filePath;
	}


}
