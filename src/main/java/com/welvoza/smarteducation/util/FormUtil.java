/*
 * Renders form data into table views that are never shown on screen, and saves each result as a
 * JPEG file whose path is returned. Every public method inflates a root layout with no parent and
 * fills text views from a bean, appending one inflated row per list item where the form has a
 * list. It then measures and lays out the root by hand and builds its drawing cache. The cached
 * bitmap is compressed at quality 80 into the hxsj folder under the SD card path. The path is
 * returned only after the write finishes; an IOException is printed and leaves the result null.
 */
package com.welvoza.smarteducation.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.bean.AbsentForm;
import com.welvoza.smarteducation.bean.ApproveBorrow;
import com.welvoza.smarteducation.bean.ExpenseForm;
import com.welvoza.smarteducation.bean.JourneyForm;
import com.welvoza.smarteducation.bean.TableModelList;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class FormUtil {

    /***
     * 生成动态表单的图片
     * @param ctx                   context
     * @param mXlistViewDatas       数据信息
     */
    @SuppressLint("InflateParams")
    public static final String getDynamicBitmap(Context ctx, List<TableModelList> mXlistViewDatas) {
        // Builds a grid whose header row holds each element's name and whose body rows hold each
        // element's data, one row per list entry. Column widths come only from the header text, so
        // body cells are given their column's header width instead of being measured themselves.
        View layout = LayoutInflater.from(ctx).inflate(R.layout.attach_image_base, null);
        LinearLayout layout_attachment = (LinearLayout) layout.findViewById(R.id.layout_attachment);

        //标题
        int dataNum = mXlistViewDatas.get(0).getElements_list().size(); //字段个数按第一条数据计算
        int[] dataLength = new int[dataNum];
        //记录每列宽度，最后一列至少填满剩余的屏幕宽度
        LinearLayout top1_holder = (LinearLayout) LayoutInflater.from(ctx).inflate(R.layout.attach_image_base_holder, null);
        // dataWidth adds up the widths of every column except the last. Example on a 1080 px
        // screen: headers measuring 200 and 300 give dataWidth 500, so a last header measuring 150
        // is widened to 580 and the row spans the screen, while one measuring 700 keeps 700. With
        // a single column, that column is at least the screen width.
        int dataWidth = 0;
        for (int i = 0; i < dataNum; i++) {
            LinearLayout top1_content = (LinearLayout) LayoutInflater.from(ctx).inflate(R.layout.attach_image_base_content1, null);
            final TextView tv_top1_content_item = (TextView) top1_content.findViewById(R.id.rowtext);
            tv_top1_content_item.setText(mXlistViewDatas.get(0).getElements_list().get(i).getElement_name());
            // UNSPECIFIED in both directions lets the text view report the natural size of the
            // header text, and that width becomes the column width.
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            tv_top1_content_item.measure(w, h);
            if (i == dataNum - 1) {
                //最后一个的情况
                if (tv_top1_content_item.getMeasuredWidth() < ScreenUtils.getScreenWidth(ctx) - dataWidth) {
                    dataLength[i] = ScreenUtils.getScreenWidth(ctx) - dataWidth;
                } else {
                    dataLength[i] = tv_top1_content_item.getMeasuredWidth();
                }
                // Only the last header cell is set to its stored width; the earlier header cells
                // keep their measured width, which is the same value that was stored.
                tv_top1_content_item.setWidth(dataLength[i]);
            } else {
                dataLength[i] = tv_top1_content_item.getMeasuredWidth();
                dataWidth += dataLength[i];
            }
            top1_holder.addView(top1_content);
        }
        layout_attachment.addView(top1_holder);

        //内容
        for (int i = 0; i < mXlistViewDatas.size(); i++) {
            LinearLayout top4_holder = (LinearLayout) LayoutInflater.from(ctx).inflate(R.layout.attach_image_base_holder, null);
            for (int j = 0; j < dataNum; j++) {
                LinearLayout top1_content = (LinearLayout) LayoutInflater.from(ctx).inflate(R.layout.attach_image_base_content2, null);
                final TextView tv_top1_content_item = (TextView) top1_content.findViewById(R.id.rowtext);
                tv_top1_content_item.setText(mXlistViewDatas.get(i).getElements_list().get(j).getElement_data());
                // Reusing the stored width for each column keeps body cells lined up under their
                // header.
                tv_top1_content_item.setWidth(dataLength[j]);
                top4_holder.addView(top1_content);
            }
            layout_attachment.addView(top4_holder);
        }

        // The root has no parent, so nothing has sized it yet. Measuring with UNSPECIFIED and
        // laying it out at the measured size has to come before buildDrawingCache, or the cache
        // would be drawn at zero size. The image ends up as wide as the widest row and as tall as
        // all rows stacked.
        layout_attachment.setDrawingCacheEnabled(true);
        int spec=View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED) ;
        layout_attachment.measure(spec,spec);
        layout_attachment.layout(0, 0, layout_attachment.getMeasuredWidth(), layout_attachment.getMeasuredHeight());
        layout_attachment.buildDrawingCache();

        String path = null;
        // Only IOException is caught, so a failure to open or write the file returns null while
        // any other exception reaches the caller.
        try {
            Bitmap mLongImage = layout_attachment.getDrawingCache(false);

            String targetPath = SDCardUtils.getSDCardPath() + "/hxsj/";
            File myCaptureFile = new File(targetPath);
            // 判断文件夹是否存在,如果不存在则创建文件夹
            if (!myCaptureFile.exists()) {
                // If the folder is not created here, opening the file below throws and the method
                // returns null.
                myCaptureFile.mkdir();
            }

            // The name is the current time in milliseconds, so two images made in the same
            // millisecond share a name and the later write replaces the earlier file.
            long imgName = System.currentTimeMillis();
            String imgPath = imgName + ".jpg";
            myCaptureFile = new File(targetPath + imgPath);

            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            mLongImage.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            bos.close();

            // The returned string names exactly the file written above; callers get null instead
            // when the write failed.
            path = targetPath + imgPath;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return path;
    }

    /***
     * 生成差旅表单的图片
     * @param ctx               context
     * @param page              数据信息
     */
    @SuppressLint("InflateParams")
    public static final String getBusinessTripBitmap(Context ctx, JourneyForm page) {
        // The header layout is the image root. The form's name, reason, budget and advance fill
        // its four text views, then one fixed block and one row per journey are appended below
        // them.
        LinearLayout table_header = (LinearLayout) LayoutInflater.from(ctx).inflate(R.layout.journey_table_header, null);
        TextView table_header_name = (TextView) table_header.findViewById(R.id.name);
        TextView table_header_note = (TextView) table_header.findViewById(R.id.reason);
        TextView table_header_tel = (TextView) table_header.findViewById(R.id.budget);
        TextView table_header_email = (TextView) table_header.findViewById(R.id.advance);

        table_header_name.setText(page.getName());
        table_header_note.setText(page.getReason());
        table_header_tel.setText(page.getBudget());
        table_header_email.setText(page.getAdvance());

        View table_buttom1 = LayoutInflater.from(ctx).inflate(R.layout.journey_table_buttom1, null);
        table_header.addView(table_buttom1);

        // Each journey becomes one row: item1 holds its number, and item2 to item7 hold its start
        // district, start time, destination, end time, travel way and travel days.
        for (int i = 0; i < page.getListJourney().size(); i++) {
            View table_buttom2 = LayoutInflater.from(ctx).inflate(R.layout.journey_table_buttom2, null);
            TextView tv_rbk_circle = (TextView) table_buttom2.findViewById(R.id.item1);
            TextView tv_rbk_time1 = (TextView) table_buttom2.findViewById(R.id.item2);
            TextView tv_rbk_time2 = (TextView) table_buttom2.findViewById(R.id.item3);
            TextView tv_rbk_time3 = (TextView) table_buttom2.findViewById(R.id.item4);
            TextView tv_rbk_exp1 = (TextView) table_buttom2.findViewById(R.id.item5);
            TextView tv_rbk_exp2 = (TextView) table_buttom2.findViewById(R.id.item6);
            TextView tv_rbk_exp3 = (TextView) table_buttom2.findViewById(R.id.item7);

            // A travel name of exactly "行程" is shown as 1. Any other name has every "行程" removed,
            // so "行程3" shows as 3, and a name without it is shown unchanged.
            if (page.getListJourney().get(i).getTravel_name().equals("行程")) {
                tv_rbk_circle.setText("1");
            } else {
                tv_rbk_circle.setText(page.getListJourney().get(i).getTravel_name().replace("行程", ""));
            }
            tv_rbk_time1.setText(page.getListJourney().get(i).getStartdestrict());
            tv_rbk_time2.setText(page.getListJourney().get(i).getStarttime());
            tv_rbk_time3.setText(page.getListJourney().get(i).getDestination());
            tv_rbk_exp1.setText(page.getListJourney().get(i).getEndtime());
            tv_rbk_exp2.setText(page.getListJourney().get(i).getTravel_way());
            tv_rbk_exp3.setText(page.getListJourney().get(i).getTravel_days());

            table_header.addView(table_buttom2);
        }

        // This is the same manual measure, layout and cache sequence as in getDynamicBitmap, so
        // the image takes the natural size of the stacked rows.
        table_header.setDrawingCacheEnabled(true);
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        table_header.measure(spec, spec);
        table_header.layout(0, 0, table_header.getMeasuredWidth(), table_header.getMeasuredHeight());
        table_header.buildDrawingCache();

        String path = null;

        try {
            Bitmap mLongImage = table_header.getDrawingCache(false);
            String targetPath = SDCardUtils.getSDCardPath() + "/hxsj/";
            File myCaptureFile = new File(targetPath);
            if (!myCaptureFile.exists()) {
                myCaptureFile.mkdir();
            }

            // As in getDynamicBitmap, images made in the same millisecond share a file name.
            String imgPath = String.valueOf(System.currentTimeMillis()) + ".jpg";
            myCaptureFile = new File(targetPath + imgPath);

            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            mLongImage.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            bos.close();

            path = targetPath + imgPath;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return path;
    }

    /***
     * 生成销假表单图片
     * @param ctx                   context
     * @param askforleave           数据
     */
    @SuppressLint("InflateParams")
    public static final String getAbsentLeaveBitmap(Context ctx, AbsentForm askforleave) {
        // The root layout gets one appended row per absence entry, with reason, start time, end
        // time and duration in item2 to item5. An empty list yields an image of the root layout
        // alone.
        LinearLayout buttom1 = (LinearLayout) LayoutInflater.from(ctx).inflate(R.layout.absent_table_buttom1, null);

        for (int i = 0; i < askforleave.getAbsents().size(); i++) {
            View buttom2 = LayoutInflater.from(ctx).inflate(R.layout.absent_table_buttom2, null);
            TextView item2 = (TextView) buttom2.findViewById(R.id.item2);
            TextView item3 = (TextView) buttom2.findViewById(R.id.item3);
            TextView item4 = (TextView) buttom2.findViewById(R.id.item4);
            TextView item5 = (TextView) buttom2.findViewById(R.id.item5);

            item2.setText(askforleave.getAbsents().get(i).getAbsent_reason());
            item3.setText(askforleave.getAbsents().get(i).getAbsent_starttime());
            item4.setText(askforleave.getAbsents().get(i).getAbsent_endtime());
            item5.setText(askforleave.getAbsents().get(i).getAbsent_duration());

            buttom1.addView(buttom2);
        }

        buttom1.setDrawingCacheEnabled(true);
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        buttom1.measure(spec, spec);
        buttom1.layout(0, 0, buttom1.getMeasuredWidth(), buttom1.getMeasuredHeight());
        buttom1.buildDrawingCache();

        String path = null;
        try {
            Bitmap mLongImage = buttom1.getDrawingCache(false);
            String targetPath = SDCardUtils.getSDCardPath() + "/hxsj/";
            File myCaptureFile = new File(targetPath);

            if (!myCaptureFile.exists()) {
                myCaptureFile.mkdir();
            }

            String imgPath = String.valueOf(System.currentTimeMillis()) + ".jpg";
            myCaptureFile = new File(targetPath + imgPath);

            myCaptureFile.canWrite();
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            mLongImage.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            bos.close();

            path = targetPath + imgPath;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return path;
    }

    /***
     * 生成报销表单的图片
     * @param ctx                       context
     * @param expense                   数据内容
     */
    @SuppressLint("InflateParams")
    public static final String getExpenseBitmap(Context ctx, ExpenseForm expense) {
        // One row per expense entry is appended to the root, carrying the entry's name, money and
        // note in item1 to item3. The root is then rendered and saved in the same way as the other
        // forms.
        LinearLayout table_button1 = (LinearLayout) LayoutInflater.from(ctx).inflate(R.layout.expense_table_button1, null);

        for (int i = 0; i < expense.getList().size(); i++) {
            View table_button2 = LayoutInflater.from(ctx).inflate(R.layout.expense_table_button2, null);
            TextView tv_rbk_date = (TextView) table_button2.findViewById(R.id.item1);
            TextView tv_rbk_project = (TextView) table_button2.findViewById(R.id.item2);
            TextView tv_rbk_cost = (TextView) table_button2.findViewById(R.id.item3);

            tv_rbk_date.setText(expense.getList().get(i).getExpense_name());
            tv_rbk_project.setText(expense.getList().get(i).getExpense_money());
            tv_rbk_cost.setText(expense.getList().get(i).getExpense_note());

            table_button1.addView(table_button2);
        }

        table_button1.setDrawingCacheEnabled(true);

        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        table_button1.measure(spec, spec);
        table_button1.layout(0, 0, table_button1.getMeasuredWidth(), table_button1.getMeasuredHeight());
        table_button1.buildDrawingCache();

        String path = null;
        try {
            Bitmap mLongImage = table_button1.getDrawingCache(false);
            String targetPath = SDCardUtils.getSDCardPath() + "/hxsj/";
            File myCaptureFile = new File(targetPath);

            if (!myCaptureFile.exists()) {
                myCaptureFile.mkdir();
            }

            String imgPath = String.valueOf(System.currentTimeMillis()) + ".jpg";
            myCaptureFile = new File(targetPath + imgPath);

            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            mLongImage.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            bos.close();

            path = targetPath + imgPath;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return path;
    }

    /***
     * 生成申请借款表单的图片
     * @param ctx                   context
     * @param borrow                数据
     */
    @SuppressLint("InflateParams")
    public static final String getBorrowBitmap(Context ctx, ApproveBorrow borrow) {
        // Fills the table's three cells with person, reason and amount. No rows are repeated, so
        // the image size depends only on this layout and its text.
        LinearLayout table = (LinearLayout) LayoutInflater.from(ctx).inflate(R.layout.borrow_table_layout, null);
        TextView item1 = (TextView) table.findViewById(R.id.item1);
        TextView item2 = (TextView) table.findViewById(R.id.item2);
        TextView item3 = (TextView) table.findViewById(R.id.item3);

        item1.setText(borrow.getPerson());
        item2.setText(borrow.getReason());
        item3.setText(borrow.getAmount());

        table.setDrawingCacheEnabled(true);
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        table.measure(spec, spec);
        table.layout(0, 0, table.getMeasuredWidth(), table.getMeasuredHeight());
        table.buildDrawingCache();

        String path = null;

        try {
            Bitmap mLongImage = table.getDrawingCache(false);
            String targetPath = SDCardUtils.getSDCardPath() + "/hxsj/";
            File myCaptureFile = new File(targetPath);

            if (!myCaptureFile.exists()) {
                myCaptureFile.mkdir();
            }

            String imgPath = String.valueOf(System.currentTimeMillis()) + ".jpg";
            myCaptureFile = new File(targetPath + imgPath);

            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            mLongImage.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            bos.close();

            path = targetPath + imgPath;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return path;
    }

}
