package com.galtevia.reader.fragment;

import android.support.v4.app.Fragment;

/**
 * The right panel of the main screen. It holds nothing yet, and nothing opens it.
 */
public class RightFragment extends Fragment {
}
