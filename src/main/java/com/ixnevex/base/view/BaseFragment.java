package com.ixnevex.base.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Base of the app's support fragments: toasts, opening screens and finishing the host activity.
 */
public class BaseFragment extends Fragment {

    public void showShortToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showShortToast(int resId) {
        showShortToast(getString(resId));
    }

    public void showShortToastInCenter(String msg) {
        Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    protected void openActivity(Class<?> clazz) {
        openActivity(clazz, null);
    }

    /**
     * A null bundle starts the screen without extras.
     */
    protected void openActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(getActivity(), clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Finishes the host activity.
     */
    protected void finish() {
        getActivity().finish();
    }
}
