/*
 * Fragment base offering a typed findViewById on a given root view and an initView hook that
 * returns its argument unchanged.
 */
package com.alrevia.commonframe.base;

import android.support.v4.app.Fragment;
import android.view.View;

public class BaseFragment extends Fragment {

    public <T extends View> T getView(View view, int id) {

        return view.findViewById(id);
    }

    public View initView(View view) {

        return view;
    }

}
