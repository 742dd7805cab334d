/*
 * Shows the signed-in user's name, avatar and coin balance on the Me tab, and sends each row to
 * another screen. Whenever the tab becomes visible, it first draws the locally held user. It then
 * asks the server for the current name, icon and balance, writes them into the shared UserInfo
 * from UserManager, and draws again. A change of login state also redraws. One visitor test (no
 * user, or login type 5) decides both whether the login button shows and whether the header opens
 * login or the profile screen.
 */
package com.valtemex.hotnovel.view.main.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.bean.user.UserInfo;
import com.valtemex.hotnovel.http.instancecontext.APIContext;
import com.valtemex.net_okgo.callback.BaseCallBack;

import api.UserManager;
import app.ui.BaseFragment;
import app.util.ImageLoader;

/**
 * The Me tab: who is signed in and their coins, and the way to login or the profile, the coin
 * store, order history, levels, feedback and settings.
 */
public class MineFragment extends BaseFragment {
    /**
     * These views are looked up in createContentView, so showUser must not run before that.
     */
    public ImageView avatarView;
    public TextView nameView;
    public TextView balanceView;
    public TextView loginView;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        avatarView = view.findViewById(R.id.mine_avatar);
        nameView = view.findViewById(R.id.mine_name);
        balanceView = view.findViewById(R.id.mine_balance);
        loginView = view.findViewById(R.id.mine_login);
        view.findViewById(R.id.mine_header).setOnClickListener(this::onHeaderClick);
        view.findViewById(R.id.mine_store).setOnClickListener(v -> open("/base/StoreActivity"));
        view.findViewById(R.id.mine_orders).setOnClickListener(v -> open("/base/GoodsHistoryActivity"));
        // LevelActivity may answer with the tab to show, which MainActivity reads for request 0.
        view.findViewById(R.id.mine_level).setOnClickListener(v ->
                ARouter.getInstance().build("/base/LevelActivity").navigation(getActivity(), 0));
        view.findViewById(R.id.mine_feedback).setOnClickListener(v -> open("/base/FeedbackActivity"));
        view.findViewById(R.id.mine_setting).setOnClickListener(v -> open("/base/SettingActivity"));
        return view;
    }

    @Override
    public void onVisibleChanged(Boolean visible) {
        super.onVisibleChanged(visible);
        if (visible) {
            // The stored values are drawn first, so the tab is filled while the request is still
            // running.
            showUser();
            // the name, avatar and balance the server holds now
            APIContext.getUserApi().getUserInfo(new BaseCallBack() {
                @Override
                public void success(String response) {
                    JSONObject reply = JSON.parseObject(response);
                    UserInfo user = UserManager.getInstance().getUser();
                    // The reply fields overwrite the shared user object, so anything else reading
                    // UserManager sees the new values too.
                    user.setUser_name(reply.getString("user_name"));
                    user.setIcon(reply.getString("icon"));
                    user.setBalance(reply.getIntValue("balance"));
                    showUser();
                }

                @Override
                public void fail(String msg) {
                }
            });
        }
    }

    @Override
    public void onUserStateChanged(Boolean isLogin) {
        showUser();
    }

    /**
     * A visitor (login type 5, the account the app makes at first start) sees the login button.
     */
    public final void showUser() {
        UserInfo user = UserManager.getInstance().getUser();
        boolean visitor = user == null || user.getLoginType() == 5;
        loginView.setVisibility(visitor ? View.VISIBLE : View.GONE);
        // With no user at all, the avatar is left untouched and the balance shows 0.
        if (user == null) {
            nameView.setText(R.string.start_visitor);
            balanceView.setText(getString(R.string.coin, 0));
            return;
        }
        // A visitor keeps the visitor name but still sees their own balance and avatar.
        nameView.setText(visitor ? getString(R.string.start_visitor) : user.getUser_name());
        balanceView.setText(getString(R.string.coin, user.getBalance()));
        ImageLoader.loadAvatar(getActivity(), user.getIcon(), avatarView);
    }

    private void onHeaderClick(View v) {
        UserInfo user = UserManager.getInstance().getUser();
        // This is the same test as in showUser, so the header leads to login exactly when the
        // login button is visible.
        if (user == null || user.getLoginType() == 5) {
            open("/base/LoginActivity");
        } else {
            startActivity(new Intent(getActivity(), UserinfoActivity.class));
        }
    }

    private void open(String path) {
        ARouter.getInstance().build(path).navigation(getActivity());
    }
}
