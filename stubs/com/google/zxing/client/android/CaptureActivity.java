package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the in-app camera, as there is no camera here: it saves a plain placeholder JPEG
 * in the external cache folder that StartupActivity uses, and returns its path in "name".
 */
public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		File dir = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/cache");
		dir.mkdirs();
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.GRAY);
		try {
			OutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			setResult(RESULT_OK, new Intent().putExtra("name", file.getAbsolutePath()));
		} catch (IOException e) {
			e.printStackTrace();
		}
		finish();
	}
}
