/*
 * A menu that overlays the screen with a mask and presents up to three items plus Cancel,
 * configured from GnetPopupMenu attributes or through setters. init() inflates the layout, applies
 * the item texts and colors, wires every click to onClick, and leaves the whole view GONE. show()
 * makes the view visible and slides the menu container up. It is hidden by a touch on the mask, by
 * Cancel, or by hide(). Taps on items are forwarded to OnPopupMenuClickedListener without hiding
 * the menu, so the caller decides when to hide it.
 */
package com.cydelix.tangmeeting.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydelix.tangmeeting.R;

/**
 * A popup menu view for display more concise menu
 */
public class PopupMenu extends RelativeLayout implements View.OnClickListener {
    /**
     * Each callback receives the tapped TextView. onCancelClicked runs after the menu has already
     * been hidden.
     */
    public interface OnPopupMenuClickedListener {
        void onFirstItemClicked(View v);

        void onSecondItemClicked(View v);

        void onThirdItemClicked(View v);

        void onCancelClicked(View v);
    }

    private String menuTitleText = "";
    private String menuItem1Text = "";
    private String menuItem2Text = "";
    private String menuItem3Text = "";
    private TextView menuTitle;
    private TextView menuItem1;
    private TextView menuItem2;
    private TextView menuItem3;
    private TextView menuCancel;
    private RelativeLayout menuCtn;
    private View maskView;
    private int menuItem1Color;
    private int menuItem2Color;

    public void setOnPopupMenuClickedListener(OnPopupMenuClickedListener onPopupMenuClickedListener) {
        this.onPopupMenuClickedListener = onPopupMenuClickedListener;
    }

    private OnPopupMenuClickedListener onPopupMenuClickedListener;
    private Context mContext;

    /**
     * Without attributes all item texts stay "", so init() hides items 1 and 2. Use the setters
     * and the showMenu methods to fill them and bring them back.
     */
    public PopupMenu(Context context) {
        super(context);
        mContext = context;
        menuItem1Color = ContextCompat.getColor(context, R.color.gnet_fontDarkGray);
        menuItem2Color = ContextCompat.getColor(context, R.color.gnet_fontDarkGray);
        init();
    }

    /**
     * Only the title, items 1 and 2, and their colors come from XML; item 3 is configured only
     * through setMenuItem3Text and showMenuThirdItem.
     */
    public PopupMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GnetPopupMenu);
        menuItem1Color = ta.getColor(R.styleable.GnetPopupMenu_gnet_menuItemColor1, ContextCompat.getColor(context, R.color.gnet_fontDarkGray));
        menuItem2Color = ta.getColor(R.styleable.GnetPopupMenu_gnet_menuItemColor2, ContextCompat.getColor(context, R.color.gnet_fontDarkGray));
        menuTitleText = ta.getString(R.styleable.GnetPopupMenu_gnet_menuTitle);
        menuItem1Text = ta.getString(R.styleable.GnetPopupMenu_gnet_menuItem1);
        menuItem2Text = ta.getString(R.styleable.GnetPopupMenu_gnet_menuItem2);
        ta.recycle();
        init();
    }

    public void init() {
        LayoutInflater.from(mContext).inflate(R.layout.gnet_layout_popup_menu, this);
        menuItem1 = (TextView) findViewById(R.id.menu_item_1);
        menuItem2 = (TextView) findViewById(R.id.menu_item_2);
        menuItem3 = (TextView) findViewById(R.id.menu_item_3);
        menuCancel = (TextView) findViewById(R.id.menu_cancel);
        menuCtn = (RelativeLayout) findViewById(R.id.menu_ctn);
        maskView = findViewById(R.id.menu_mask);
        menuTitle = (TextView) findViewById(R.id.menu_title);
        if (menuItem1Color != R.color.gnet_fontDarkGray) {
            menuItem1.setTextColor(menuItem1Color);
        }

        if (menuItem2Color != R.color.gnet_fontDarkGray) {
            menuItem2.setTextColor(menuItem2Color);
        }

        // A null or empty text hides the item together with its divider. A non-empty text is shown
        // as given.
        if(!"".equals(menuItem1Text)&&menuItem1Text!=null)
        {
            menuItem1.setText(menuItem1Text);
        }
        else
        {
            hideMenuFirstItem();
        }
        if(!"".equals(menuItem2Text)&&menuItem2Text!=null)
        {
            menuItem2.setText(menuItem2Text);
        }
        else
        {
            hideMenuSecondItem();
        }


        menuTitle.setText(menuTitleText);
        menuItem1.setOnClickListener(this);
        menuItem2.setOnClickListener(this);
        menuItem3.setOnClickListener(this);
        menuCancel.setOnClickListener(this);
        // Any touch-down on the mask closes the menu without notifying the listener. Returning
        // true consumes the touch so it does not reach views underneath the overlay.
        maskView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    PopupMenu.this.setVisibility(GONE);
                }
                return true;
            }
        });
        // The menu starts hidden; show() must be called to display it.
        this.setVisibility(GONE);
    }

    /**
     * Dispatches by view id. Only Cancel hides the menu here; the three item branches just notify
     * the listener, and a missing listener turns them into no-ops.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.menu_item_1) {
            if (onPopupMenuClickedListener != null)
                onPopupMenuClickedListener.onFirstItemClicked(v);
        } else if (id == R.id.menu_item_2) {
            if (onPopupMenuClickedListener != null)
                onPopupMenuClickedListener.onSecondItemClicked(v);
        } else if (id == R.id.menu_item_3) {
            if (onPopupMenuClickedListener != null)
                onPopupMenuClickedListener.onThirdItemClicked(v);
        } else if (id == R.id.menu_cancel) {
            this.setVisibility(GONE);
            if (onPopupMenuClickedListener != null)
                onPopupMenuClickedListener.onCancelClicked(v);
        }
    }

    /**
     * Moves menuCtn down by its own height, then animates it back to translationY 0 over 200 ms.
     * DecelerateInterpolator(2) makes the slide slow down as it ends. For a 300 px container, the
     * slide starts 300 px lower and ends at its laid-out position.
     */
    public void show() {
        this.setVisibility(VISIBLE);
        menuCtn.setTranslationY(menuCtn.getHeight());
        menuCtn.setVisibility(View.VISIBLE);
        menuCtn.animate().translationY(0).setDuration(200).setInterpolator(new DecelerateInterpolator(2));
    }

    public void hide() {
        this.setVisibility(View.GONE);
    }

    public void setMenuTitleText(String menuTitleText) {
        this.menuTitleText = menuTitleText;
        menuTitle.setText(menuTitleText);
    }

    /**
     * note that the third item can not be hide
     */

    public void hideMenuFirstItem() {
        // Hides the item and its divider (menu_split_1) together, so no stray separator line
        // remains; hideMenuSecondItem does the same with menu_split_2.
        menuItem1.setVisibility(GONE);
        findViewById(R.id.menu_split_1).setVisibility(GONE);
    }

    public void hideMenuSecondItem() {
        menuItem2.setVisibility(GONE);
        findViewById(R.id.menu_split_2).setVisibility(GONE);
    }

    public void showMenuFirstItem() {
        menuItem1.setVisibility(VISIBLE);
        findViewById(R.id.menu_split_1).setVisibility(VISIBLE);
    }

    /**
     * Restores both the item and its divider; pair each showMenu call with setting that item's
     * text.
     */
    public void showMenuSecondtem() {
        menuItem2.setVisibility(VISIBLE);
        findViewById(R.id.menu_split_2).setVisibility(VISIBLE);
    }

    /**
     * Item 3 has no divider of its own, so only its visibility changes.
     */
    public void showMenuThirdItem() {
        menuItem3.setVisibility(VISIBLE);
    }

    /**
     * If item 1 is hidden, item 2 takes item 1's current text color, so it looks like the first
     * item. Otherwise it gets menuItem2Color. Visibility is not changed; call showMenuSecondtem if
     * item 2 was hidden.
     */
    public void setMenuItem2Text(String menuItem2Text) {
        this.menuItem2Text = menuItem2Text;
        if(menuItem1.getVisibility()== View.GONE) {
            menuItem2.setTextColor(menuItem1.getCurrentTextColor());
        } else {
            menuItem2.setTextColor(menuItem2Color);
        }
        menuItem2.setText(menuItem2Text);
    }

    public void setMenuItem3Text(String menuItem3Text) {
        this.menuItem3Text = menuItem3Text;
        menuItem3.setText(menuItem3Text);
    }

    /**
     * Changes only the text; a hidden item 1 stays hidden until showMenuFirstItem is called.
     */
    public void setMenuItem1Text(String menuItem1Text) {
        this.menuItem1Text = menuItem1Text;
        menuItem1.setText(menuItem1Text);
    }

    public void hideTitle() {
        menuTitle.setVisibility(GONE);
        findViewById(R.id.menu_title_split).setVisibility(GONE);
    }


    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

}
