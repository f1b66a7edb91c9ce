/*
 * Binds meeting participants into a RecyclerView with one hidden header row at adapter position 0,
 * followed by one row per user, so adapter position p shows users.get(p - 1). The constructor
 * loads role labels, icons and a text colour once. onCreateViewHolder captures the parent's
 * context, which onBindViewHolder then uses for Glide and for extra resources. Each content bind
 * sets the name, role label, audio and video icons, host-only phone-call state, avatar and
 * client-type badge. It also wires listeners that report the user index back through
 * OnRecyclerViewItemClickListener. Whether the viewer is host is either set by setHost or resolved
 * lazily from MainBusiness.
 */
package com.cydelix.tangmeeting.meeting.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.cydelix.client.bean.CbTangUser;
import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.tangmeeting.OnRecyclerViewItemClickListener;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.util.Util;
import com.cydelix.tangmeeting.util.glide.CropCircleTransformation;

import java.util.List;

public class UserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These labels are static, so each constructor call overwrites them for every instance of the
     * adapter. They stay empty until the first adapter is built.
     */
    private static String TEXT_HOST_SPEAKER = "";    // 主持人主讲人
    private static String TEXT_HOST = "";       // 主持人
    private static String TEXT_SPEAKER = "";    // 主讲人
    public static final int ITEM_TYPE_HEADER = 0;
    public static final int ITEM_TYPE_CONTENT = 1;
    public static final int ITEM_TYPE_BOTTOM = 2;

    /**
     * The list is held by reference. getItemCount adds one to its size for the header, so it must
     * be non-null before the first layout.
     */
    private List<CbTangUser> users;
    private OnRecyclerViewItemClickListener clickListener;
    /**
     * This is set in onCreateViewHolder rather than the constructor. onBindViewHolder only
     * receives holders this adapter created, so the field is set before any bind.
     */
    private Context mContext;
    /**
     * Null means the host role is not yet known. isHost() fills it in from the conference's own
     * user, and setHost overrides it.
     */
    private Boolean isHost = null;
    /**
     * True renders Glide-loaded avatars cropped into a circle. False stretches photos with FIT_XY
     * and uses the _circle phone resources.
     */
    private boolean isAvatarStyle;

    /**
     * These drawables and the name colour are resolved once in the constructor and shared by every
     * bound row.
     */
    private Drawable imgTv;
    private Drawable imgPhone;
    private Drawable icMcu;

    private Drawable voipOn;
    private Drawable voipMute;
    private Drawable pstnOn;
    private Drawable pstnMute;
    private Drawable videoShow;
    private Drawable videoOff;
    private int fontDrakGray;


    /**
     * @param userList      联席会列表数据
     * @param isAvatarStyle true头像样式，false字符串样式
     */
    public UserListAdapter(Context context, List<CbTangUser> userList, boolean isAvatarStyle) {
        this.users = userList;
        this.isAvatarStyle = isAvatarStyle;
        TEXT_HOST_SPEAKER = context.getResources().getString(R.string.gnet_user_list_host_speaker);
        TEXT_HOST = context.getResources().getString(R.string.gnet_user_list_host);
        TEXT_SPEAKER = context.getResources().getString(R.string.gnet_user_list_speaker);
        imgTv = ContextCompat.getDrawable(context, R.drawable.gnet_user_tv);
        imgPhone = ContextCompat.getDrawable(context, R.drawable.gnet_user_phone);
        icMcu = ContextCompat.getDrawable(context, R.drawable.gnet_ic_mcu);
        voipOn = ContextCompat.getDrawable(context, R.drawable.gnet_ic_user_list_voip);
        voipMute = ContextCompat.getDrawable(context, R.drawable.gnet_ic_user_list_voip_mute);
        pstnOn = ContextCompat.getDrawable(context, R.drawable.gnet_ic_user_list_pstn);
        pstnMute = ContextCompat.getDrawable(context, R.drawable.gnet_ic_user_list_pstn_mute);
        videoShow = ContextCompat.getDrawable(context, R.drawable.gnet_ic_user_list_video);
        videoOff = ContextCompat.getDrawable(context, R.drawable.gnet_ic_user_list_video_off);
        fontDrakGray = ContextCompat.getColor(context, R.color.gnet_fontDarkGray);
    }


    public void setOnItemViewClickListener(OnRecyclerViewItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Indexes users directly with no header offset, so pass a user index such as
     * getLayoutPosition() - 1. Returns null for a null list or for an index outside 0..size-1.
     */
    public CbTangUser getItemData(int pos) {
        return (null != users && pos >= 0 && pos < users.size()) ? users.get(pos) : null;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns ITEM_TYPE_HEADER only for position 0 and ITEM_TYPE_CONTENT for every other
        // position, using the header constant as the position to compare against.
        return position == ITEM_TYPE_HEADER ? ITEM_TYPE_HEADER : ITEM_TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // The context is captured from the parent on each creation so that later binds can load
        // images and resources with it.
        mContext = parent.getContext();

        if (viewType == ITEM_TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.gnet_user_list_header, parent, false);
            // The header is inflated but hidden: GONE plus zero width and height keep it from
            // taking space. It still occupies position 0, so users start at position 1.
            RecyclerView.LayoutParams param = (RecyclerView.LayoutParams)view.getLayoutParams();
            view.setVisibility(View.GONE);
            param.height = 0;
            param.width = 0;
            holder = new HeaderViewHolder(view);
        } else if (viewType == ITEM_TYPE_CONTENT) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.gnet_user_list_item, parent, false);
            holder = new UserListViewHolder(view);
        }
        // Returns null for any other viewType, although getItemViewType only produces the two
        // types handled here.
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UserListViewHolder) {

            // Uses the bound adapter position minus one to skip the header. Example: position 3
            // binds users.get(2).
            CbTangUser bean = users.get(position - 1);
            UserListViewHolder mHolder = (UserListViewHolder) holder;

            // Sets the trimmed name first; the truncation below may replace it.
            mHolder.txtUserName.setText(bean.getUserName().trim());
            int avatarRef = Util.getRandomAvatarRef(bean.getUserName().trim());

            // The colour is reset to dark grey on each bind because a recycled row may still carry
            // the grey set for an unconnected phone user.
            mHolder.txtUserName.setTextColor(fontDrakGray);
            String hostSpeakerText = getHostSpeakerText(bean);

            // Only the non-avatar style sets FIT_XY. Since isAvatarStyle is fixed per adapter,
            // avatar-style rows never receive it and use centerCrop through Glide instead.
            if(!isAvatarStyle) {
                mHolder.imgUserPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            // An empty label, meaning no host or speaker role, hides the role text. Otherwise the
            // name is shortened to fit beside the label, and the limit shrinks as the label grows.
            if ("".equals(hostSpeakerText)) {
                mHolder.txtHostSpeaker.setVisibility(View.GONE);
            } else {
                mHolder.txtHostSpeaker.setVisibility(View.VISIBLE);
                mHolder.txtHostSpeaker.setText(hostSpeakerText);
                // Length checks use the untrimmed name. With both roles, a name over 4 characters
                // keeps 3 plus an ellipsis, so 'Jonathan' becomes 'Jon...'. With one role, a name
                // over 9 characters keeps 8.
                if (bean.isRoleMaster() && bean.isRoleMainSpeaker()) {
                    if (bean.getUserName().length() > 4) {
                        mHolder.txtUserName.setText(bean.getUserName().substring(0, 3) + "...");
                    }
                } else if (!bean.isRoleMaster() && !bean.isRoleMainSpeaker()) {
                    if (bean.getUserName().length() > 12) {
                        mHolder.txtUserName.setText(bean.getUserName().substring(0, 11) + "...");
                    }
                } else {
                    if (bean.getUserName().length() > 9) {
                        mHolder.txtUserName.setText(bean.getUserName().substring(0, 8) + "...");
                    }

                }
            }

            // VoIP and PSTN each have an on and a muted drawable. Closed audio hides the icon with
            // INVISIBLE, so the row keeps its space.
            if (bean.isAudioOpen()) {
                mHolder.imgVoice.setVisibility(View.VISIBLE);
                if (bean.isAudioVoip()) {
                    if (bean.isAudioMute()) {
                        mHolder.imgVoice.setImageDrawable(voipMute);
                    } else {
                        mHolder.imgVoice.setImageDrawable(voipOn);
                    }
                } else if (bean.isAudioPstn()) {
                    if (bean.isAudioMute()) {
                        mHolder.imgVoice.setImageDrawable(pstnMute);
                    } else {
                        mHolder.imgVoice.setImageDrawable(pstnOn);
                    }
                }
            } else {
                mHolder.imgVoice.setVisibility(View.INVISIBLE);
            }

            if (bean.isVideoShare()) {
                mHolder.imgVideo.setVisibility(View.VISIBLE);
                // The first user row, position 1, always shows the active video icon while
                // sharing, whatever isShowVideo returns.
                if (bean.isShowVideo() || position == 1) {
                    mHolder.imgVideo.setImageDrawable(videoShow);
                } else {
                    mHolder.imgVideo.setImageDrawable(videoOff);
                }
            } else {
                mHolder.imgVideo.setVisibility(View.INVISIBLE);
            }


            // For a host viewing a phone user, this overrides the video and role visibility
            // set above. A calling or recall icon replaces the voice icon when audio is not open.
            if (isHost() && bean.getUserType() == CbTangUser.UserType.phone) {
                mHolder.imgVideo.setVisibility(View.GONE);
                mHolder.txtHostSpeaker.setVisibility(View.GONE);
                if (!bean.isAudioOpen()) {
                    mHolder.imgVoice.setVisibility(View.VISIBLE);
                    if (bean.isCalling()) {
                        mHolder.imgVoice.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.gnet_ic_pstn_calling));
                        mHolder.txtCallResult.setVisibility(View.GONE);
                    } else {
                        mHolder.imgVoice.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.gnet_ic_pstn_recall));
                        mHolder.txtCallResult.setText(bean.getCallResult());
                        mHolder.txtCallResult.setVisibility(View.VISIBLE);
                    }
                    // The grey name marks a phone user who is not connected yet. The else branch
                    // restores dark grey.
                    mHolder.txtUserName.setTextColor(ContextCompat.getColor(mContext, R.color.gnet_fontGray));
                } else {

                    // Connected phone users get the phone avatar here, but the client-type
                    // branches below may still replace it.
                    if (!isAvatarStyle) {
                        mHolder.imgUserPhoto.setImageResource(R.drawable.gnet_ic_per_phone_circle);
                    } else {
                        mHolder.imgUserPhoto.setImageResource(R.drawable.gnet_ic_per_phone);
                    }

                    mHolder.txtCallResult.setVisibility(View.GONE);
                    mHolder.txtUserName.setTextColor(ContextCompat.getColor(mContext, R.color.gnet_fontDarkGray));
                }
            } else {
                // Call results are shown only to a host viewing a phone user; every other case
                // hides them.
                mHolder.txtCallResult.setVisibility(View.GONE);
            }


            // Phone users on client type 3 get a fixed phone avatar instead of a loaded image.
            // The phone audio range is the same range that getPSTNCount counts.
            if (bean.getUserType() == CbTangUser.UserType.phone && bean.getClientType() == 3) {
                if (bean.getAudioStatus() >= CbTangUser.AudioStatus.phoneOpen && bean.getAudioStatus() <= CbTangUser.AudioStatus.phoneMasterMute) {
                    if (!isAvatarStyle) {
                        mHolder.imgUserPhoto.setImageResource(R.drawable.gnet_ic_per_phone_circle);
                    } else {
                        mHolder.imgUserPhoto.setImageResource(R.drawable.gnet_ic_per_phone);
                    }
                } else {
                    if (!isAvatarStyle) {
                        mHolder.imgUserPhoto.setImageResource(R.drawable.gnet_ic_per_phone_enable_circle);
                    } else {
                        mHolder.imgUserPhoto.setImageResource(R.drawable.gnet_ic_per_phone_enable);
                    }
                }
            } else {

                // avatarRef is used both when the image path fails to load and when it is null, so
                // a user without a picture still gets a generated avatar.
                DrawableRequestBuilder<String> db = Glide.with(mContext).load(bean.getImagePath()).error(avatarRef).fallback(avatarRef);
                if (isAvatarStyle) {
                    // In avatar style the image is centre-cropped and then cut into a circle.
                    db.centerCrop();
                    db.bitmapTransform(new CropCircleTransformation(mContext));  //圆形
                }

                db.into(mHolder.imgUserPhoto);

            }

            // A hardware client always overrides whatever avatar was set above, including the phone
            // avatars and Glide's target. Any pending Glide load on the view is cleared first.
            if (bean.getClientType() == CbTangUser.ClientType.hardware) {
                Glide.clear(mHolder.imgUserPhoto);
                mHolder.imgUserPhoto.setImageDrawable(icMcu);
            }


            // Listeners are reattached on every bind and read getLayoutPosition() at click time,
            // so the reported index follows the row even after items move. Subtracting one skips
            // the header.
            mHolder.imgVoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getVisibility() == View.VISIBLE)
                        clickListener.onVoiceBtnClick(holder.getLayoutPosition() - 1);

                }
            });

            mHolder.imgVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getVisibility() == View.VISIBLE)
                        clickListener.onVedioBtnClick(holder.getLayoutPosition() - 1);
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A negative index is not forwarded. This covers the header and a row no
                    // longer laid out, where getLayoutPosition() returns -1.
                    if (holder.getLayoutPosition() - 1 >= 0 &&
                            holder.getLayoutPosition() - 1 <= getUserList().size() &&
                            clickListener != null) {
                        Log.i("TAG", "holder.getLayoutPosition()" + (holder.getLayoutPosition() - 1));
                        clickListener.onItemClick(v, holder.getLayoutPosition() - 1);
                    }
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemLongClick(v, holder.getLayoutPosition() - 1);
                    }
                    // Returning true consumes the long press, so no click fires after it.
                    return true;
                }
            });

            //当有消息时
            if (bean.isNewMessage()) {
                ((UserListViewHolder) holder).mDotView.setVisibility(View.VISIBLE);
            } else {
                ((UserListViewHolder) holder).mDotView.setVisibility(View.GONE);
            }
            // TV boxes and phone terminals get a badge icon, and every other client type hides the
            // badge.
            if (bean.getClientType() == CbTangUser.ClientType.box) {//TV终端
                mHolder.imgClientType.setVisibility(View.VISIBLE);
                mHolder.imgClientType.setImageDrawable(imgTv);
            } else if(bean.getClientType() == CbTangUser.ClientType.phone){//电话终端
                mHolder.imgClientType.setVisibility(View.VISIBLE);
                mHolder.imgClientType.setImageDrawable(imgPhone);
            } else{
                mHolder.imgClientType.setVisibility(View.GONE);
            }


        } else if (holder instanceof HeaderViewHolder) {
            // The header forwards its click without a position because it holds no user.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onHeaderClick(view);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // One extra item accounts for the header at position 0.
        return users.size() + 1;
    }

    /**
     * A user with both roles gets the combined label; otherwise host wins over speaker. No role
     * yields an empty string, which onBindViewHolder treats as the signal to hide the label.
     */
    private String getHostSpeakerText(CbTangUser user) {
        String text = "";
        if (user.isRoleMaster() && user.isRoleMainSpeaker()) {
            text = TEXT_HOST_SPEAKER;
        } else if (user.isRoleMaster()) {
            text = TEXT_HOST;
        } else if (user.isRoleMainSpeaker()) {
            text = TEXT_SPEAKER;
        }
        return text;
    }

    public void setHost(boolean host) {
        isHost = host;
    }

    /**
     * Caches the self user's host role on the first call. If MainBusiness has no self user yet, it
     * returns false without caching, so the lookup is retried on the next bind.
     */
    private boolean isHost() {
        if (isHost == null) {
            CbTangUser mySelf = MainBusiness.getInstance().getconfMyUser();
            if (mySelf == null) {
                return false;
            }
            isHost = mySelf.isRoleMaster();
        }

        return isHost;
    }


    /**
     * Holds the hidden header view, which needs no bound fields.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Returns the live backing list, so callers that change it must notify the adapter.
     */
    public List<CbTangUser> getUserList() {
        return users;
    }

    // 获取PSTN人数
    public int getPSTNCount() {
        int i = 0;
        // Counts users whose audio status is in the phone range, open through host-muted,
        // matching the phone-avatar rule in onBindViewHolder.
        for (CbTangUser user : users) {
            if (user.getAudioStatus() >= CbTangUser.AudioStatus.phoneOpen && user.getAudioStatus() <= CbTangUser.AudioStatus.phoneMasterMute) {
                ++i;
            }
        }

        return i;
    }


}
