/*
 * Draws a draggable logo in its own application-level window, snaps it to the left or right screen
 * edge by comparing its x with half the screen width, opens a menu of web-page shortcuts on tap,
 * and after three idle seconds swaps it for a translucent edge logo. Touches, clicks and the
 * delayed handler message all go into updateView, a recursive state machine over State whose
 * current value is kept in mCurState. Position and opacity live in the shared mParams, which each
 * change pushes to WindowManager through updateViewLayout. Which shortcuts appear is read from
 * AppConfig flags and URLs by refreshMenuItem.
 */
package com.galrelor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galrelor.activity.EjWebViewActivity;
import com.galrelor.config.AppConfig;
import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.fusion_base.utils.ToastUtil;
import com.galrelor.utils.ScreenUtil;

/**
 * 悬浮控件
 */
public class FloatWindow extends RelativeLayout implements View.OnClickListener {
    /**
     * The only message code the handler acts on; pending ones are removed on every touch event,
     * tap, hide and destroy, so a dock scheduled earlier does not fire during them.
     */
    private static final int HANDLER_HIDE_LOGO = 1;
    /**
     * Idle delay in milliseconds (3000) before an active logo docks to an edge.
     */
    private static final int DELAY_TIME = 3 * 1000;
    /**
     * Starts at INIT and is changed only inside updateView; the dock callback, tap handling and
     * touch release all branch on it.
     */
    private State mCurState = State.INIT;
    /**
     * Shared window parameters: x and y are pixel offsets of the window's top-left from the
     * screen's top-left (gravity TOP|START), and alpha sets opacity; edits take effect only after
     * updateViewLayout.
     */
    private WindowManager.LayoutParams mParams;
    private WindowManager mWindowManager;
    /**
     * Raw screen coordinates of the last applied drag point; raw values are needed because the
     * window itself moves, so view-relative coordinates would shift under the finger.
     */
    private float mLastX, mLastY;
    private FloatWindowHandler mHandler;

    private ViewGroup mRootLayout;
    private ImageView mLogoLeftIv;
    private ImageView mLogoRightIv;
    private ViewGroup mMenuLayout;
    private ImageView mUserIv;
    private ImageView mCustomerServiceIv;
    private ImageView mGiftBagIv;
    private ImageView mRecommendIv;
    private ImageView mAnnouncementIv;
    private ImageView mCloseIv;

    /**
     * Starts true because initView adds the window during construction; show and hide check it so
     * the view is not added or removed twice.
     */
    private boolean isShowing = true;

    public FloatWindow(Context context) {
        super(context);
        init();
    }

    private void init() {
        // The handler is built before initView because initView ends in updateView(ACTIVE_LEFT),
        // which posts through mHandler. When the delayed message fires, only a logo in ACTIVE_LEFT
        // or ACTIVE_RIGHT docks; with the menu open or while moving it is ignored.
        mHandler = new FloatWindowHandler(() -> {
            switch (mCurState) {
                case ACTIVE_LEFT:
                    updateView(State.BERTH_LEFT);
                    break;
                case ACTIVE_RIGHT:
                    updateView(State.BERTH_RIGHT);
                    break;
                default:
                    break;
            }
        });
        initView();
        initEvent();
    }

    private void initView() {
        // Inflated with attachToRoot false and then added by addView; layout, view, drawable and
        // dimension ids are all resolved by name at runtime through ResIdUtil.
        View view = LayoutInflater.from(getContext()).inflate(ResIdUtil.getLayoutId(getContext(), "ej_view_float_window"), this, false);

        mRootLayout = view.findViewById(ResIdUtil.getViewId(getContext(), "ej_float_window_root_rl"));
        mLogoLeftIv = view.findViewById(ResIdUtil.getViewId(getContext(), "ej_float_window_logo_left_iv"));
        mLogoRightIv = view.findViewById(ResIdUtil.getViewId(getContext(), "ej_float_window_logo_right_iv"));
        mMenuLayout = view.findViewById(ResIdUtil.getViewId(getContext(), "ej_float_window_menu_ll"));
        mUserIv = view.findViewById(ResIdUtil.getViewId(getContext(), "ej_float_window_user_iv"));
        mCustomerServiceIv = view.findViewById(ResIdUtil.getViewId(getContext(), "ej_float_window_customer_service_iv"));
        mGiftBagIv = view.findViewById(ResIdUtil.getViewId(getContext(), "ej_float_window_gift_bag_iv"));
        mRecommendIv = view.findViewById(ResIdUtil.getViewId(getContext(), "ej_float_window_recommend_iv"));
        mAnnouncementIv = view.findViewById(ResIdUtil.getViewId(getContext(), "ej_float_window_announcement_iv"));
        mCloseIv = view.findViewById(ResIdUtil.getViewId(getContext(), "ej_float_window_close_iv"));

        refreshMenuItem();
        addView(view);

        mParams = new WindowManager.LayoutParams();
        // Application window type with FLAG_NOT_FOCUSABLE, so focus and key input stay with the
        // window beneath it.
        mParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mParams.format = PixelFormat.TRANSPARENT;
        mParams.x = 0;
        // Starts at the left edge with its top at half the screen height.
        mParams.y = ScreenUtil.getScreenHeight(getContext()) / 2;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.gravity = Gravity.TOP | Gravity.START;

        mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        mWindowManager.addView(this, mParams);
        // From INIT, ACTIVE_LEFT passes through ACTIVE, which hides the menu and keeps the logo on
        // the left since x is 0, so the widget ends in ACTIVE_LEFT with the dock message pending.
        updateView(State.ACTIVE_LEFT);
    }

    /**
     * Each shortcut is visible only when its AppConfig switch is on and its URL is non-empty; for
     * customer service, gift bag and announcement a second flag picks the highlighted "new" icon
     * over the normal one. Runs at construction, on show, and after a click clears a "new" flag,
     * so config changes made meanwhile are applied then.
     */
    private void refreshMenuItem() {
        if (AppConfig.isShowFloatUser && !TextUtils.isEmpty(AppConfig.userInfoUrl)) {
            mUserIv.setVisibility(VISIBLE);
        } else {
            mUserIv.setVisibility(GONE);
        }

        if (AppConfig.isShowFloatCs && !TextUtils.isEmpty(AppConfig.customerServiceUrl)) {
            mCustomerServiceIv.setVisibility(VISIBLE);
            if (AppConfig.isShowFloatCsNew) {
                mCustomerServiceIv.setImageDrawable(ContextCompat.getDrawable(getContext(), ResIdUtil.getDrawableId(getContext(), "ej_ic_float_customer_service_new")));
            } else {
                mCustomerServiceIv.setImageDrawable(ContextCompat.getDrawable(getContext(), ResIdUtil.getDrawableId(getContext(), "ej_ic_float_customer_service_normal")));
            }
        } else {
            mCustomerServiceIv.setVisibility(GONE);
        }

        if (AppConfig.isShowFloatGiftBag && !TextUtils.isEmpty(AppConfig.giftBagUrl)) {
            mGiftBagIv.setVisibility(VISIBLE);
            if (AppConfig.isShowFloatGiftBagNew) {
                mGiftBagIv.setImageDrawable(ContextCompat.getDrawable(getContext(), ResIdUtil.getDrawableId(getContext(), "ej_ic_float_gift_bag_new")));
            } else {
                mGiftBagIv.setImageDrawable(ContextCompat.getDrawable(getContext(), ResIdUtil.getDrawableId(getContext(), "ej_ic_float_gift_bag_normal")));
            }
        } else {
            mGiftBagIv.setVisibility(GONE);
        }

        if (AppConfig.isShowFloatRecommend && !TextUtils.isEmpty(AppConfig.recommendUrl)) {
            mRecommendIv.setVisibility(VISIBLE);
        } else {
            mRecommendIv.setVisibility(GONE);
        }

        if (AppConfig.isShowFloatAnnouncement && !TextUtils.isEmpty(AppConfig.announcementUrl)) {
            mAnnouncementIv.setVisibility(VISIBLE);
            if (AppConfig.isShowFloatAnnouncementNew) {
                mAnnouncementIv.setImageDrawable(ContextCompat.getDrawable(getContext(), ResIdUtil.getDrawableId(getContext(), "ej_ic_float_announcement_new")));
            } else {
                mAnnouncementIv.setImageDrawable(ContextCompat.getDrawable(getContext(), ResIdUtil.getDrawableId(getContext(), "ej_ic_float_announcement_normal")));
            }
        } else {
            mAnnouncementIv.setVisibility(GONE);
        }
    }

    private void initEvent() {
        // A tap on the widget toggles the menu after cancelling the pending dock. Closing goes
        // through ACTIVE, which re-snaps and posts a new dock timer, while opening posts none, and
        // the dock callback ignores ACTIVE_SHOWING_MENU, so the timer cannot close an open menu.
        setOnClickListener(v -> {
            mHandler.removeMessages(HANDLER_HIDE_LOGO);
            if (mCurState == State.ACTIVE_SHOWING_MENU) {
                updateView(State.ACTIVE);
            } else {
                updateView(State.ACTIVE_SHOWING_MENU);
            }
        });

        // All menu items report to onClick, which tells them apart by resolved id.
        mUserIv.setOnClickListener(this);
        mCustomerServiceIv.setOnClickListener(this);
        mGiftBagIv.setOnClickListener(this);
        mRecommendIv.setOnClickListener(this);
        mAnnouncementIv.setOnClickListener(this);
        mCloseIv.setOnClickListener(this);
    }

    /**
     * Re-adds with the kept mParams, so the logo returns where it was; updateView(ACTIVE) then
     * closes a menu left open when the close item was used and snaps to an edge, and
     * refreshMenuItem applies config changes made while hidden.
     */
    public void show() {
        if (!isShowing) {
            mWindowManager.addView(this, mParams);
            updateView(State.ACTIVE);
            isShowing = true;
            refreshMenuItem();
        }
    }

    public void hide() {
        if (isShowing) {
            // Cancelling the dock timer along with removal keeps the dock callback from pushing
            // layout updates to a window that is no longer attached.
            mWindowManager.removeView(this);
            mHandler.removeMessages(HANDLER_HIDE_LOGO);
            isShowing = false;
        }
    }

    public void destroy() {
        // Removes the window only if it is attached, then drops any pending dock message.
        if (isShowing) {
            mWindowManager.removeView(this);
        }
        mHandler.removeMessages(HANDLER_HIDE_LOGO);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch cancels the pending dock, so the logo stays active while it is being handled.
        mHandler.removeMessages(HANDLER_HIDE_LOGO);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true for ACTION_DOWN is what keeps the following MOVE and UP events
                // coming to this view.
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Deltas are cut to whole pixels. Motion of 3 px or less on both axes is ignored
                // and falls to super without updating mLast, so small motion adds up: down at
                // (100,200), move at (102,201) gives 2,1 and is ignored; move at (105,203) gives
                // 5,3, shifts the window by that and becomes the new reference.
                int diffX = (int) (event.getRawX() - mLastX);
                int diffY = (int) (event.getRawY() - mLastY);
                if (Math.abs(diffX) > 3 || Math.abs(diffY) > 3) {
                    // Entering MOVING closes the menu or restores a docked logo first; it has an
                    // effect only on the first step past the threshold and runs before the offset
                    // is added.
                    updateView(State.MOVING);
                    mParams.x += diffX;
                    mParams.y += diffY;
                    mWindowManager.updateViewLayout(this, mParams);
                    mLastX = event.getRawX();
                    mLastY = event.getRawY();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A drag ends in ACTIVE, which snaps to a side, and returns true so the release is
                // not taken as a click; any other release counts as a tap and runs the click
                // listener set in initEvent.
                switch (mCurState) {
                    case MOVING:
                        updateView(State.ACTIVE);
                        return true;
                    default:
                        performClick();
                        break;
                }
                break;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
        // Opening a customer service, gift bag or announcement page first clears its "new" flag
        // and refreshes the icons, so the normal icon replaces the highlighted one.
        if (view.getId() == ResIdUtil.getViewId(getContext(), "ej_float_window_user_iv")) {
            startWebView(AppConfig.userInfoUrl);
        } else if (view.getId() == ResIdUtil.getViewId(getContext(), "ej_float_window_customer_service_iv")) {
            if (AppConfig.isShowFloatCsNew) {
                AppConfig.isShowFloatCsNew = false;
                refreshMenuItem();
            }
            startWebView(AppConfig.customerServiceUrl);
        } else if (view.getId() == ResIdUtil.getViewId(getContext(), "ej_float_window_gift_bag_iv")) {
            if (AppConfig.isShowFloatGiftBagNew) {
                AppConfig.isShowFloatGiftBagNew = false;
                refreshMenuItem();
            }
            startWebView(AppConfig.giftBagUrl);
        } else if (view.getId() == ResIdUtil.getViewId(getContext(), "ej_float_window_recommend_iv")) {
            startWebView(AppConfig.recommendUrl);
        } else if (view.getId() == ResIdUtil.getViewId(getContext(), "ej_float_window_announcement_iv")) {
            if (AppConfig.isShowFloatAnnouncementNew) {
                AppConfig.isShowFloatAnnouncementNew = false;
                refreshMenuItem();
            }
            startWebView(AppConfig.announcementUrl);
        } else if (view.getId() == ResIdUtil.getViewId(getContext(), "ej_float_window_close_iv")) {
            // Close only hides the window; show brings it back at the same position.
            hide();
        }
    }

    private void startWebView(String url) {
        // An empty or null URL shows the ej_float_window_msg_function_not_enabled string as a
        // toast instead of launching the page.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showToast(getContext(), getContext().getString(ResIdUtil.getStringId(getContext(), "ej_float_window_msg_function_not_enabled")));
            return;
        }
        EjWebViewActivity.startAction(getContext(), url);
    }

    private void toLeft() {
        // Snaps only when x is positive; the left edge is x = 0.
        if (mParams.x > 0) {
            mParams.x = 0;
            mWindowManager.updateViewLayout(this, mParams);
        }
    }

    private void toRight() {
        int screenWidth = ScreenUtil.getScreenWidth(getContext());
        // Puts the right edge on the screen edge when it falls short of it: on a 1080 px screen, a
        // 135 px wide view at x = 700 ends at 835, so x becomes 945. getWidth() is 0 until the
        // view has been laid out.
        if (mParams.x + getWidth() < screenWidth) {
            mParams.x = screenWidth - getWidth();
            mWindowManager.updateViewLayout(this, mParams);
        }
    }

    /**
     * Moves the widget to targetState and changes the views to match; each branch does nothing
     * when already in its target. Most transitions recurse through ACTIVE first to undo the old
     * state's look (menu, docked logo, translucency) before applying the new one.
     */
    private void updateView(State targetState) {
        switch (targetState) {
            case ACTIVE:
                // Leaving INIT or the menu hides the menu; leaving a docked state restores the
                // full logo at the dp_45 width and full opacity.
                if (mCurState != State.ACTIVE) {
                    switch (mCurState) {
                        case INIT:
                        case ACTIVE_SHOWING_MENU:
                            hideMenu();
                            break;
                        case BERTH_LEFT:
                            mLogoLeftIv.setImageDrawable(ContextCompat.getDrawable(getContext(), ResIdUtil.getDrawableId(getContext(), "ej_ic_float_logo")));
                            ViewGroup.LayoutParams laLeft = mLogoLeftIv.getLayoutParams();
                            laLeft.width = getContext().getResources().getDimensionPixelOffset(ResIdUtil.getDimenId(getContext(), "dp_45"));
                            mLogoLeftIv.setLayoutParams(laLeft);
                            translucence(false);
                            break;
                        case BERTH_RIGHT:
                            mLogoRightIv.setImageDrawable(ContextCompat.getDrawable(getContext(), ResIdUtil.getDrawableId(getContext(), "ej_ic_float_logo")));
                            ViewGroup.LayoutParams laRight = mLogoRightIv.getLayoutParams();
                            laRight.width = getContext().getResources().getDimensionPixelOffset(ResIdUtil.getDimenId(getContext(), "dp_45"));
                            mLogoRightIv.setLayoutParams(laRight);
                            translucence(false);
                            break;
                        default:
                            break;
                    }

                    // mCurState must be ACTIVE before recursing: ACTIVE_LEFT and ACTIVE_RIGHT call
                    // back into ACTIVE from most other states, so without this the two would call
                    // each other without end. The side is chosen from the window's x rather than
                    // its centre, so x at or past half the screen width goes right.
                    mCurState = State.ACTIVE;
                    if (mParams.x >= ScreenUtil.getScreenWidth(getContext()) / 2) {
                        toRight();
                        updateView(State.ACTIVE_RIGHT);
                    } else {
                        toLeft();
                        updateView(State.ACTIVE_LEFT);
                    }
                }
                break;
            case ACTIVE_LEFT:
                if (mCurState != State.ACTIVE_LEFT) {
                    // Shows only the left logo.
                    if (mLogoRightIv.getVisibility() == VISIBLE) {
                        mLogoRightIv.setVisibility(GONE);
                    }
                    if (mLogoLeftIv.getVisibility() != VISIBLE) {
                        mLogoLeftIv.setVisibility(VISIBLE);
                    }

                    // From ACTIVE the state is just recorded; from other states it goes through
                    // ACTIVE to undo the old look and re-snap. That inner call picks a side from x
                    // and records it, and the line after it then sets ACTIVE_LEFT.
                    switch (mCurState) {
                        case ACTIVE:
                            mCurState = State.ACTIVE_LEFT;
                            break;
                        case INIT:
                        case MOVING:
                        case BERTH_LEFT:
                        case BERTH_RIGHT:
                        case ACTIVE_SHOWING_MENU:
                        case ACTIVE_RIGHT:
                            updateView(State.ACTIVE);
                            mCurState = State.ACTIVE_LEFT;
                            break;
                        default:
                            break;
                    }
                    // Each entry schedules a dock after DELAY_TIME; earlier messages are not
                    // removed here, and the callback acts only if the state is ACTIVE_LEFT or
                    // ACTIVE_RIGHT when one fires.
                    notifyHideLogo();
                }
                break;
            case ACTIVE_RIGHT:
                // Mirror of the ACTIVE_LEFT branch with the two logos swapped.
                if (mCurState != State.ACTIVE_RIGHT) {
                    if (mLogoLeftIv.getVisibility() == VISIBLE) {
                        mLogoLeftIv.setVisibility(GONE);
                    }
                    if (mLogoRightIv.getVisibility() != VISIBLE) {
                        mLogoRightIv.setVisibility(VISIBLE);
                    }

                    switch (mCurState) {
                        case INIT:
                        case ACTIVE:
                            mCurState = State.ACTIVE_RIGHT;
                            break;
                        case MOVING:
                        case BERTH_LEFT:
                        case BERTH_RIGHT:
                        case ACTIVE_SHOWING_MENU:
                        case ACTIVE_LEFT:
                            updateView(State.ACTIVE);
                            mCurState = State.ACTIVE_RIGHT;
                            break;
                        default:
                            break;
                    }
                    notifyHideLogo();
                }
                break;
            case ACTIVE_SHOWING_MENU:
                if (mCurState != State.ACTIVE_SHOWING_MENU) {
                    // A docked logo is first restored through ACTIVE, which settles on a side, and
                    // the nested call then opens the menu on that side; from ACTIVE_LEFT or
                    // ACTIVE_RIGHT the menu opens on the logo's current side.
                    switch (mCurState) {
                        case BERTH_LEFT:
                        case BERTH_RIGHT:
                            updateView(State.ACTIVE);
                            updateView(State.ACTIVE_SHOWING_MENU);
                            break;
                        case ACTIVE_LEFT:
                            showMenuLeft();
                            break;
                        case ACTIVE_RIGHT:
                            showMenuRight();
                            break;
                        default:
                            break;
                    }

                    mCurState = State.ACTIVE_SHOWING_MENU;
                }
                break;
            case BERTH_LEFT:
                if (mCurState != State.BERTH_LEFT) {
                    // Docking swaps in the edge logo (the "new" variant when
                    // AppConfig.isShowFloatLogoNew() is true), lets its width wrap the drawable
                    // instead of dp_45, and makes the whole window 70% opaque. It is reached from
                    // the dock callback while in ACTIVE_LEFT.
                    if (AppConfig.isShowFloatLogoNew()) {
                        mLogoLeftIv.setImageDrawable(ContextCompat.getDrawable(getContext(), ResIdUtil.getDrawableId(getContext(), "ej_ic_float_logo_left_new")));
                    } else {
                        mLogoLeftIv.setImageDrawable(ContextCompat.getDrawable(getContext(), ResIdUtil.getDrawableId(getContext(), "ej_ic_float_logo_left")));
                    }
                    ViewGroup.LayoutParams laLeft = mLogoLeftIv.getLayoutParams();
                    laLeft.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    mLogoLeftIv.setLayoutParams(laLeft);
                    translucence(true);

                    if (mCurState == State.ACTIVE_SHOWING_MENU) {
                        hideMenu();
                    }
                    mCurState = State.BERTH_LEFT;
                }
                break;
            case BERTH_RIGHT:
                if (mCurState != State.BERTH_RIGHT) {
                    // Same as BERTH_LEFT, using the right-hand logo.
                    if (AppConfig.isShowFloatLogoNew()) {
                        mLogoRightIv.setImageDrawable(ContextCompat.getDrawable(getContext(), ResIdUtil.getDrawableId(getContext(), "ej_ic_float_logo_right_new")));
                    } else {
                        mLogoRightIv.setImageDrawable(ContextCompat.getDrawable(getContext(), ResIdUtil.getDrawableId(getContext(), "ej_ic_float_logo_right")));
                    }
                    ViewGroup.LayoutParams laRight = mLogoRightIv.getLayoutParams();
                    laRight.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    mLogoRightIv.setLayoutParams(laRight);
                    translucence(true);

                    if (mCurState == State.ACTIVE_SHOWING_MENU) {
                        hideMenu();
                    }
                    mCurState = State.BERTH_RIGHT;
                }
                break;
            case MOVING:
                if (mCurState != State.MOVING) {
                    // Leaving the menu or a docked logo goes through ACTIVE to close the menu and
                    // restore opacity. That pass also snaps to an edge and posts a dock message,
                    // which does nothing while the state is MOVING, and onTouchEvent then adds the
                    // first drag offset to the snapped position.
                    switch (mCurState) {
                        case ACTIVE_SHOWING_MENU:
                        case BERTH_LEFT:
                        case BERTH_RIGHT:
                            updateView(State.ACTIVE);
                    }

                    mCurState = State.MOVING;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets whole-window opacity, 0.7 when docked and 1.0 otherwise, and pushes it at once.
     */
    private void translucence(boolean isTranslucence) {
        if (isTranslucence) {
            mParams.alpha = 0.7f;
        } else {
            mParams.alpha = 1.0f;
        }
        mWindowManager.updateViewLayout(this, mParams);
    }

    private void showMenuLeft() {
        // Acts only while the menu is hidden, so repeated calls do not reapply; it draws the
        // background shape behind the root and puts the dp_10 margin on the menu's right side.
        if (mMenuLayout.getVisibility() != VISIBLE) {
            mMenuLayout.setVisibility(VISIBLE);
            mRootLayout.setBackgroundResource(ResIdUtil.getDrawableId(getContext(), "ej_shape_float_background"));
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mMenuLayout.getLayoutParams();
            layoutParams.setMargins(0, 0, getContext().getResources().getDimensionPixelOffset(ResIdUtil.getDimenId(getContext(), "dp_10")), 0);
            mMenuLayout.setLayoutParams(layoutParams);

        }
    }

    /**
     * Mirror of showMenuLeft with the dp_10 margin on the menu's left side.
     */
    private void showMenuRight() {
        if (mMenuLayout.getVisibility() != VISIBLE) {
            mMenuLayout.setVisibility(VISIBLE);
            mRootLayout.setBackgroundResource(ResIdUtil.getDrawableId(getContext(), "ej_shape_float_background"));
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mMenuLayout.getLayoutParams();
            layoutParams.setMargins(getContext().getResources().getDimensionPixelOffset(ResIdUtil.getDimenId(getContext(), "dp_10")), 0, 0, 0);
            mMenuLayout.setLayoutParams(layoutParams);
        }
    }

    private void hideMenu() {
        // Also removes the background shape set when the menu opened.
        if (mMenuLayout.getVisibility() == VISIBLE) {
            mMenuLayout.setVisibility(GONE);
            mRootLayout.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private void notifyHideLogo() {
        // Posts the hide message with a 3 s delay; it is handled on the thread whose Looper was
        // current when the handler was built.
        mHandler.sendEmptyMessageDelayed(HANDLER_HIDE_LOGO, DELAY_TIME);
    }

    /**
     * Run by the handler when the hide message arrives.
     */
    private interface FloatWindowCallback {
        void hideLogo();
    }

    /**
     * Passes only HANDLER_HIDE_LOGO to the callback and ignores other message codes; built with
     * Handler's no-argument constructor, so it uses the constructing thread's Looper.
     */
    private static class FloatWindowHandler extends Handler {
        private FloatWindowCallback mCallback;

        public FloatWindowHandler(FloatWindowCallback callback) {
            this.mCallback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_HIDE_LOGO) {
                mCallback.hideLogo();
            }
        }
    }

    /**
     * ACTIVE is passed through on the way to ACTIVE_LEFT or ACTIVE_RIGHT and not kept; the BERTH
     * states are the docked, translucent logo; MOVING lasts from the first drag step past the
     * threshold until release.
     */
    private enum State {
        INIT,
        ACTIVE,
        ACTIVE_LEFT,
        ACTIVE_RIGHT,
        ACTIVE_SHOWING_MENU,
        BERTH_LEFT,
        BERTH_RIGHT,
        MOVING,
    }
}
