/*
 * Decodes the picture at the launching intent's Uri, scaled down to fit the screen, and shows it,
 * or toasts and closes when nothing can be decoded. On success it registers itself and the bitmap
 * with App. The add button loads every pack's art through PListParser.loadPack and then opens
 * MustacheCurtainActivity for a result. The returned pack path and base name go to
 * CommonUtils.getFullSizeMustachePaths, which leaves the art's asset path in the static
 * asset_pathname that onActivityResult reads next. names_item, asset_path and asset_pathname are
 * static, so they outlive any one instance and are shared with other classes.
 */
package com.caltabex.maker.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.caltabex.maker.R;
import com.caltabex.maker.app.App;
import com.caltabex.maker.logic.MustachePack;
import com.caltabex.maker.util.CommonUtils;
import com.caltabex.maker.util.PListParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Shows the picked or taken picture, and a mustache chosen in the curtain over it.
 */
public class PictureViewActivity extends BaseActivity {

	/**
	 * Lets onActivityResult tell the curtain's answer apart from any other result.
	 */
	private static final int REQUEST_MUSTACHE = 1;

	/** Base names of the mustaches that the picture uses. */
	public static ArrayList<String> names_item = new ArrayList<String>();
	/** Asset paths that CommonUtils.getMustachePaths and getFullSizeMustachePaths found. */
	public static ArrayList<String> asset_path = new ArrayList<String>();
	/** The last of those paths. */
	public static String asset_pathname = "";

	/**
	 * Set only after the picture has loaded; onActivityResult relies on it being set.
	 */
	private ImageView mustacheImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bitmap picture = loadPicture(getIntent().getData());
		if (picture == null) {
			Toast.makeText(getApplicationContext(), "Image Can't be loaded, please select any other image", Toast.LENGTH_SHORT).show();
			finish();
			// Without this return, a finishing screen would still inflate its layout and register
			// itself with App.
			return;
		}
		setContentView(R.layout.picture_view);
		// onDestroy clears this only while it still points at this instance.
		App.pictureViewActivity = this;
		App.setPicture(picture);
		((ImageView) findViewById(R.id.picture)).setImageBitmap(picture);
		mustacheImage = (ImageView) findViewById(R.id.mustache);
		findViewById(R.id.add_mustache).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// loadPack reads each pack.plist only once, but on every tap it refills any art
				// dropped since, so the curtain's grid has drawables to show.
				for (MustachePack pack : App.getMustachePacks()) {
					PListParser.loadPack(PictureViewActivity.this, pack, names_item);
				}
				startActivityForResult(new Intent(PictureViewActivity.this, MustacheCurtainActivity.class), REQUEST_MUSTACHE);
			}
		});
	}

	/**
	 * Decodes the picture at the largest power-of-two scale that fits the screen, or gives null
	 * when the Uri holds no picture.
	 */
	private Bitmap loadPicture(Uri uri) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// This bounds-only pass fills outWidth and outHeight without building a bitmap; when
			// the stream is no picture they stay negative and the loop below stops at once.
			decode(uri, options);
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			options.inSampleSize = 1;
			// Doubles until both sides fit, using integer division; e.g. a 4000x3000 picture on a
			// 1080x1920 screen tries 4000, 2000 and 1000 for the width, so inSampleSize ends at 4.
			while (options.outWidth / options.inSampleSize > metrics.widthPixels
					|| options.outHeight / options.inSampleSize > metrics.heightPixels) {
				options.inSampleSize *= 2;
			}
			// While inJustDecodeBounds is true, decodeStream returns no bitmap, so it must be
			// reset before the real pass.
			options.inJustDecodeBounds = false;
			// A stream that holds no picture decodes to null here, which onCreate turns into the
			// toast.
			return decode(uri, options);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
		// Each pass opens its own stream, because the bounds pass has already consumed the first
		// one.
		InputStream in = getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_MUSTACHE && resultCode == RESULT_OK) {
			// The returned array is not used; the call is made for the asset_pathname it leaves
			// behind for the next line.
			CommonUtils.getFullSizeMustachePaths(this, data.getStringExtra("mustachePath"), data.getStringExtra("mustacheBaseName"));
			try {
				// If the asset can't be opened, the stack trace is printed and the mustache view
				// keeps what it showed before.
				mustacheImage.setImageDrawable(PListParser.drawable(this, asset_pathname));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// If a newer instance has already registered itself, this check leaves that registration
		// in place.
		if (App.pictureViewActivity == this)
			App.pictureViewActivity = null;
	}
}
