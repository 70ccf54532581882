package com.zentafen.carsource.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;

import com.zentafen.carsource.custom.CustomLoading;

/**
 * 所有 Fragment 的基类; the fragments inject their own views in onCreateView. Also gives the
 * getContext() and getLayoutInflater() that this support library's Fragment lacks.
 */
public class BaseFragment extends Fragment {

    protected CustomLoading loading = new CustomLoading();
    //所在的界面
    protected Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for use after attach. It is not cleared on detach.
        this.activity = activity;
    }

    public Context getContext() {
        // Null before attach and after detach.
        return getActivity();
    }

    public LayoutInflater getLayoutInflater() {
        // Only valid while attached. Otherwise getActivity() is null and this throws.
        return getActivity().getLayoutInflater();
    }
}
