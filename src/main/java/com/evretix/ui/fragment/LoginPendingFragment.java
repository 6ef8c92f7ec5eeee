package com.evretix.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evretix.R;
import com.evretix.ui.base.BaseFragment;

/**
 * Shown while a stored login is sent to the server: a progress indicator and nothing to press.
 */
public class LoginPendingFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_pending, container, false);
    }
}
