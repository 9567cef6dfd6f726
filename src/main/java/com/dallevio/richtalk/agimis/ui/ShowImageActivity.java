/*
 * Lists the files of the image directory in a grid through ImageGridAdapter. On back, it reopens
 * ImageUploadActivity and closes itself.
 */
package com.dallevio.richtalk.agimis.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.LayoutIds;
import com.dallevio.richtalk.agimis.adapter.ImageGridAdapter;
import com.dallevio.richtalk.agimis.api.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShowImageActivity extends BaseActivity {

    /**
     * 标题栏图标
     */
    ImageView backView;

    /**
     * 标题文本
     */
    TextView titleText;

    File imageDir;

    List imagePaths;

    private GridView gridView;

    /**
     * 网格适配器
     */
    private ImageGridAdapter adapter;

    /**
     * Builds each path from the directory constants plus the file name rather than from the File
     * itself, and also stores the list in imagePaths. listFiles returns null for a missing or
     * unreadable directory, which leaves the list empty; the order is whatever listFiles gives.
     */
    private List listImages() {
        imagePaths = new ArrayList();
        File[] files = imageDir.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                imagePaths.add(Constants.PICTURES_DIR + File.separator
                        + Constants.IMAGE_DIR_NAME + File.separator
                        + files[i].getName());
            }
        }
        return imagePaths;
    }

    // 初始化UI
    public void initViews() {
        titleText = (TextView) findViewById(IdRes.title_text);
        titleText.setText("图片列表");
        backView = (ImageView) findViewById(IdRes.title_back);
        backView.setOnClickListener(new ShowImageCloseListener(this));

        // 显示图片列表:
        imageDir = new File(Constants.PICTURES_DIR + File.separator
                + Constants.IMAGE_DIR_NAME + File.separator);

        // listImages reads imageDir, so the directory has to be assigned before this point.
        gridView = (GridView) this.findViewById(IdRes.image_grid);
        imagePaths = listImages();
        adapter = new ImageGridAdapter(this, imagePaths, gridView);
        gridView.setAdapter(adapter);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.show_image);
        this.initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens ImageUploadActivity and finishes this one. Every key, back included, returns
        // false without reaching super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(ShowImageActivity.this,
                    ImageUploadActivity.class));
            finish();
        }
        return false;
    }

}
