/*
 * Shows the signed-in user's space from one fetchMySpace request, whose result UserSpaceCallback
 * receives. The content stays hidden behind the status view until setLoadState(1). The avatar is
 * drawn through AvatarBitmapTarget on the first load and again whenever an EventMessage with id
 * 16385 arrives carrying an image address. The medals, comments and favourites rows open the
 * address userSpaceData holds for each of them, and do nothing until userSpaceData is set.
 */
package com.tallatix.android.view.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.http.api.MySpaceApi;
import com.tallatix.android.model.json.EventMessage;
import com.tallatix.android.model.json.UserSpaceData;
import com.tallatix.android.model.json.UserSpaceMap;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.customControls.TDStatusView;
import com.tallatix.fenshu.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The user's own space: avatar, nickname, level and balance, with the pages of medals, comments
 * and favourites, and the way to the profile editor.
 */
public class UserSpaceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Null until the fetch result is stored; the page rows read their addresses from it on each
     * tap.
     */
    UserSpaceData userSpaceData;
    ImageView avatarView;

    private TDStatusView statusView;
    private View contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_space);
        statusView = (TDStatusView) findViewById(R.id.user_space_status);
        contentView = findViewById(R.id.user_space_content);
        avatarView = (ImageView) findViewById(R.id.user_space_avatar);
        findViewById(R.id.user_space_edit).setOnClickListener(this);
        findViewById(R.id.user_space_medals).setOnClickListener(this);
        findViewById(R.id.user_space_comments).setOnClickListener(this);
        findViewById(R.id.user_space_favorites).setOnClickListener(this);
        findViewById(R.id.user_space_back).setOnClickListener(this);
        // Registered for the whole life of the activity, so avatar updates made while the profile
        // editor is on top still arrive here.
        EventBus.getDefault().register(this);
        setLoadState(TDStatusView.STATUS_LOADING);
        new LoginPromptHelper().buildRequest(null).create(MySpaceApi.class).fetchMySpace()
                .enqueue(new UserSpaceCallback(this));
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** An avatar uploaded from the profile (ClipUploadCallBack posts its address) shows here at once. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage message) {
        if (message.getId() == 16385) {
            // The message text is loaded as the image address and drawn as a bitmap.
            Glide.with(this).load(message.getMsg()).asBitmap().into(new AvatarBitmapTarget(this));
        }
    }

    /** 1: the space is shown; 0: it could not be loaded; else a TDStatusView state. */
    void setLoadState(int state) {
        if (state == 1) {
            statusView.setStatus(TDStatusView.STATUS_GONE);
            contentView.setVisibility(View.VISIBLE);
        } else {
            // 0 maps to the error state; any other value passes through as a TDStatusView state.
            statusView.setStatus(state == 0 ? TDStatusView.STATUS_ERROR : state);
            contentView.setVisibility(View.GONE);
        }
    }

    void showUserSpace(UserSpaceData data) {
        // Without the user map nothing is filled in, and the views keep their layout defaults.
        // Otherwise the level is prefixed with "LV" (level 3 shows "LV3") and the balance is
        // formatted through a string resource.
        UserSpaceMap user = data.getUserMap();
        if (user == null) {
            return;
        }
        ((TextView) findViewById(R.id.user_space_nickname)).setText(user.getNickName());
        ((TextView) findViewById(R.id.user_space_level)).setText("LV" + user.getGrowUpLev());
        ((TextView) findViewById(R.id.user_space_vip)).setText(user.getVipLevelString());
        ((TextView) findViewById(R.id.user_space_tadou)).setText(getString(R.string.user_space_tadou, user.getTadou()));
        // The placeholder shows while the image loads, and also when the user has no image
        // address.
        Glide.with(this).load(user.getUserImage()).asBitmap().placeholder(R.drawable.user_space_login_icon)
                .into(new AvatarBitmapTarget(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_space_edit:
                // The editor reports a new avatar through the event bus, not through an activity
                // result.
                startActivity(new Intent(this, UserProfileActivity.class));
                break;
            case R.id.user_space_medals:
                // Before the data arrives, or when an address is missing, the tap does nothing.
                openPage(userSpaceData == null ? null : userSpaceData.getMedalsUrl());
                break;
            case R.id.user_space_comments:
                openPage(userSpaceData == null ? null : userSpaceData.getMyCommentsUrl());
                break;
            case R.id.user_space_favorites:
                openPage(userSpaceData == null ? null : userSpaceData.getMyFavoriteUrl());
                break;
            case R.id.user_space_back:
                finish();
                break;
        }
    }

    /**
     * Opens the address in the base activity's pop-up browser; null is ignored, but an empty
     * string is not.
     */
    private void openPage(String url) {
        if (url != null) {
            openPopBrowser(url);
        }
    }
}
