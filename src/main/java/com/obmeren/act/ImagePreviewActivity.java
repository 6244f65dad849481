/*
 * Pager that previews every file in a document folder under FileUtils.APP_DIR, opening on the
 * selected one with a "current/total" counter. The user can save or share the image on the current
 * page. The folder and selected names come from the intent. The paths are listed once in onCreate
 * and shared by the adapter, the counter and the button handlers.
 */
package com.obmeren.act;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cootek.business.base.BBaseActivity;
import com.qrcorde.scan.barcode.reader.generator.cn.R;
import com.obmeren.Analytics;
import com.obmeren.adapter.ImagePreviewAdapter;
import com.obmeren.util.ActivityHelper;
import com.obmeren.util.FileUtils;
import com.obmeren.util.Navigator;
import com.obmeren.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagePreviewActivity extends BBaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener {
    private ViewPager viewPager;
    private List<String> imagePaths;
    private TextView docNumView;
    /**
     * List size kept for onPageSelected to build the counter text.
     */
    private int pageCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.setupWindow(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);

        String docName = getIntent().getStringExtra("doc_name");
        String selectName = getIntent().getStringExtra("select_name");

        // initViews must run before loadImagePaths, because that method writes the first counter
        // text into docNumView.
        initViews();
        imagePaths = loadImagePaths(docName, selectName);
        pageCount = imagePaths.size();

        ImagePreviewAdapter imagePreviewAdapter = new ImagePreviewAdapter(imagePaths);
        viewPager.setAdapter(imagePreviewAdapter);
        viewPager.addOnPageChangeListener(this);
        // A selected name not in the list gives -1, which ViewPager clamps to the first page.
        int index = imagePaths.indexOf(selectName);
        viewPager.setCurrentItem(index);

        // analytics
        Analytics.recordEvent("/APP/DOC_SCAN_FOLDER_PREVIEW");
    }

    private void initViews() {
        findViewById(R.id.go_back).setOnClickListener(this);
        findViewById(R.id.download).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        docNumView = (TextView) findViewById(R.id.doc_num);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

    }

    private List<String> loadImagePaths(String docName, String selectName) {
        List<String> paths = new ArrayList<>();
        File dir = new File(FileUtils.APP_DIR + docName);
        // Page order is whatever listFiles returns, since File.listFiles guarantees no order.
        for (File file : dir.listFiles()) {
            paths.add(file.getAbsolutePath());
        }
        int index = paths.indexOf(selectName);
        // For example, the third of five files shows "3/5"; a name not found shows page 1, where
        // the pager starts.
        docNumView.setText(Math.max(index, 0) + 1 + "/" + paths.size());
        return paths;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // position is zero-based, so position 2 of 5 shows "3/5".
        docNumView.setText((position + 1) + "/" + pageCount);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.go_back){
            onBackPressed();
        }
        if (v.getId() == R.id.download) {
            // Download passes a one-element list holding the current page's path to
            // FileUtils.showFiles, then shows the success toast without checking any result.
            String selectName = imagePaths.get(viewPager.getCurrentItem());
            List<String> paths = new ArrayList<>();
            paths.add(selectName);
            FileUtils.showFiles(this, paths);
            ToastUtil.showLongToast(this, getString(R.string.save_success));

            // analytics
            Analytics.recordEvent("/APP/DOC_SCAN_FOLDER_PREVIEW_SAVE");
        }
        if (v.getId() == R.id.share) {
            String selectName = imagePaths.get(viewPager.getCurrentItem());
            // Shares the file behind the current page.
            Navigator.shareImage(this, new File(selectName));

            // analytics
            Analytics.recordEvent("/APP/DOC_SCAN_FOLDER_PREVIEW_SHARE");
        }
    }
}
