/*
 * Keeps one visible flag, recomputed from three conditions (resumed, not hidden, user-visible
 * hint) whenever any of them changes, and calls the subclass hooks only when the flag actually
 * flips. Registration with EventBus spans onCreate to onDestroy. The empty onReceive gives every
 * subclass at least one @Subscribe method, which EventBus.register needs in order not to throw.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valtemex.hotnovel.bean.updata.UpdateData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import api.UserManager;

/**
 * Fragment base: the subclass supplies its content view, and hears when it turns visible or
 * hidden, when the app config (UpdateData) arrives and the login state each time it turns visible.
 */
public abstract class BaseFragment extends Fragment {
    private boolean visible;

    public abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createContentView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateVisible(!isHidden() && getUserVisibleHint());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Being paused always counts as invisible, whatever the hidden state and the hint.
        updateVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisible(!hidden && isResumed() && getUserVisibleHint());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Forwards to the Boolean overload, so a subclass that overrides that one sees every hint
        // change.
        setUserVisibleHint(Boolean.valueOf(isVisibleToUser));
    }

    public void setUserVisibleHint(Boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onResume. isResumed is then false, so the flag stays false
        // until onResume recomputes it.
        updateVisible(isVisibleToUser && isResumed() && !isHidden());
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void updateVisible(boolean nowVisible) {
        // For example, onResume with the hint true and not hidden turns the flag on: the login
        // state goes to onUserStateChanged first, then onVisibleChanged(true) runs. A later
        // onHiddenChanged(false) while resumed computes true again and returns here with no repeat
        // calls.
        if (nowVisible == visible) {
            return;
        }
        visible = nowVisible;
        if (!nowVisible) {
            onInvisible();
        } else {
            onUserStateChanged(UserManager.getInstance().isLoggedIn());
        }
        onVisibleChanged(nowVisible);
    }

    public void onVisibleChanged(Boolean visible) {
    }

    public void onInvisible() {
    }

    // The app config that MainActivity posts after /app/update.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(UpdateData updateData) {
    }

    public void onUserStateChanged(Boolean isLogin) {
    }
}
