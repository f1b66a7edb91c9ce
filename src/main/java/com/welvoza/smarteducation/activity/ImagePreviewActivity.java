/*
 * Full-screen image pager. A ViewPager adapter creates one ImageView per URL in "extra_urls" and
 * removes it when the pager drops that page, loading images through one shared BitmapUtils with a
 * placeholder. A page listener keeps the "current/total" counter in step, and the start page comes
 * from "EXTRA_POS".
 */
package com.welvoza.smarteducation.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.util.Util;

/**
 * 图片预览："extra_urls" 为图片地址，从第 "EXTRA_POS" 张开始，左右滑动切换；标题为 "extra_nickname"。
 */
public class ImagePreviewActivity extends BaseActivity {
    private String[] urls;
    private TextView txtIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        findViewById(R.id.iv_public_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_public_title)).setText(getIntent().getStringExtra("extra_nickname"));
        txtIndex = (TextView) findViewById(R.id.txt_image_index);
        // Required: a missing array makes getCount and the counter throw.
        urls = getIntent().getStringArrayExtra("extra_urls");
        final BitmapUtils bitmapUtils = Util.getBitmapUtils(this, R.drawable.talk_portrait);
        ViewPager pager = (ViewPager) findViewById(R.id.vp_image_preview);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key is its ImageView itself, so an identity check matches a view to
                // its page.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(ImagePreviewActivity.this);
                bitmapUtils.display(image, urls[position]);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the view keeps only the pages the pager still holds on screen or
                // cached.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Position is zero-based, hence the +1.
                txtIndex.setText((position + 1) + "/" + urls.length);
            }
        });
        int pos = getIntent().getIntExtra("EXTRA_POS", 0);
        // The counter for the starting page is set directly below; for example, EXTRA_POS 2 with 5
        // URLs shows 3/5.
        pager.setCurrentItem(pos);
        txtIndex.setText((pos + 1) + "/" + urls.length);
    }
}
