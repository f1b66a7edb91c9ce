/*
 * Lets the user crop one image: onCreate injects the views, then initData loads the file named by
 * the "image_url" extra, turned upright from its EXIF orientation, into CropImageView. The send
 * button writes the cropped bitmap to a file and returns its path under the same "image_url" key
 * with RESULT_OK; back finishes without setting a result, so ContactDetailActivity2 ignores it.
 */
package com.welvoza.smarteducation.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.util.DensityUtils;
import com.welvoza.smarteducation.util.Util;
import com.welvoza.smarteducation.widget.cropimage.CropImageView;

import java.io.IOException;

@ContentView(R.layout.activity_cropimage)
public class CropImageActivity2 extends BaseActivity {

	@ViewInject(R.id.iv_public_back)
	private ImageView mBack;
	@ViewInject(R.id.tv_public_send)
	private TextView mSend;
	@ViewInject(R.id.tv_public_title)
	private TextView mTitle;
	@ViewInject(R.id.cropimage)
	private CropImageView mCropImageView;
	
	/**
	 * Decodes the file and rotates it by the EXIF orientation; if the EXIF data can't be read, the
	 * image is returned unrotated.
	 */
	private Bitmap loadBitmap(String imgpath) {
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(imgpath);//转向信息
		} catch (IOException e) {
			e.printStackTrace();
		}
		Bitmap bitmap =  BitmapFactory.decodeFile(imgpath);
		int digree  = 0;
		if (exif != null) {
			// Only the three pure-rotation tags change the angle; mirrored and undefined tags fall
			// through to 0.
			int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
			switch (ori) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				digree= 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				digree= 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				digree= 270;
				break;
			default:
				digree= 0;
			}
		}
		if(digree!=0){
			Matrix matrix=new Matrix();
			matrix.postRotate(digree);
			Bitmap rotated=Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			// The original is recycled only when createBitmap produced a new bitmap, so a returned
			// source is never freed while still in use.
			if (rotated != bitmap) {
				bitmap.recycle();
			}
			bitmap=rotated;
		}
		return bitmap;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		mSend.setVisibility(View.VISIBLE);
		mSend.setText("完成");
		mTitle.setText("裁剪");
		initData();
	}

	private void initData() {
		String url = getIntent().getStringExtra("image_url");
		Bitmap bitmap = loadBitmap(url);
		Drawable drawable = new BitmapDrawable(bitmap);
		DensityUtils.dp2px(this, 100);
		DensityUtils.dp2px(this, 200);
		mCropImageView.setDrawable(drawable, 400, 200);
	}

	@OnClick(R.id.iv_public_back)
	private void onBackClick(View v) {
		finish();
	}

	@OnClick(R.id.tv_public_send)
	private void onSendClick(View v) {
		// The cropped region is saved to a file by Util.bitmapToFile; that path, not the bitmap,
		// is what the caller receives.
		Bitmap bitmap = mCropImageView.getCropImage();
		String path = Util.bitmapToFile(this, bitmap);
		Intent intent = new Intent();
		intent.putExtra("image_url", path);
		setResult(RESULT_OK, intent);
		finish();
	}

}
