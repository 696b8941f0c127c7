/*
 * A Fragment subclass with no members of its own, so it acts as a bare androidx Fragment.
 */
package com.melratia.www.ui.main;

import androidx.fragment.app.Fragment;

public class EmptyFragment extends Fragment {
}
