/*
 * Displays the PDF whose path arrives in the "filename" intent extra, one page per PDFViewPager
 * page through PDFPagerAdapter. The title shows the last path segment, and the back image finishes
 * the activity. onDestroy closes the adapter once.
 */
package com.welvoza.smarteducation.pdf;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.event.OnClick;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.activity.BaseActivity;

public class PDFMainActivity extends BaseActivity implements OnClickListener {

    PDFViewPager pdfViewPager;
    BasePDFPagerAdapter adapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_main_paf);
        String filename = getIntent().getStringExtra("filename");
        // The last segment becomes the title, so "/sdcard/docs/report.pdf" shows "report.pdf", and
        // a path without "/" shows the whole string.
        String[] mStrings = filename.split("/");
        ((TextView)findViewById(R.id.tv_public_title)).setText(mStrings[mStrings.length-1]);
        ImageView back = (ImageView)findViewById(R.id.iv_public_back);
		back.setOnClickListener(this);
        pdfViewPager = ((PDFViewPager)findViewById(R.id.pdfViewPager));
        adapter = new PDFPagerAdapter(this, filename);
        pdfViewPager.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(adapter != null){
            // Closing releases the adapter, and setting the field to null prevents a second close.
            adapter.close();
            adapter = null;
        }
    }
    
    @OnClick(R.id.iv_public_back)
    private void onBackClick(View view) {
    	finish();
	}
    @Override
    public void onClick(View v) {
    	// Only the back image is registered with this listener, so every other id falls through to
    	// default.
    	switch (v.getId()) {
		case R.id.iv_public_back:
			finish();
			break;
		default:
			break;
		}
    }
}
