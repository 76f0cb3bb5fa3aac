/*
 * Base fragment that requires each subclass to report a name string through getFragmentClassName.
 */
package com.jalbelor.aelos.base;

import android.app.Fragment;

/**
 * Base of the app's fragments; each names itself through getFragmentClassName.
 */
public abstract class LJFragment extends Fragment {

    protected abstract String getFragmentClassName();
}
