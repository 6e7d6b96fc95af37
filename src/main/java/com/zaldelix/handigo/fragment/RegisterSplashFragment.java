/*
 * Static page only: newInstance returns a fragment with no arguments, and onCreateView inflates
 * its layout without binding any views.
 */
package com.zaldelix.handigo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldelix.handigo.R;

/**
 * First page of the register pager: the app's logo and name while the start checks run.
 */
public class RegisterSplashFragment extends Fragment {

    public static RegisterSplashFragment newInstance() {
        return new RegisterSplashFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.register_splash_fragment, container, false);
    }
}
