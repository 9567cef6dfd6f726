/*
 * Shows a single image, named by the "url" extra and decoded with MediaUtils.decodeSampledBitmap.
 * Listener classes that receive this activity are attached to the zoom view and to three buttons.
 * openImageUpload passes the same value to ImageUploadActivity as "imageUrl" and closes this
 * screen.
 */
package com.dallevio.richtalk.agimis.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.LayoutIds;
import com.dallevio.richtalk.agimis.api.MediaUtils;
import com.dallevio.richtalk.agimis.api.StringUtils;
import com.dallevio.richtalk.agimis.widget.DialogHelper;

/**
 * 查看图片
 */
public class ImageItemActivity extends BaseActivity {
	ImageView imageView;
	ImageView zoomView;
	Button deleteButton;
	Button shareButton;
	Button backButton;
	TextView titleView;
	DialogHelper dialogHelper;
	
	String imageUrl;
	public void openImageUpload() {

		Intent intent = new Intent(this, ImageUploadActivity.class);
		intent.putExtra("imageUrl", imageUrl);
		startActivity(intent);
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, because Android rejects window
		// features once the content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.activity_image_item);
		
		titleView=(TextView)findViewById(IdRes.image_title_text);
		titleView.setText("图片详情");
		
		zoomView=(ImageView)findViewById(IdRes.zoom_image);
		zoomView.setOnClickListener(new ImageItemClickListener(this));
		
		imageView = (ImageView) findViewById(IdRes.image_view);
		deleteButton=(Button)findViewById(IdRes.download_button);
		shareButton=(Button)findViewById(IdRes.share_button);
		backButton=(Button)findViewById(IdRes.favorite_button);
		dialogHelper=new DialogHelper(this);
		
		backButton.setOnClickListener(new PublicImageItemClickListener(this));
		deleteButton.setOnClickListener(new ImageDeleteClickListener(this));
		shareButton.setOnClickListener(new ImageUploadClickListener(this));
		
		imageUrl=getIntent().getStringExtra("url");
		if (StringUtils.isEmpty(imageUrl)) {
			finish();
		}
		imageView.setImageBitmap(MediaUtils.decodeSampledBitmap(this, imageUrl));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
        	// Back opens ShowImageActivity and closes this screen instead of running the default
        	// back handling.
        	Intent intent=new Intent(this,ShowImageActivity.class);
        	startActivity(intent);
        	finish();
      }
        // super.onKeyDown is never called, and false is returned for every key, Back included.
        return false;
    }
}
