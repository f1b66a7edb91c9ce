/*
 * Lets the user tick up to a caller-given number of device images in a grid and hands back their
 * file paths. onCreate reads the limit, loads every image path from MediaStore into pictures in a
 * single query, then builds an adapter whose check marks mirror selected. Each tap toggles one
 * path in selected, refreshes the done label through updateSend and redraws the grid. The done
 * button returns selected as the result; the back icon finishes without setting one.
 */
package com.welvoza.smarteducation.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.util.ToastUtils;
import com.welvoza.smarteducation.util.Util;
import com.welvoza.smarteducation.widget.SmoothCheckBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 从相册（MediaStore）中选图片，最多 "intent_max_num" 张；完成时以 "intent_selected_picture"（ArrayList&lt;String&gt;，文件路径）返回。
 */
public class SelectPictureActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Image file paths, newest first. A grid position is an index into this list.
     */
    private List<String> pictures = new ArrayList<String>();
    /**
     * Chosen paths in tap order, never more than maxNum. It is returned to the caller as is.
     */
    private ArrayList<String> selected = new ArrayList<String>();
    private int maxNum;
    private TextView txtSend;
    private BitmapUtils bitmapUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_picture);
        // Falls back to 1 when the caller passes no limit.
        maxNum = getIntent().getIntExtra("intent_max_num", 1);
        ((TextView) findViewById(R.id.tv_public_title)).setText("选择图片");
        findViewById(R.id.iv_public_back).setOnClickListener(this);
        txtSend = (TextView) findViewById(R.id.tv_public_send);
        txtSend.setOnClickListener(this);
        bitmapUtils = Util.getBitmapUtils(this, R.drawable.talk_portrait);
        // Must run before the adapter is attached so getCount sees the loaded list. updateSend
        // needs txtSend, which is assigned above it.
        loadPictures();
        updateSend();

        GridView grid = (GridView) findViewById(R.id.grid_select_picture);
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return pictures.size();
            }

            @Override
            public Object getItem(int position) {
                return pictures.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Inflates only when there is no view to reuse. A reused view keeps its old
                // contents until both lines below rebind them.
                if (convertView == null) {
                    convertView = View.inflate(SelectPictureActivity.this, R.layout.item_select_picture, null);
                }
                // The image and the check state are both rebound on every call, because a recycled
                // cell may still show another picture.
                bitmapUtils.display((ImageView) convertView.findViewById(R.id.img_select_picture), pictures.get(position));
                ((SmoothCheckBox) convertView.findViewById(R.id.chk_select_picture))
                        .setChecked(selected.contains(pictures.get(position)), false);
                return convertView;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = pictures.get(position);
                // A selected path is always removed, even at the limit. A new path is added only
                // below the limit. For example, with maxNum 3 and 3 chosen, tapping a fourth
                // picture shows the toast and leaves selected unchanged.
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() < maxNum) {
                    selected.add(path);
                } else {
                    ToastUtils.show(SelectPictureActivity.this, "最多选择" + maxNum + "张");
                }
                updateSend();
                // Redraws every visible cell so its check mark matches the new selected list.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /** 相册中的图片，新的在前 */
    private void loadPictures() {
        // Projects only the DATA column and sorts by DATE_ADDED descending. A null cursor leaves
        // pictures empty and the grid blank.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Index 0 is DATA, the only projected column.
                pictures.add(cursor.getString(0));
            }
            cursor.close();
        }
    }

    private void updateSend() {
        // The label shows chosen over limit, for example 2 of 9 appears as (2/9).
        txtSend.setText("完成(" + selected.size() + "/" + maxNum + ")");
        // Disabled at zero, so a result always carries at least one path.
        txtSend.setEnabled(selected.size() > 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_public_back:
                // No setResult here, so the caller receives the activity's default cancelled
                // result.
                finish();
                break;
            case R.id.tv_public_send:
                Intent intent = new Intent();
                // The list goes in under "intent_selected_picture" for the caller to read back.
                intent.putExtra("intent_selected_picture", selected);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
