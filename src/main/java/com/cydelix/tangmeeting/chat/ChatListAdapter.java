/*
 * Holds the chat messages in display order, oldest first, and turns each into a sent or received
 * row with the sender's avatar. Older pages are put at the front and new messages at the end, and
 * every change rebinds the whole list. Binding gives each row holder both the message and the one
 * before it, and loads the avatar through Glide from the sender's conference user record, falling
 * back to an image chosen by the sender's name. The SectionIndexer methods report no sections at
 * all.
 */
package com.cydelix.tangmeeting.chat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.cydelix.TangSdkApp;
import com.cydelix.client.bean.CbTangUser;
import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.db.bean.BeanChatMessage;
import com.cydelix.tangmeeting.OnRecyclerViewItemClickListener;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.chat.viewholder.BaseChatViewHolder;
import com.cydelix.tangmeeting.chat.viewholder.ViewHolderRecv;
import com.cydelix.tangmeeting.chat.viewholder.ViewHolderSend;
import com.cydelix.tangmeeting.util.Util;
import com.cydelix.tangmeeting.util.glide.CropCircleTransformation;

import java.util.LinkedList;
import java.util.List;

public class ChatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements SectionIndexer {
  public static final int VIEW_TYPE_SEND = 0;
  public static final int VIEW_TYPE_RECV = 1;
  public static final int VIEW_TYPE_NONE = 2;

  private Context mContext;

  private OnRecyclerViewItemClickListener mOnItemClick;

  /**
   * Index 0 is the oldest loaded message and the last index is the newest; the load and append
   * methods below keep that order.
   */
  private List<BeanChatMessage> mDatas = new LinkedList<BeanChatMessage>();

  private ChatFragment   mFragment;

  public ChatListAdapter(Context pContext, ChatFragment pFragment) {
    mContext = pContext;
    mFragment = pFragment;
  }

  /**
   * Replaces the contents; a null list leaves the adapter empty but still notifies.
   */
  public  void   initData(List<BeanChatMessage> pData) {
    mDatas.clear();

    if (pData != null) {
      mDatas.addAll(pData);
    }

    notifyDataSetChanged();
  }

  public void loadMore(List<BeanChatMessage> pData) {
    if (pData != null) {
      // Older messages go in front of the existing ones: with 10 shown and 10 loaded, the former
      // first row moves to index 10.
      mDatas.addAll(0, pData);
    }
    notifyDataSetChanged();
  }

  public void appendData(List<BeanChatMessage> pData) {

    if(pData != null) {
      mDatas.addAll(pData);
    }

    notifyDataSetChanged();
  }

  public  void  appendData(BeanChatMessage  pBean) {

    if(pBean != null) {
      mDatas.add(pBean);
    }

    notifyDataSetChanged();
  }

  public void setOnItemViewClickListener(OnRecyclerViewItemClickListener l) {
    this.mOnItemClick = l;
  }

  @Override
  public int getItemViewType(int pPosition) {
    // Returned for positions outside the list.
    int vType = VIEW_TYPE_NONE;

    if ((mDatas == null)
            || (pPosition < 0)
            || (pPosition >= mDatas.size())) {
      return vType;
    }

    BeanChatMessage  vBean = mDatas.get(pPosition);

    // Only a flag value of 1 counts as sent by this user; any other value is shown as received.
    if (vBean.getIsSendMsg() == 1) {
      vType = VIEW_TYPE_SEND;
    }
    else {
      vType = VIEW_TYPE_RECV;
    }

    return  vType;
  }

  @Override
  public int getItemCount() {
    return (mDatas == null ? 0 : mDatas.size());
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder vH = null;

    if (viewType == VIEW_TYPE_RECV) {
      // recv
      View v = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.gnet_chat_text_receive_item, parent, false);
      vH = new ViewHolderRecv(v);
    }
    else if (viewType == VIEW_TYPE_SEND) {
      View v = LayoutInflater.from(parent.getContext())
              .inflate(R.layout.gnet_chat_text_send_item, parent, false);
      vH = new ViewHolderSend(v);
    }

    return vH;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Each row gets the preceding message as well, or null for the first row.
    BeanChatMessage data = mDatas.get(position);
    BeanChatMessage dataPre = null;

    if (position > 0) {
      dataPre = mDatas.get(position - 1);
    }

    BaseChatViewHolder  cHolder = (BaseChatViewHolder)holder;

    cHolder.setContents(dataPre, data);

    // The sender is looked up among the current conference users; when none is found the URL stays
    // empty, so Glide uses the error/fallback image derived from the trimmed sender name.
    CbTangUser user = MainBusiness.getInstance().getUserByID( data.getSenderId() );

    // Without the avatar style the image is stretched to fill its view, and with it the image is
    // center-cropped and cut to a circle.
    if(!TangSdkApp.getmCmdLine().isAvatarStyle()){
      cHolder.msgAvatarImg.setScaleType( ImageView.ScaleType.FIT_XY);
    }

    String url = "";
    if(user!=null) {
      url = user.getImagePath();
    }
   DrawableRequestBuilder<String> db= Glide.with(mContext).load(url)
            .error(Util.getRandomAvatarRef(data.getSenderName().trim()))
            .fallback( Util.getRandomAvatarRef(data.getSenderName().trim()));
    if(TangSdkApp.getmCmdLine().isAvatarStyle()){
      db.centerCrop();
      db.bitmapTransform(new CropCircleTransformation(mContext));
    }
    // Animation is turned off so recycled rows do not fade between avatars while scrolling.
    db.dontAnimate();
    db.into(cHolder.msgAvatarImg);

  }

  /**
   * Bounds-checked lookup that returns null instead of throwing for an out-of-range position.
   */
  public Object getItemAtPosition(int position) {
    Object vRet = null;

    if ((mDatas != null)
            && (position >= 0)
            && (position < mDatas.size())) {
      vRet = mDatas.get(position);
    }

    return vRet;
  }

  /**
   * No sections: an empty array and -1 for every lookup.
   */
  @Override
  public Object[] getSections() {
    return new Object[0];
  }

  @Override
  public int getPositionForSection(int sectionIndex) {
    return -1;
  }

  @Override
  public int getSectionForPosition(int position) {
    return -1;
  }

}
