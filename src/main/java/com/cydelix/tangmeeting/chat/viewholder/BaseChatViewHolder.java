/*
 * Base RecyclerView holder for one meeting chat message. The constructor looks up the sender,
 * content and date views by ID and caps the content width on wide screens. setContents fills those
 * views from a BeanChatMessage and uses the previous message to decide whether to show a date
 * line. Message text is unescaped by ExpressionUtil before EmojiManager turns it into spans, and
 * setContents needs the content, name, time and date views to be present in the layout.
 */
package com.cydelix.tangmeeting.chat.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydelix.TangSdkApp;
import com.cydelix.db.bean.BeanChatMessage;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.chat.ExpressionUtil;
import com.cydelix.tangmeeting.chat.emoji.EmojiManager;
import com.cydelix.tangmeeting.chat.widget.CommonDateLineText;
import com.cydelix.tangmeeting.common.Constants;

/**
 * 
 *         description ：会议聊天内容界面布局基类
 *
 */
public abstract class BaseChatViewHolder extends RecyclerView.ViewHolder {
    /**
     * 未读消息标识：无
     */
    public static final int UNREAD_FLAG_NONE = 0;
    /**
     * 未读消息标识：私聊
     */
    public static final int UNREAD_FLAG_SINGLE = 1;
    /**
     * 未读消息标识：群聊
     */
    public static final int UNREAD_FLAG_GROUP = 2;
    public TextView unreadsTV; //未读消息提示
    public View msgFromArea;
    public TextView fromNameTV; //发送人姓名
    public TextView fromTimeTV; //发送时间
    public ImageView msgAvatarImg; //发送人头像
    public TextView tmpHeaderView; //头像替换文字
    public TextView msgContentTV; //聊天内容
    public CommonDateLineText msgTimeTV; //聊天日期分割行
    public TextView originMsgTimeTV; //回复文本原消息时间；
    public ImageView userStatusImg; //用户状态显示标识
    public View msgContentArea;//聊天文字内容区域，可用来区分文字/图片
    
    public int unreadFlag = UNREAD_FLAG_NONE; //未读消息标识：0-无，1-私聊，2-群聊;其他值无意义
    /**
     * 构造器
     */
    public BaseChatViewHolder(View itemView) {
        super(itemView);
        unreadsTV =(TextView)itemView.findViewById(R.id.chat_unread_tv);
        msgFromArea = itemView.findViewById(R.id.chat_from_area);
        fromNameTV = (TextView)itemView.findViewById(R.id.chat_from_name_tv);
        fromTimeTV =  (TextView)itemView.findViewById(R.id.chat_from_time_tv);
        msgAvatarImg = (ImageView)itemView.findViewById(R.id.common_portrait_iv);
        tmpHeaderView = (TextView) itemView.findViewById(R.id.tmpHeaderView);
        msgContentTV = (TextView)itemView.findViewById(R.id.chat_msg_content_tv);
        msgTimeTV = (CommonDateLineText)itemView.findViewById(R.id.common_time_line_view);
        msgContentArea = itemView.findViewById(R.id.gnet_chat_msg_content_area);
        
        // 屏幕较宽时限制聊天内容的最大宽度
        Integer nTemp;
        nTemp = TangSdkApp.getGlobalParams().getAsInteger(Constants.GLOBAL_SCREEN_WIDTHPX);
        // Applies only when the stored screen width is known and above 400 px, and subtracts 120
        // dp from it. At 1080 px and density 3, 120 dp is 360 px, so the text is capped at 720 px.
        if(null != nTemp && nTemp.intValue() > 400) {
            int maxWidth = nTemp.intValue() - (int)convertDipToPx(120.0F);
            msgContentTV.setMaxWidth(maxWidth);
        }  
    }
    
    /**
     * 填充数据：根据BeanChatMessage实体更新内容
     * @param beanPre 前一条聊天内容实体
     * @param bean  本条聊天内容实体
     */
    public void setContents(BeanChatMessage beanPre, BeanChatMessage bean) {
        // 聊天内容
        Context context = msgContentTV.getContext();
        // Unescapes &amp;, &lt; and &gt; first, so the emoji conversion and the TextView see the
        // raw characters.
        SpannableString spString = EmojiManager.getInstance().stringToExpression(context, ExpressionUtil.restoreSpecialLetter(bean.getMsgContent()));
        msgContentTV.setText(spString);
    	
        // 显示姓名
        fromNameTV.setText(bean.getSenderName());
        // 显示时间
        fromTimeTV.setText(bean.getMsgTime());
        // 设置日期分隔行显示
        if(beanPre == null || !beanPre.getMsgDate().equals(bean.getMsgDate())) {
            // A date line shows above the first message, and above any message whose date differs
            // from the previous one's; a message with the same date as the one before hides it.
            // getMsgDate of beanPre must not return null here.
            msgTimeTV.setText(bean.getMsgDate());
            msgTimeTV.setVisibility(View.VISIBLE);
        } else {
            msgTimeTV.setVisibility(View.GONE);
        }
    }
    
    /**
     * Get px value from dip/dp value
     */
    public static float convertDipToPx(float fDip) {
        // Uses the application context's display metrics, so 120 dp at density 2 gives 240 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, fDip,
                TangSdkApp.getAppContext().getResources().getDisplayMetrics());
    } 
    
    /**
     * 设置未读标识，仅接受0-2之间的值
     */
    public void setShowUnreadFlag(int unreadFlg) {
        // Values outside 0 to 2 are ignored, and the previous flag is kept.
        if(unreadFlg >= UNREAD_FLAG_NONE && unreadFlg <= UNREAD_FLAG_GROUP) {
            this.unreadFlag = unreadFlg;
        }
    }
    
}
